/*
 * Builds a titled radio-button group on SWT: the constructor places an SWT Group in the parent
 * panel and an inner GXPanel to hold the buttons, and each added item becomes an SWTRadioButton
 * kept with its key as a two-element array in vec. Key, action and mouse listeners are stored in
 * lists so that buttons created later also receive those registered earlier. Adding or removing
 * items lays the buttons out again using the rectangle's height. The value getters return the key
 * of the checked button, or of the first item when none is checked, and the setValue overloads
 * check the button whose key matches.
 */
package com.genexus.uifactory.swt;

import com.genexus.DecimalUtil;
import com.genexus.GXutil;
import com.genexus.ui.GXPanel;
import com.genexus.uifactory.IActionListener;
import com.genexus.uifactory.IGXRadioButton;
import com.genexus.uifactory.IGXRectangle;
import com.genexus.uifactory.IKeyListener;
import com.genexus.uifactory.IMouseListener;
import com.genexus.uifactory.IRadioItem;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

public class SWTGXRadioButton extends SWTComponentBase implements IGXRadioButton{
  /**
   * Each element is an Object[2]: index 0 holds the SWTRadioButton and index 1 holds its key, kept
   * in insertion order.
   */
  private  Vector vec;
  private  Group cbg;
  private  SWTGXRectangle rect;
  private  GXPanel panel;
  private  String title;
  /**
   * Horizontal offset in pixels from the group's left edge to each button.
   */
  private  final byte LEFT_MARGIN = 8;
  private	 int  titleHeight = 0;
  /**
   * Expected number of items, fixed at construction, used by addButton to size the vertical slots.
   */
  private  int itemCount;
  private int initialCount;
  private int nSep;
  
	/**
	 * These lists exist so that addButton can attach every listener registered so far to each new
	 * button.
	 */
	Vector 	listKeyListeners = new Vector();
	Vector 	listActionListeners = new Vector();
	Vector 	listMouseListeners = new Vector();
 
	public SWTGXRadioButton(String title, int nItems, IGXRectangle r, GXPanel p, 
	                        int parx, int pary, int parw, int parh){
	  super(p, parx, pary, parw, parh);
    
    // The Group is parented on the panel's UI peer, which must be an SWT Composite; initializeBase
    // then makes the Group the base control.
    cbg = new Group ((Composite)p.getIPanel().getUIPeer(), SWT.NONE);
    super.initializeBase(cbg);
    
    cbg.setText(title);
		rect = (SWTGXRectangle)r;
		panel = p;
		this.title = title;
		itemCount = nItems;
		initialCount = nItems;
		 
		// Panel para los radioButton
		SWTPanel cbgp = new SWTPanel();  
		// The inner panel lives inside the Group, so the buttons are drawn within the group frame
		// and not on the outer panel.
		cbgp.initialize(cbg);
		cbgPanel = new GXPanel(cbgp, 0, 0, parw, parh);

		this.originalWidth = parw;
		    
    // Routing through addKeyListener means the parent's key listeners are both recorded for future
    // buttons and registered on the group.
    Enumeration e = p.getKeyListeners();
    IKeyListener k;
    while(e.hasMoreElements()){
      k = (IKeyListener) e.nextElement();
      addKeyListener(k);
    }
    
    vec = new Vector();
    // The rectangle is never shown; it only provides the thickness and height used for layout.
    rect.setVisible(false);
	}

  /**
   * Matches this object, any button that reports the source as its own, or the Group control
   * itself.
   */
  public boolean isEventSource(Object source) {
  	if(source == this) return true;
  	Enumeration en = vec.elements(); 
  	while(en.hasMoreElements()){
	    Object o[] = (Object[])en.nextElement();
	    if(((SWTComponentBase)o[0]).isEventSource(source)) return true;	    	
  	}
  	return source == cbg;
	}

  public void onFocusLost(){
  }
	
  /**
   * Returns this same instance, so a caller holding the result shares state with the original.
   */
  public Object copy(){ return this;}

  public void addKeyListener(IKeyListener l) {
    listKeyListeners.addElement(l);
    super.addKeyListener(l);
  }

