package org.elvelia.pedagogica.ui;

import javax.swing.JFrame;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A component definition of the node views: display name, class, scrollable flag and an internal
 * name that stays when the display name changes. The item of the view frame itself has the frame.
 */
public class NodeViewItem
{
	/**
	 * Shared by all items, so internal names made within the same millisecond still differ.
	 */
	protected static int count = 0;

	public String internalName;
	protected NodeViewEditor view;
	protected String text;
	protected String className;
	protected Boolean scrollable = Boolean.FALSE;
	protected JFrame frame;
	protected Placement placement;

	/**
	 * A new label with a display name no other component of the view has.
	 */
	public NodeViewItem(NodeViewEditor view)
	{
		this(view, null, "javax.swing.JLabel");
		// Starts after the component count and steps on while the name is taken; with 3 components
		// and no Component4, the name is Component4.
		int n = view.getComponents().size() + 1;
		while (view.findComponent("Component" + n) != null) {
			n++;
		}
		text = "Component" + n;
	}

	public NodeViewItem(NodeViewEditor view, String name, String className)
	{
		this.view = view;
		this.text = name;
		this.className = className;
		// Base-36 time plus the counter. It stays fixed when the text changes, so a placement
		// saved under an old display name still finds its component.
		internalName = Long.toString(System.currentTimeMillis(), 36) + "_" + (++count);
	}

	/**
	 * Takes the item out of the placement that shows it in the open view.
	 */
	public void delete()
	{
		// Only a placement still in the view is cleared; setNodeViewItem(null) makes it show
		// itself again.
		if (placement != null && view.placements.contains(placement)) {
			placement.setNodeViewItem(null);
		}
		placement = null;
	}

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public String getClassName()
	{
		return className;
	}

	public void setClassName(String className)
	{
		this.className = className;
	}

	public Boolean getScrollable()
	{
		return scrollable;
	}

	public void setScrollable(Boolean scrollable)
	{
		this.scrollable = scrollable;
	}

	public JFrame getFrame()
	{
		return frame;
	}

	public void setFrame(JFrame frame)
	{
		this.frame = frame;
	}

	public void setPlacement(Placement placement)
	{
		this.placement = placement;
	}

	public void save(Document document, Element parent)
	{
		Element element = document.createElement("component");
		element.setAttribute("name", text);
		element.setAttribute("internal", internalName);
		element.setAttribute("class", className);
		element.setAttribute("scrollable", scrollable.toString());
		parent.appendChild(element);
	}

	public String toString()
	{
		return text;
	}
}
