package com.genexus;

import java.math.BigDecimal;

public class DecimalUtil
{
	public static final BigDecimal ZERO = new BigDecimal(0);
}
