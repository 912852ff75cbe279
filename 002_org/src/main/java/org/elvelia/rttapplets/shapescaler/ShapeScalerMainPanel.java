/*
 * Panel whose content is built by the inherited createTest call at construction.
 */
package org.elvelia.rttapplets.shapescaler;

import org.elvelia.shapescaler.ui.ShapesMainPanel;

public class ShapeScalerMainPanel extends ShapesMainPanel {
	
	public ShapeScalerMainPanel(){
		super.createTest();
	}
}
