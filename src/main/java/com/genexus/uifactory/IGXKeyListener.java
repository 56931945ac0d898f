package com.genexus.uifactory;

/**
 * Hears each key typed in a text field: its key code, then its character.
 */
public interface IGXKeyListener
{
	/**
	 * The event comes along, so a listener can consume the key.
	 */
	void keySpecialTyped(IKeyEvent event, int keyCode);
	void keyCharTyped(IKeyEvent event, char character);
}
