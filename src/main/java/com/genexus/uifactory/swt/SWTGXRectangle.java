/*
 * Draws a rectangle, frame or line on a panel with SWT, with an optional caption shown in a
 * separate label placed over its top edge. The constructor registers the shape with the GXPanel,
 * resolves the line and fill colors, and creates the hidden label; the style decides the
 * thickness. paint picks one of three drawings: a sunken 3D bevel, an etched frame, or a plain
 * outline made of one-pixel lines repeated thickness times. A rectangle whose width or height
 * equals the thickness is drawn as a single thick line. Caption and font setters forward to the
 * label and keep their own copies, and colors are released when replaced and on dispose.
 */
package com.genexus.uifactory.swt;

import com.genexus.ui.GXPanel;
import com.genexus.uifactory.IFont;
import com.genexus.uifactory.IGXRectangle;
import com.genexus.uifactory.UIFactory;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;

	public class SWTGXRectangle extends SWTLightweightComponent implements IGXRectangle
{
	protected static int _defaultThickness = 2;
	public static final int STYLE_3D = 2;
	public static final int STYLE_SINGLE = 1;
	public static final int STYLE_NONE = 0;
	public static final int FILLSTYLE_SOLID = 0;
	public static final int FILLSTYLE_TRANSPARENT = 1;
	public static final int FILLSTYLE_HORIZONTAL_LINE = 2;
	public static final int FILLSTYLE_VERTICAL_LINE = 3;
	public static final int FILLSTYLE_UPWARD_DIAGONAL = 4;
	public static final int FILLSTYLE_DOWNWARD_DIAGONAL = 5;
	public static final int FILLSTYLE_CROSS = 6;
	public static final int FILLSTYLE_DIAGONAL_CROSS = 7;

	/**
	 * x and y are set to 0 and never changed here, while absx and absy keep the position on the
	 * panel; w and h keep the size as passed, without the clamp the constructor applies for
	 * setShape.
	 */
	private int x, y, absx, absy, w, h, thick;
 
	private Color lineColor;
	private Color fillColor;
	private int style;
	/**
	 * Holds one of the FILLSTYLE constants; in this class only TRANSPARENT versus any other value
	 * changes how the shape is painted.
	 */
	private int fillStyle;

	private GXPanel panel;
	private SWTGXLabel label;
	private String p_Tag = "";
	private String caption = "";
	private byte p_fontBold;
	private byte p_fontItalic;
	private String p_fontName;
	private byte p_fontUnderline;
	private byte p_fontStrikethru;
	private byte p_fontSize;
 

	public SWTGXRectangle( 	GXPanel panel, int thickness,  int x, int y, int w, int h, int iFillColor, int iLineColor, int style)
	{ 		 
	 	super(x, y, w, h);
	 
	 	setParent((SWTPanel)panel.getIPanel());
		
		this.panel = panel;	
		this.lineColor = SWTUtil.getColor(iLineColor);		
		// Integer.MAX_VALUE means no fill color, which leaves fillColor null and, further down,
		// selects FILLSTYLE_TRANSPARENT.
		this.fillColor = iFillColor != Integer.MAX_VALUE ? SWTUtil.getColor(iFillColor) : null;
		this.style = style;

		this.x = 0;
		this.y = 0;
		this.w = w;
		this.h = h;
		absx = x;
		absy = y;

		// The clamp only affects the size given to panel.setShape below, because the w and h
		// fields were stored already: a 1x10 rectangle with thickness 2 registers as 2x10 while
		// the field w stays 1.
		if(w < thickness) w = thickness;
		if(h < thickness) h = thickness;

		setFocusTraversable(false);

		this.fillStyle = this.fillColor == null ? FILLSTYLE_TRANSPARENT : FILLSTYLE_SOLID;
	       
		// setIBackground also replaces lineColor through setLineColor, releasing the color made
		// above, and a line color of 0 skips this step. The foreground is then set to the fill
		// color, overriding the line color that setLineColor put there.
		if (iLineColor != 0)
			setIBackground (iLineColor); // iBackground is the line color
		setIForeground (iFillColor);

		setLabel ();

		panel.setShape(this, x, y, w, h);

		// STYLE_3D uses a thickness of 2 whatever was passed; every other style keeps the given
		// thickness.
		switch (style)
		{
			case STYLE_NONE :
				this.thick = thickness;
				break;
			case STYLE_3D :
				this.thick = 2;
				break;
			default :
				this.thick = thickness;
				break;
		}	
	}

