package com.genexus.ui;

import com.genexus.Application;
import com.genexus.DecimalUtil;
import com.genexus.GXPictureFix;
import com.genexus.GXTypeConstants;
import com.genexus.PrivateUtilities;
import com.genexus.uifactory.ITextArea;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;

/**
 * The edit picture of free text: a picture without editable positions (empty, or a function such
 * as "@!"), a text area or long text. The text is the value as typed. It also picks the edit
 * picture of a field and is the base of GXEditPictureFixed.
 */
public class GXEditPictureGeneric implements IGXEditPicture
{
	protected static final char[] numericPictureChars = {'9', 'Z'};

	protected ITextArea editBox;
	protected String picture;
	protected int gxType;
	private boolean multiLine;

	public GXEditPictureGeneric(ITextArea editBox, String picture, int gxType, boolean multiLine)
	{
		this.editBox = editBox;
		this.picture = picture;
		this.gxType = gxType;
		this.multiLine = multiLine;
	}

	/**
	 * A picture with editable positions on a single line is a fixed mask, which dates need. A
	 * date or numeric picture with positions that take letters ('X', '!') is not supported.
	 */
	public static IGXEditPicture getEditPicture(ITextArea editBox, String picture, int gxType, int length, boolean multiLine, boolean hasSign) throws InvalidPictureValue
	{
		// A picture with '@' is a function and never a mask, whatever else it holds. Otherwise it
		// is a mask when GXPictureFix finds a first editable position.
		boolean mask = picture.indexOf('@') == -1 && new GXPictureFix(picture, picture.length()).getPos(0) != -1;
		boolean letters = picture.indexOf('X') != -1 || picture.indexOf('!') != -1;
		// This check comes before the mask is chosen, so such a picture fails even in a text area.
		if ((gxType == GXTypeConstants.NUMERIC || GXTypeConstants.isJavaDate(gxType)) && mask && letters)
			throw new InvalidPictureValue(picture);
		// A text area or long text gets free text even when the picture is a mask.
		if (mask && !multiLine && gxType != GXTypeConstants.LONGVARCHAR)
			return new GXEditPictureFixed(editBox, picture, gxType);
		// A date that reaches here has no usable mask: it is multi-line, long text, or its picture
		// has no positions. Free text cannot read a date, since getDateValue always throws.
		if (GXTypeConstants.isJavaDate(gxType))
			throw new InvalidPictureValue(picture);
		return new GXEditPictureGeneric(editBox, picture, gxType, multiLine);
	}

	public String getPicture()
	{
		return picture;
	}

	protected String getText()
	{
		return editBox.getText();
	}

	/**
	 * The Insert key changes nothing: free text is always inserted into, and a fixed mask always
	 * overwrites (GXEditPictureFixed.getInsertMode).
	 */
	protected void toggleInsertMode()
	{
	}

	/**
	 * A single line is selected when the focus comes, so typing replaces it; a text area keeps
	 * its caret.
	 */
	public void formatOnFocusGained()
	{
		// A text area keeps its caret, so focus does not replace its contents.
		if (!multiLine)
			editBox.selectAllLeft();
	}

	public void formatOnFocusLost()
	{
	}

	public void formatOnValueChange()
	{
	}

	/**
	 * Free text keeps what is typed; only a fixed mask keeps the picture's length.
	 */
	public void setFixedLength(boolean fixedLength)
	{
	}

	/**
	 * The picture stops editing the field's text.
	 */
	public void releasePicture()
	{
	}

	/**
	 * The number the text shows, without its blanks. Text that is no number throws
	 * NumberFormatException.
	 */
	public BigDecimal getDecimalValue()
	{
		// Blanks around the number are dropped: " 12.50 " reads as 12.50.
		return new BigDecimal(PrivateUtilities.trimSpaces(getText()));
	}

	public byte getByteValue()
	{
		// The narrowing getters drop the fraction and keep only the low bits. 300 reads as byte
		// 44, and 12.9 reads as int 12.
		return getDecimalValue().byteValue();
	}

	public short getShortValue()
	{
		return getDecimalValue().shortValue();
	}

	public int getIntValue()
	{
		return getDecimalValue().intValue();
	}

	public long getLongValue()
	{
		return getDecimalValue().longValue();
	}

	public float getFloatValue()
	{
		// float and double may round: 0.1 has no exact binary value.
		return getDecimalValue().floatValue();
	}

	public double getDoubleValue()
	{
		return getDecimalValue().doubleValue();
	}

	public String getStringValue() throws ParseException
	{
		// The text as typed, blanks included.
		return getText();
	}

	/**
	 * Free text has no date picture to read a date with.
	 */
	public Date getDateValue() throws ParseException
	{
		// Offset 0 marks the whole text as the part that failed.
		throw new ParseException(getText(), 0);
	}

	public String getValueString(long value)
	{
		return Long.toString(value);
	}

	public String getValueString(double value)
	{
		// BigDecimal.valueOf goes through Double.toString, so 0.1 stays 0.1 rather than its exact
		// binary expansion.
		return DecimalUtil.unscientificString(BigDecimal.valueOf(value));
	}

	public String getValueString(BigDecimal value)
	{
		return DecimalUtil.unscientificString(value);
	}

	public String getValueString(Date value)
	{
		return Application.getClientLocalUtil().ttoc(value);
	}

	public String getValueString(String value)
	{
		return value;
	}
}
