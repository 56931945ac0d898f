/*
 * Answers the uifactory's key questions for SWT: each isX method compares a key code with SWT
 * constants, and each getX method returns the SWT code or mask for a key. The class keeps no
 * state, so one instance can be shared.
 */
package com.genexus.uifactory.swt;

import com.genexus.uifactory.IKeyCodes;

import org.eclipse.swt.SWT;

public class SWTKeyCodes implements IKeyCodes
{	
    /**
     * Special keys are Tab, carriage return, line feed, keypad Enter, Escape, Shift, Ctrl, the
     * left and right arrows, Page Up, Page Down, Home, End, Insert and the literal code 43. The up
     * and down arrows, Delete, Backspace and the function keys are not listed, so they return
     * false.
     */
    public boolean isSpecialKey (int keyCode)
    {
        switch (keyCode)
        {
            case SWT.TAB                    :
            case SWT.LF                     :
            case SWT.CR                     :
            case SWT.ESC                    :
            case 43                         :
            case SWT.SHIFT                  :
            case SWT.CTRL                   :
            case SWT.ARROW_LEFT             :
            case SWT.ARROW_RIGHT            :
            case SWT.PAGE_UP                :
            case SWT.PAGE_DOWN              :
            case SWT.HOME                   :
            case SWT.END                    :
            case SWT.INSERT                 :
            case SWT.KEYPAD_CR              :
            
            return true;
 
        }
        return false;
    }

    public boolean isInsert(int key)
    { 
        return key == SWT.INSERT;
    }
    public boolean isDelete(int key)
    {  
        return key == SWT.DEL;	
    }
    public boolean isBackSpace(int key)
    {
        return key == SWT.BS;
    }

    public boolean isDown (int keyCode) 
    {
        return keyCode == SWT.ARROW_DOWN;
    } 

    public boolean isUp (int keyCode) 
    { 
        return keyCode == SWT.ARROW_UP;
    }

    public boolean isPageUp (int keyCode) 
    { 
         return keyCode == SWT.PAGE_UP;
    } 

    /**
     * Compares only the key code, so it gives the same answer as isPageUp; isCtrlPageDown likewise
     * matches isPageDown.
     */
    public boolean isCtrlPageUp (int keyCode) 
    { 
        return (keyCode == SWT.PAGE_UP);
    }

    public boolean isPageDown (int keyCode) 
    { 
        return (keyCode == SWT.PAGE_DOWN);
    } 
    public boolean isCtrlPageDown (int keyCode) 
    { 
         return (keyCode == SWT.PAGE_DOWN);
    }

    public boolean isRight (int keyCode) 
    { 
        return (keyCode == SWT.ARROW_RIGHT);
    } 

    public boolean isLeft (int keyCode) 
    { 
        return (keyCode == SWT.ARROW_LEFT);
    }  


    public  boolean isEscape (int keyCode) 
    { 
        return (keyCode == SWT.ESC);
    } 

    /**
     * Enter is recognized from carriage return, line feed or keypad Enter, while getEnter returns
     * only carriage return.
     */
    public boolean isEnter (int keyCode) 
    {  
        return (keyCode == SWT.CR || keyCode == SWT.LF || keyCode == SWT.KEYPAD_CR);
    } 

    public boolean isHome (int keyCode) 
    { 
        return (keyCode == SWT.HOME);
    }

    public boolean isEnd (int keyCode) 
    {
        return (keyCode == SWT.END);
    }

    public boolean isTab(int keyCode) 
    { 
        return (keyCode == SWT.TAB);
    } 

    public boolean isAdd(int keyCode) 
    { 
        return keyCode == SWT.KEYPAD_ADD;	
    }
    /**
     * isCtrl and isShift test modifier bits instead of comparing codes, so they accept a state
     * mask as well as a key code that carries the bit; a plain letter code has neither bit and
     * gives false.
     */
    public boolean isCtrl(int keyCode)
    {   
        return (keyCode & SWT.CONTROL) != 0;
    }
    public boolean isShift(int keyCode)
    {  
        return (keyCode & SWT.SHIFT) != 0;
    }
    public int getEnter()
    {
        return SWT.CR;
    }
    public int getKeypadEnter() 
    { 
        return SWT.KEYPAD_CR;
    } 
    public int getAdd() 
    {  
        return SWT.KEYPAD_ADD;
    } 

    public int getDown () 
    {   
        return SWT.ARROW_DOWN;
    }
    public int getUp () 
    {   
        return SWT.ARROW_UP;
    }
    public  int getTab() 
    {   
        return SWT.TAB;
    }
    /**
     * Shift+Tab has no code of its own here and reports the Tab code.
     */
    public int getShiftTab() 
    {  
        return getTab();
    }
    public int getF1() 
    {
        return SWT.F1; 
    }
    public int getF2() 
    {  
        return SWT.F2; 
    }
    public int getF3() 
    {  
        return SWT.F3;
    }
    public int getF4() 
    { 
        return SWT.F4;
    }
    public int getF5() 
    {  
        return SWT.F5;
    }
    public int getF6() 
    {  
        return SWT.F6;
    }
    public int getF7() 
    { 
        return SWT.F7;
    }
    public int getF8() 
    {  
        return SWT.F8;
    }
    public int getF9() 
    {  
        return SWT.F9;
    }
    public int getF10() 
    {  
        return SWT.F10;
    }
    public int getF11() 
    {  
        return SWT.F11;
    }
    public int getF12() 
    {   
        return SWT.F12;
    }
    /**
     * F13 through F23 return 0 rather than an SWT constant.
     */
    public int getF13() 
    {   
        return 0 ;
    }
    public int getF14() 
    {   
        return 0;
    }
    public int getF15() 
    {   
        return 0;
    }
    public int getF16() 
    {   
        return 0;
    }
    public int getF17() 
    {  
        return 0;
    }
    public int getF18() 
    {   
        return 0;
    }
    public int getF19() 
    {   
        return 0;
    }
    public int getF20() 
    {   
        return 0;
    }
    public int getF21() 
    {   
        return 0;
    }
    public int getF22() 
    {   
        return 0;
    }
    public int getF23() 
    {   
        return 0;
    }

    public int getLeft() 
    { 
        return SWT.ARROW_LEFT;
    } 
    public int getRight() 
    { 
        return SWT.ARROW_RIGHT;
    } 
    /**
     * The masks are SWT modifier bits, meant to be tested against a state mask, as in stateMask &
     * getControlMask().
     */
    public int getShiftMask()
    { 
        return SWT.SHIFT;
    } 

    public int getControlMask()
    { 
        return SWT.CTRL;
    } 
}
