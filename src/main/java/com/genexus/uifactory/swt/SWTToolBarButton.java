/*
 * Wraps one SWT ToolItem as a toolbar button. Caption, tooltip, enabled and checked state are read
 * and written directly on the item, while visibility is not tracked. Action listeners and
 * menu-item calls are passed to the parent SWTToolBar. A click sends an SWTActionEvent naming this
 * button to the parent's current action listener.
 */
package com.genexus.uifactory.swt;

import com.genexus.uifactory.IActionListener;
import com.genexus.uifactory.IToolBarButton;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.ToolItem;

public class SWTToolBarButton implements IToolBarButton, SelectionListener
{
	ToolItem item;
	SWTToolBar parent;
	String name;

	public SWTToolBarButton(SWTToolBar parent, ToolItem item, String name)
	{
		this.parent = parent;
		this.item = item;
		this.name = name;
		// Registered in the constructor so that every click on the item reaches widgetSelected.
		item.addSelectionListener(this);
	}

	public String getName() {
		return name;
	}

	public Object getUIPeer() {
		return item;
	}

	public void addActionListener(IActionListener actionListener) {
		// The listener is added to the parent toolbar, not kept per button, so clicks on its other
		// buttons also reach it.
		parent.addActionListener(actionListener);
	}

	public void setTooltip(String tooltip) {
		item.setToolTipText(tooltip);
	}

	public void setText(String text) {
		setCaption(text);
	}
	
	public String getText() {
		return getCaption();
	}

	public String getCaption() {
		return item.getText();
	}

	public void setCaption(String text) {
		item.setText(text);
	}

	/**
	 * Any nonzero flag means visible; since setVisible ignores it, getGXVisible still returns 1.
	 */
	public void setGXVisible(int value) {
		setVisible(value != 0);
	}

	public byte getGXVisible() {
		return getVisible() ? (byte) 1 : (byte) 0;
	}

	public boolean getVisible()
	{
		// Visibility is not tracked; tool items always report visible.
		return true;
	}

	public void setVisible(boolean visible) {
		// Visibility changes are ignored for tool items.
	}

	public void setGXEnabled(int value) {
		// Any nonzero value enables the item; getGXEnabled then maps the state back to 1 or 0.
		item.setEnabled(value != 0);
	}

	public byte getGXEnabled() {
		return item.isEnabled() ? (byte) 1 : (byte) 0;
	}

	public void setGXChecked(int value) {
		item.setSelection(value != 0);
	}

	public byte getGXChecked() {
		return item.getSelection() ? (byte) 1 : (byte) 0;
	}

	public int getMenuItemCount() {
		return parent.getMenuItemCount();
	}

	public void removeMenuItem(int index)
	{
		parent.removeMenuItem(index);
	}	

	public void widgetSelected(SelectionEvent evt)
	{
		// The listener comes from the parent at click time, so the one the parent holds at that
		// moment receives the event.
		parent.getActionListener().actionPerformed(new SWTActionEvent(this, evt));
	}

	public void widgetDefaultSelected(SelectionEvent e)
	{
	}

}
