package com.genexus.uifactory;

/**
 * A text field that shows each character typed as its echo character.
 */
public interface IPasswordField extends ITextArea
{
	/**
	 * UIFactory.getPasswordField makes its field with setIsPassword(1), not with this.
	 */
	void setEchoChar(char echo);
}
