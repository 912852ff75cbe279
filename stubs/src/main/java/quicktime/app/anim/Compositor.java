package quicktime.app.anim;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Vector;

import quicktime.app.image.GraphicsImporterDrawer;
import quicktime.app.image.QTImageDrawer;
import quicktime.qd.QDColor;
import quicktime.qd.QDGraphics;

/**
 * Stand-in for QuickTime for Java (not available): composes its members into its drawing port
 * over the background colour. As in QuickTime, a lower layer number is nearer the front, so the
 * members are drawn from the highest layer down.
 */
public class Compositor
{
	private QDGraphics canvas;
	private QDColor background;
	private Vector members = new Vector();
	private Vector layers = new Vector();

	public Compositor(QDGraphics canvas, QDColor background, QDGraphics work)
	{
		this.canvas = canvas;
		this.background = background;
	}

	public void addMember(Object member)
	{
		addMember(member, 0);
	}

	public void addMember(Object member, int layer)
	{
		int i = 0;
		while(i < layers.size() && ((Integer)layers.elementAt(i)).intValue() >= layer) i++;
		members.insertElementAt(member, i);
		layers.insertElementAt(new Integer(layer), i);
	}

	public void removeAllMembers()
	{
		members.removeAllElements();
		layers.removeAllElements();
	}

	/**
	 * Draws the background and every member into the port and returns its image.
	 */
	public BufferedImage redraw()
	{
		BufferedImage image = canvas.getImage();
		Graphics2D g = image.createGraphics();
		g.setColor(background.getColor());
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		for(int i = 0; i < members.size(); i++){
			Object m = members.elementAt(i);
			if(m instanceof GraphicsImporterDrawer) ((GraphicsImporterDrawer)m).draw(g);
			else if(m instanceof QTImageDrawer) ((QTImageDrawer)m).draw(g);
		}
		g.dispose();
		return image;
	}
}
