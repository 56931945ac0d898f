/*
 * Wraps a single-line field, password field, suggest field or multi-line area behind one edit
 * control, and hands text formatting and value conversion to a picture object built for the
 * field's picture, type and length. The constructors choose the widget, and initialize then
 * attaches the picture and registers this object as the widget's mouse and focus listener. Focus
 * and mouse events, and every setValue call, go back to the picture for reformatting. Typed
 * getters read values through the picture. Most of them turn any conversion error into zero.
 */
package com.genexus.ui;

import com.genexus.Application;
import com.genexus.ApplicationContext;
import com.genexus.GXTypeConstants;
import com.genexus.GXutil;
import com.genexus.PictureFormatter;
import com.genexus.PrivateUtilities;
import com.genexus.uifactory.IActionListener;
import com.genexus.uifactory.IComponent;
import com.genexus.uifactory.IFocusEvent;
import com.genexus.uifactory.IFocusListener;
import com.genexus.uifactory.IFont;
import com.genexus.uifactory.IMouseEvent;
import com.genexus.uifactory.IMouseListener;
import com.genexus.uifactory.IPasswordField;
import com.genexus.uifactory.ITextArea;
import com.genexus.uifactory.UIFactory;
import com.genexus.uifactory.swt.SWTFont;

import java.util.Date;

public class GXEdit implements GXComponent, IFocusListener, IMouseListener
{
	/**
	 * Number of text lines the height can hold, set by the full constructor. A value above 1 makes
	 * a text area, and it is also passed to the picture as the multi-line flag.
	 */
	private int 			rows = 0;
	private int 			style = 2;
	private int    			length, width, height;
	private int	   			gxType;
	private int	   			x, y;
	private String 			picture;

	private String			gxCursor;

	private boolean			isPwd, isSubfileComponent, hasSign;
    /**
     * Changes what selectAllText does after setValue: the caret goes to the end instead of the
     * text being selected on focus.
     */
    private boolean 		hasRefreshOnChange=false;

	private ITextArea 		editBox;
	private IFont			font;
	/**
	 * Owns formatting and conversion for editBox; setPicture replaces it and releases the previous
	 * one first.
	 */
	private IGXEditPicture	editPicture;
	private GXPanel			panel;
	private boolean   		suggest = false;
	
	

    public GXEdit(int length, String picture, IFont f, int x, int y, int width, int height, GXPanel panel, boolean isPwd, int style, int gxType)
	{
    	this(length, picture, f, x, y, width, height, panel, isPwd, style, gxType, true);
	}

    public GXEdit(int length, String picture, IFont f, int x, int y, int width, int height, GXPanel panel, boolean isPwd, int style, int gxType, boolean hasSign)
	{
    	this(length, picture, f, x, y, width, height, panel, isPwd, style, gxType, hasSign, true);
	}


	public GXEdit(int length, String picture, IFont f, int x, int y, int width, int height, GXPanel panel, boolean isPwd, int style, int gxType, boolean hasSign, boolean visible)
	{
		this(length, picture, f, x, y, width, height, panel, isPwd, style, gxType, hasSign, visible, false);
	}

	public GXEdit(int length, String picture, IFont f, int x, int y, int width, int height, GXPanel panel, boolean isPwd, int style, int gxType, boolean hasSign, boolean visible, boolean suggest)
	{

		// When the developer menu is active and the client language is "jap", the given font's
		// peer is released and a fixed substitute font is used instead.
		if (ApplicationContext.getInstance().isDeveloperMenu() && Application.getClientPreferences().getLANGUAGE().equals("jap"))
		{
				f.disposePeer();
				f = UIFactory.getFont("MS Mincho", 0, 10);
		}
      	// For example, height 40 with a font height of 13 gives 3 rows and a text area, while
      	// height 20 gives 1 row and a single-line field.
      	rows			= (int)(height / UIFactory.getFontHeight(panel, f)); 
		this.suggest	= suggest;
      	this.font		= f;
		this.x			= x;
		this.y			= y;
		this.width		= width;
		this.height		= height;
		this.isPwd		= isPwd;
		this.picture	= picture;
		this.gxType		= gxType;
		this.panel		= panel;
		this.style		= style;
		this.hasSign    = hasSign;
		// The length grows to at least the picture's length: picture "99/99/9999" with length 8
		// gives 10. setPicture later resets it to the mask's length.
		if (this.picture.length() > length){
			length = this.picture.length();
		}
		this.length = length;

	    if (rows > 1){
			createTextArea(f, x, y, width, height);
	    }
	    else{
	    	createTextField(isPwd);
	    }

		initialize();
		
		// Releases the peer of the font that was passed in once the widget has been built and
		// initialized with it.
		f.disposePeer();
		editBox.setVisible(visible);
	}