	private int currentMaxLength = 0;

	public void addButton(Object key, String str){	// We use objects in order to use addItem with long, double, int, etc
		if(str.length() > currentMaxLength) currentMaxLength = str.length();
		// Vamos ajustando el alto del panel
		if(vec.isEmpty()){
			// Runs only for the first button and insets the inner panel below the group caption.
			// For example, a font height of 10 gives a top of 15, and the panel gets w-10 by h-20.
			// This local value hides the field of the same name.
			int titleHeight = (int)(1.5 * ((SWTFont)getIFont()).fontData.getHeight());
			cbgPanel.getIPanel().setBounds(5, titleHeight, w-10, h-titleHeight-5);
		}
			
		SWTRadioButton cb = new SWTRadioButton(cbgPanel, str, 0, 0, 0, 0, new SWTFont(getIFont()));
    cb.setIBackground(getIBackground());
		// The first button added starts checked, so a new group always has a selection.
		if(vec.size() == 0) cb.select();
		Enumeration e = listKeyListeners.elements();
		while(e.hasMoreElements()) cb.addKeyListener((IKeyListener)e.nextElement());
		e = listActionListeners.elements();
		while(e.hasMoreElements()) cb.addActionListener((IActionListener)e.nextElement());
		e = listMouseListeners.elements();
		while(e.hasMoreElements()) cb.addMouseListener((IMouseListener)e.nextElement());
    
    // Splits the usable height into itemCount*3+1 units: each button takes 2 units and 1 unit of
    // gap. For example, h=100, thickness 1 and 3 items give nSep = 98/10 = 9.
    nSep = (h - rect.getThickness() * 2) / (itemCount * (3) + 1);
    /** se dibuja desde abajo para arriba */ /*Altura=nroBotones*3*angulo*/
    /** se dibuja cada boton de abajo para arriba */ /*Altura=2*angulo*/
    /** de ésta manera todos quedan con el mismo angulo */
    int ytop = h - (3 * (itemCount-vec.size()) + 1) * nSep;
    int ybottom = ytop - 2*nSep;
    cb.setBounds(LEFT_MARGIN, ytop, w - LEFT_MARGIN-rect.getThickness()-1, ytop - ybottom);
		Object o[] = new Object[2];
		o[0] = cb;
		o[1] = key;

		cb.setVisible(true);
		
		vec.addElement(o);
		
		// The later rearrangement replaces the top computed above with spacing based on the
		// rectangle's height.
		rearrangeButtons();
	}

	private GXPanel cbgPanel;
	
	/**
	 * Spreads the buttons evenly over rect.height in insertion order. For example, a height of 100
	 * with 3 items gives nSep = 25 and tops 8, 33 and 58. With no items the loop is skipped and
	 * only the repaint happens.
	 */
	public void rearrangeButtons(){
		int nItems = vec.size();
		int nSep = rect.height / (nItems + 1);
		int ypos = (nSep/3);
		
		for(Enumeration e = vec.elements(); e.hasMoreElements();){
			Object o[] = (Object[])e.nextElement();
			SWTRadioButton cb = (SWTRadioButton)o[0];
			cb.setTop(ypos);
			
			ypos += nSep;
		}
		
		repaint();
	}
		
  /**
   * Focus goes to the checked button, or to the first one when none is checked; nothing happens
   * when the group is empty.
   */
  public void requestFocus(){
    SWTRadioButton cb;
    Object item;
    if ((item=currentObject())!=null) 
      ((SWTRadioButton)item).requestFocus();
    else
      if (vec.size()>0){
        Object o[]=(Object[])vec.elementAt(0);
        cb=(SWTRadioButton)o[0];
        cb.requestFocus();
      }
  }

  /**
   * The colour is pushed to the group, the inner panel and every existing button; buttons added
   * later copy it in addButton.
   */
  public void setIBackground(int c) {
  	super.setIBackground(c);
    cbgPanel.getIPanel().setIBackground(c);
    for(Enumeration e = vec.elements(); e.hasMoreElements();){
      Object o[] = (Object[])e.nextElement();
      SWTRadioButton cb = (SWTRadioButton)o[0];
      cb.setIBackground(c);
    }
  }

