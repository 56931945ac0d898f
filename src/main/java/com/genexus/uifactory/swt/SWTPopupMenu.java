/*
 * Attaches a context menu to an SWT component's Control, reusing the control's Menu when it
 * already has one. A new menu on a text-area component gets PopupMenu's default items and this
 * object as its listener, so showing the menu calls PopupMenu.menuShown. A table maps each SWT
 * MenuItem to its IMenuItem wrapper, so index lookups follow the SWT menu's own item order.
 */
package com.genexus.uifactory.swt;

import com.genexus.ui.PopupMenu;
import com.genexus.uifactory.IMenuItem;
import com.genexus.uifactory.ITextArea;

import java.util.Hashtable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.MenuListener;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Clase popupMenu
 * Menu contextual asociado a un componente SWT.
 */


public class SWTPopupMenu extends PopupMenu implements MenuListener  {

        Menu menu = null;
        /**
         * Keyed by SWT MenuItem; an entry has to be removed together with its item to keep the
         * table in step.
         */
        Hashtable items = new Hashtable();
     
          
        public SWTPopupMenu(SWTComponentBase parent) {
                super(parent);
                Control control = parent.control;
               if ( parent.control.getMenu() == null){
                   control.setMenu(new Menu(control));
                   menu = control.getMenu();
                   if (parent instanceof ITextArea){                                                
                       super.addDefaultItems();
                       menu.addMenuListener(this);
               	}
               }else
               {
                   menu = control.getMenu();
               }
           
        }
                
        /**
         * Returns the index of the first item whose data is a String equal to action, or -1;
         * action must not be null.
         */
        public int getIndex(String action){
                MenuItem[] items = menu.getItems();
                for (int i = 0; i < items.length; i++) {
					Object act = items[i].getData();
					if (act!= null && act instanceof String && action.equals(act)){
						return i;
					}
				}
                return -1;
        }
        
        public void addSeparator()
        {
            MenuItem item = new MenuItem(menu, SWT.SEPARATOR);
            items.put(item, new SWTMenu(item));
        }
        
        /**
         * The item must be an SWTMenu. It creates its SWT item in this menu, and that item's peer
         * becomes the table key.
         */
        public IMenuItem add(IMenuItem menuItem) {
			((SWTMenu)menuItem).initialize(menu);
			items.put(menuItem.getUIPeer(), menuItem);
			return menuItem;
        }
        
		public Object getUIPeer() {
			return menu;
		}
		
		public int getMenuItemCount(){
			return menu.getItemCount();
		}
		
		/**
		 * Out-of-range indexes are ignored. The table entry is removed before the item is
		 * disposed, while it can still serve as the key.
		 */
		public void removeMenuItem(int index){
			if (index >= 0  && index < getMenuItemCount()){
				items.remove(menu.getItem(index));
				menu.getItem(index).dispose();
			}
		}
		
		public IMenuItem getItem(int index){
			return (IMenuItem)items.get(menu.getItem(index));
		}
	
		public void menuHidden(MenuEvent e) {
		}
	
	
		public void menuShown(MenuEvent e) {
			super.menuShown();	
		}
}