	/**
	 * Builds a plain field with no panel, zero geometry and no font. rows stays 0, so it is always
	 * single-line and createTextField skips setting a font.
	 */
	public GXEdit(int length, String picture, int gxType)
	{
		this.length = length;
		this.picture = picture;
		this.gxType = gxType;

	    createTextField(false);
		initialize();
	}

	public GXEdit(int length, String picture)
	{
		this(length, picture, 0);
	}

	public GXEdit(GXPanel panel, int length, String picture, int gxType)
	{
		this.length = length;
		this.picture = picture;
		this.gxType = gxType;

		this.panel = panel;
		createTextField(false);
		initialize();
	}

	public Object copy()
	{
		// the new edit gives back the font it is built with, so it gets a reference of its own
		GXEdit e = new GXEdit(length, picture, new SWTFont(font), x, y, width, height, panel, isPwd, style, gxType, hasSign, editBox.isVisible(), suggest);
		e.getIComponent().setIBackground(editBox.getIBackground());
		e.getIComponent().setIForeground(editBox.getIForeground());
		e.getIComponent().setIFont(editBox.getIFont());
		return e;
	}

	private void createTextArea(IFont f, int x, int y, int width, int height)
	{
	    int scrollBar = 1;
	    // LONGVARCHAR areas get one scroll bar setting and all other types another; the columns
	    // come from the width divided by the font's character width.
	    if (gxType != GXTypeConstants.LONGVARCHAR)
	    {
	    	scrollBar = 3;
	    }
	    editBox = UIFactory.getTextArea("", rows, (int)(width / UIFactory.getFontWidth(f)), scrollBar, panel, style);
	    editBox.setBounds( x, y,  width,  height);
	    editBox.setIFont(f);
	}

	private void createTextField(boolean pwd)
	{
		// Password wins over suggest, and suggest only applies to non-password single-line fields.
		if (pwd){
			editBox = UIFactory.getPasswordField(panel, x, y, width, height, length, style);
		}
		else {
			if (suggest){
				editBox = UIFactory.getTextFieldSuggest(panel, x, y, width, height, length, style);
			}
			else{
				editBox = UIFactory.getTextField(panel, x, y, width, height, length, style);
			}
		}
		if (font != null){
			editBox.setIFont(font);
		}
	}

	public void setFont(IFont f)
	{
		this.editBox.setIFont(f);
	}
	
	public void setIsPassword (int isPassword){
		this.editBox.setIsPassword(isPassword);
	}
	
	public byte getIsPassword(){
		return this.editBox.getIsPassword();
	}

	/**
	 * Must run after editBox exists, because setPicture builds the picture on that widget.
	 */
	private void initialize()
	{
		editBox.setBorderType(style);
		editBox.setGXWidth(width);
		setPicture(picture);
		
		editBox.addMouseListener(this);
		editBox.addFocusListener(this);
	}

	public void setAlignment(int alignment)
	{
		editBox.setAlignment(alignment);
	}

	public void setPicture(String newPicture)
	{
		// The picture set before stops editing the text.
		if (editPicture != null)
		{
			editPicture.releasePicture();
		}
		// An unsupported picture for the type prints a message and a stack trace, then ends the
		// program.
		try
		{
			editPicture = GXEditPictureGeneric.getEditPicture(editBox, newPicture, gxType, length, rows > 1, hasSign);
		}
		catch(InvalidPictureValue e)
		{
			System.err.println("Picture " + newPicture + " not supported for type " + gxType);
			PrivateUtilities.printTrace();
			System.exit(0);
		}
		// From here on the length follows the picture the mask object reports, not the constructor
		// argument.
		length = editPicture.getPicture().length();
	}

	public String getPicture()
	{
		return picture;
	}

	public String getText()
	{
		return editBox.getText();
	}

