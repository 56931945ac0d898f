/*
 * Wraps an SWT ToolBar so callers can add image buttons and separators and read back the height
 * the bar needs. Button images are cached in a table shared by every instance, keyed by image
 * name. The height is the tallest button plus a platform gap. The first getClientHeight call makes
 * the bar a resize listener of its parent, so its width follows the parent; dispose removes that
 * listener.
 */
package com.genexus.uifactory.swt;

import com.genexus.platform.NativeFunctions;
import com.genexus.uifactory.IActionListener;
import com.genexus.uifactory.IToolBar;
import com.genexus.uifactory.IToolBarButton;

import java.util.Hashtable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Decorations;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class SWTToolBar
    implements IToolBar, ControlListener
{
	/**
	 * Static, so every toolbar shares it; each image is loaded once through SWTUIFactory.getImage
	 * and is never removed here.
	 */
	private static Hashtable images = new Hashtable();
 	private int GAP = 7;
	private int currentHeight = 0;
	private boolean MDIToolBar = false;

    /**
     * Creates no ToolBar and only marks the bar as MDI, so height growth in addToolBarButton is
     * reported to SWTMDIFrame.
     */
    protected SWTToolBar()
    {
    	MDIToolBar = true;
    }
    
    public SWTToolBar(Decorations shell)
    {
    	// GAP is extra height added to the tallest button: 7 on Windows, 25 otherwise.
    	if (NativeFunctions.isWindows())
    		GAP = 7;
		else
			GAP = 25;
		
        // Starts at zero size; controlResized later sets its width to the parent's width and its
        // height to currentHeight.
        control = new ToolBar(shell, SWT.HORIZONTAL | SWT.SHADOW_OUT);
        control.setSize(0,0);
        control.setLocation(0,0);
    }

    public boolean getVisible()
    {
        return control.isVisible();
    }

    public void setVisible(boolean visible)
    {
        control.setVisible(visible);
    }

    public Object getUIPeer()
    {
        return control;
    }
	public int getClientHeight()
	{
		if (!initialized)
		{
			control.getParent().addControlListener(this);
			initialized = true;
		}
        return currentHeight;
	}    
	public void controlResized(ControlEvent evt)           
	{
		control.setSize ( control.getParent ().getBounds ().width, currentHeight);
	}

	public void controlMoved(ControlEvent evt)  {}
		
    public void addSeparator()
    {
    	ToolItem item = new ToolItem(this.control, SWT.SEPARATOR);
    	item.setWidth(4);
    }
    public IToolBarButton addToolBarButton(String image, String name, String tooltip, boolean enabled, boolean separator)
    {
    	if (separator)
    	{
    		ToolItem item = new ToolItem(control, SWT.SEPARATOR);
    		// Separator items get no image, tooltip or enabled state and leave currentHeight
    		// unchanged.
    		return new SWTToolBarButton(this, item, name);
    	}
    	else 
    	{	   
    	    Image theImage = (Image) images.get(image);
    		if (theImage == null)
	    	{
    			theImage = SWTUIFactory.getImage(image);
    			images.put(image, theImage);
    		}
    		ToolItem item = new ToolItem(control, SWT.PUSH);
    		item.setImage(theImage);
    		item.setToolTipText(tooltip);
    		item.setEnabled(enabled);
    		// Height only grows: on Windows a 22-pixel button gives 29, and a later 16-pixel
    		// button leaves it at 29.
    		if (currentHeight < (item.getBounds().height + GAP))
     		{
     			currentHeight = (item.getBounds().height + GAP);
     			if (MDIToolBar)
     				SWTMDIFrame.getInstance().setToolbarSize(currentHeight);
     		}
     		return new SWTToolBarButton(this, item, name);

    	}
    }
    public void addActionListener(IActionListener actionListener)
    {
    	// Holds a single listener; each call replaces the previous one.
    	this.actionListener = actionListener;
    }
    

    public void dispose()
    {
       // The resize listener getClientHeight put on the parent goes with the bar.
       if (initialized && !control.isDisposed())
          control.getParent().removeControlListener(this);
       control.dispose();
    }
	public int getMenuItemCount()
	{
		return control.getItemCount();
	}

	public void removeMenuItem(int index)
	{
	}

    protected IActionListener getActionListener()
    {
    	return actionListener;
    }
	ToolBar control;
	boolean initialized = false;
	IActionListener actionListener;
}
