package org.elvelia.rttapplets;

import javax.swing.JPanel;

/**
 * The interactive an RTTApplet or RTTFrame shows. Its name is the title of the applet, and keys
 * the header image and the about text.
 */
public abstract class RTTInteractivePanel extends JPanel {

    private String interactiveName;

    public RTTInteractivePanel(String interactiveName) {
        this.interactiveName = interactiveName;
    }

    public String getInteractiveName() {
        return interactiveName;
    }

    /**
     * Tells the host that the state of the interactive changed, as the property
     * "interactiveState" of this panel.
     */
    public void notifyInteractiveListeners() {
        // False and true always differ, so the event always fires; listeners read the state from
        // the panel, not from the event's values.
        firePropertyChange("interactiveState", false, true);
    }
}
