/*
 * Swing panel that shows one Render's image at its left edge, centred vertically. The preferred
 * size comes from a size fixed with setSpecifiedSize if one was given. Otherwise it comes from the
 * render's own size, and reading that size makes the render draw.
 */
package org.elvelia.algebra.render;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

public class RenderPanel extends JPanel
{
	 private Render renderObject;
	 private Dimension specifiedSize = null;
	 
	 public RenderPanel()
	 {
		this(null);
	 }
	 
	 public RenderPanel(Render renderObject)
	 {
		 super();
		 setRenderer(renderObject);
	 }
	 
	 public void setRenderer(Render renderer)
     {
	 	renderObject = renderer;
	 	// A fixed size takes priority; with neither a fixed size nor a renderer, the preferred
	 	// size is set to null.
	 	if(renderer == null || specifiedSize != null) {
	 		setPreferredSize(specifiedSize);
	 	}
	 	else {
	 		setPreferredSize(renderer.getSize());
	 	}
	 	
	 	repaint();
	 	validate();
     }
	 
	 public Render getRenderer()
	 {
		 return renderObject;
	 }
	 
	 public void setSpecifiedSize(Dimension size)
	 {
		super.setPreferredSize(size);
	 	specifiedSize = size;
	 }
	 
	 public void setSpecifiedSize(int width, int height)
	 {
	 	setSpecifiedSize(new Dimension(width, height));
	 }
	 
	 public void paintComponent(Graphics g)
	 {
	 	super.paintComponent(g);
		if(renderObject != null) {
			int objectHeight = renderObject.getSize().height;
			g.drawImage(renderObject.getImage(), 0, (getHeight() - objectHeight) / 2, renderObject);
		}		 
	 }
	
	public static void main(String[] args)
	{
	}
}
