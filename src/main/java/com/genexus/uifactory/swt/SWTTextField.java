package com.genexus.uifactory.swt;

import com.genexus.ModelContext;
import com.genexus.internet.StringCollection;
import com.genexus.ui.GXPanel;
import com.genexus.ui.GXSubfileBase;
import com.genexus.ui.GXWorkpanel;
import com.genexus.ui.IFocusableControl;
import com.genexus.uifactory.IActionListener;
import com.genexus.uifactory.IGXKeyListener;
import com.genexus.uifactory.IGraphics;
import com.genexus.uifactory.IKeyEvent;
import com.genexus.uifactory.IKeyListener;
import com.genexus.uifactory.IPasswordField;
import com.genexus.uifactory.IPopupMenu;
import com.genexus.uifactory.ITextArea;
import com.genexus.uifactory.ITextChangedListener;
import com.genexus.uifactory.UIFactory;

import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Text;

public class SWTTextField extends SWTComponentBase
                          implements  ITextArea, IPasswordField, ModifyListener, MouseListener,    IKeyListener, VerifyListener, FocusListener
{

//ITextField
                          
   private boolean opaque = true;	
   private String text;
   protected Text control;
   private List suggestListBox;
	
   private int maxLength;
   private int SWTStyle;
   private int borderStyle;
   private int alignment;
   // suggestive
   private boolean suggest;
   
	/**
	 * Creates the text field with the given SWT style bits.
	 * The low two bits of style hold the border type (0 = none, 1 or 2 = border).
	 */
	public SWTTextField(GXPanel panel, int x, int y, int width, int height, int length, int style, int SWTStyle)
	
	{
		super(panel, x, y, width, height);

		this.SWTStyle = SWTStyle;
		borderStyle = style & 3;
		alignment = 0;
		switch (borderStyle) {
			default:
				style = SWT.NONE;
				break;
			case 1:
			case 2:
				style = SWT.BORDER;
				break;
		}				
		control = new Text((Composite) panel.getIPanel().getUIPeer(), SWTStyle | style);
		initializeBase(control);
		super.getKeyListener().addListenerFromTop(this);

		control.addModifyListener(this);
		control.addVerifyListener(this);
		control.addFocusListener(this);

		maxLength = length;
		suggest = false;
		if (length == 1 && style != SWT.NONE)
			panel.setShape(this, x, y, width + 20, height);
	}
                          
    public SWTTextField(GXPanel panel, int x, int y, int width, int height, int length, int style)
	{
		this(panel, x, y, width, height, length, style, SWT.SINGLE);
	}
                       
    // suggestive
	public SWTTextField(GXPanel panel, int x, int y, int width, int height, int length, int style, boolean suggest)
	{
		this(panel, x, y, width, height, length, style);
		this.suggest = suggest;
		if (suggest)
		{
			suggestListBox = new List(control.getParent(), SWT.SINGLE | SWT.BORDER);
			suggestListBox.setVisible(false);
			addListBoxListeners();
		}
	}
   
   	public void initializeBase(Control control)
   	{
   		oldMenu = control.getMenu();
   		super.initializeBase(control);
   	}
	
	protected void recreatePeer()
	{
		int style = SWTStyle;
		switch (borderStyle) {
			case 0:
				style |= SWT.NONE;
				break;
			case 1:
			case 2:
				style |= SWT.BORDER;
				break;
		}
		switch (alignment) {
			case 0:
				style |= SWT.LEFT;
				break;
			case 1:
				style |= SWT.RIGHT;
				break;
			case 2:
				style |= SWT.CENTER;
				break;
		}
	
	    Text oldControl = control;
    	oldControl.getParent().setRedraw(false);
	    control = new Text((Composite) super.panel.getIPanel().getUIPeer(), SWTStyle | style);
	    control.setTextLimit(oldControl.getTextLimit());
	    control.setText(oldControl.getText());
	    control.setBackground(oldControl.getBackground());
	    control.setForeground(oldControl.getForeground());
	    control.setBounds(oldControl.getBounds());
	    if (isPassword != 0) control.setEchoChar(oldControl.getEchoChar());
       	control.setEnabled(oldControl.getEnabled());
       	control.setEditable(oldControl.getEditable());
       	control.setSelection(oldControl.getSelection());
       	control.setFont(oldControl.getFont());
       	reinitializeBase(control);
		oldControl.removeDisposeListener(this);

		control.addModifyListener(this);
		control.addVerifyListener(this);
		control.addFocusListener(this);
		if (actionList.size() > 0)
			control.addMouseListener(this);
		oldControl.removeModifyListener(this);
		oldControl.removeVerifyListener(this);
		oldControl.removeFocusListener(this);

		getGXKeyListener().setUIPeer(control);
		getKeyListener().setUIPeer(control);
		if (oldControl.getMenu() != null)
		{
			oldMenu = oldControl.getMenu();
			oldControl.setMenu(null);
		}
        oldControl.dispose();
		control.getParent().setRedraw(true);
		
		if (!enabled)
			cancelContextMenu();
		else
			control.setMenu(oldMenu);
	}
	public void widgetDisposed(DisposeEvent evt)
	{
		if (control.getMenu() != null)
		{
			control.getMenu().dispose();
		}
		text = control.getText();
		onTextChangedListeners.removeAllElements();
		super.widgetDisposed(evt);
	}
	public String getText()
	{
		if (text != null)
			return text;
		try {
			return control.getText();
		} catch (Exception e) {
			return text;
		}
	}

	public void setText(String msg)
	{
		if (!control.isDisposed())
		{
			inSetText = true;
       		control.setText(msg);
       		invalidate();
			inSetText = false;
		}
		else
		{
			this.text = msg;
		}
	}

	public void setGXWidth(int width)
	{
	}
	
	public void parentUpdate()
	{
	   try
	   {
	      control.redraw();
	   }
	   catch (Exception e)
	   {}
	}

	public void setBorderType(int type)
	{
	   if (borderStyle != type)
	   {
	      borderStyle = type;
	  	  recreatePeer();
	   }
	}
	public void setEchoChar(char echo)
	{
		control.setEchoChar(echo);
	}

	public void setScrollbars(int vertical, int horizontal, int bar, int lock)
	{
	}
	/**
	 * Gets the widthInChars property (int) value.
	 * @return The widthInChars property value.
	 */
	 
	public int getWidthInChars()
	{
		System.err.println("@SWT:SWTTextField.getWidthInChars()");
		return maxLength;
	}

	public void selectAllLeft()
	{
		control.selectAll();
       	doSelection();
	}
	 
	public void selectAll()
	{
		control.selectAll();
       	doSelection();
	}
	 
	public void deselectAll()
	{
		control.setSelection(0,0);
       	doSelection();
	}
	
	private int selectionStart = -1;
	private int selectionEnd = -1;
	
	private void doSelection()
	{
		if (selectionStart != -1 && selectionEnd != -1)
		{
 			control.setSelection(selectionStart, selectionEnd); 	
		    selectionStart = -1; selectionEnd = -1;
		}

	}
	
	public void setSelectionStart(int index)
	{
		selectionStart = index;
       	doSelection();
	}
	
	public void setSelectionEnd(int index)
	{
		selectionEnd = index;
	    doSelection();
	}
	
	public int getSelectionStart()
	{
		return control.getSelection().x;
	}
	
	public int getSelectionEnd()
	{
		return control.getSelection().y;
	}
	
	public String getSelectedText()
	{
		return control.getSelectionText();		
	}

	/**
	 * Returns the underlying SWT Text widget.
	 */
	public Object getUIPeer()
	{
		return control;
	}
	
	/**
	 * Returns true if the textfield is the control that has the focus.
	 * This method returns false if another control has the focus, or no control has the focus.
	 *
	 * @return boolean True if the textfield has the focus otherwise false is returned.
	 */
	public boolean isFocusOwner()
	{
		if (!control.isDisposed())
			return control.isFocusControl();
		return false;
	}

	private boolean enabled = true;

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;

		if (!UIFactory.getClientPreferences().getFC_READONLY())
		{
			if (control.getVerticalBar() == null)
			  	control.setEnabled(enabled);
		}
		else
		{
			if (control.isFocusControl() && !enabled)
			{
				Control[] controls = control.getParent().getTabList();
				if (controls.length > 1)
					controls[controls[1] == control ? 0 : 1].forceFocus();
				else
					control.getParent().forceFocus();
			}
		}
		control.setEditable(enabled);
		if (!enabled)
			cancelContextMenu();
		else
			control.setMenu(oldMenu);
	}
	
	public void setVisible(boolean visible)
	{
		if(!control.isDisposed())
		{
			if (visible && !enabled)
			{
				control.setForeground(SWTColors.GRAY);
			}
			super.setVisible(visible);
		}
	}
	
	public boolean isEnabled() {	
		return this.enabled;
	}
     
	/**
	 * Gets the caret position; returns 0 when the whole text is selected.
	 */
	 
	public int getCaretPosition()
	{
		if (getSelectedText().length() == control.getText().length())
			return 0;
		return control.getCaretPosition();  
	}

	/**
	 * Moves the caret to the given position, clearing the selection.
	 */
	 
	public void setCaretPosition(int pos)
	{
		control.setSelection(pos, pos);  
	}

   /**
     * Sets the maximum number of characters accepted.
     */
   
   public void setColumns(int cols)
   {
      control.setTextLimit(cols);
   }   

    Vector actionList = new Vector();
    public void removeActionListener(IActionListener listener)
    {
       actionList.removeElement( listener);
    }
    public void addActionListener(IActionListener listener)
    {
       actionList.addElement( listener);
       if (actionList.size() == 1)
          this.control.addMouseListener( this);
    }
    public void mouseDoubleClick(MouseEvent me)
    {
    	Enumeration en = actionList.elements();
		while (en.hasMoreElements())
     	   ((IActionListener) en.nextElement()).actionPerformed( new SWTActionEvent( this, null));
    
    }    
    public void mouseDown(MouseEvent me)
    {
    }
    
    public void mouseUp(MouseEvent me){
    }    
  
