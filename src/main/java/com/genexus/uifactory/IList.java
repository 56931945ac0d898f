package com.genexus.uifactory;

/**
 * A list of descriptions, indexed in the order they were added; -1 is no item.
 */
public interface IList extends IComponent
{
	void addItem(String description);
	void removeAll();
	void select(int index);
	int getSelectedIndex();
	/**
	 * Listeners hear each change of the selected item.
	 */
	void addItemListener(IItemListener listener);
}
