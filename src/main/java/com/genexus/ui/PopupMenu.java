package com.genexus.ui;

import com.genexus.uifactory.IActionEvent;
import com.genexus.uifactory.IActionListener;
import com.genexus.uifactory.IComponent;
import com.genexus.uifactory.IMenuItem;
import com.genexus.uifactory.IPopupMenu;
import com.genexus.uifactory.ITextArea;
import com.genexus.uifactory.swt.SWTMenu;

/**
 * The context menu of a control. On a text field it starts with the edit items, which act on the
 * field's text; each time the menu opens, cut and copy are enabled only with a selection.
 */
public abstract class PopupMenu implements IPopupMenu, IActionListener
{
	/**
	 * Captions and names share indexes; the & marks the letter of each item's mnemonic.
	 */
	private static final String[] captions = {"Cu&t", "&Copy", "&Paste", "&Delete", "Select &all"};
	private static final String[] names = {"cut", "copy", "paste", "delete", "selectall"};
	private IComponent parent;
	private IMenuItem[] defaultItems;

	public PopupMenu(IComponent parent)
	{
		this.parent = parent;
	}

	protected void addDefaultItems()
	{
		defaultItems = new IMenuItem[names.length];
		for (int i = 0; i < names.length; i++)
		{
			// Items are added in the order of names, so defaultItems[0] is cut and defaultItems[1]
			// is copy, as menuShown expects.
			defaultItems[i] = add(new SWTMenu(captions[i], names[i], "", 0, false, true, false, 0));
			defaultItems[i].addActionListener(this);
		}
	}

	public void actionPerformed(IActionEvent event)
	{
		// The edit items act on a parent that is an ITextArea.
		ITextArea text = (ITextArea) parent;
		String name = ((IMenuItem) event.getSource()).getName();
		// Any other name, which among the edit items is only selectall, selects all the text.
		if (name.equals("cut"))
			text.doCut();
		else if (name.equals("copy"))
			text.doCopy();
		else if (name.equals("paste"))
			text.doPaste();
		else if (name.equals("delete"))
			text.doDelete();
		else
			text.doSelectAll();
	}

	protected void menuShown()
	{
		// 1 enables and 0 disables: an empty selection gives 0 and greys out cut and copy.
		int selection = ((ITextArea) parent).getSelectedText().length() > 0? 1: 0;
		defaultItems[0].setGXEnabled(selection);
		defaultItems[1].setGXEnabled(selection);
	}
}
