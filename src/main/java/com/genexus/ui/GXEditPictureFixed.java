/*
 * Edits text through a fixed-length mask built from the picture. The text starts as the empty
 * mask, and this object handles keys so each key overwrites one editable position and the caret
 * skips separators. keyPressed deals with delete, backspace and blocked keys itself and sends
 * printable keys to processKey. That method validates each character against the mask, writes it
 * into a buffer and moves the caret. On focus loss, dates get a default time and a completed year,
 * and numbers may be padded with zeros. The getValueString overloads turn values into masked text,
 * and getDateValue parses dates back, using the last date that was set.
 */
package com.genexus.ui;

import com.genexus.Application;
import com.genexus.DecimalUtil;
import com.genexus.GXPicture;
import com.genexus.GXPictureFix;
import com.genexus.GXTypeConstants;
import com.genexus.GXutil;
import com.genexus.PictureFormatter;
import com.genexus.PrivateUtilities;
import com.genexus.platform.NativeFunctions;
import com.genexus.uifactory.IKeyEvent;
import com.genexus.uifactory.IKeyListener;
import com.genexus.uifactory.ITextArea;
import com.genexus.uifactory.UIFactory;
import com.genexus.util.GXSimpleDateFormat;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;

/**
 * Fixed-mask editing: the text keeps the mask's length, keys overwrite single positions, and the mask
 * moves the caret past separators. All keys are handled in keyPressed.
 */
class GXEditPictureFixed extends GXEditPictureGeneric implements IGXEditPicture, IKeyListener
{
    private GXPictureFix   mask;
    /**
     * Length of the picture, and so of the masked text; the caret is never allowed past it.
     */
    private int length;
	private GXSimpleDateFormat	dateFormatter;
	/**
	 * Last date given to getValueString, passed to the year expansion in getDateValue.
	 */
	private Date dateSet;

	/**
	 * Working copy of the text that the key handlers change before writing it back.
	 */
	private StringBuffer   buffer;

	/**
	 * True when the picture has no 'Z'; only such NUMERIC fields are zero-padded on focus loss.
	 */
	private boolean fillWithZeroes = false;

	public GXEditPictureFixed(ITextArea editBox, String picture, int gxType)
	{
		super(editBox, picture, gxType, false);

		this.length = picture.length();
		mask = new GXPictureFix(picture, picture.length());
		// Every character starts blank, so later setCharAt calls at mask positions find text of
		// the full length.
		editBox.setText(mask.nullMask());

		if (gxType == GXTypeConstants.NUMERIC)
		{
			editBox.setAlignment(1);
		}
		else
		{
			editBox.setAlignment(0);
		}

		editBox.addKeyListener(this);

		// A strict (non-lenient) formatter is built only for date types; getValueString(Date)
		// relies on it.
		if (GXTypeConstants.isJavaDate(gxType))
		{
			dateFormatter = new GXSimpleDateFormat(Application.getClientLocalUtil()
				.pictureToDateFormat(picture));
			dateFormatter.setTimeZone(GXutil.defaultTimeZone);
			dateFormatter.setLenient(false);
		}

		fillWithZeroes = (picture.indexOf('Z')==-1);
	}

	public void formatOnFocusLost()
	{
		if (GXTypeConstants.isJavaDate(gxType))
		{
			// When a DATETIME has a date but nothing other than spaces and ':' in its time part,
			// the time becomes the time picture with 9 turned into 0. For a time picture of
			// "99:99" that gives "00:00". The new text is kept only if it parses, and any
			// exception leaves the text as it was.
			if (gxType == GXTypeConstants.DATETIME && 
				!PictureFormatter.isDateEmpty(editBox.getText()))
			{
				try
				{	
					String timePicture = PictureFormatter.getTimePictureInPicture(picture);
					String text = editBox.getText();
					boolean timeEntered = false;
					for (int i = picture.length() - timePicture.length(); i < text.length(); i++)
					{
						if (text.charAt(i)!=' ' && text.charAt(i)!=':')
						{
							timeEntered = true;
							break;
						}
					}
					if (!timeEntered)
					{
						String newText = text.substring(0, picture.length() - timePicture.length()) + timePicture.replace('9', '0');
						if (Application.getClientLocalUtil().dateOk1(newText, picture)!=null)
						{
							buffer = new StringBuffer(newText);
							setText();
						}
					}
				}
				catch(Exception e)
				{}
			}
			if (Application.getClientLocalUtil().dateOk(editBox.getText()))
			{
				setCorrectYear();
			}
		}
		else
		{
			// For example, with a numeric length of 5 and numeric text "12", the text is padded to
			// "00012" and then masked.
			if (GXTypeConstants.NUMERIC == gxType && fillWithZeroes)
			{
				editBox.setText(mask.format(GXutil.padl(getNumericText(), numericLength(), "0")));
			}
		}
	}

