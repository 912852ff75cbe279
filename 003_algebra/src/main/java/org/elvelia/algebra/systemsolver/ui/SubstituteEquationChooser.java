/*
 * Combo box listing the equations of an EquationList through a SubstituteEquationList model and
 * EquationListRenderer, selecting the first entry when the list is not empty.
 */
package org.elvelia.algebra.systemsolver.ui;

import javax.swing.JComboBox;

import org.elvelia.algebra.systemsolver.engine.EquationList;

public class SubstituteEquationChooser extends JComboBox {
    EquationList equations;

    public SubstituteEquationChooser(EquationList aList) {
	super();
	equations = aList;

	setModel(new SubstituteEquationList(aList));
	setRenderer(new EquationListRenderer());
	if (aList.size() != 0) setSelectedIndex(0);
    }
}
