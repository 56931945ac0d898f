package com.genexus.uifactory;

/**
 * An image control. It also draws its picture into a subfile cell.
 */
public interface IGXImage extends IComponent
{
	/**
	 * x, y, width and height are the box the picture is drawn into.
	 */
	void drawValue(IGraphics graphics, int x, int y, int width, int height);
	int getTopMargin();
	int getBottomMargin();
	int getLeftMargin();
	void setColWidth(int colWidth);
	void setTransparent(int value);
	int getTransparent();
}
