/*
 * Draws a text label as a lightweight SWT component inside a GXPanel. paint shrinks the area for
 * the chosen border, fills the background when fill is on, and draws the caption with left, right
 * or centered alignment. The caption goes on one line, or on several lines split at newlines after
 * wrapping when wordwrap is on; paintBorders then draws the frame. Changing the caption or a font
 * refits the size to the text when autoresize is on, and otherwise only invalidates. As a value
 * holder the label carries only its caption: number setters are ignored and number getters return
 * zero.
 */
package com.genexus.uifactory.swt;

import com.genexus.DecimalUtil;
import com.genexus.ui.GXPanel;
import com.genexus.uifactory.IActionListener;
import com.genexus.uifactory.IComponent;
import com.genexus.uifactory.IFont;
import com.genexus.uifactory.ILabel;
import com.genexus.uifactory.UIFactory;

import java.math.BigDecimal;
import java.util.Date;
import java.util.StringTokenizer;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

public class SWTGXLabel extends SWTLightweightComponent implements ILabel
{

	/**
	 * Returns this same instance, not a new object.
	 */
	public Object copy()
	{
		return this;
	}
	/**
	 * LEFT, RIGHT and CENTER are the values of align; the BORDER_ values select the frame drawn by
	 * paint and paintBorders.
	 */
	public static int LEFT = 0;
	public static int RIGHT = 1;
	public static int CENTER = 2;
	public static int BORDER_NONE = 0;
	public static int BORDER_SINGLE = 1;
	public static int BORDER_3D = 2;
	public static int BORDER_SUNKEN = 3;

	private GXPanel panel;
	private byte FontUnderline;
	private byte FontStrikethru;
	private boolean autoresize;
	private boolean fill,wordwrap;
	private String text = "";
	private int align;
	private String gxCursor;
	private int border;
	private int w,h;
	private boolean focusTraversable = false;
	private boolean multipleLines = false;

	/**
	 * Position and size are zero, and fill is forced on after the delegated constructor, even when
	 * back would have turned it off.
	 */
	public SWTGXLabel(GXPanel panel, String text, int border, int back, int fore, IFont f)
	{
		this(panel, text, LEFT, back, fore, f, false, border, 0, 0, 0, 0);
		fill = true;
	}

	/**
	 * wordwrap is still false when autoresize is set, so labels built here start with autoresize
	 * on.
	 */
	public SWTGXLabel(GXPanel panel, String text, int align, boolean fill, int border)
	{
		super(0,0,0,0);
		setParent((SWTPanel) panel.getIPanel());
		this.panel = panel;
		this.text = text;
		setText(text);
		this.align = align;
		this.border = border;
		this.fill = fill;
		multipleLines = (text.indexOf('\n') != 0);
		this.autoresize = !wordwrap;
		if (panel != null)
			panel.add(this);
	}

	/**
	 * A back value of Integer.MAX_VALUE turns off the background fill, and the background color is
	 * then left unset.
	 */
	public SWTGXLabel(GXPanel panel, String text, int align, int back, int fore, IFont font, boolean wordwrap, int border, int x, int y, int w, int h)
	{
		super(x,y,w,h);
		setParent((SWTPanel) panel.getIPanel());
		this.panel = panel;
		this.text = text;
		this.align = align;
		this.wordwrap = wordwrap;
		this.border = border;
		this.fill = (back != Integer.MAX_VALUE);
		this.w = w;
		this.h = h;
		multipleLines = (text.indexOf('\n') != 0);
		this.autoresize = false;
		if (panel != null)
			panel.setShape(this, x, y, w, h);

		setText(text);
		setIFont(font);
		SWTUtil.disposeFont(font);
		if (this.fill)
			setIBackground(back);
		setIForeground(fore);
	}

	public void onFocusLost()
	{
	}
	public void setWordwrap(boolean wordwrap)
	{
		this.wordwrap = wordwrap;
	}

	/**
	 * These four colors are used only by paintFlat, which draws the BORDER_SINGLE frame.
	 */
	public void setLeftColor(int bc)
	{
		leftColor = SWTUtil.getColor(bc);
	}

