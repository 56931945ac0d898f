/*
 * Defines a small non-modal About window with no database access. The panel framework calls
 * screen() to build an OK button, three labels, an image and a rectangle. GXStart() then fills the
 * window caption and two labels from localized client messages, the UI toolkit name and the ORB
 * name. Pressing OK is the only handled action, and it closes the window through cleanup(). main()
 * opens the panel with -1 as its remote handle and runs the UI event loop.
 */
package com.genexus.gx.deployment;

import com.genexus.Application;
import com.genexus.Messages;
import com.genexus.ModelContext;
import com.genexus.PrivateUtilities;
import com.genexus.distributed.ORBClientFactory;
import com.genexus.ui.ApplicationUI;
import com.genexus.ui.GXMenuBar;
import com.genexus.ui.GXPanel;
import com.genexus.ui.GXWorkpanel;
import com.genexus.ui.IFocusableControl;
import com.genexus.uifactory.IGXButton;
import com.genexus.uifactory.IGXImage;
import com.genexus.uifactory.IGXRectangle;
import com.genexus.uifactory.ILabel;
import com.genexus.uifactory.UIFactory;

public final  class wabout extends GXWorkpanel
{
	/**
	 * Builds its model context from this class, which is loaded by name once and then reused from
	 * the waboutClass cache.
	 */
	public wabout( int remoteHandle)
	{
		super(remoteHandle,new ModelContext(	waboutClass == null?
			waboutClass = loadClass("com.genexus.gx.deployment.wabout"):waboutClass));
	}
	public wabout( int remoteHandle,
			ModelContext context)
	{
		super(remoteHandle, context);
	}

	protected String getObjectName( )
	{
		return "About";
	}

	protected String getFrmTitle( )
	{
		return "About";
	}

	protected GXMenuBar getMenuBar( )
	{
		return ApplicationUI.getDefaultMenuBar(this);
	}

	protected int getFrmTop( )
	{
		return 0;
	}

	protected int getFrmLeft( )
	{
		return 0;
	}

	protected int getFrmWidth( )
	{
		return 302;
	}

	protected int getFrmHeight( )
	{
		return 138;
	}

	protected String getHelpId( )
	{
		return "HLP_WAbout.htm";
	}

	/**
	 * Colors are looked up by index in UIFactory's color table, and screen() applies the same
	 * indexes to the panel.
	 */
	protected int getFrmBackground( )
	{
		return UIFactory.getColor(15) ;
	}

	protected int getFrmForeground( )
	{
		return UIFactory.getColor(6) ;
	}

	protected boolean isMainProgram( )
	{
		return false;
	}

	protected boolean isModal( )
	{
		return false;
	}

	protected boolean hasDBAccess( )
	{
		return false;
	}

	protected int getRefreshTimeout( )
	{
		return 0;
	}

	public boolean getRefreshTimeoutAlways( )
	{
		return true;
	}

	protected boolean getPaintAfterStart( )
	{
		return true;
	}

	protected int getBorderStyle( )
	{
		return 3;
	}

	protected boolean getMaxButton( )
	{
		return false;
	}

	protected boolean getMinButton( )
	{
		return false;
	}

	protected boolean getCtrlBox( )
	{
		return true;
	}

	protected boolean getShowInTaskbar( )
	{
		return true;
	}

	protected String getFormIcon( )
	{
		return "" ;
	}

	protected boolean getAutocenter( )
	{
		return false;
	}

	/**
	 * Opens the About panel and runs the user interface until its window closes.
	 */
	public static void main( String args[] )
	{
		// Passes -1 as the remote handle. dispatchEvents() then drives the UI event loop.
		new wabout(-1).execute();
		UIFactory.dispatchEvents();
	}

	public void execute( )
	{
		execute_int();
	}

	private void execute_int( )
	{
		start();
	}

	/**
	 * Reached from GXRefreshCommand on every refresh. Through E11V0O2 it only reaches the empty
	 * nextLoad(), so a refresh changes nothing on this panel.
	 */
	protected void standAlone( )
	{
		E11V0O2( ) ;
	}

	protected void GXRefresh( )
	{
		ControlsToVariables( );
		GXRefreshCommand( ) ;
	}

	protected void GXRefreshCommand( )
	{
		standAlone();
		VariablesToControls( ) ;
	}

	protected void GXStart( )
	{
		E12V0O2();
	}

	/**
	 * Runs once at start. The window caption is the localized menu text with its mnemonic marker
	 * removed, and the button caption replaces the "&Ok" set in screen() with the localized text.
	 */
	public  void  E12V0O2()
	{
		eventNoLevelContext() ;
		Messages msg = Application.getClientMessages(  );
		setCaption( PrivateUtilities.removeMnemonicKey(msg.getMessage( "mnuabout")));
		lblLbl2.setCaption( "Generator Build 9.0.3.111");
		// Joins the names of the UI toolkit and ORB client in use, as "Using " + UI name + ", " +
		// ORB name.
		lblLbl3.setCaption( "Using " + UIFactory.getUIName() + ", " + ORBClientFactory.getORBName());
		bttCancel.setCaption( msg.getMessage( "button_ok"));
	}

	protected void nextLoad( )
	{
	}

	protected void E11V0O2( )
	{
		nextLoad();
	}

