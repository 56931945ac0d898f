/*
 * UIFactory creates each kind as an SWTTextField: single-line, with suggestions, password, or
 * wrapping multi-line.
 */
package com.genexus.uifactory;

/**
 * A text field of one line or more: its text, caret and selection, its look and its listeners.
 */
public interface ITextArea extends IComponent
{
	String getText();
	void setText(String text);
	boolean isVisible();
	boolean isEnabled();
	boolean isFocusOwner();
	int getIBackground();
	int getIForeground();
	void setBorderType(int type);
	void setGXWidth(int width);
	void setAlignment(int alignment);
	void setColumns(int columns);
	void setIsPassword(int isPassword);
	byte getIsPassword();
	void setIMEMode(int imeMode);
	int getCaretPosition();
	void setCaretPosition(int pos);
	/**
	 * PopupMenu.menuShown enables cut and copy only when this selected text is not empty.
	 */
	String getSelectedText();
	int getSelectionStart();
	int getSelectionEnd();
	void selectAllLeft();
	void deselectAll();
	/**
	 * The edit actions below are what PopupMenu's default items call, chosen by the item's name.
	 */
	void doCut();
	void doCopy();
	void doPaste();
	void doDelete();
	void doSelectAll();
	void removeKeyListener(IKeyListener listener);
	void addMouseListener(IMouseListener listener);
	void addFocusListener(IFocusListener listener);
	void addActionListener(IActionListener listener);
}
