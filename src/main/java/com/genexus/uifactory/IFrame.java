/*
 * A work panel's window: GXWorkpanel.start builds and shows it, and cleanup disposes it.
 */
package com.genexus.uifactory;

public interface IFrame
{
	Object getUIPeer();
	void setTitle(String title);
	void setVisible(boolean visible);
	void dispose();
	void addWindowListener(IWindowListener listener);
	void setMenuBar(IMenuBar menuBar);
}
