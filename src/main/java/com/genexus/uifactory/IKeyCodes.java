/*
 * Classifies raw key codes by key, so callers test codes through it; UIFactory.getKeyCodes returns
 * the shared instance, and GXWorkpanel's isEnter check presses buttons.
 */
package com.genexus.uifactory;

public interface IKeyCodes
{
	boolean isEnter(int keyCode);
	boolean isSpecialKey(int keyCode);
	boolean isInsert(int keyCode);
	boolean isDelete(int keyCode);
	boolean isBackSpace(int keyCode);
	boolean isUp(int keyCode);
	boolean isDown(int keyCode);
	boolean isLeft(int keyCode);
	boolean isRight(int keyCode);
	boolean isPageUp(int keyCode);
	boolean isPageDown(int keyCode);
	boolean isEscape(int keyCode);
	boolean isTab(int keyCode);
}
