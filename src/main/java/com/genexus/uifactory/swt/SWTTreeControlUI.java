/*
 * Builds a tree control on the same panel as a combo list, shares the combo's listeners and copies
 * the list's elements into the tree. selectRootNode makes the root the parent for the items added
 * next.
 */
package com.genexus.uifactory.swt;

import com.genexus.ui.GXComboBox;
import com.genexus.ui.GXWorkpanel;
import com.genexus.uifactory.IGXButton;
import com.genexus.uifactory.ITree;

public class SWTTreeControlUI extends GXComboBox implements ITree
{
	public SWTTreeControlUI(GXComboBox list, String title, IGXButton[] menuItems, GXWorkpanel wkp) {
		super(new SWTTreeControl(((SWTComponentBase) list.getIComponent()).getPanel(), title, list, menuItems, wkp));
		list.copyElements(this);
	}

	public void selectRootNode() {
		((SWTTreeControl)getIComponent()).select(-1);
	}

}
