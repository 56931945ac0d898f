package com.genexus.webpanels;

import com.genexus.internet.HttpContext;

/**
 * An object that answers a web call through its HttpContext.
 */
public abstract class GXWebObjectBase
{
	/**
	 * Set once by the constructor; subclasses answer the call through it.
	 */
	protected HttpContext httpContext;

	public GXWebObjectBase(HttpContext httpContext, Class calling)
	{
		this.httpContext = httpContext;
	}

	public abstract void webExecute();
}
