/*
 * A SystemRender whose top and bottom renders are coloured red and blue; InternalRadioButton uses
 * it for the image of a checked row.
 */
package org.elvelia.algebra.systemsolver.ui.systemlist;

import java.awt.Color;

import org.elvelia.algebra.systemsolver.engine.SystemOfEquations;
import org.elvelia.algebra.systemsolver.render.SystemRender;

public class SelectedSystemRender extends SystemRender {

    public SelectedSystemRender(SystemOfEquations system) {
        super(system);
        topRender.setColor(Color.red);
        bottomRender.setColor(Color.blue);
    }
}
