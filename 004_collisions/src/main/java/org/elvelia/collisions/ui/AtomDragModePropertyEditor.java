package org.elvelia.collisions.ui;

import java.beans.PropertyEditorSupport;

/**
 * AtomDragModePropertyEditor
 *
 * Chooses the drag mode of an atom: by position, by velocity, by vx or by vy.
 **/

public class AtomDragModePropertyEditor extends PropertyEditorSupport {

  /**
   * A tag's index is the mode value: 0 position, 1 velocity, 2 vx, 3 vy. These are the values
   * GUIPanel.setAtomDragMode takes.
   */
  private static final String[] tags = {"position", "velocity", "vx", "vy"};

  public String[] getTags() {
    return tags;
  }

  public String getAsText() {
    int m = ((Integer)getValue()).intValue();
    // A mode outside the tags shows as its number instead of throwing.
    return (m >= 0 && m < tags.length) ? tags[m] : String.valueOf(m);
  }

  public void setAsText(String text) throws IllegalArgumentException {
    for(int i = 0; i < tags.length; i++) {
      if(tags[i].equals(text)) {
        setValue(new Integer(i));
        return;
      }
    }
    // Text must equal a tag exactly, case included, or it is rejected.
    throw new IllegalArgumentException(text);
  }
}