	public void setRightColor(int bc)
	{
		rightColor = SWTUtil.getColor(bc);
	}

	public void setTopColor(int bc)
	{
		topColor = SWTUtil.getColor(bc);
	}

	public void setBottomColor(int bc)
	{
		bottomColor = SWTUtil.getColor(bc);
	}

	public void setBorder(int border)
	{
		this.border = border;
		invalidate();
	}

	/**
	 * Draws nothing when the label is hidden, when graphics is null or when getPaintRect throws.
	 */
	public void paint( GC graphics )
	{
		if( !isVisible() ) return ;
		if (graphics == null)
			return ;
		Rectangle r = new Rectangle(0, 0, 0, 0);
		try {
			r = getPaintRect();
		}
		catch (Exception e)
		{
			return;
		}
		int x_text, y_text;
		x_text=r.x;
		y_text=r.y;
		// Each border kind shrinks the rectangle by 2 pixels on every side to leave room for the
		// frame. If getPaintRect gives (0, 0, 100, 20) with BORDER_SINGLE, r becomes (2, 2, 96,
		// 16) and the text starts at (2, 4); BORDER_SUNKEN also moves the text 2 pixels right.
		if (border == BORDER_SINGLE)
		{
			r.x += 2;
			r.y += 2;
			r.width -= 4;
			r.height -= 4;
			y_text=r.y + 2;
			x_text=r.x;
		}
		else if (border == BORDER_3D)
		{
			r.x += 2;
			r.y += 2;
			r.width -= 4;
			r.height -= 4;
			y_text=r.y + 2;
			x_text=r.x;
		}
		else if (border == BORDER_SUNKEN)
		{
			r.x += 2;
			r.y += 2;
			r.width -= 4;
			r.height -= 4;
			x_text=r.x + 2;
			y_text=r.y + 2;
		}
		graphics.setFont(getFont());
		graphics.setForeground(getForeColor());
		if (fill)
		{
			Color oldBack = graphics.getBackground();
			graphics.setBackground(getBackColor());
			graphics.fillRectangle (r.x, r.y, r.width, r.height);
			graphics.setBackground(oldBack);
		}
		FontMetrics fm = graphics.getFontMetrics();
		if (wordwrap || multipleLines)
		{
			int line_x, lines;
			line_x=x_text;
			lines=0;
			int spaceBetweenLines = 0;
			int width = r.width;
			// Wrapping uses 4 pixels less than the inner width, but the alignment below still uses
			// the full r.width.
			if (wordwrap)
				width -= 4;
			String text = wordwrap
				? wordWrap(graphics, getCaption(), getFont(), width)
				: getCaption();
			// StringTokenizer returns no empty tokens, so blank lines take no vertical space.
			StringTokenizer st = new StringTokenizer(text,"\n",false);
			while (st.hasMoreTokens())
			{
				String line = st.nextToken();
			    if (align == RIGHT)
					line_x = x_text + r.width - SWTUtil.getStringWidth(graphics, line);
			    else if (align == CENTER)
					line_x = x_text + (r.width - SWTUtil.getStringWidth(graphics, line)) / 2;
			    // Each line sits one font height below the previous one, and the last argument
			    // draws the text without painting its background.
			    graphics.drawString( line, line_x, y_text + lines * (fm.getHeight() + spaceBetweenLines), true );
				lines++;
			}
		}
		else
		{
			graphics.drawString( this.getCaption(), x_text, y_text, true );
		}
		// Borders are drawn last, over the fill.
		paintBorders(graphics, r);
	}

	/**
	 * Measures the text with a temporary GC on the parent's peer, which must be an SWT Composite.
	 * The label is then sized to that extent plus 2 pixels of width, and the GC is released before
	 * the resize.
	 */
	private void resize()
	{
		GC gc = new GC((Composite)this.getParent().getUIPeer());
		Point extent = gc.stringExtent(text);
		gc.dispose();
		this.setSize(extent.x + 2, extent.y);
		repaint();
	}

