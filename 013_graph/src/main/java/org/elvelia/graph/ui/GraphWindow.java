package org.elvelia.graph.ui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MouseInputAdapter;

import org.elvelia.graph.engine.Cursorable;
import org.elvelia.graph.engine.GraphArea;
import org.elvelia.graph.engine.Graphable;
import org.elvelia.graph.engine.SelectableList;
import org.elvelia.graph.event.GraphableListener;

/**
 * A component that draws graphables in its default graph area, which fills it. Decorations are
 * drawn first and never get the mouse; the graphables are drawn in the order they were added, and
 * the mouse goes to the topmost one near it. A change of a graphable or of the coordinate system
 * repaints the window; a change of the coordinate system or of the size updates every graphable.
 */
public class GraphWindow extends JComponent
{
	/**
	 * The graph area always fills the window; setBounds keeps its size equal to the window's.
	 */
	protected GraphArea defaultGraphArea = new GraphArea();
	protected SelectableList graphables = new SelectableList();
	/**
	 * Kept apart from graphables so decorations are drawn first and are never searched for the
	 * mouse.
	 */
	protected Vector decorations = new Vector();
	protected boolean antialias = false;

	public GraphWindow()
	{
		setBackground(Color.white);
		setOpaque(true);
		setPreferredSize(new Dimension(400, 400));
		graphables.setGraphArea(defaultGraphArea);
		// Any change of a graphable repaints; a removal alone does nothing here.
		graphables.addGraphableListener(new GraphableListener() {
			public void graphableChanged(EventObject e)
			{
				repaint();
			}

			public void graphableRemoved(EventObject e)
			{
			}
		});
		// updateGraphables also repaints, so a scale or origin change needs nothing more.
		defaultGraphArea.getCoordinateSystem().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e)
			{
				updateGraphables();
			}
		});
		// Registered here, so it runs before any mouse listener added later.
		MouseInputAdapter mouse = new MouseInputAdapter() {
			public void mousePressed(MouseEvent e)
			{
				// Repaints after each press, drag and release, since selection or position may
				// have changed.
				graphables.mousePressed(e.getPoint());
				repaint();
			}

			public void mouseDragged(MouseEvent e)
			{
				graphables.mouseDragged(e.getPoint());
				repaint();
			}

			public void mouseReleased(MouseEvent e)
			{
				graphables.mouseReleased(e.getPoint());
				repaint();
			}

			public void mouseMoved(MouseEvent e)
			{
				// Only the topmost graphable near the point decides the cursor and the tooltip;
				// with none, both go back to the defaults.
				Graphable g = graphables.findGraphable(e.getPoint());
				Cursor c = null;
				if(g instanceof Cursorable) c = ((Cursorable) g).getCursor();
				// A Cursorable that gives null still gets the default cursor.
				setCursor(c != null ? c : Cursor.getDefaultCursor());
				setToolTipText(g == null ? null : g.handleToolTip(e.getPoint()));
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
	}

	public GraphArea getDefaultGraphArea()
	{
		return defaultGraphArea;
	}

	/**
	 * Shows g in the default graph area, above the graphables added before it.
	 */
	public void add(Graphable g)
	{
		graphables.add(g);
		repaint();
	}

	/**
	 * Draws g under all graphables; it gets no mouse events.
	 */
	public void addDecoration(Graphable g)
	{
		g.setGraphArea(defaultGraphArea);
		decorations.add(g);
		repaint();
	}

	public void setAntialias(boolean antialias)
	{
		this.antialias = antialias;
		repaint();
	}

	/**
	 * @param mode 0: a press goes only to the topmost graphable near it; else it goes down to the
	 * graphables below until one takes it
	 */
	public void setMousePropagationMode(int mode)
	{
		graphables.setMousePropagationMode(mode);
	}

	/**
	 * The graph area follows the size of the window.
	 */
	public void setBounds(int x, int y, int width, int height)
	{
		super.setBounds(x, y, width, height);
		// Layout calls setBounds on moves too; graphables are updated only when the size really
		// changes.
		if(!defaultGraphArea.getSize().equals(new Dimension(width, height))) {
			defaultGraphArea.setSize(new Dimension(width, height));
			updateGraphables();
		}
	}

	protected void updateGraphables()
	{
		// Decorations are updated before the graphables, in the order they were added.
		for(int i = 0; i < decorations.size(); i++) {
			((Graphable) decorations.elementAt(i)).update();
		}
		graphables.update();
		repaint();
	}

	protected void paintComponent(Graphics g)
	{
		Graphics2D g2 = (Graphics2D) g;
		Dimension d = defaultGraphArea.getSize();
		g2.setColor(getBackground());
		// The whole component is cleared, but drawing is clipped to the graph area's size.
		g2.fillRect(0, 0, getWidth(), getHeight());
		g2.clipRect(0, 0, d.width, d.height);
		if(antialias) {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		}
		for(int i = 0; i < decorations.size(); i++) {
			Graphable each = (Graphable) decorations.elementAt(i);
			if(each.isVisible()) each.draw(g2);
		}
		// Graphables start in black, whatever colour the last decoration left set.
		g2.setColor(Color.black);
		graphables.draw(g2);
	}
}