	public void setCaptionFont( IFont f )
	{
		if (label!= null)
			label.setIFont (f);
	}

	public void setCaptionForeground (int c)
	{
		if (label!= null)
			label.setIForeground(c);
	}

	public void setCaptionBackground (int c)
	{
		if (label!= null)
			label.setIBackground( c );
	}

	/**
	 * Creates the caption label once, and later calls return at once. The label is placed 6 pixels
	 * right of and 7 pixels above the rectangle's panel position, so a rectangle at (100, 50) gets
	 * its caption at (106, 43), over the top edge. It starts hidden, bold and auto-resizing, and
	 * setCaption decides when it is shown.
	 */
	protected void setLabel()
	{
		if (label!= null) return;
		int foreground  = getIForeground ();
		if (foreground == Integer.MAX_VALUE)
			foreground = UIFactory.getColor(18);

		label = new SWTGXLabel( panel, "", 0, panel.getIPanel().getIBackground(), 18,
			UIFactory.getFont("MS Sans Serif", 0, 8), false, 0, absx +  6, absy - 7,
									0,
									22);

		((SWTPanel)panel.getIPanel()).moveLightweightToFront(label); // keep the label above the rectangle

		// Runs after label is assigned, so the bold setting reaches the label as well as
		// p_fontBold.
		setFontBold (1);
		
		label.setAutoresize(1);
		label.setVisible(false);
	}

	public int getThickness()
	{
		return thick;
	}

	public void setThickness(int thickness)
	{
		this.thick = thickness;
	}

	/**
	 * Releases the old color through SWTUtil before creating the new one; the rectangle's
	 * foreground, and with it the label's, then follows the line color.
	 */
	public void setLineColor(int iLineColor)
	{
		SWTUtil.disposeColor(lineColor);
		lineColor = SWTUtil.getColor(iLineColor);
		setIForeground(iLineColor);
	}

	public void setIForeground(int iForeground)
	{ 
		super.setIForeground(iForeground);
		if(label != null)
			label.setIForeground(iForeground);
		invalidate();
	}
	
	/**
	 * The background doubles as the line color, so this also rewrites lineColor and the
	 * foreground, and the caption text takes the same color.
	 */
	public void setIBackground(int iBackground)
	{
		super.setIBackground(iBackground);
		setLineColor(iBackground);
		if(label != null)
			label.setIForeground(iBackground);
		invalidate();
	}

	/**
	 * Ends with fireFillParentChanged rather than invalidate, and fillStyle is left as it is, so a
	 * rectangle built without a fill stays transparent until setFillstyle is called.
	 */
	public void setFillColor(int iFillColor)
	{
		SWTUtil.disposeColor(fillColor);
		fillColor = SWTUtil.getColor(iFillColor);
		fireFillParentChanged();
	}
 
	public void setFillstyle(int Style)
	{
		fillStyle = Style;
		invalidate();
	}
	public byte getFillstyle()
	{
		return (byte)fillStyle;
	}

	/**
	 * A rectangle whose stored height or width equals the thickness is a line and takes the line
	 * color. Otherwise it uses the fill color, or the back color when transparent.
	 */
	private Color getRealFillColor()
	{
		if(h == thick || w == thick) 
			return getLineColor();
		if(fillStyle != FILLSTYLE_TRANSPARENT)
			return getFillColor();
		else
			return getBackColor();
	}

	public Color getLineColor() { 
		// A missing line color defaults to light gray through setLineColor, which also resets the
		// foreground.
		if(lineColor == null) setLineColor(SWTUtil.getRGB(SWTColors.LIGHTGRAY));
		return lineColor; 
	}
	public Color getFillColor() { return fillColor; }