	public void formatOnFocusGained()
	{
		editBox.selectAllLeft();
	}

	public void formatOnValueChange()
	{
	}

	/**
	 * This class always overwrites; processKey and setText branch on this value.
	 */
	protected boolean getInsertMode()
	{
		return false;
	}

	private void setCorrectYear()
	{
		// Only runs for pictures with a four-digit year at positions 6 to 9. Text made only of
		// separators ("--" or "//" after removing spaces) is left alone. A year of fewer than four
		// digits, such as "24", is replaced by the client's expanded year.
		if (picture.length() >= 10 && picture.substring(6, 10).equals("9999"))
		{
			String text = editBox.getText();
			String withoutBlanks = PrivateUtilities.trimSpaces(text);
			if (withoutBlanks.equals("--") || withoutBlanks.equals("//"))
			{
				return;
			}
			String year = PrivateUtilities.trimSpaces(text.substring(6, 10));
			if (year.length() == 4)
			{
				return;
			}
			year = Application.getClientLocalUtil().getYear(year);
			editBox.setText(text.substring(0, 6) + year + text.substring(10));
		}
	}

	private void blankSelectedText()
	{
		// Blanks the selected range in the mask and puts the caret on the mask position for the
		// selection start.
		int pos = editBox.getSelectionStart();
		editBox.setText(mask.space(editBox.getText(),
		                editBox.getSelectionStart(),
		                editBox.getSelectionEnd()));
		editBox.setCaretPosition(mask.getPos(pos));
	}

	protected String getText()
	{
		if (gxType == GXTypeConstants.NUMERIC)
		{
			return getNumericText();
		}
		else
		{
			return editBox.getText();
		}
	}

	/**
	 * Keeps characters at non-separator picture positions plus any '.'. Blank text gives "0".
	 * Text longer than the picture makes picture.charAt throw.
	 */
	private String getNumericText()
	{
		StringBuffer output = new StringBuffer();
		String text = editBox.getText();
		for (int i=0; i<text.length(); i++)
		{
			if (!GXPicture.isSeparator(picture.charAt(i)) || text.charAt(i) == '.')
			{
				output.append(text.charAt(i));
			}
		}
		// The decimal point of the mask is always there: without a digit the text is blank.
		if (output.toString().replace('.', ' ').trim().length() == 0)
			return "0";
		return PrivateUtilities.trimSpaces(output.toString());

	}

	/**
	 * Insert mode is always false in this class, so the buffer is shown unformatted. Only an
	 * override of getInsertMode reaches mask.format.
	 */
	private void setText()
	{
        if (!getInsertMode())
        {
            editBox.setText(buffer.toString());
        }
        else
        {
            editBox.setText(mask.format(buffer.toString()));
        }
	}

