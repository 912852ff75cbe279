package org.elvelia.graphfunction.engine;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;

import org.elvelia.graph.engine.DefaultControllable;

/**
 * Base of the graph functions: a selectable graphable the user drags with the mouse, with a
 * colour, line strokes, a name and ordinal ("f", 0), an expression form and a drag mode (see
 * DragMode).
 */
public abstract class DefaultGraphFunction extends DefaultControllable
	implements GraphFunction
{
	/**
	 * Starts in mode 1, move both ways. Protected so a subclass can set the mode before its own
	 * work in setDragMode.
	 */
	protected DragMode dragMode = new DragMode(1);

	private Color color = Color.black;
	private Stroke lineStroke = new BasicStroke(1.5f);
	private Stroke selectedLineStroke = new BasicStroke(3f);
	private int expressionForm;
	private String functionName = "f";
	private int functionOrdinal = 0;

	public DefaultGraphFunction()
	{
	}

	public DefaultGraphFunction(Color color, int expressionForm)
	{
		this.color = color;
		this.expressionForm = expressionForm;
	}

	/**
	 * NaN means no value at x; Trace then draws no point there.
	 */
	public abstract double yval(double x);

	public abstract String getExpression(int form);

	public String getExpression()
	{
		return getExpression(getExpressionForm());
	}

	public DragMode getDragMode()
	{
		return dragMode;
	}

	/**
	 * The listeners are told, so views that depend on the mode can follow.
	 */
	public void setDragMode(int mode)
	{
		// A DragMode cannot change, so a new mode always means a new object.
		dragMode = new DragMode(mode);
		notifyChange(false);
	}

	public Color getColor()
	{
		return color;
	}

	public void setColor(Color color)
	{
		this.color = color;
		notifyChange(false);
	}

	public Stroke getLineStroke()
	{
		return lineStroke;
	}

	public Stroke getSelectedLineStroke()
	{
		return selectedLineStroke;
	}

	public void setSelectedLineStroke(Stroke stroke)
	{
		selectedLineStroke = stroke;
	}

	public int getExpressionForm()
	{
		return expressionForm;
	}

	public void setExpressionForm(int form)
	{
		expressionForm = form;
	}

	public String getFunctionName()
	{
		return functionName;
	}

	public void setFunctionName(String name)
	{
		functionName = name;
	}

	public int getFunctionOrdinal()
	{
		return functionOrdinal;
	}

	public void setFunctionOrdinal(int ordinal)
	{
		functionOrdinal = ordinal;
	}

	/**
	 * Marks the world point (x,y) with a dot and writes "(x, y)", rounded to hundredths, beside it.
	 */
	public void drawPointCoordinates(Graphics2D g, double x, double y)
	{
		// The dot is 8 pixels across, centred on the point. The label sits 6 pixels right and 6
		// up, since display y grows downward.
		Point2D p = getGraphArea().getCoordinateSystem().transformToDisplay(new Point2D.Double(x, y));
		g.setColor(getColor());
		g.fill(new Ellipse2D.Double(p.getX() - 4, p.getY() - 4, 8, 8));
		g.setFont(new Font("Dialog", Font.PLAIN, 12));
		// e.g. (1.234, 5) reads "(1.23, 5.0)".
		g.drawString("(" + MathUtil.roundTenth(x, 100) + ", " + MathUtil.roundTenth(y, 100) + ")",
			(float) p.getX() + 6, (float) p.getY() - 6);
	}
}
