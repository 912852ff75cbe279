/*
 * Common way for drag and drop to reach the model behind any dragged item.
 */
package org.elvelia.shapescaler.ui;

import org.elvelia.shapescaler.engine.ShapeModel;

public interface ShapeModelContainer
{
  public ShapeModel getShapeModel();
}
