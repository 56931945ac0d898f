/*
 * Shows a single-selection SWT Tree through a flat list interface. Each item's list index is its
 * position in items, in the order it was added. A new item becomes a child of selectedNode, so the
 * shape of the tree depends on what was selected when items were added. The titled root node is
 * never in items. A user selection updates selectedNode and, unless the root was picked, notifies
 * the item listeners that are shared with the combo's SWTChoice. An optional popup menu sends its
 * choices to the workpanel as button presses.
 */
package com.genexus.uifactory.swt;

import com.genexus.ui.GXComboBox;
import com.genexus.ui.GXPanel;
import com.genexus.ui.GXWorkpanel;
import com.genexus.uifactory.IGXButton;
import com.genexus.uifactory.IItemListener;
import com.genexus.uifactory.IList;
import com.genexus.util.FastVector;

import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class SWTTreeControl extends SWTComponentBase implements IList, SelectionListener
{
	/**
	 * Holds the TreeItems in the order they were added; these positions are the indices used by
	 * select, removeItem and changeItemAt.
	 */
	FastVector items = new FastVector();
	IGXButton[] menuItems;
	String title;
	Tree tree;
	TreeItem root;
	/**
	 * The parent under which addItem creates the next node; the root when nothing else applies.
	 */
	TreeItem selectedNode = null;

	public SWTTreeControl(GXPanel panel, String title, GXComboBox list, IGXButton[] menuItems, GXWorkpanel wkp)
	{
		super(panel);
		this.menuItems = menuItems;
		tree = new Tree((Composite)panel.getIPanel().getUIPeer(), SWT.SINGLE);
		super.initializeBase(tree);
		// The third argument inserts the root at position 0 of the tree.
		root = new TreeItem(tree, SWT.NONE, SWT.NONE);
		root.setText(title);
		this.title = title;
		selectedNode = root;
		tree.setVisible(true);
		tree.addSelectionListener(this);
		if ((menuItems != null) && (menuItems.length != 0)) {
			SelectionListener menuSelectionListener = new SelectionListener() {
				public void widgetDefaultSelected(SelectionEvent evt) {
				}
	
				public void widgetSelected(SelectionEvent evt)
				{
					// The data on the menu item is the SWTGXButton stored during construction, so
					// its peer is reported to the workpanel as if that button had been pressed.
					wkp.buttonActionPerformed(((SWTGXButton)((MenuItem)evt.getSource()).getData()).getUIPeer());
				}
			};
	
			Menu menu = new Menu(tree);
			tree.setMenu(menu);
			for (int i = 0; i < menuItems.length; i++) {
				MenuItem item = new MenuItem(menu, SWT.CASCADE);
				item.addSelectionListener(menuSelectionListener);
				SWTGXButton btn = (SWTGXButton) (menuItems[i].getIComponent());
				item.setData(btn);
				item.setText(btn.getCaption());
			}
		}
		// Field initializers run before this body, so this replaces the vector created at its
		// declaration: listeners added here and on the combo share the same vector.
		this.itemList = ((SWTChoice)list.getIComponent()).itemList;
	}

	/**
	 * Returns the index of the selected item or -1 if none
	 */
	public int getSelectedIndex() {
		try {
			// With no selection, index 0 throws and the catch returns -1. If the root is selected,
			// indexOf also gives -1 because the root is never in items.
			TreeItem node = tree.getSelection()[0];
			return items.indexOf(node);
		} catch(Throwable e) { return -1; }

	}

	public void removeItem(int index) {
		((TreeItem)items.elementAt(index)).dispose();
		// The node's children go with it, so every disposed node leaves items and later indices
		// shift down; new items go under the root if the selected node was among them.
		for (int i = items.size() - 1; i >= 0; i--)
			if (((TreeItem)items.elementAt(i)).isDisposed())
				items.removeElementAt(i);
		if (selectedNode.isDisposed())
			selectedNode = root;
	}
	
	public void removeAll() {
		// removeAll also disposes the root, so a new root carrying the title is created and
		// selected; new items go under it.
		tree.removeAll();
		root = new TreeItem(tree, SWT.NONE, SWT.NONE);
		root.setText(title);
		tree.setSelection(new TreeItem[] { selectedNode = root });
		items.removeAllElements();
	}
	
	public void changeItemAt(int item, String description) {
		((TreeItem)items.elementAt(item)).setText(description);
	}

	/**
	 * While tree.setSelection runs inside select, a nested select call returns without effect.
	 */
	private boolean isSelectingState = false;

	public void select(int i) {
       // -1 makes the root the parent for the next addItem without changing what the tree shows as
       // selected.
       if (i == -1) {
			selectedNode = root;
			return ;
		}
		if (isSelectingState) return;
		final TreeItem node = (TreeItem) items.elementAt(i);
		// A null slot leaves selectedNode unchanged.
		if (node == null) return;
		selectedNode = node;
		isSelectingState = true;
		try {
			tree.setSelection(new TreeItem[] { selectedNode });
		} finally {
			isSelectingState = false;
		}
	}

	boolean isSelectingState() { return isSelectingState; }

	public void addItem(String description) {
		// Example: after select(0), addItem("b") creates b under item 0. b takes index
		// items.size() no matter where it sits in the tree.
		TreeItem newNode= new TreeItem(selectedNode, SWT.NONE);
		newNode.setText(description);
		items.addElement(newNode);
		// The parent is expanded so that the new child can be seen.
		selectedNode.setExpanded(true);
	}

	public void insertItemAt(int idx, String description) {
		// idx is not used: the item is appended and placed under the current selectedNode, as in
		// addItem.
		addItem(description);
	}

	public boolean isEventSource(Object source) {
		return source == tree;
	}

	public Object getUIPeer() {
		return tree;
	}

	public void setSorted(boolean sorted) {
		// Sorting is not supported for the tree.
	}

	Vector itemList = new Vector();

	public void addItemListener(IItemListener itemListener) {
		itemList.addElement(itemListener);
	}

	public void widgetDefaultSelected(SelectionEvent evt)
	{
	}

	public void widgetSelected(SelectionEvent evt) {
		// Only the first selected node is read; the tree was created with SWT.SINGLE.
		selectedNode = tree.getSelection()[0];
		// Picking the root makes it the insertion parent but sends no item event.
		if (selectedNode != root) {
			for (Enumeration e =itemList.elements(); e.hasMoreElements();) {
				((IItemListener) e.nextElement()).itemStateChanged(new SWTItemEvent(evt.getSource()));
			}
		}
	}

}