	public void setCaption(String text)
	{
		editBox.setText(text);
	}

	public boolean getSuggest(){
		return this.suggest;
	}
	
	public IComponent getIComponent()
	{
		return editBox;
	}
	
	/**
	 * Runs after each setValue. Without refresh-on-change, a focused box gets the focus formatting
	 * again and an unfocused one gets formatOnValueChange. With it, the caret moves to the end
	 * before formatting.
	 */
	private void selectAllText(){
		if (!hasRefreshOnChange){
			if (editBox.isFocusOwner())
				gotFocus();
			else
				editPicture.formatOnValueChange();
		}
		else{
			editBox.setCaretPosition(getText().length());
			editPicture.formatOnValueChange();					
		}
	}

	private void gotFocus()
	{

		// If not enabled, it might be because it should be disabled. 
		// That why we cannot format onFocusGained.
		
		if (editBox.isEnabled())
		{
			editPicture.formatOnFocusGained();
		}
	}

	/**
	 * gotFocus applies the picture's focus formatting, but only while the box is enabled.
	 */
	public void focusGained(IFocusEvent e){
		gotFocus();
    }

	/**
	 * Reformats for any picture type, while focusLost below reformats only fixed-mask pictures.
	 */
	public void onFocusLost(){
		editPicture.formatOnFocusLost();
	}
	

	public void focusLost(IFocusEvent e){
		editBox.deselectAll();
		if (editPicture instanceof GXEditPictureFixed){
			editPicture.formatOnFocusLost();
		}
	}

	/**
	 * This getter and the other numeric getters below return 0 if the picture throws anything
	 * while converting.
	 */
	public byte getByteValue()
	{
		try
		{
			return editPicture.getByteValue();
		}
		catch(Exception ex)
		{
			return 0;
		}
	}

	public short getShortValue()
	{
		try
		{
			return editPicture.getShortValue();
		}
		catch(Exception ex)
		{
			return 0;
		}
	}

	public int getIntValue()
	{
		try
		{
			return editPicture.getIntValue();
		}
		catch(Exception ex)
		{
			return 0;
		}
	}

	public long getLongValue()
	{
		try
		{
			return editPicture.getLongValue();
		}
		catch(Exception ex)
		{
			return 0;
		}
	}

	public float getFloatValue()
	{
		try
		{
			return editPicture.getFloatValue();
		}
		catch(Exception ex)
		{
			return 0;
		}
	}

	public double getDoubleValue()
	{
		try
		{
			return editPicture.getDoubleValue();
		}
		catch(Exception ex)
		{
			return 0;
		}
	}

	/**
	 * Unlike the other numeric getters, exceptions from the picture pass through to the caller.
	 */
	public java.math.BigDecimal getDecimalValue()
	{
		return editPicture.getDecimalValue();
	}

	/**
	 * A parse failure becomes an InternalError instead of a checked exception; getDateValue does
	 * the same.
	 */
	public String getStringValue()
	{
		try
		{
			return editPicture.getStringValue();
		}
		catch(java.text.ParseException e)
		{
			throw new InternalError();
		}
	}

	public Date getDateValue()
	{
		try
		{
			return editPicture.getDateValue();
		}
		catch(java.text.ParseException e)
		{
			throw new InternalError();
		}
	}

	/**
	 * Each setValue overload writes the picture's string form of the value, then applies
	 * selectAllText.
	 */
	public void setValue(long value)
	{
		editBox.setText(editPicture.getValueString(value));
		selectAllText();
	}

	public void setValue(double value)
	{
		editBox.setText(editPicture.getValueString(value));
		selectAllText();
	}
	
	public void setValue(java.math.BigDecimal value)
	{
		editBox.setText(editPicture.getValueString(value));
		selectAllText();
	}
	
	public void setValue(Date value)
	{
		editBox.setText(editPicture.getValueString(value));
		selectAllText();
	}

	public void setValue(String value)
	{
		editBox.setText(editPicture.getValueString(value));
		selectAllText();
	}

	public void setIsSubfile(boolean is)
	{
		isSubfileComponent = is;
	}

	public void setHasRefreshOnChange(boolean hasRef)
	{
		hasRefreshOnChange=hasRef;
	}
	
