package com.genexus.uifactory.swt;

import com.genexus.uifactory.IFont;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;

/**
 * An SWT Font as an IFont. The fonts come from SWTUtil's reference-counted table, and each holder
 * gives its font back there through SWTUtil.disposeFont.
 */
public class SWTFont implements IFont
{
	private Font font;
	FontData fontData;
	private boolean strikeout, underline;

	public SWTFont(Font font)
	{
		this.font = font;
		// Only the first FontData is read, and the name, size and style all come from it.
		fontData = font.getFontData()[0];
	}

	public SWTFont(Font font, boolean strikeout, boolean underline)
	{
		this(font);
		this.strikeout = strikeout;
		this.underline = underline;
	}

	/**
	 * A copy of f that holds a reference of its own to the same table font. SWT.BOLD and SWT.ITALIC
	 * are the bits 1 and 2 that SWTUtil.getFont takes as its style.
	 */
	public SWTFont(IFont f)
	{
		// Bold 1 and italic 1 give the style 1 | 1 << 1 = 3. Bold alone gives 1, and italic alone
		// gives 2.
		this(SWTUtil.getFont(f.getName(), f.getGXBold() | f.getGXItalic() << 1, f.getGXSize(), f.getGXStrikethru() != 0, f.getGXUnderline() != 0), f.getGXStrikethru() != 0, f.getGXUnderline() != 0);
	}

	public Object getUIPeer()
	{
		return font;
	}

	public String getName()
	{
		return fontData.getName();
	}

	public int getGXSize()
	{
		// This is the height as FontData gives it, in points.
		return fontData.getHeight();
	}

	public byte getGXBold()
	{
		return (byte) ((fontData.getStyle() & SWT.BOLD) != 0? 1: 0);
	}

	public byte getGXItalic()
	{
		return (byte) ((fontData.getStyle() & SWT.ITALIC) != 0? 1: 0);
	}

	public byte getGXUnderline()
	{
		return (byte) (underline? 1: 0);
	}

	public byte getGXStrikethru()
	{
		return (byte) (strikeout? 1: 0);
	}

	/**
	 * Gives this holder's reference to the font back.
	 */
	public void disposePeer()
	{
		// After this call the holder must not use the font.
		SWTUtil.disposeFont(font);
	}
}