  /**
   * The text of the item whose key the value getters give: the checked one, else the first; an
   * empty group has none.
   */
  public String getText(){
    SWTRadioButton rb = (SWTRadioButton)currentObject();
    return rb == null ? "" : rb.getText();
  }
  private Object getKey(int index){
    Object o[] = (Object[])vec.elementAt(index);    
    return o[1];  	
  }
  /**
   * Scans in insertion order and returns the first checked key, otherwise the first item's key;
   * returns null only when there are no items.
   */
  private Object currentKey(){
  	if(vec.size()==0) return null;
    Object o[];
    for(int i=0; i<vec.size(); i++){
      o = (Object[])vec.elementAt(i);
      SWTRadioButton cb = (SWTRadioButton)o[0];
      if(cb.getChecked()) return o[1];
    }
    o = (Object[])vec.elementAt(0);
    return o[1];
  }
  /**
   * Same scan as currentKey, but returns the button rather than its key.
   */
  private Object currentObject(){
  	if(vec.size()==0) return null;
    Object o[];
    for(int i=0; i<vec.size(); i++){
      o = (Object[])vec.elementAt(i);
      SWTRadioButton cb = (SWTRadioButton)o[0];
      if(cb.getChecked()) return o[0];
    }
    o = (Object[])vec.elementAt(0);
    return o[0];
  }

  /**
   * Keys must be Number instances for the numeric getters, otherwise the cast throws
   * ClassCastException; an empty group yields 0.
   */
  public byte getByteValue() {
    Object o;
    
    if ((o=currentKey())!=null)
      return ((Number)currentKey()).byteValue();
    else 
      return 0;
  }

  public short getShortValue() {
    Object o;
    
    if ((o=currentKey())!=null)
      return ((Number)currentKey()).shortValue();
    else
      return 0;
  }

  public int getIntValue(){
    Object o;
    
    if ((o=currentKey())!=null)
      return ((Number)currentKey()).intValue();
    else
      return 0;
  }

  public long getLongValue() {
    Object o;
    
    if ((o=currentKey())!=null)
      return ((Number)currentKey()).longValue();
    else
      return 0;
  }
  public float getFloatValue() {
    Object o;
    if ((o=currentKey())!=null)
      return ((Number)currentKey()).floatValue();
    else
      return 0;
  }

  public double getDoubleValue() {
    Object o;
    
    if ((o=currentKey())!=null)
      return ((Number)currentKey()).doubleValue();
    else
      return 0;
  }

  /**
   * The key must be a Date; an empty group yields GXutil.nullDate().
   */
  public java.util.Date getDateValue() {
    Object o;
    
    if ((o=currentKey())!=null)
      return (java.util.Date)currentKey();
    else
      return GXutil.nullDate();
  }

  /**
   * The key must be a BigDecimal; an empty group yields DecimalUtil.ZERO.
   */
  public BigDecimal getDecimalValue() {
    Object o;
    
    if ((o=currentKey())!=null)
      return (BigDecimal)currentKey();
    else
      return DecimalUtil.ZERO;
  }

  public String getStringValue() {
    Object o;
    
    if ((o=currentKey())!=null)
      return (String)currentKey();
    else
      return "";
  }

  /**
   * Compares each key's longValue, so a Double key of 2.7 matches 2. When nothing matches, all
   * buttons end up unchecked and the getters fall back to the first item.
   */
  public void setValue(long num) {
  	long longAux;
    Object o[];
    
    for(int i=0; i<vec.size(); i++){
      o = (Object[])vec.elementAt(i);
      SWTRadioButton cb = (SWTRadioButton)o[0];
      
	  longAux = ((Number)getKey(i)).longValue();
      if(longAux==num)
        cb.setChecked(true);
      else
        cb.setChecked(false);
    }
  }

  public void setValue(double num) {

    Object o[];
    
    for(int i=0; i<vec.size(); i++){
      o = (Object[])vec.elementAt(i);
      SWTRadioButton cb = (SWTRadioButton)o[0];
      
      cb.setChecked(false);
	            
    	if(((Number)getKey(i)).doubleValue()==num) {
        cb.setChecked(true);
    	}
    }
  }


