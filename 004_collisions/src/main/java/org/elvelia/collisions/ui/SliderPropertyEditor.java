/*
 * Property editor that shows a horizontal JSlider from 0 to 30 with labelled major ticks every 10
 * and snapping to whole steps. Every slider movement fires a property change; setValue expects a
 * Float and rounds it to the nearest step, while getValue reports the position as an Integer.
 */
package org.elvelia.collisions.ui;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * SliderProperty Editor
 *
 **/

public class SliderPropertyEditor extends PropertyEditorSupport 
  implements ChangeListener {

  JSlider sliderEditor = new JSlider();
   
  public SliderPropertyEditor() {
    // Order of arguments is minimum, maximum, major tick spacing, minor tick spacing.
    initSlider(0,30,10,1);	
    sliderEditor.addChangeListener(this);
  }
 
  public Component getCustomEditor() {
    return sliderEditor;
  }

  public boolean supportsCustomEditor() {
    return true;
  }

  public void stateChanged(ChangeEvent e) {
    firePropertyChange();
  }

  public Object getValue() {
    return new Integer(sliderEditor.getValue());
  }

  public void setValue(Object o) {
    // Math.round moves halves upward, so 2.5 places the slider at 3.
    float val = ((Float)o).floatValue();
    sliderEditor.setValue(Math.round(val));
  }

  private void initSlider(int min, int max, int majTick, int minTick) {
    sliderEditor.setOrientation(JSlider.HORIZONTAL);
    sliderEditor.setOpaque(false);
    sliderEditor.setMinimum(min);
    sliderEditor.setMaximum(max);
    sliderEditor.setMajorTickSpacing(majTick);
    sliderEditor.setMinorTickSpacing(minTick);
    sliderEditor.setPaintLabels(true);
    sliderEditor.setPaintTicks(true);
    sliderEditor.setSnapToTicks(true);
  }

}
