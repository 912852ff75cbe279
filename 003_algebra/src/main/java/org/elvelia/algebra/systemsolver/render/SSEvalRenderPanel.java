/*
 * Render panel whose private setEquation installs an EvalEquationRender for a non-null equation
 * and ignores null.
 */
package org.elvelia.algebra.systemsolver.render;

import org.elvelia.algebra.render.RenderPanel;
import org.elvelia.algebra.systemsolver.engine.SSEquation;

public class SSEvalRenderPanel extends RenderPanel
{
    private void setEquation(SSEquation equation)
    {
        if(equation != null)
            setRenderer(new EvalEquationRender(equation));
    }
}
