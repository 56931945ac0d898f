package com.genexus;

/**
 * The context that generated objects run in, named by the class that started the application.
 */
public class ModelContext
{
	private static ModelContext modelContext;
	private Class packageClass;

	public ModelContext(Class packageClass)
	{
		this.packageClass = packageClass;
		// The first context built becomes the shared one; contexts built later never replace it.
		if (modelContext == null)
			modelContext = this;
	}

	public static ModelContext getModelContext()
	{
		return modelContext;
	}

	public ClientPreferences getPreferences()
	{
		return ClientPreferences.getInstance(packageClass);
	}

	public Class getPackageClass()
	{
		return packageClass;
	}
}
