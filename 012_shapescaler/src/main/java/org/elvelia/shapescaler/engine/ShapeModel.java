package org.elvelia.shapescaler.engine;

import java.awt.Color;
import java.awt.Image;
import java.net.URL;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.elvelia.shapescaler.event.ShapeEvent;
import org.elvelia.shapescaler.event.ShapeListener;
import org.elvelia.shapescaler.ui.ResourceLoader;

/**
 * Class for memorize each shape (each working shape and each icon/object shape).
 */

public class ShapeModel {
	
	/** The width of this shape. 
	 */
	protected double width = 0;
	
	/** The height of this shape.
	 */
	protected double height = 0;
	
	/** The ratio between width and height of this shape.
	 */
	protected double ratio = 0;
	
	/** The background image of this shape.
	 */	
	protected Image picture = null;
	
	/** The background color of this shape.
	 */
	protected Color backColor;
	
	/** The name of this shape.
	 */
	protected String name;
	
	/** The color that filled the shape.
	 */
	protected Color fillColor;
	
	/** If this object is an initial icon form the object pane.
	 */
	protected boolean icon;
	
	/** If the user set the height of this object, this is the minimum allowed height.
	 */
	public static final double MIN_HEIGHT = 1;

	/** If the user set the width of this object, this is the minimum allowed width.
	 */
	public static final double MIN_WIDTH = 1;

	/** If the user try to set the width of this object, this is the minimum allowed width.
	 */
	protected double minimumWidth = MIN_WIDTH;

	/** If the user try to set the height of this object, this is the minimum allowed height.
	 */
	protected double minimumHeight = MIN_HEIGHT;
	
	/**
	 * Used as the number of decimals; roundValue scales by 10 to this power.
	 */
	protected int lenghtPrecision = 1;
	
	/**
	 *	The object icon from which this object started too be. 
	 */
	protected ShapeModel originalShape;

	/**
	 *	The type of this object (rectangle, circle, from object panel, etc). 
	 */
	protected String originalType;
	
	/** This class store this shape original width to allow restore the original width.
	 */
	protected double originalWidth;
	
	/** This class store this shape original height to allow restore the original height.
	 */
	protected double originalHeight;
	
	protected Vector listeners;
	
	/**
	 * For each object copied from the object panel, exist an "original object" (the copied one)
	 * and a "related object" (the one in the object panel).
	 */
	protected ShapeModel relationedShape;
	
	/**
	 * Every shape keep track of the number of copios made from it 
	 * and after this, append a different number to the name of each copied shape.
	 */
	protected int numberOfCopies = 0;
	
	public ShapeModel()
	{
		super();
		this.name = "";

		this.backColor = new Color(80, 80, 180);

		this.fillColor = new Color(255,250,0);

		listeners = new Vector();

		// Records the 0 by 0 size, so restoring before any other recording would throw because 0
		// is below the minimum.
		recordOriginalSize();

	}
		
	public ShapeModel(Image inpicture)
	{
		this();
		setPicture(inpicture);
	}
	
	public ShapeModel(String pictureURL) {
		this();

		ImageIcon icon = null;
		try {
			// Any failure while loading, including a malformed URL, leaves the shape without a
			// picture and with an empty name.
			icon = new ImageIcon(new URL(pictureURL));
		}
		catch(Exception ex) {
			System.err.println("ShapeModel: Error loading image "+pictureURL);
			icon = null;
		}
		
		if ( icon != null && icon.getImage() != null) {
			setPicture(icon.getImage());
			setNameAsPicture( pictureURL);
		}
	}
	
	private void setNameAsPicture( String pictureURL) {
		String strName = "";
		// Keeps only the file name without its extension, e.g. "images/box.gif" becomes "box";
		// with no dot the name is empty.
		int pos = pictureURL.lastIndexOf(".");
		if ( pos != -1) {
			strName = pictureURL.substring(0, pos);
			pos = strName.lastIndexOf("\\");
			if ( pos == -1) {
				pos = strName.lastIndexOf("/");
			}
			strName = strName.substring(pos + 1);
		}
		setName( strName);
	}
	
	public ShapeModel(double width, double height) 
	{
		this();
		setSize(width, height);
		
		// The constructed size becomes the one that restoreOriginalSize returns to.
		recordOriginalSize();
	}
	
	public void recordOriginalSize() {
		originalWidth = width;
		originalHeight = height;		
	}

	public void restoreOriginalSize() {
		setSize(originalWidth,originalHeight);
	}

