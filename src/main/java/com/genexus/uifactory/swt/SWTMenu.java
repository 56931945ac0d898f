/*
 * Wraps an SWT menu entry behind the IMenu interface. A constructor only records the caption,
 * shortcut, modifier and flags. The widget is made later, when a parent menu bar or menu passes
 * its SWT Menu to initialize through add. A cascade entry owns a submenu that later items are
 * initialized into, while a leaf entry creates a push, check or separator item. Selecting a leaf,
 * or arming a cascade, is passed to one IActionListener as an SWTActionEvent.
 */
package com.genexus.uifactory.swt;

import com.genexus.uifactory.IActionListener;
import com.genexus.uifactory.IMenu;
import com.genexus.uifactory.IMenuItem;
import com.genexus.uifactory.UIFactory;

import java.awt.event.KeyEvent;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ArmEvent;
import org.eclipse.swt.events.ArmListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public class SWTMenu implements IMenu, SelectionListener, ArmListener {

	/**
	 * Null until initialize runs, unless the wrapping constructor supplied it. The setGX and getGX
	 * accessors and addActionListener call it directly, so they need initialize to have run first.
	 */
	MenuItem menuItem = null;
	Menu menu = null;
	String name;
	/**
	 * The init fields hold the constructor values until initialize applies them to the widget.
	 */
	String initCaption;
	String initShortcut;
	int initModifier;
	int keyCode;
	boolean initChecked;
	boolean initEnabled;
	boolean initSeparator;
	/**
	 * True only for the five-argument constructor, which makes a cascade item with its own
	 * submenu.
	 */
	boolean isMenu;

	private IActionListener actionListener;

	/**
	 * Wraps an item that already exists, so initialize is not called for it and menu stays null.
	 */
	public SWTMenu(MenuItem menuItem)
	{
		this.menuItem = menuItem;
		isMenu = false;
	}

	public SWTMenu(String caption, String name, String shortcut, int modifier, boolean enabled)
	{
		initCaption = caption;
		this.name = name;
		initShortcut = shortcut;
		initModifier = modifier;
		initEnabled = enabled;
		isMenu = true;
	}

	public SWTMenu(String caption, String name, String shortcut, int modifier, boolean checked, boolean enabled, boolean separator, int keyCode)
	{
		initCaption = caption;
		this.name = name;
		initShortcut = shortcut;
		initModifier = modifier;
		initChecked = checked;
		initEnabled = enabled;
		initSeparator = separator;
		// keyCode is read only when the shortcut text is longer than one character.
		this.keyCode = keyCode;
		isMenu = false;
	}

	protected void initialize(Menu parentMenu) {
		if (initSeparator) {
			menuItem = new MenuItem(parentMenu, SWT.SEPARATOR);
		} else {
			if (isMenu) {
				menuItem = new MenuItem(parentMenu, SWT.CASCADE);
				menu = new Menu (menuItem);
				menuItem.setMenu(menu);
			} else {
				// A leaf keeps its parent menu here, so the disposal checks in setVisible and
				// getVisible test the parent. Adding to a leaf creates a sibling. SWT keeps one
				// kind of item: PUSH with CHECK would stay a push item.
				menu = parentMenu;
				menuItem = new MenuItem(parentMenu, (initChecked)? SWT.CHECK: SWT.PUSH);
			}
		}
		menuItem.setText(initCaption);
		menuItem.setEnabled(initEnabled);
		menuItem.setData(name);
		// Example: shortcut "F5" with keyCode VK_F5 and modifier 131072 gives accelerator SWT.F5 |
		// SWT.CTRL and the label "caption\t Ctrl+F5". A one-character shortcut such as "S" uses
		// its char value as the key. The label set here replaces the plain caption set above.
		if (!initShortcut.equals("")) {
			int accelKeyCode;
			if (initShortcut.length() > 1) {
				accelKeyCode = this.getSpecialKeyCode(keyCode);
			} else {
				accelKeyCode = initShortcut.charAt(0);
			}
			// Only the three labeled values add a modifier. Any other value, combined ones
			// included, gives a bare accelerator and a label with no prefix.
			switch (initModifier) {
			case 65536: // shift
				menuItem.setAccelerator(accelKeyCode | SWT.SHIFT);
				menuItem.setText(initCaption + "\t Shift+" + initShortcut);
				break;
			case 131072: // ctrl
				menuItem.setAccelerator(accelKeyCode | SWT.CTRL);
				menuItem.setText(initCaption + "\t Ctrl+" + initShortcut);
				break;
			case 262144: // alt
				menuItem.setAccelerator(accelKeyCode | SWT.ALT);
				menuItem.setText(initCaption + "\t Alt+" + initShortcut);
				break;
			default:
				menuItem.setAccelerator(accelKeyCode);
				menuItem.setText(initCaption + "\t " + initShortcut);
				break;
			}
		}
	}

	// Maps a key code to the matching SWT accelerator key code, 0 if unknown.
	private int getSpecialKeyCode(int keyCode) {
		switch (keyCode) {
		case KeyEvent.VK_F1:
			return SWT.F1;
		case KeyEvent.VK_F2:
			return SWT.F2;
		case KeyEvent.VK_F3:
			return SWT.F3;
		case KeyEvent.VK_F4:
			return SWT.F4;
		case KeyEvent.VK_F5:
			return SWT.F5;
		case KeyEvent.VK_F6:
			return SWT.F6;
		case KeyEvent.VK_F7:
			return SWT.F7;
		case KeyEvent.VK_F8:
			return SWT.F8;
		case KeyEvent.VK_F9:
			return SWT.F9;
		case KeyEvent.VK_F10:
			return SWT.F10;
		case KeyEvent.VK_F11:
			return SWT.F11;
		case KeyEvent.VK_F12:
			return SWT.F12;
		case KeyEvent.VK_HOME:
			return SWT.HOME;
		case KeyEvent.VK_END:
			return SWT.END;
		case 45: // Insert
			return SWT.INSERT;
		case KeyEvent.VK_PAGE_DOWN:
			return SWT.PAGE_DOWN;
		case KeyEvent.VK_PAGE_UP:
			return SWT.PAGE_UP;
		}
		// Codes not listed, including the keyCode of 0 left by the five-argument constructor,
		// yield key 0.
		return 0;
	}

	/**
	 * On a cascade this toggles submenu visibility. On a leaf it toggles the enabled state
	 * instead, because an SWT MenuItem has no visibility setter.
	 */
	public void setVisible(final boolean value) {
		UIFactory.invokeAndWait (
				new Runnable() {
					public void run () {
						if (menu.isDisposed ()) return;
						if (isMenu) {
							menu.setVisible(value);
						}
						else {
							menuItem.setEnabled(value);
						}
					}
				});
	}

	public boolean getVisible() {
		// The one-element array lets the Runnable write a result the method can read.
		// invokeAndWait blocks until run finishes, so the read below sees it. A disposed menu
		// leaves it false.
		final boolean[] visible = new boolean[1];
		UIFactory.invokeAndWait (
				new Runnable() {
					public void run () {
						if (menu.isDisposed ()) return;
						if (isMenu) {
							visible[0] = menu.getVisible();
						}
						else {
							visible[0] = menuItem.isEnabled();
						}
					}
				});
		return visible[0];
	}

	public void addSeparator() {
		// A leaf adds no separator.
		if (isMenu) {
			new MenuItem(menu, SWT.SEPARATOR);
		}
	}

	public void addActionListener(IActionListener actionListener) {
		// Only one listener is kept, so a later call replaces the target. Cascade items notify on
		// arming and leaves on selection.
		this.actionListener = actionListener;
		if (isMenu)
			menuItem.addArmListener(this);
		else
			menuItem.addSelectionListener(this);
	}

	public void widgetDefaultSelected(SelectionEvent evt) {
	}

	public void widgetSelected(SelectionEvent evt) {
		this.actionListener.actionPerformed(new SWTActionEvent(this, evt));
	}

	public void widgetArmed(ArmEvent evt) {
		// Builds a SelectionEvent from a blank Event that carries only the widget, so listeners
		// get the same event type on both paths.
		Event e = new Event();
		e.widget = evt.widget;
		this.actionListener.actionPerformed(new SWTActionEvent(this, new SelectionEvent(e)));
	}

	/**
	 * Initializes the given item under this entry's menu and returns the same object. It must be
	 * an SWTMenu.
	 */
	public IMenuItem add(IMenuItem menuItem)
	{
		((SWTMenu)menuItem).initialize(menu);
		return menuItem;
	}

	public String getName() {
		return name;
	}
	
		public Object getUIPeer() {
		return menuItem;
	}

	/**
	 * Before initialize, the caption is stored for later. Afterwards the whole label is replaced,
	 * which drops any shortcut suffix added by initialize.
	 */
	public void setText(String text) {
		if (menuItem == null) {
			initCaption = text;
		}
		else {
			menuItem.setText(text);
		}
	}

	public String getText() {
		return (menuItem==null)?initCaption:menuItem.getText();
	}
	public String getCaption() {
		return getText();
	}
	public void setCaption(String text) {
		setText(text);
	}

	/**
	 * GX visibility is mapped onto the enabled state, and any nonzero value counts as true.
	 */
	public void setGXVisible(int value)
	{
		setGXEnabled(value);
	}
	public byte getGXVisible()
	{
		return getGXEnabled();
	}

	public void setGXEnabled(int value)
	{
		menuItem.setEnabled(value != 0);
	}

	public byte getGXEnabled()
	{
		return (byte)(menuItem.isEnabled() ? 1 : 0);
	}

	public void setGXChecked(int value)
	{
		menuItem.setSelection(value != 0);
	}
	public byte getGXChecked()
	{
		return (byte)(menuItem.getSelection() ? 1 : 0);
	}

	/**
	 * On a leaf, these act on the parent menu.
	 */
	public int getMenuItemCount() {
		return menu.getItemCount();
	}

	public void removeMenuItem(int index) {
		menu.getItem(index).dispose();
	}
}
