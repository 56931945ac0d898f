package com.genexus.uifactory.swt.win;

import com.genexus.uifactory.swt.SWTUtil;

/**
 * The SWTUtil singleton on Windows, where the native hooks apply.
 */
public class SWTUtilWin extends SWTUtil
{
}