  /**
   * Uses equals, so a key of a different class never matches, and BigDecimal keys also need the
   * same scale (1.0 does not equal 1.00).
   */
  private void setValueObject(Object valor) {

  	Object o[];
    
    for(int i=0; i<vec.size(); i++){
      o = (Object[])vec.elementAt(i);
      SWTRadioButton cb = (SWTRadioButton)o[0];
      
    cb.setChecked(false);
	            
    	if(getKey(i).equals(valor))
        cb.setChecked(true);
    }
  }


  public void setValue(java.util.Date d) {
      setValueObject(d);
 
  }

  public void setValue(BigDecimal d) {
      setValueObject(d);
  }

  /**
   * Every key must be a String here, or the cast throws for the first non-String key.
   */
  public void setValue(String num) {

    Object o[];
    
    for(int i=0; i<vec.size(); i++){
      o = (Object[])vec.elementAt(i);
      SWTRadioButton cb = (SWTRadioButton)o[0];
      
      cb.setChecked(false);
	            
    	if(((String)getKey(i)).equals(num))
        cb.setChecked(true);
    }
  }

  /**
   * Checks the first button when there are items; the other buttons are not changed by this code.
   */
  public void Clear() {
  	if(vec.size()>0){
	    Object o[];

    	o = (Object[])vec.elementAt(0);
    	SWTRadioButton cb = (SWTRadioButton)o[0];
                
    	cb.setChecked(true);
  	}
  }

  /**
   * Cambia el caption de la oopcion
   * @param newcaption nuevo caption
   */
  public void setCaption(String newcaption){
  	// The field is kept so that getCaption returns the same text that the Group shows.
  	title = newcaption;
    cbg.setText(title);
  }
  
  public String getCaption() { return title; }

  public void refresh() {
    repaint();
  }

  private String gxCursor;
  
  public String getGXCursor() { return gxCursor; }
  public void setGXCursor(String cursorName) {  gxCursor = cursorName; }

  /**
   * Removing it from the stored list keeps it off buttons added later, and the loop detaches it
   * from existing ones.
   */
  public void removeActionListener(IActionListener l) {
    listActionListeners.removeElement(l);
    Enumeration en = vec.elements(); 
  	while(en.hasMoreElements()){
		Object o[] = (Object[])en.nextElement();
		((SWTRadioButton)o[0]).removeActionListener(l);
	}
  }

  /**
   * Stored so addButton can attach it to every button created afterwards too.
   */
  public void addActionListener(IActionListener l){
  	listActionListeners.addElement(l);
  	Enumeration en = vec.elements(); 
  	while(en.hasMoreElements()){
		Object o[] = (Object[])en.nextElement();
		((SWTRadioButton)o[0]).addActionListener(l);
	}
  }
  public void addMouseListener(IMouseListener l){
  	listMouseListeners.addElement(l);
  	Enumeration en = vec.elements(); 
  	while(en.hasMoreElements()){
		Object o[] = (Object[])en.nextElement();
		((SWTRadioButton)o[0]).addMouseListener(l);
	}
  }

  public boolean isValid() {
    return true;
  }

  public String getDescription() {
    return getText();
  }

  public void setDescription(String description) {
  }
  
  private String helpId;
  
  public void setHelpId(String helpId) {
    this.helpId = helpId;
  }
  
  public String getHelpId() {
    return helpId;
  }  
  
  
  /**
   * The index is 1-based: getItem(1) returns the first button added.
   */
  public IRadioItem getItem(int idx){
    Object[] o = (Object[]) vec.elementAt(idx - 1);
    return (SWTRadioButton)o[0];
  }

  /**
   * Numeric overloads box the key and turn a numeric description into its text with toString, for
   * example 5 becomes "5" and 2.5 becomes "2.5".
   */
  public void addItem(long key, long desc, int idx){
    addItem(new Long(key), Long.toString(desc), idx);
  }
  