    public void keyPressed(IKeyEvent e)
    {
        boolean isDelete = UIFactory.getKeyCodes().isDelete(e.getKeyCode());
        boolean isBackSpace = UIFactory.getKeyCodes().isBackSpace(e.getKeyCode());
        // A disabled field swallows delete and backspace, so its text cannot be cleared.
        if (!editBox.isEnabled() && (isDelete || isBackSpace))
        {
            e.consume();
            return;
        }
        
        // Keys without a character pass through untouched; Insert also toggles insert mode.
        if (UIFactory.getKeyCodes().isSpecialKey(e.getKeyCode()))
        {
            /* Just a shift or something without character    */
            /* Toggle insert/overwrite mode in case of insert */
            if (UIFactory.getKeyCodes().isInsert(e.getKeyCode()))
            {
                toggleInsertMode();
            }
            return;
        }

        // Caso SWT en borrado de separador
		if (UIFactory.isSWT() && (isBackSpace || isDelete) && !editBox.getSelectedText().equals(""))
		{
			if (isBackSpace)
			{
				String selTxt = editBox.getSelectedText();
				if (selTxt.length()==1 && GXPicture.isSeparator(selTxt.charAt(0))  && editBox.getCaretPosition() > 0)
					editBox.setCaretPosition(editBox.getCaretPosition()+1);
			}
			if (isDelete)
			{
				String selTxt = editBox.getSelectedText();
				if (selTxt.length()==1)
					editBox.setCaretPosition(editBox.getCaretPosition());
			}
		}
		
        // Delete or backspace over a selection blanks it instead of removing characters, so the
        // length stays fixed.
        if (!editBox.getSelectedText().equals("") && (isDelete || isBackSpace))
        {
            blankSelectedText();
            e.consume();
            return;
        }

        if (editBox.getCaretPosition() == 0 &&
                isBackSpace)
        {
            e.consume();
            return;
        }

                // Once the caret reaches the end, only backspace, special keys and Enter get
                // through.
                if ((editBox.getCaretPosition() >= length) &&
                        (!isBackSpace &&
                                !UIFactory.getKeyCodes().isSpecialKey(e.getKeyCode()) &&
                                !UIFactory.getKeyCodes().isEnter(e.getKeyCode())))
                {
                        e.consume();
                        return;
                }

	   if (isBackSpace)
	   {
			buffer = new StringBuffer(editBox.getText());
            int pos = editBox.getCaretPosition();
			// Blanks the nearest editable position before the caret, reformats, then puts the
			// caret on that blanked position. If there is no editable position before it, the
			// caret goes to the mask's earlier position instead.
			int previous = mask.getAnt(pos - 1);
			if (previous != -1) {
				buffer.setCharAt(previous,' ');
			}
			editBox.setText(mask.format(buffer.toString()));
			pos = mask.getAnt(previous - 1);
			if (pos >= 0) 
			{
				editBox.setCaretPosition(previous);
			} else
			{
				editBox.setCaretPosition(mask.getAnt(previous));
			}
			e.consume();
            return;
      }
      else
      {
          if (isDelete)
          {
                // Blanks the editable position at the caret, and the caret stays there.
                buffer = new StringBuffer(editBox.getText());
                int pos = editBox.getCaretPosition();
                buffer.setCharAt(mask.getPos(pos), ' ');
                editBox.setText(mask.format(buffer.toString()));
                editBox.setCaretPosition(mask.getPos(pos));
                e.consume();
                return;
          }
      }

		// Avoids the digit being entered twice, as KeyPressed and as KeyTyped; the KeyTyped is discarded
		if (NativeFunctions.isMicrosoft() && !UIFactory.isWFC())
		{
			e.consume();
		}
		else
		{
			processKey(e);
			if (UIFactory.isSWT())
			{
						e.consume();
			}
		}

    }

	// Key typed and released events are discarded, the key is handled on KeyPressed
    public void keyTyped(IKeyEvent e)
    {
		e.consume();
    }

    public void keyReleased(IKeyEvent e)
    {
		e.consume();
    }

    public void processKey(IKeyEvent e)
    {
		// Enter is the only rejected key left unconsumed, so it still reaches other listeners.
		if (!editBox.isEnabled() || (Character.getType(e.getKeyChar()) == Character.CONTROL) ||
            UIFactory.getKeyCodes().isDelete(e.getKeyCode()) || UIFactory.getKeyCodes().isBackSpace(e.getKeyCode()) || UIFactory.getKeyCodes().isSpecialKey(e.getKeyCode()))
		{
			if (!UIFactory.getKeyCodes().isEnter(e.getKeyCode()))
            {
                e.consume();
            }
			return;
        }

		int pos = editBox.getCaretPosition();

		// A character the mask does not accept at the caret's editable position is ignored.
		if (pos >= length || !mask.isValid(e.getKeyChar(), mask.getPos(pos))){
			return;
		}

		if (!editBox.getSelectedText().equals(""))
        {
            blankSelectedText();
        }

        // Padding to the mask length keeps setCharAt and insert in range even if the text has
        // become shorter.
        buffer = new StringBuffer(GXutil.padr(editBox.getText(), length, " "));
        pos = mask.getPos(pos);

        if (!getInsertMode())
        {
            buffer.setCharAt(pos, mask.getCaret(e.getKeyChar(), pos, buffer));
        }
        else
        {
            buffer.insert(pos, mask.getCaret(e.getKeyChar(), pos, buffer));
        }

        setText();

        // The caret moves to the next editable position, or just one step right when none is left.
        if (mask.getPos(pos+1) == -1)
        {
            editBox.setCaretPosition(pos + 1);
        }
        else
        {
            editBox.setCaretPosition(mask.getPos(pos + 1));
        }

        // Filling the last position moves focus to the next field when the FIELD_EXIT preference
        // is 3; any error in that is ignored.
        if (pos == length-1 &&
            Application.getClientPreferences().getFIELD_EXIT() == 3)
		{
				try
				{

					GXWorkpanel.lastCaller().getFocusManager().transferFocus();
                        }
                        catch(Throwable ex){}
        }
    }

