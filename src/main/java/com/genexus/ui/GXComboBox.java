package com.genexus.ui;

import com.genexus.uifactory.IComponent;
import com.genexus.uifactory.IItemListener;
import com.genexus.uifactory.IList;

import java.util.Vector;

/**
 * A list control of a form: each item is a key and the description its IList shows. The value is
 * the key of the selected item.
 */
public class GXComboBox implements GXComponent
{
	private IList list;
	/**
	 * keys and descriptions stay parallel to the list's items: the same index names the same item
	 * in all three.
	 */
	private Vector keys = new Vector();
	private Vector descriptions = new Vector();

	public GXComboBox(IList list)
	{
		this.list = list;
	}

	public IComponent getIComponent()
	{
		return list;
	}

	public void addItem(Object key, String description)
	{
		keys.addElement(key);
		descriptions.addElement(description);
		list.addItem(description);
	}

	public void removeAllItems()
	{
		keys.removeAllElements();
		descriptions.removeAllElements();
		list.removeAll();
	}

	/**
	 * Selects the item of that key; a key that is not there selects none (-1).
	 */
	public void setValue(Object key)
	{
		// indexOf compares with equals, so a key of another type finds nothing: an Integer 1 does
		// not match a Short 1.
		list.select(keys.indexOf(key));
	}

	/**
	 * Null when no item is selected.
	 */
	public Object getValue()
	{
		int index = list.getSelectedIndex();
		// The selected index is also an index into keys, which holds only while the items are
		// added and removed through this class.
		return index == -1? null: keys.elementAt(index);
	}

	public void addItemListener(IItemListener l)
	{
		list.addItemListener(l);
	}

	/**
	 * Adds each item of this list to the other one.
	 */
	public void copyElements(GXComboBox to)
	{
		// to must be a different list. Adding to this one grows keys as the loop runs, so the loop
		// would never end.
		for (int i = 0; i < keys.size(); i++)
			to.addItem(keys.elementAt(i), (String) descriptions.elementAt(i));
	}
}
