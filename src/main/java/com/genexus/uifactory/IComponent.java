package com.genexus.uifactory;

/**
 * A control placed on a panel, heavyweight (an SWT widget) or lightweight (painted by its panel).
 */
public interface IComponent
{
	/**
	 * GXFocusManager compares this peer with UIFactory.getFocusOwner by identity, so it must be
	 * the SWT control itself.
	 */
	Object getUIPeer();
	void setBounds(int x, int y, int w, int h);
	void setLocation(int x, int y);
	void setVisible(boolean visible);
	IFont getIFont();
	void setIFont(IFont font);
	void requestFocus();
	void setIBackground(int rgb);
	void setIForeground(int rgb);
	void addKeyListener(IKeyListener listener);
}