	public void setPanel(GXPanel panel)
	{
		this.panel = panel;
		if(panel != null)
			setParent((SWTPanel)panel.getIPanel().getUIPeer());
	}
 
  
	public void paint(org.eclipse.swt.graphics.GC graphics)
	{
		// A hidden rectangle draws nothing, not even its line.
		if(!isVisible())
			return; 

		int width, height, x, y;

		// Any failure getting the paint rectangle skips painting.
		try {
			Rectangle rect = getPaintRect();
			y = rect.y;
			x = rect.x;
			width = rect.width;
			height = rect.height;
		} catch(Exception e) { return; }

		// Every drawing below uses one-pixel lines; thicker borders come from drawing several
		// adjacent lines.
		graphics.setLineWidth(1);

		if(getFillstyle() != FILLSTYLE_TRANSPARENT)
		{
			// When either side equals the thickness the shape is a line, so no interior is filled;
			// when there is no fill color, a one-pixel outline is drawn instead of a fill.
			if(getThickness() != width && getThickness() != height)
			{				 
				if (getRealFillColor() != null)
				{
					Color oldBack = graphics.getBackground();
					graphics.setBackground(getRealFillColor());					
					graphics.fillRectangle(x, y, width - 1, height -1);
					graphics.setBackground(oldBack);
				}
				else
					graphics.drawRectangle(x, y, width - 1, height -1);
			}
		}

		// A filled 3D rectangle taller than one pixel gets a sunken bevel: gray and black lines on
		// the top and left, light gray and white on the bottom and right. A transparent 3D one
		// gets an etched frame instead, and every other style falls through to the drawing in the
		// line color.
		if(style == STYLE_3D &&
			getFillstyle() != FILLSTYLE_TRANSPARENT &&
			height > 1)
		{	
			graphics.setForeground(SWTColors.GRAY);
			graphics.drawLine(x + 0, y + 0, x + width , y + 0);
			graphics.setForeground(SWTColors.BLACK);
			graphics.drawLine(x + 0, y + 1, x + width , y + 1);
			graphics.setForeground(SWTColors.LIGHTGRAY);
			graphics.drawLine(x + 0, y + height - 1, x + width, y + height - 1);
			graphics.setForeground(SWTColors.WHITE);
			graphics.drawLine(x + 0, y + height - 0 , x + width, y + height + 0);

			graphics.setForeground(SWTColors.GRAY);
			graphics.drawLine(x + 0, y + 0, x + 0, y + height);
			graphics.setForeground(SWTColors.BLACK);
			graphics.drawLine(x + 1, y + 1 , x + 1, y + height - 1);
			graphics.setForeground(SWTColors.WHITE);
			graphics.drawLine(x + width, y + 0, x + width, y + height + 1);
			graphics.setForeground(SWTColors.LIGHTGRAY);
			graphics.drawLine(x + width - 0 - 1, y + 1, x + width - 0 - 1, y + height - 0);
		}
		else if(style == STYLE_3D)						
			paintEtched(graphics,  new Rectangle(x, y, width, height) , 1, SWTColors.DARKGRAY );
		else 
		{

			graphics.setForeground(getLineColor());
			// A side equal to the thickness gives a straight line centered on the edge: with
			// thickness 3, x moves left by 1 and lines are drawn at the original x-1, x and x+1.
			if(width == getThickness())
			{
				x -= getThickness() / 2;
				for(int i = 0; i < getThickness(); i++)
					graphics.drawLine(x + i, y, x + i, y + height - 1);
			}
			else if(height == getThickness())
			{
				y -= getThickness() / 2;
				for(int i = 0; i < getThickness(); i++)
					graphics.drawLine(x, y + i, x + width - 1, y + i);
			}
			else
			{
				// Same as width += thickness - 2, then shifted back by half the thickness. Width 100
				// with thickness 3 makes width 101 and moves x left 1. Each pass i draws a frame
				// inset by i pixels.
				width -= 2 - getThickness(); height -= 2 - getThickness();
				x -= getThickness() / 2; y -= getThickness() / 2;
				for(int i = 0; i < getThickness(); i++)
				{
					// With a positive width, each pass draws the top edge and, if the height is
					// also positive, the bottom, left and right edges, all inset by i. A width of
					// 0 or less draws one vertical line per pass instead.
					if(width > 0)
					{
						graphics.drawLine(x, y + i, x + width, y + i);
						if(height > 0)
						{
							graphics.drawLine(x, y + height - i, x + width, y + height - i);
							graphics.drawLine(x + i, y + i, x + i, y + height - i);
							graphics.drawLine(x + width - i, y + i, x + width - i, y + height - i);
						}
					}
					else graphics.drawLine(x + i, y, x + i, y + height);
				}
			}


		}
		 
	}

	 
	/**
	 * Draws a frame in lineColor and repeats it in white one pixel right and down, which gives a
	 * grooved look; a null GC draws nothing. w and h are one less than the rectangle so the dark
	 * frame stays inside it, while the white right and bottom lines reach one pixel past it.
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
			g.drawLine (x, y, x + w - 1, y);
			g.drawLine (x, y, x , y + h);
			g.drawLine (x + 1, y + h, x + w, y + h);
			g.drawLine (x + w, y, x + w, y + h + 1);

			g.setForeground(SWTColors.WHITE);
			g.drawLine (x + 1, y + 1, x + w - 1, y + 1);
			g.drawLine (x + 1, y + 1, x + 1, y + h - 1);

			g.drawLine (x + w + 1, y + 1, x + w + 1, y + h);
			g.drawLine (x + 1, y + h + 1, x + w + 1, y + h + 1);
		}
	}

	 
	/**
	 * The label follows the rectangle's visibility only when a caption is set; with an empty
	 * caption it stays hidden.
	 */
	public void setGXVisible(int visible)
	{ 	
			setVisible(visible != 0);
			if (!caption.equals("")) label.setGXVisible( visible );			 
	}

	 
	public byte getGXVisible()
	{  
			return isVisible() ? (byte) 1 : (byte) 0;	 
	}
	 