	protected void screen( )
	{
		// Every control below is placed on this single panel.
		GXPanel1 = new GXPanel(this, 3, 21, 302, 138);
		setIBackground( UIFactory.getColor(15) );
		setIForeground( UIFactory.getColor(6) );
		GXPanel1.refreshFrame();
		bttCancel = UIFactory.getGXButton( GXPanel1 , "&Ok" , 223 ,  106 , 71 ,  23 , UIFactory.getFont( "MS Sans Serif" , 0 , 8)  );
		bttCancel.setTooltip("Ok");
		bttCancel.addActionListener(this);
		bttCancel.setFiresEvents(false);
		lblLbl1 = UIFactory.getLabel( GXPanel1 , "GeneXus Java Application" , 0 , Integer.MAX_VALUE , UIFactory.getColor(8) , UIFactory.getFont( "MS Sans Serif" , 1 , 8)  , false , 0 , 13 ,  21 , 150 , 13 );
		// This initial text is overwritten by E12V0O2 when the panel starts.
		lblLbl2 = UIFactory.getLabel( GXPanel1 , "XXXXXXXXXXXXXXXXXXX" , 0 , Integer.MAX_VALUE , UIFactory.getColor(8) , UIFactory.getFont( "MS Sans Serif" , 1 , 8)  , false , 0 , 13 ,  45 , 153 , 13 );
		lblLbl3 = UIFactory.getLabel( GXPanel1 , "XXXXXXXXXXXXXXXXXXX" , 0 , Integer.MAX_VALUE , UIFactory.getColor(8) , UIFactory.getFont( "MS Sans Serif" , 1 , 8)  , false , 0 , 13 ,  70 , 153 , 13 );
		imgimg4 = UIFactory.getGXImage( GXPanel1 , "logochico1.jpg" ,  223 ,   9 ,  72 ,   84 );
		rctrct3 = UIFactory.getGXRectangle( GXPanel1 , 1 ,   0 ,   8 , 209 , 120 ,  Integer.MAX_VALUE , UIFactory.getColor(8),  2 );
		// The OK button is the only entry in the focus list, so focus navigation and setFocusFirst
		// both land on it.
		focusManager.setControlList(new IFocusableControl[] {
					bttCancel
					});

	}

	protected void setFocusFirst( )
	{
		setFocus( bttCancel , true );
	}

	public void reloadDynamicLists(int id)
	{
	}

	protected void VariablesToControls( )
	{
	}

	protected void ControlsToVariables(  )
	{
	}

	/**
	 * Both event contexts only copy controls into variables, and ControlsToVariables is empty for
	 * this panel.
	 */
	protected void eventNoLevelContext( )
	{
		ControlsToVariables(  );
	}

	protected void  eventLevelContext( )
	{
		ControlsToVariables(  );
	}

	protected void eventLevelResetContext( )
	{
	}

	protected void reloadGridRow( )
	{
	}

	/**
	 * Only the OK button is handled. It closes the window through cleanup() when canCleanup()
	 * allows it; otherwise the press is ignored.
	 */
	protected void actionEventDispatch( Object eventSource )
	{
		if( bttCancel.isEventSource(eventSource) )
		{
			if(this.canCleanup() )
			{
				this.cleanup();
			}
			return;
		}
	}

	protected void setCurrentGXCursor( Object eventSource )
	{
	}

	protected void gotFocusEventDispatch( Object eventSource )
	{
	}

	protected void focusEventDispatch( Object eventSource )
	{
	}

	protected void updateAttributes( Object eventSource )
	{
	}

	protected void itemEventDispatch( Object eventSource )
	{
	}

	public void mouseEventDispatch( Object eventSource , int modifier )
	{
	}

	/**
	 * Returns true only when triggerEventEnter consumes the key; all other keys are reported as
	 * unhandled.
	 */
	public boolean keyEventDispatch( Object eventSource ,int keyCode )
	{
		if(triggerEventEnter(eventSource,keyCode))
		{
			return true;
		}
		return false;
	}

	public boolean menuActionPerformed( String action)
	{
		return false;
	}

	public IGXButton getCancelButton( )
	{
		return bttCancel;
	}

	public void refreshArray(String array)
	{
	}

	protected void cleanup( )
	{
		// Returns at once if cleanedUp is already set. Otherwise the base cleanup runs first, then
		// the application-level cleanup for this context and remote handle.
		if(cleanedUp) { return  ;}
		super.cleanup();
		Application.cleanup(context, this, remoteHandle);
	}

	public void initialize( )
	{
		reloadDynamicLists(0);
		Gx_err  = (short)(0) ;
	}

	/**
	 * Turns a missing class into NoClassDefFoundError, an unchecked error, so the constructor's
	 * super call can use this method without a throws clause.
	 */
	static Class loadClass( String className )
	{
		try
		{
			return Class.forName(className);
		}
		catch ( ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Reset to zero by initialize(); nothing else in this panel sets it.
	 */
	protected  short Gx_err;

	protected GXPanel GXPanel1;
	protected IGXButton  bttCancel;
	protected ILabel  lblLbl1;
	protected ILabel  lblLbl2;
	protected ILabel  lblLbl3;
	protected IGXImage  imgimg4;
	protected IGXRectangle  rctrct3;
	/**
	 * Caches this panel's Class object. The one-argument constructor fills it on first use.
	 */
	static Class waboutClass;
}