  public void addItem(long key, double desc, int idx){
    addItem(new Long(key), Double.toString(desc), idx);
  }
  
  public void addItem(byte key, String desc, int idx){
    addItem(new Byte(key), desc, idx);
  }

  public void addItem(short key, String desc, int idx){
    addItem(new Short(key), desc, idx);
  }

  public void addItem(int key, String desc, int idx){
    addItem(new Integer(key), desc, idx);
  }

  public void addItem(long key, String desc, int idx){
    addItem(new Long(key), desc, idx);
  }	

  public void addItem(byte key, String desc){
  	addItem(new Byte(key), desc);
  }

  public void addItem(short key, String desc){
  	addItem(new Short(key), desc);
  }

  public void addItem(int key, String desc){
  	addItem(new Integer(key), desc);
  }

  public void addItem(long key, String desc){
  	addItem(new Long(key), desc);
  }

  public void addItem(long key, long desc) {
    addItem(new Long(key), Long.toString(desc));
  }

  public void addItem(long key, double desc) {
    addItem(new Long(key), Double.toString(desc));
  }

  public void addItem(double key, String desc, int idx){
    addItem(new Double(key), desc, idx);
  }
  
  public void addItem(double key, long desc, int idx){
    addItem(new Double(key), Long.toString(desc), idx);
  }
  
  public void addItem(double key, double desc, int idx){
    addItem(new Double(key), Double.toString(desc), idx);
  }

  public void addItem(double key, String desc){
    addItem(new Double(key), desc);
  }

  public void addItem(double key, long desc){
    addItem(new Double(key), Long.toString(desc));
  }

  public void addItem(double key, double desc){
    addItem(new Double(key), Double.toString(desc));
  }
  
  public void addItem(Object key, Object desc, int idx){
    addItem(key, desc);
  }
  
  private int staticMax = -1;
  private int originalWidth;
  
  /**
   * The description is reduced to its toString text before a button is created.
   */
  public void addItem(Object key, Object desc){
  	addButton(key, desc.toString());
  }

  public void removeItem(int key){
    removeItem(new Integer(key));
  }
  
  public void removeItem(long key){
    removeItem(new Long(key));
  }
  
  public void removeItem(double key){
    removeItem(new Double(key));
  }
  
  public void removeItem(short key){
    removeItem(new Short(key));
  }
  
  public void removeItem(byte key){
    removeItem(new Byte(key));
  }
  
  /**
   * Keys are compared by their text, so Integer 2 matches Long 2 but Double 2.0 ("2.0") does not.
   * Only the first match is removed.
   */
  public void removeItem(Object key){
    for(Enumeration e = vec.elements();e.hasMoreElements();){
      Object o[] = (Object[])e.nextElement();

			if(o[1].toString().equals(key.toString())){
				SWTRadioButton cb = (SWTRadioButton)o[0];
        cbgPanel.remove(cb);

        vec.remove(o);
        rearrangeButtons();
        // Stopping right after removal means the enumeration is not continued over the changed
        // vector.
        break;
			}
    }  	
  }
  
  /**
   * Every button is detached from the inner panel before the vector is emptied, so no button stays
   * drawn without an entry.
   */
  public void removeAllItems(){
    for(Enumeration e = vec.elements();e.hasMoreElements();){
      Object o[] = (Object[])e.nextElement();
      SWTRadioButton cb = (SWTRadioButton)o[0];
      cbgPanel.remove(cb);
    }

		vec.removeAllElements();
    
    rearrangeButtons();

  }
  
  /**
   * The inner panel is disposed after the base control.
   */
  public void dispose() {
    super.dispose();
    cbgPanel.dispose();
  }
  
  /**
   * The tooltip goes on the Group control and on each existing button; buttons added later do not
   * get it here.
   */
  public void setTooltip(String tooltip) {

    super.control.setToolTipText(tooltip);
    
    for(Enumeration e = vec.elements(); e.hasMoreElements();){
      Object o[] = (Object[])e.nextElement();
      SWTRadioButton cb = (SWTRadioButton)o[0];
      cb.setTooltip(tooltip);
    }
  }

}