    /**
     * Empty text gives the null date. The text goes through year expansion using the last date
     * that was set, with the picture in a one-element array whose element 0 is then used for
     * parsing. Text that does not parse also gives the null date.
     */
    public Date getDateValue() throws ParseException
	{
		String text = editBox.getText();
        if (PictureFormatter.isDateEmpty(text))
        {
            return GXutil.nullDate();
        }

		String[] adjustedPicture = new String[]{picture};
		String adjustedDate = Application.getClientLocalUtil().yearTo4Digits(text, adjustedPicture, dateSet, gxType);

		Date dReturn = Application.getClientLocalUtil().dateOk1(adjustedDate, adjustedPicture[0]);
		dReturn = (dReturn == null) ? GXutil.nullDate() : dReturn;

		// Time-only pictures return the parsed value with its date part reset.
		if (!PictureFormatter.isDateInPicture(picture) && PictureFormatter.isTimeInPicture(picture))
		{
			return GXutil.resetDate(dReturn);
		}
		return dReturn;
	}

	public void formatOnLostFocus()
	{
	}

	/**
	 * Zero shows as the empty mask. NUMERIC values are left-padded with zeros to the count of
	 * numeric picture characters, so 42 with six such characters becomes "000042". Other types are
	 * cut to the picture length.
	 */
	public String getValueString(long value)
	{
		if (value == 0)
		{
			return mask.nullMask();
		}
		else
		{
			if (gxType == GXTypeConstants.NUMERIC)
			{
				return mask.format(GXutil.padl(java.lang.Long.toString(value), numericLength(), "0"));
			}
			else
			{
				return mask.format(GXutil.left(java.lang.Long.toString(value), length));
			}
		}
	}

	private boolean inCharList(char c, char[] list)
	{
		for (int i=0; i<list.length; i++)
		{
			if (list[i]==c)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Counts the picture characters that are in numericPictureChars, which gives the digit width
	 * used for zero-padding.
	 */
	private int numericLength()
	{
		int len = 0;
		for (int i=0; i<picture.length(); i++)
		{
			if (inCharList(picture.charAt(i), numericPictureChars))
			{
				len++;
			}
		}
		return len;
	}

	public String getValueString(double value)
	{
		if (value == 0)
		{
			return mask.nullMask();
		}
		else
		{
			// Double.toString output is cut to the picture length before masking.
			return mask.format(GXutil.left(java.lang.Double.toString(value), length));
		}
	}

	public String getValueString(BigDecimal value)
	{
		if (value.signum() == 0)
		{
			return mask.nullMask();
		}
		else
		{
			// Uses the plain, non-exponent decimal string, cut to the picture length; zero gives
			// the empty mask.
			return mask.format(GXutil.left(DecimalUtil.unscientificString(value), length));
		}
	}

	public String getValueString(Date value)
	{
		// Recorded for every date, including the null date, before any formatting.
		dateSet = value;
		// DATE, DATETIME and type 0 go through the date formatter. Other types are converted to
		// text and masked as a string.
		if (gxType == GXTypeConstants.DATETIME || gxType == GXTypeConstants.DATE || gxType==0)
		{
			if (value.equals(GXutil.nullDate()))
			{
				return mask.nullMask();
			}
			else
			{
				return dateFormatter.gxFormat(value);
			}
		}
		else
		{
			return getValueString(Application.getClientLocalUtil().ttoc(value));
		}
	}

	public String getValueString(String value){
		// LONGVARCHAR values are returned as they are, without the mask.
		if (gxType == GXTypeConstants.LONGVARCHAR)
			return value;
		return mask.format(value);
	}

	public void releasePicture()
	{
		// Once the key listener is removed, later keys no longer reach this picture.
		editBox.removeKeyListener(this);
	}
}