	public IComponent getIComponent()
	{
		return this;
	}
	/**
	 * The number getters return zero and getDateValue returns the current time; only the caption
	 * is held as a value.
	 */
	public byte getByteValue()
	{
		return 0;
	}
	public short getShortValue()
	{
		return 0;
	}
	public int getIntValue()
	{
		return 0;
	}
	public long getLongValue()
	{
		return 0;
	}
	public float getFloatValue()
	{
		return 0;
	}
	public double getDoubleValue()
	{
		return 0;
	}
	public String getStringValue()
	{
		return getCaption();
	}
	public BigDecimal getDecimalValue()
  {
	  return DecimalUtil.ZERO;
  }
  
	public Date getDateValue()
	{
		return new Date();
	}

	/**
	 * The non-string setValue overloads ignore their argument.
	 */
	public void setValue(long value)
	{
	}

	public void setValue(BigDecimal value)
	{
	}
  
	public void setValue(double value)
	{
	}

	public void setValue(Date value)
	{
	}

	public void setValue(String newLabel)
	{
		setCaption(newLabel);
	}

	public void Clear()
	{
		setCaption("");
	}

	/**
	 * Does nothing when the text is unchanged. Otherwise an autoresize label refits to the new
	 * text, and any other label is only invalidated.
	 */
	public void setCaption(String text)
	{
		if (!this.text.equals(text)) {
			setText(text);
			if (autoresize)
				resize();
			else
				invalidate();
		}
	}
	public String getCaption()
	{
		return getText();
	}
	/**
	 * Any non-zero value turns autoresize on and refits the size at once; turning it off keeps the
	 * current size.
	 */
	public void setAutoresize(int autoresize)
	{
		this.autoresize = (autoresize != 0);
		if (this.autoresize)
			resize();
	}

	public byte getAutoresize()
	{
		return (byte)(autoresize? 1: 0);
	}

	public void setGXEnabled(int gXEnabled) {
		setEnabled(gXEnabled != 0);
	}
	public byte getGXEnabled() {
		return (byte) (isEnabled()? 1: 0);
	}

	/**
	 * Each font setter delegates to UIFactory and then refits an autoresize label, because the
	 * text extent depends on the font.
	 */
	public void setFontBold(int v)
	{
		UIFactory.setFontBold(this, v);
		if (autoresize)
			resize();
	}
	public void setFontItalic(int v)
	{
		UIFactory.setFontItalic(this, v);
		if (autoresize)
			resize();
	}
	public void setFontName(String v)
	{
		UIFactory.setFontName(this, v);
		if (autoresize)
			resize();
	}
	public void setFontUnderline(int v)
	{
		UIFactory.setFontUnderline(this, v);
		if (autoresize)
			resize();
	}
	/**
	 * Unlike the other font setters, this one does not refit the size.
	 */
	public void setFontStrikethru(int v)
	{
		UIFactory.setFontStrikethru(this, v);
	}
	public void setFontSize(int v)
	{
		UIFactory.setFontSize(this, v);
		if (autoresize)
			resize();
	}
	public byte getFontItalic()
	{
		return getIFont().getGXItalic();
	}
	public String getFontName()
	{
		return getIFont().getName();
	}
	public byte getFontUnderline()
	{
		return getIFont().getGXUnderline();
	}
	public byte getFontStrikethru()
	{
		return getIFont().getGXStrikethru();
	}
	public int getFontSize()
	{
		return getIFont().getGXSize();
	}
	public byte getFontBold()
	{
		return getIFont().getGXBold();
	}


	public void setVisible1(boolean visible)
	{
		super.setVisible(visible);
	}
	public void setGXVisible(int visible) {
		setVisible(visible != 0);
	}
	public byte getGXVisible() {
		return (byte) (isVisible()? 1: 0);
	}
	public byte getBackstyle()
	{
		return (byte) (fill? 1: 0);
	}
	/**
	 * Any non-zero backstyle turns the fill on; the label is invalidated only while it is visible.
	 */
	public void setBackstyle(int backstyle)
	{
		fill = (backstyle != 0);
		if (isVisible())
			invalidate();
	}

