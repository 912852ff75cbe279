package org.elvelia.collisions.ui;

import java.beans.PropertyEditorSupport;

/**
 * TextPropertyEditor
 *
 * Custom property editor for Text Element
 *
 **/

public class TextPropertyEditor extends PropertyEditorSupport {
  
  /**
   * All editing behavior comes from PropertyEditorSupport unchanged.
   */
  public TextPropertyEditor() {
    super();
  }
  
}
