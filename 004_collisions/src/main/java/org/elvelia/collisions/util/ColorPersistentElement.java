package org.elvelia.collisions.util;

import java.awt.Color;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Restores a Color from the "r", "g" and "b" int properties that
 * Util.createColorProperty writes.
 */
public class ColorPersistentElement {

	public ColorPersistentElement() {
	}

	/**
	 * @return the Color; a missing channel is 0
	 */
	public Object restoreFromElement(Element e) {
		int r = 0, g = 0, b = 0;
		NodeList nlist = e.getChildNodes();
		for (int i = 0; i < nlist.getLength(); i++) {
			// Only element children count. Text and whitespace between them are skipped.
			if (nlist.item(i).getNodeType() != Node.ELEMENT_NODE) continue;
			Element p = (Element) nlist.item(i);
			String value = Util.getPropertyValue(p);
			// A property without a value leaves its channel at 0.
			if (value == null) continue;
			String name = p.getAttribute("name");
			// A non-number throws NumberFormatException. A value outside 0-255 makes the Color
			// constructor throw. Other names are ignored, and for a repeated name the last one
			// wins.
			if (name.equals("r")) r = Integer.parseInt(value);
			else if (name.equals("g")) g = Integer.parseInt(value);
			else if (name.equals("b")) b = Integer.parseInt(value);
		}
		return new Color(r, g, b);
	}
}