	public void setTag( String value )
	{
		p_Tag = value;
	}
 
	public String getTag()
	{
		return p_Tag;
	} 

	 
	/**
	 * setLabel makes sure the label exists before it is used. An empty caption hides the label,
	 * and a non-empty one is shown only if the rectangle is visible at that moment; otherwise it
	 * waits for setGXVisible.
	 */
	public void setCaption(String value)
	{
		caption = value;
		 
		setLabel ();
		if (caption.equals(""))
		{			 
			label.setVisible(false);
			label.setCaption(caption); 			 
		}
		else
		{			 
			label.setCaption(caption);
			if(isVisible())
			{
				label.setVisible(true);
			} 
		}
	}
 
	public String getCaption()
	{
		return caption;
	} 

	 
	/**
	 * Each font setter forwards to the label when there is one and keeps its own copy for the
	 * matching getter.
	 */
	public void setFontBold(int value)
	{
		if(label != null)
			label.setFontBold(value);
		p_fontBold = (byte)value;
	} 
	public byte getFontBold()
	{
		return p_fontBold;
	}

	 
	public void setFontItalic(int value)
	{
		if(label != null)
			label.setFontItalic(value);
		p_fontItalic = (byte)value;
	}
 
	public byte getFontItalic()
	{
		return p_fontItalic;
	} 

	 
	public void setFontName(String value)
	{
		if(label != null)
			label.setFontName(value);
		p_fontName = value;
	} 
	public String getFontName()
	{
		return p_fontName;
	}

	 
	/**
	 * The stored copy is narrowed to a byte, so values above 127 wrap: a size of 200 is stored as
	 * -56 while the label receives 200.
	 */
	public void setFontSize(int value)
	{
		if(label != null)
			label.setFontSize(value);
		p_fontSize = (byte)value;
	} 
	public byte getFontSize()
	{
		return p_fontSize;
	} 

	 
	public void setFontUnderline(int value)
	{
		if(label != null)
			label.setFontUnderline(value);
		p_fontUnderline = (byte)value;
	}
 
	public byte getFontUnderline()
	{
		return p_fontUnderline;
	} 

	 
	public void setFontStrikethru(int value)
	{
		if(label != null)
			label.setFontStrikethru(value);
		p_fontStrikethru = (byte)value;
	}
 
	public byte getFontStrikethru()
	{
		return p_fontStrikethru;
	} 
	/**
	 * Releases both colors after the superclass is disposed.
	 */
	public void dispose()
	{
		super.dispose();
		SWTUtil.disposeColor(lineColor);
		SWTUtil.disposeColor(fillColor);
	}

}