	/**
	 * Greedy wrap: the text is split on whitespace, so its own line breaks are lost, and each word
	 * joins the current line while that line stays strictly narrower than width. With width 100,
	 * "aa" at 40 and " bb" and " cc" at 45 each, the first two fit (85) and "cc" starts a new
	 * line. A word wider than width still gets a line of its own, and an empty first line is
	 * emitted if the first word is already too wide.
	 */
	private String wordWrap(GC g, String text, Font font, int width)
	{
		String wordWrapped = "";
		String lineWrapped = "";
		StringTokenizer st = new StringTokenizer(text);
		int lineWidth = 0;
		while (st.hasMoreTokens())
		{
			String originalWord = st.nextToken();
			String paddedWord = originalWord;
			if (lineWrapped.length() != 0)
				paddedWord = " " + paddedWord;
			if (lineWidth + g.stringExtent(paddedWord).x < width)
			{
				lineWidth += g.stringExtent(paddedWord).x;
				lineWrapped += paddedWord;
			}
			else
			{
				wordWrapped += lineWrapped + '\n';
				// A new line is measured without the leading space.
				lineWidth = g.stringExtent(originalWord).x;
				lineWrapped = originalWord;
			}
		}
		wordWrapped += lineWrapped;
		return wordWrapped;
	}
	/**
	 * Falls back to the parent's background when no back color is set.
	 */
	public int getIBackground()
	{
		Color backColor = getBackColor();
		if (backColor == null)
			return getParent().getIBackground();
		else
			return SWTUtil.getRGB(backColor);
	}
	public int getIForeground()
	{
		return SWTUtil.getRGB(getForeColor());
	}
	private String p_Tag = "";
  public void setTag(String newTag)
  {
    p_Tag = newTag;
  }

  public String getTag(){
    return p_Tag;
  }
	public String getGXCursor()
	{
		return this.gxCursor;
	}

	public void setGXCursor(String gxCursor)
	{
		this.gxCursor = gxCursor;
	}

	/**
	 * Returns the label itself rather than an SWT widget.
	 */
	public Object getUIPeer()	{
		return this;
	}
	public void addActionListener(IActionListener l)
	{

	}

	public boolean isValid() {
		
		return true;
	}

        public String getText()
	{
		return text;
	}

        /**
         * Only stores the text; setCaption is the path that also resizes or invalidates.
         */
        public void setText(String text)
	{
		this.text = text;
	}

        private String helpId;

	public void setHelpId(String id)
	{
		this.helpId = id;
	}

	public String getHelpId()
	{
		return this.helpId;
	}

  /**
   * Border line colors for BORDER_SINGLE, black until setLeftColor or the other color setters
   * change them.
   */
  private Color leftColor = SWTColors.BLACK, rightColor = SWTColors.BLACK, topColor = SWTColors.BLACK, bottomColor = SWTColors.BLACK;

  /**
   * Works on a copy, so the caller's rectangle is not changed. BORDER_SINGLE grows the inset
   * rectangle by 1 pixel per side, so (2, 2, 96, 16) becomes (1, 1, 98, 18). BORDER_3D grows it by
   * 2 pixels, back to (0, 0, 100, 20).
   */
  private void paintBorders(GC graphics, Rectangle rect) {
       Rectangle r = new Rectangle(rect.x, rect.y, rect.width, rect.height);
        if (border == BORDER_SINGLE)
        {
                r.x --;
                r.y --;
                r.width += 2;
                r.height += 2;           
                paintFlat(graphics, r, 1);
        }
        else if (border == BORDER_3D)        	
        {
                r.x -= 2;
                r.y -= 2;
                r.width += 4;
                if (fill)
                {                        
                        r.height += 4;                 
                        paintEtchedFilled(graphics, r);
                }
                else
                {
                	r.height += 4;
                    paintEtched(graphics, r, 2, SWTColors.GRAY);
                }
        }
        else if (border == BORDER_SUNKEN)
        {
                r.x -= 2;
                r.y -= 2;
                r.width += 5;
                r.height += 4;
                
                // The sunken border is drawn from the component bounds, not the adjusted
                // rectangle.
                paintSunken(graphics, getBounds());
        }
}
     
