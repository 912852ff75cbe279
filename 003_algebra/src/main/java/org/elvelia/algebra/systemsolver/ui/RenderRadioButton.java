/*
 * Pairs a radio button with a RenderPanel that draws whatever Render is set. It also carries an
 * arbitrary caller-supplied object in rendered, so a selection can be mapped back to it.
 */
package org.elvelia.algebra.systemsolver.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.elvelia.algebra.render.Render;
import org.elvelia.algebra.render.RenderPanel;

public class RenderRadioButton extends JPanel {
    private static int BUTTON_WIDTH = 20;
    Render renderer;
    Object rendered = null;

    JRadioButton button = new JRadioButton();
    RenderPanel renderPanel = new RenderPanel();

    public RenderRadioButton() {
        setLayout(new BorderLayout());
        // Square 20 by 20 button on the west; the render panel takes the remaining center space.
        button.setPreferredSize(new Dimension(BUTTON_WIDTH, BUTTON_WIDTH));
        add (button, BorderLayout.WEST);
        add (renderPanel, BorderLayout.CENTER);
    }

    public RenderRadioButton(Render renderer) {
        this();
        setRenderer(renderer);
    }

    public void setSelected(boolean b) {
        button.setSelected(b);
    }

    public void setRenderer(Render renderer) {
        this.renderer = renderer;
        renderPanel.setRenderer(renderer);
        repaint();
        validate();
    }

    public void setActionCommand(String command) {
	button.setActionCommand(command);
    }

    /**
     * Returns only what setRendered stored; nothing here derives it from the renderer, so it stays
     * null until a caller sets it.
     */
    public Object getRendered() {
        return rendered;
    }

    public void setRendered(Object rendered) {
        this.rendered = rendered;
    }

    public JRadioButton getButton() {
        return button;
    }

    public void setButton(JRadioButton button) {
        this.button = button;
    }
}
