package com.genexus;

import java.math.BigDecimal;

public class DecimalUtil
{
	/**
	 * Scale 0. Compare with compareTo: equals also compares scale, so 0.00 does not equal ZERO.
	 */
	public static final BigDecimal ZERO = new BigDecimal(0);

	/**
	 * The value's digits without an exponent: 1E+3 gives "1000".
	 */
	public static String unscientificString(BigDecimal value)
	{
		return value.toPlainString();
	}
}