     /**
      * Gray top and left lines with white bottom and right lines give a sunken look. The bottom
      * line lies at y + height + 1 and the right line at x + width, both just outside r.
      */
     public void paintSunken(GC g, Rectangle r)
     {
    											g.setForeground(SWTColors.GRAY);
    											g.drawLine(r.x, r.y + 1, r.x + r.width, r.y + 1);
    											g.drawLine(r.x, r.y, r.x, r.y + r.height);
    											
    											g.setForeground(SWTColors.WHITE);
    											g.drawLine (r.x, r.y + r.height+1, r.x + r.width, r.y + r.height+1);
    											g.drawLine (r.x + r.width, r.y, r.x + r.width, r.y + r.height);
     }
     
     /**
      * With w = width - 1 and h = height - 1, the lineColor frame sits on the edge pixels. The
      * white lines repeat that frame shifted one pixel right and down, which gives an etched
      * groove.
      */
     public void paintEtched(GC g, Rectangle r, int thickness, Color lineColor)
     {
    										if (g != null)
    										{
    											int x = r.x;
    											int y = r.y;
    											int w = r.width - 1;
    											int h = r.height - 1;
    											g.setForeground(lineColor);
    											g.drawLine(x, y, x + w - 1, y);    											
    											g.drawLine(x, y, x, y + h);
    											g.drawLine(x + 1, y + h, x+w, y + h);
    									    	g.drawLine(x + w, y, x + w, y + h + 1);
    											g.setForeground(SWTColors.WHITE);
    											g.drawLine(x + 1, y + 1, x + w - 1, y + 1);
    											g.drawLine(x + 1, y + 1, x + 1, y + h - 1);
    	    								    	g.drawLine(x + w + 1, y + 1, x + w + 1, y + h);
    											g.drawLine(x + 1, y + h + 1, x + w + 1, y + h + 1);
    										}
    									}
     
    									/**
    									 * Draws an outer frame, gray on top and left and white on
    									 * bottom and right. An inner frame one pixel inside is
    									 * black on top and left and light gray on bottom and
    									 * right.
    									 */
    									public void paintEtchedFilled(GC g, Rectangle r)
    									{
    										if (g != null)
    										{
    											int x = r.x;
    											int y = r.y;
    											int w = r.width - 1;
    											int h = r.height - 1;
    											g.setForeground(SWTColors.GRAY);
    											g.drawLine(x, y, x + w, y);
    											
  											    g.drawLine(x, y, x, y + h);
    											g.setForeground(SWTColors.BLACK);
    											g.drawLine(x + 1, y + 1, x + w - 1, y + 1);
    											g.drawLine(x + 1, y + 1, x + 1, y + h - 1);
    											g.setForeground(SWTColors.WHITE);
    											g.drawLine(x, y + h, x + w, y + h);
    											
  											    g.drawLine(x + w, y, x + w, y + h + 1);
    											g.setForeground(SWTColors.LIGHTGRAY);
    											g.drawLine(x + w - 1, y + 1, x + w - 1, y + h - 1);    											
    											
    											
    											g.drawLine(x + 1, y + h - 1, x + w - 1, y + h - 1);
    											
    										}
    									}
    									
     /**
      * Draws a one-pixel frame on the edge pixels of r, with each side in its own color;
      * setForeground is skipped when opposite sides share a color.
      */
     private void paintFlat(GC g, Rectangle r, int thickness)
     {
    	 if (g != null)
    	 {
    		 int x = r.x;
    		 int y = r.y;
    		 int w = r.width - 1;
    		 int h = r.height - 1;
    		 
    		 g.setForeground(topColor);
    		 g.drawLine(x, y, x + w, y);
    		 if (!topColor.equals(bottomColor))
    			 g.setForeground(bottomColor);
    		 g.drawLine(x, y + h, x + w, y + h);
    		 g.setForeground(leftColor);
    		 g.drawLine(x, y, x, y + h);
    		 if (!leftColor.equals(rightColor))
    			 g.setForeground(rightColor);
    		 g.drawLine(x + w, y, x + w, y + h);
    	 }
    	 
     }
}