	public void setSize(double newwidth, double newheight) 
	{	
		// Nothing changes unless both sides meet the minimum; the shape stays as it was and an
		// exception is thrown.
		if (newwidth >= minimumWidth && newheight >= minimumHeight) {
			this.width = newwidth;
			this.height = newheight;
			
			// The ratio is height over width, e.g. 4 by 2 gives 0.5.
			this.ratio = height / width;

			notifyShapeChanged();
		}
		else
			throw new RuntimeException(
				"The size cannot be smaller than "+
				minimumWidth+" X "+minimumHeight);
	}
	
	public void scale(double n)
	{
		// Each axis is scaled only if it already meets its minimum; a result below the minimum
		// throws before either side has changed.
		if(height >= minimumHeight && !(height*n >= minimumHeight))
			throw new RuntimeException("Height not valid");
		if(width >= minimumWidth) setWidth(width*n);
		if(height >= minimumHeight) setHeight(height*n);
	}
	
	/**
	* Considere new size like scale, to set the size proportional to new size
	*/
	public void setSizeScale(double newwidth, double newheight) 
	{	
		double width;	
		double height;	
		
		// Keeps the current ratio and takes only one of the new values: the width when the shape
		// is not wider than tall, otherwise the height.
		if(this.width <= this.height)
		{
			width = newwidth;
			height = getRatio()*newwidth;
		}
		else 
		{
			height = newheight;
			// With a ratio of 0.5, a new height of 3 gives a width of 6.
			width = newheight / getRatio();
		}

		if (width >= minimumWidth && height >= minimumHeight) {
			this.width = width;
			this.height = height;

			notifyShapeChanged();
		}
		else
			throw new RuntimeException(
				"The size cannot be smaller than "+
				minimumWidth+" X "+minimumHeight);
	}
	
	public double getWidth() 
	{
		return this.width;
	}
	
	public void setWidth(double inwidth) 
	{
		if (inwidth >= minimumWidth) {
			this.width = inwidth;
			// Every size setter recomputes the ratio so that isSimilarTo stays current.
			this.ratio = height / width;

			notifyShapeChanged();
		} 
		else 
		{	
			throw new RuntimeException("Width not valid");
		}
	}
	
	public double getHeight() 
	{
		return this.height;
	}

	public void setHeight(double inheight) 
	{
		if (inheight >= minimumHeight) {
			this.height = inheight;
			this.ratio = height / width;

			notifyShapeChanged();
		} 
		else 
		{
			throw new RuntimeException("Height not valid");
		}
	}
	
	public Image getPicture() 
	{
		return this.picture;
	}
	
	public void setPicture(Image inpicture) 
	{
		this.picture = inpicture;
		
		notifyShapeChanged();
	}
	
	public Color getBackgroundColor() 
	{
		return this.backColor;
	}
	
	public void setBackgroundColor(Color incolor) 
	{
		this.backColor = incolor;
		notifyShapeChanged();
	}
	
	public double getRatio()
	{
		return ratio;
	}
	
	public void setIcon(boolean isIcon)
	{
		this.icon = isIcon;
	}
	
	public boolean isIcon()
	{
		return icon;
	}
	
