package com.hp.vse.ui.glib;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Gadget for an &lt;img&gt; element.
 * Also provides helpers for building image paths under the image directory.
 */
public class IconG extends Gadget implements CellValue
{
	/**
	 * Image URLs are formed as context path + "/images/" + file. With context path "/app" and
	 * "tree_open.gif", the result is "/app/images/tree_open.gif".
	 */
	public static final String	IMAGE_DIRECTORY	= "images"; //$NON-NLS-1$

	// Allows the image to be set by extending classes
	private final String	srcName;

	// Optional paramters
	private int				height		= -1;
	/**
	 * A value of -1 means unset, and getNodeList then leaves the attribute out.
	 */
	private int				width		= -1;
	private String			altText;
	private int				border		= -1;
	private Alignment		alignText;

	// Cell value to sort table of images (what 'is in' the icon) instead of sorting text of file name
	private Comparable cellValue = null;
	
  /**
   * Generate an image from the specified uri.
   * 
   * @param context GlobalContext of this gadget.
   * 
   * @param name Name of the Gadget.
   */
  public IconG(
  		Context context,
  		String name,
  		String src,
      int height,
      int width, 
      String altText)
  {
      super(context, name);
      // This requires a non-null src, a non-empty name, and a positive height and width, though
      // the checks run only when assertions are enabled. The protected constructor has no size
      // checks, so -1 there leaves the size attributes out.
      assert((src != null) && !name.equals(""));  //$NON-NLS-1$
      assert(height > 0);
      assert(width > 0);  
      // Save attributes
      this.srcName = src;
      this.height = height;
      this.width = width;
      this.altText  = altText;
   }
  
  /**
   * Generate an image from the specified uri.
   * 
   * @param context GlobalContext of this gadget.
   * 
   * @param name Name of the Gadget.
   */
  protected IconG(
  		Context context,
  		String name,
  		String src,
      int height,
      int width)
  {
      super(context, name);
      assert((src != null) && !name.equals(""));  //$NON-NLS-1$
      // Save attributes
      this.srcName = src;
      this.height = height;
      this.width = width;
   }  
  
	/**
	 * @see com.hp.vse.ui.glib.Gadget#getNodeList(org.w3c.dom.Document)
	 */
	public NodeList getNodeList(Document doc)
	{
		// Creation of the image element
		Element image = doc.createElement("img");   //$NON-NLS-1$
		image.setAttribute("id", getName());  //$NON-NLS-1$
		image.setAttribute("src", srcName); //$NON-NLS-1$
		if (height != -1)
			image.setAttribute("height", Integer.toString(height)); //$NON-NLS-1$
		if (width != -1)
			image.setAttribute("width", Integer.toString(width)); //$NON-NLS-1$
		// The alt text is written as the title attribute, and null or empty text is skipped.
		if (altText != null && altText.length() > 0)
			image.setAttribute("title", altText); //$NON-NLS-1$
		if (border != -1)
			image.setAttribute("border", Integer.toString(border)); //$NON-NLS-1$
		if (alignText != null)
			image.setAttribute("align", alignText.toString()); //$NON-NLS-1$
		
		GNodeList nodelist = new GNodeList(doc);
		nodelist.add(image);
		return nodelist;
	}
	
	/**
	 * set the border of the image
	 * @param border number of pixels to surround the image
	 */
	public void setBorder(int border)
	{
		this.border = border;
	}
	
	/**
	 * Set the alignment of the image.
	 * 
	 * @param align
	 */
	public void setAlignText(Alignment align)
	{
		this.alignText = align;
	}
	
  /**
   * Get the URI of the image directory.
   * @param context servlet context.
   * @return path to the image directory.
   */
  public static String getImagePath(Context context)
  {
    return context.getContextPath () + "/" + IMAGE_DIRECTORY; //$NON-NLS-1$
  }
	
  /**
   * Get the URI for the indicated image file.
   * @param context servlet context.
   * @param imgName name of the gif.
   * @return path to the image.
   */
  public static String getImagePath(Context context, String imgName)
  {
    return getImagePath (context) + "/" + imgName;
  }

	/** 
	 * @see com.hp.vse.ui.glib.CellValue#getCellValue()
	 */
	public Comparable getCellValue ()
	{
		return cellValue;
	}


	/**
	 * @param cellValue The cellValue to set.
	 */
	public void setCellValue (Comparable cellValue)
	{
		this.cellValue = cellValue;
	}
}
