package com.genexus.ui;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;

/**
 * What an edit control hands its text to: the values it shows and reads through its picture, and
 * the formatting when the focus comes, goes or the value is set.
 */
public interface IGXEditPicture
{
	String getPicture();
	void formatOnFocusGained();
	void formatOnFocusLost();
	void formatOnValueChange();
	void setFixedLength(boolean fixedLength);
	byte getByteValue();
	short getShortValue();
	int getIntValue();
	long getLongValue();
	float getFloatValue();
	double getDoubleValue();
	BigDecimal getDecimalValue();
	/**
	 * Reading a string or a date fails with ParseException when the text does not fit the picture.
	 */
	String getStringValue() throws ParseException;
	Date getDateValue() throws ParseException;
	void releasePicture();
	/**
	 * Each overload gives the text that the picture shows for a value of that type.
	 */
	String getValueString(long value);
	String getValueString(double value);
	String getValueString(BigDecimal value);
	String getValueString(Date value);
	String getValueString(String value);
}