	/**
	 * To define if this shape are equal to other shape	 
	 */
	public boolean equals( Object obj) {
		if(!(obj instanceof ShapeModel))
			return false;
			
		ShapeModel s = (ShapeModel)obj;
		
		// Equality uses only size, within 0.001, and the picture; name and colors are ignored.
		// hashCode is not overridden to match.
		if(isSameSize(s) && isSamePicture(s))
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * To define if this shape has the same size that other shape
	 */
	public boolean isSameSize(ShapeModel s)
	{
		if(
			MathUtil.equalsDouble(s.getHeight(),height) && 
			MathUtil.equalsDouble(s.getWidth(),width)
		)
		{
			return true;
		}		
		
		return false;
	}
	
	/**
	 * To define if the picture of this shape as the same picture that other shape
	 */
	public boolean isSamePicture(ShapeModel s)
	{
		if(!hasPicture() && !s.hasPicture())
		{
			return true;
		}
		else if(hasPicture() && s.hasPicture())
		{
			// Compares the pictures with the images' own equals.
			return s.getPicture().equals(picture);
		}
		return false;
	}
	
	/**
	 * To define if this shape has the same ratio of other shape
	 */ 
	public boolean isSimilarTo(ShapeModel s)
	{
		if(
			MathUtil.equalsDouble(s.getRatio(),getRatio())
		)
		{
			return true;
		}		
		
		return false;
	}
	
	
	public boolean hasPicture()
	{
		if(picture == null) return false;
		return true;
	}
	
	public double getArea()
	{
		return height*width;
	}
	
	static Class workingSpaceClass;

	/**
	 * Make a copy of this shape
	 */
	public ShapeModel getCopy()
	{
		// The counter grows on every copy so that each copy gets a different name suffix.
		numberOfCopies++;
		
		ShapeModel s = new ShapeModel(width,height);
		s.setBackgroundColor(backColor);
		s.setName(name+numberOfCopies);

		// An icon's copy loads a picture from "images/<name>.gif" next to the working space class
		// instead of sharing the icon picture.
		if(icon)
		{
			Image realImage = 
				ResourceLoader.getImageIcon(
				workingSpaceClass != null ? workingSpaceClass :
				(workingSpaceClass = classForName(
				"org.elvelia.shapescaler.ui.WorkingSpace")),
				"images/"+name+".gif", name).getImage();
				
			s.setPicture(realImage);
		}
		else
		{
			s.setPicture(picture);
		}

		// Set after setName, so the copy's originalType is the source's and not its numbered name.
		s.originalShape = this;
		s.originalType = this.originalType;

				
		return s;
	}

	public void addShapeListener(ShapeListener l)
	{
		// A listener is added only once, so it gets each event only once.
		if(!listeners.contains(l)) listeners.add(l);
	}

	public void removeShapeListener(ShapeListener l)
	{
		listeners.remove(l);
	}
	
	
	/**
	* Dispath the shapeChange event to registered ShapeListeners
	*/
	public void notifyShapeChanged()
	{
		ShapeListener l;
		ShapeEvent evt = new ShapeEvent(this);

		// Listeners are called in the order they were added.
		for(int i = 0; i < listeners.size(); i++)
		{
			l = (ShapeListener)listeners.elementAt(i);
			l.shapeChanged(evt);
		}
	}


	/**
	 * Returns the minuminHeight.
	 * @return double
	 */
	public double getMinuminHeight() {
		return minimumHeight;
	}

	/**
	 * Sets the minimum height.
	 * @param minuminHeight The minimum height to set
	 */
	public void setMinimumHeight(double minuminHeight) {
		minimumHeight = minuminHeight;
	}

	/**
	 * Returns the minuminWidth.
	 * @return double
	 */
	public double getMinuminWidth() {
		return minimumWidth;
	}

	/**
	 * Sets the minimum width.
	 * @param minuminWidth The minimum width to set
	 */
	public void setMinimumWidth(double minuminWidth) {
		minimumWidth = minuminWidth;
	}

	/**
	 * Returns the name.
	 * @return String
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the name.
	 * @param name The name to set
	 */
	public void setName(String name) {
		this.name = name;
		
		// Only shapes that are not copies take their name as their type.
		if(originalShape == null) originalType = name;

		notifyShapeChanged();
	}
	
	/**
	 * Returns the lenght precision.
	 * @return int
	 */
	public int getLenghtPrecision() {
		return lenghtPrecision;
	}
	
	/**
	 * Set the lenght precision.
	 * @param numberOfDecimals
	 */
	public void setLenghtPrecision(int numberOfDecimals) {
		// A negative precision is ignored and the old value stays.
		if(numberOfDecimals < 0)
			return;
			
		lenghtPrecision = numberOfDecimals;
	}

	private double roundValue(double n)
	{
		return MathUtil.roundTenth(n,Math.pow(10,lenghtPrecision));
	}

	/**
	 * Returns the fillColor.
	 * @return Color
	 */
	public Color getFillColor() {
		return fillColor;
	}

	/**
	 * Sets the fillColor.
	 * @param fillColor The fillColor to set
	 */
	public void setFillColor(Color fillColor) {
		this.fillColor = fillColor;
	}

	public ShapeModel getOriginalShape() {
		return originalShape;
	}

	public ShapeModel getRelationedShape() {
		return relationedShape;
	}

	public void setRelationedShape(ShapeModel relationedShape) {
		this.relationedShape = relationedShape;
	}
	
	public String getOriginalType() {
		return originalType;
	}

	/** (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return getName();
	}

	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch(ClassNotFoundException e)
		{
			// A missing class becomes an Error, which callers are not forced to catch.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