	/**
	 * Decides whether a navigation key in dir leaves the field. A hidden field or one with
	 * selected text always yields. Up, down and page keys never do. Right yields only with the
	 * caret at the end of the text. Left yields when everything before the caret is blank: caption
	 * "  12" with caret 2 gives left "  ", which trims to empty, so the answer is true.
	 */
	public boolean getWillLost(int dir)
	{
		if (!editBox.isVisible())
		{
			return true;
		}

		if (editBox.getSelectedText().length()>0)
		{
			return true;
		}

		if (UIFactory.getKeyCodes().isDown(dir) ||
			UIFactory.getKeyCodes().isPageDown(dir) ||
			UIFactory.getKeyCodes().isPageUp(dir) ||
			UIFactory.getKeyCodes().isUp(dir))
		{
			return false;
		}

		if (UIFactory.getKeyCodes().isRight(dir))
		{
			return editBox.getSelectedText().length()>0 ||
					(editBox.getCaretPosition() == getCaption().length());
		}

		if (UIFactory.getKeyCodes().isLeft(dir))
		{
			return GXutil.left(getCaption(), getCaretPosition()).trim().length()==0;
		}

		return false;
	}
	
	public int getCaretPosition(){
		return editBox.getCaretPosition();
	}
	
	public void Clear(){}
	
	public String getCaption(){
		return editBox.getText();
	}

	/**
	 * Selection is skipped for LONGVARCHAR.
	 */
	public void selectAll(){
		if (gxType != GXTypeConstants.LONGVARCHAR)
		{
			editBox.selectAllLeft();
		}
	}
	
	public void addActionListener(IActionListener listener){
		editBox.addActionListener(listener);
	}

	public void addFocusListener(IFocusListener listener)
	{
		editBox.addFocusListener(listener);
	}

	public void addMouseListener(IMouseListener listener)
	{
		editBox.addMouseListener(listener);
	}
	
	public void setFixedLength(boolean fixedLength){
		editPicture.setFixedLength(fixedLength);
	}

	public void setColumns(int columns){
		editBox.setColumns(columns);
	}
	
	/**
	 * Only works when the widget was created as a password field, because of the cast.
	 */
	public void setPasswordChar(char c){
		((IPasswordField)editBox).setEchoChar(c);
	}

	public String getGXCursor(){
		return gxCursor;
	}

	public void setGXCursor(String gxCursor){
		this.gxCursor = gxCursor;
	}

	/**
	 * Only DATE and DATETIME are checked. They pass when the text is an empty date or when it
	 * parses with the picture's mask.
	 */
	public boolean isValid(){
		if ((gxType != GXTypeConstants.DATE) && (gxType != GXTypeConstants.DATETIME) )
			return true;
		return PictureFormatter.isDateEmpty(editBox.getText()) ||
				Application.getClientLocalUtil().dateOk1(editBox.getText(), editPicture.getPicture())!=null;

	}

	/**
	 * Set when the pointer enters and cleared on exit or click, so only a click made while the
	 * pointer is inside can select all.
	 */
	private boolean mouseIn = false;
	public void mouseClicked(IMouseEvent e)	{
		// A click that leaves no selection, where start equals end, selects the text, so a drag
		// selection is kept.
		if (mouseIn && editBox.getSelectionStart() == editBox.getSelectionEnd()){
			selectAll();
		}
		mouseIn = false;
	}
	public void mouseEntered(IMouseEvent e){
		mouseIn = true;
	}
	   
	public void mouseExited(IMouseEvent e){
		mouseIn = false;
	}
	
	public void mousePressed(IMouseEvent e){
		
	}

	
	public void mouseReleased(IMouseEvent e){
	}
	
	private String helpId;
	public void setHelpId(String helpId)
	{
		this.helpId = helpId;
	}

	public String getHelpId()
	{
		return(helpId);
	}

	public void doCopy()
	{
	}
	public void doPaste()
	{
	}

	public void doCut()
	{
	}
	/**
	 * "active" maps to 1, "inactive" and "disabled" map to 0, and any other value leaves the mode
	 * unchanged.
	 */
	public void setIMEMode(String imeMode){
		if ("active".equals(imeMode))
			this.editBox.setIMEMode(1);
		else
		{
		if ("inactive".equals(imeMode) || "disabled".equals(imeMode))
			this.editBox.setIMEMode(0);
		}
	}

}
