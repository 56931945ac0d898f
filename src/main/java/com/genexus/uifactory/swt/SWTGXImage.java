/*
 * Shows an image file inside a panel as a lightweight SWT component. setBitmap loads the file, or
 * a not-found image when the name is empty, and copies it into an Image this object owns. That
 * copy is scaled to the component size when stretch is 1 and kept at its natural size otherwise,
 * and the previous Image is released. paint draws the held Image at the component position,
 * drawValue scales it into a given cell, and dispose releases it.
 */
package com.genexus.uifactory.swt;

import com.genexus.ui.GXPanel;
import com.genexus.uifactory.IGXImage;
import com.genexus.uifactory.IGraphics;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;

public class SWTGXImage extends SWTLightweightComponent implements IGXImage
{

	private String p_Tag = "";
	private String imageFile;
	private Image img=null;

	/**
	 * The value 1 makes setBitmap scale the image to the component's width and height; any other
	 * value keeps the file's own pixel size.
	 */
	private byte stretch = 1;
	private int colWidth;

	/**
	 * The image is loaded at once, and then the bounds are registered with the panel.
	 */
	public SWTGXImage(GXPanel panel, String imageFile, int x, int y, int w, int h)
	{
		super(x,y,w,h);
		setParent((SWTPanel) panel.getIPanel());
		setBitmap(imageFile);
		panel.setShape(this, x, y, w, h);
	}
	/**
	 * Reloads the current image file so that the new mode takes effect immediately.
	 */
	public void setStretch(byte value)
	{
		stretch=value;
		setBitmap(imageFile);
	}
	/**
	 * Only resizes the component; the Image already built keeps the size setBitmap gave it.
	 */
	public void setHeight(int height)
	{
		super.setHeight(height);
	}

	public void setWidth(int width)
	{
		super.setWidth(width);
	}

	/**
	 * imageFile must not be null, because its length is read first.
	 */
	public void setBitmap(String imageFile)
	{
		Image tempImg;
		if (imageFile.length() != 0)
			tempImg = SWTUIFactory.getImage(imageFile);
		else
			tempImg = SWTUIFactory.getImageNotFound();

		Image oldImg = img;
		// Copies the pixel data into a new Image, so the source Image can be released right after.
		if (stretch == 1)
			this.img = new Image(SWTUIFactory.getDisplay(), tempImg.getImageData().scaledTo(width, height));
		else
			this.img = new Image(SWTUIFactory.getDisplay(), tempImg.getImageData().scaledTo(tempImg.getImageData().width, tempImg.getImageData().height));
		// The source image is released once its data has been copied into img, and so is the
		// previous img.
		tempImg.dispose();
		if (oldImg != null)
			oldImg.dispose();
		invalidate();
		this.imageFile = imageFile;
	}
	public String getBitmap()
	{
		return imageFile;
	}
	@Override
	public void paint( GC graphics )
		{
		// Nothing is drawn while the component is hidden or before an image file has been set.
		if( !isVisible() ) return ;
		if (this.imageFile != null)
			graphics.drawImage(img, x, y);

		}
	public void setGXVisible(int gXVisible) {
		setVisible(gXVisible != 0);
	}
	public byte getGXVisible() {
		return (byte) (isVisible()? 1: 0);
	}
   public void setTag(String newTag)
  {
    p_Tag = newTag;
  }
  public String getTag() {
    return p_Tag;
  }
	public void parentUpdate()
	{
	}
	@Override
	public void drawValue(IGraphics graphics, int xpos, int ypos, int width,
			int height) {
		// The IGraphics peer must be an SWT GC. The whole image is scaled into the cell, one pixel
		// narrower than width.
		GC rGraphics = (GC)graphics.getUIPeer();
        Rectangle bounds = img.getBounds();
        rGraphics.drawImage(img, 0, 0, bounds.width, bounds.height,
        		xpos, ypos, width-1, height);
	}
	@Override
	public int getTopMargin() {
		return 0;
	}
	@Override
	public int getBottomMargin() {
		return 0;
	}
	@Override
	public int getLeftMargin() {
		return 0;
	}
	@Override
	public void setColWidth(int _colWidth) {
		colWidth = _colWidth;
	}

	@Override
	public void setTransparent(int value)
	{
		return;
	}
	@Override
	public int getTransparent()
	{
		return 0;
	}
	/**
	 * Releases the Image built by setBitmap after the superclass cleanup.
	 */
	public void dispose()
	{
		super.dispose();
		if (img != null)
			img.dispose();
	}


}