// ITextField
private Vector onTextChangedListeners = new Vector();
public boolean inSetText = false;
     


	public void modifyText(ModifyEvent evt)
	{
		if (inSetText) return;
		Enumeration enumeration = onTextChangedListeners.elements();
		while (enumeration.hasMoreElements())
			((ITextChangedListener) enumeration.nextElement()).onTextChanged(evt.getSource());
	}
	



	public void addTextChangedListener(ITextChangedListener e) {
		onTextChangedListeners.addElement(e);
	}

	public void removeTextChangedListener(ITextChangedListener e) {
		onTextChangedListeners.removeElement(e);
	}	
	
     	 	 	 	 	 	 	 	 	
 private SWTGXKeyListener gxKeyListener;

	private SWTGXKeyListener getGXKeyListener()
	{
		if (gxKeyListener == null)
		  	gxKeyListener = new SWTGXKeyListener( this);
		return gxKeyListener;
	}
	public void removeGXKeyListener( IGXKeyListener listener)
	{
	  	getGXKeyListener().removeListener( listener);
	}
	
	protected boolean acceptKeyPress = true;

 
	public void addGXKeyListener( IGXKeyListener listener)
	{
		getGXKeyListener().addListener( listener);
	}


	public void setAlignment(int alignment)
	{
		if (this.alignment != alignment)
		{
			this.alignment = alignment;
	  		recreatePeer();
		}
	}
	
	public void drawValue(IGraphics graphics, int x, int y, int w, int h)
	{
		GC gc = (GC) graphics.getUIPeer();

		gc.fillRectangle(x, y, w, h);

		gc.setForeground((isEnabled()) ? control.getForeground() : SWTColors.GRAY);
		gc.setFont(control.getFont());

		int margin = 0;

		// 1 = right aligned, 2 = centered, otherwise left aligned
		if (alignment == 1)
			margin = w - gc.stringExtent(getText()).x - 3;
		else if (alignment == 2)
			margin = (w - gc.stringExtent(getText()).x) / 2;
		else
			margin = 1;

		gc.drawString(getText(), x + margin, y);
				
	}


      private boolean setUpperCase = false;
   /** <summary> 
   * Processes the key in upper or lower case.
   * </summary>*/
   public void toUpperCase(IKeyEvent e)
   {
      if (Character.isLowerCase(e.getKeyChar()))
        setUpperCase = true;
   }

   public int getTopMargin()
   {
   	return 0;
   }      

   public int getBottomMargin()
   {
		return 0;
   }

   public int getLeftMargin()
   {
   	return 0;
   }


  private int width;
	public void setColWidth(int width)
	{
		this.width = width;
	}

	public void doCut()
	{
		control.cut();
	}
	public void doCopy()
	{
		control.copy();
	}
	public void doPaste()
	{
		control.paste();
	}
	public void doSelectAll()
	{
		control.selectAll();
	}
	public void doDelete()
	{
		control.setText("");
	}
	private int isPassword = 0;
	Menu oldMenu;
	protected IPopupMenu popupMenu;
  	public void setIsPassword(int password)
  	{
  		isPassword = password;
  		if (isPassword  != 0 )
  			setEchoChar('*');
  		else
  			setEchoChar('\u0000');
  	}
  	
  	public byte getIsPassword()
  	{
  		return (byte) isPassword;
  	}
 	public void cancelContextMenu()
	{
		if (control.getMenu() != null)
			oldMenu = control.getMenu();
		control.setMenu(null);
	}


   /** <summary> 
   * Remembers whether the key event was consumed, so the following text change can be rejected.
   * </summary>*/
   public void keyTyped(IKeyEvent evt)
   {
   		acceptKeyPress = !evt.isConsumed();
   }


   /** <summary> 
   * Remembers whether the key event was consumed, so the following text change can be rejected.
   * </summary>*/
   public void keyPressed(IKeyEvent evt)
   {
   		if (suggest)
		{	
			if (UIFactory.getKeyCodes().isDown(evt.getKeyCode()))
			{
				this.suggestListBox.setFocus();
				suggestListBox.setSelection(0);
			}
		}
   		acceptKeyPress = !evt.isConsumed();
   }

   /** <summary> 
   * Remembers whether the key event was consumed, so the following text change can be rejected.
   * </summary>*/
   public void keyReleased(IKeyEvent evt)
   {
   		acceptKeyPress = !evt.isConsumed();
   }

	   
   public void verifyText(VerifyEvent evt)
   {
      if (inSetText) return;
   	  evt.doit = acceptKeyPress;	
      if (acceptKeyPress && setUpperCase) {
      	setUpperCase = false; 	  		
  		if (evt.text.length() == 1)
        		evt.text = "" + Character.toUpperCase(evt.text.charAt(0)) ;
      }   
      // On GTK a key typed over a selection deletes it first, then inserts: both are its change.
      if (evt.text.length() > 0)
         acceptKeyPress = true;	  
   }
	
  	public void focusGained(FocusEvent focusEvent)
	{		
		if (suggest && !selectedText.equals(""))
		{
			setText(selectedText);
			control.redraw();
		}
  		
		if (!enabled)
  		{
  			try
  			{
  				deselectAll();
  				control.getParent().forceFocus();
  			}
  			catch (Exception e) {}
  		}
	}
	
	public void focusLost(FocusEvent focusEvent)
	{
	}
	
	public void setIMEMode(int imeMode)
	{
	}
	
	public com.genexus.uifactory.IPopupMenu getPopupMenu()
	{
		if (popupMenu == null)
		{
			popupMenu = new SWTPopupMenu( this);
		}
		return popupMenu;
	}
		
	private void addListBoxListeners()
	{							
		suggestListBox.addFocusListener(new FocusListener()
		{		
			public void focusGained(FocusEvent e)
			{				
				suggestListBox.setVisible(true);
			}
			
			public void focusLost(FocusEvent e)
			{
				suggestListBox.setVisible(false);
			}
		});
		
		suggestListBox.addMouseListener(new MouseListener()
		{			
			public void mouseDoubleClick(MouseEvent e)
			{ }
			
			public void mouseUp(MouseEvent e)
			{ }
			
			public void mouseDown(MouseEvent e)
			{		
				setSelectedText(true);
			}
		});
		
		suggestListBox.addKeyListener(new KeyListener()
		{						
			public void keyReleased(KeyEvent e)
			{											
				if (e.keyCode == ' ')									
					setSelectedText(true);
			}

			public void keyPressed(KeyEvent e)
			{				
				if (UIFactory.getKeyCodes().isEscape(e.keyCode) || UIFactory.getKeyCodes().isEnter(e.keyCode))
					setSelectedText(true);
				if (UIFactory.getKeyCodes().isTab(e.keyCode))
				{
					setSelectedText(true);
					GXWorkpanel.lastCaller().getFocusManager().transferFocus();
				}
				if (UIFactory.getKeyCodes().isDown(e.keyCode))					
					moveDown();
				if (UIFactory.getKeyCodes().isUp(e.keyCode))								
					moveUp();					
				e.doit = false;
			}
		});
		
		suggestListBox.addTraverseListener(new TraverseListener()
		{
			public void keyTraversed(TraverseEvent evt)
			{
				if ((evt.detail & (SWT.TRAVERSE_ESCAPE | SWT.TRAVERSE_RETURN | SWT.TRAVERSE_TAB_PREVIOUS | SWT.TRAVERSE_TAB_NEXT)) != 0)
					evt.doit = false;			
			}		    
		});		
	}
	
	private String selectedText = "";
	private void setSelectedText(boolean hideList)	
	{
		if (hideList)
		{
			control.setFocus();			
			suggestListBox.setVisible(false);
			updateSubfileValue();		
		}			
		int selIndex = suggestListBox.getSelectionIndex();
		if (selIndex != -1)
		{
			selectedText = suggestListBox.getItem(selIndex);
			setText(selectedText);
		}
		if (hideList)
			selectedText = "";	
	}
		
	private void updateSubfileValue()
	{
		if (panel.getKeyListener() != null)
		{
			IFocusableControl parentCtl = ((GXWorkpanel) panel.getKeyListener()).getFocusManager().getCurrent();
			if(parentCtl instanceof GXSubfileBase)
			{
				((GXSubfileBase) parentCtl).updateSuggest();
			}
		}
	}
	
	private void moveDown()
	{		
		int index = suggestListBox.getSelectionIndex();
		if (index < suggestListBox.getItemCount() - 1)
		{				
			suggestListBox.select(index + 1);
			setSelectedText(false);
		}					
	}
	
	private void moveUp()
	{		
		int index = suggestListBox.getSelectionIndex();
		if (index > 0)
		{				
			suggestListBox.select(index - 1);
			setSelectedText(false);
		}					
	}	
		
	public void suggestListBoxSetValue(StringCollection items)
	{
		if (!suggest)
			return;
		
		int i = 1;
		suggestListBox.removeAll();
		if (items.getCount() > 0)
			initListBox(items);
		for (; i <= items.getCount(); i++)
		{
			suggestListBox.add(items.item(i));
		}					
	}

	
	private void initListBox(StringCollection items)
	{		
		Rectangle parentRect = null;
		boolean isMDI = ModelContext.getModelContext().getPreferences().getMDI_FORMS();		
		int parentY = 0;
		if (isMDI)
		{
			parentRect = SWTMDIFrame.getInstance().getUIPeer().getClientArea();
			parentY = control.getParent().getParent().getLocation().y;
		}		
		else
		{
			parentRect = control.getDisplay().getClientArea();
			parentY = control.getParent().getLocation().y;
		}							
		
		int ownParentH = control.getParent().getBounds().height;
		int suggListY = control.getBounds().y + 
											  control.getBounds().height;
		int suggListH = control.getBounds().height * items.getCount();		
		int suggInternalMaxH = suggListY + suggListH + control.getBounds().height;
		
		// show the list below the field if it fits, otherwise above it
		int suggListMaxY = parentY + suggListY + suggListH + control.getBounds().height;
		if (suggInternalMaxH <= ownParentH && suggListMaxY <= parentRect.height)
		{			
			suggestListBox.setBounds(control.getBounds().x, suggListY,
														 control.getBounds().width, suggListH);						
		}
		else
		{
			suggestListBox.setBounds(control.getBounds().x, suggListY - suggListH,
					 									 control.getBounds().width, suggListH - control.getBounds().height);						
		}
		
		suggestListBox.setFont(super.getFont());
		suggestListBox.setVisible(true);		
		suggestListBox.moveAbove(null);
	}

}
