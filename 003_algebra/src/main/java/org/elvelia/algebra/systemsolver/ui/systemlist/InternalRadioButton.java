/*
 * Shows one system of equations as a pre-rendered image beside a radio button, and draws a second,
 * differently coloured image while the button is selected. A click anywhere on the panel is turned
 * into a click on the inner button. The button's action is then re-issued to this panel's own
 * listeners, with the panel as source and its stored action command. Change events from the button
 * trigger a repaint so the matching image is drawn, including deselection by a shared ButtonGroup.
 * The button's bounds are set on each resize because the panel has no layout manager.
 */
package org.elvelia.algebra.systemsolver.ui.systemlist;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.elvelia.algebra.systemsolver.engine.SystemOfEquations;
import org.elvelia.algebra.systemsolver.render.SystemRender;

class InternalRadioButton extends JPanel 
                                   implements ComponentListener, ActionListener,
                                                        ChangeListener {
    SystemOfEquations system;
    SystemRender render;
    SelectedSystemRender selectedRender;
    /**
     * Both images are taken from the two renders once, at construction; paint draws these stored
     * images rather than rendering again.
     */
    Image buffer;
    Image selectedBuffer;
    JRadioButton button = new JRadioButton();
    Vector actionListeners = new Vector();
    private String actionCommand;

    /**
     * Width kept at the left for the radio button; the image is drawn after this width plus one
     * margin.
     */
    private static int BUTTON_WIDTH = 20;
    private static int MARGIN = 4;

    public InternalRadioButton(SystemOfEquations system) {
        setLayout(null);
	addComponentListener(this);
        this.system = system;
        render = new SystemRender(system);
        selectedRender = new SelectedSystemRender(system);
        buffer = render.getImage();
        selectedBuffer = selectedRender.getImage();
        button.addActionListener(this); 
        button.addChangeListener(this); 

        // Room for the image, the button column and a margin on each side; a 200 by 60 render
        // gives a preferred size of 228 by 68.
        setPreferredSize(new Dimension(render.getSize().width
                                  + BUTTON_WIDTH + MARGIN * 2,
                                  render.getSize().height + MARGIN * 2));
	add(button);
        addMouseListener(new MouseAdapter() {
                                     public void mouseClicked(MouseEvent e) {
                                        button.doClick();
                                     }
                                 });
    }

    public SystemOfEquations getSystem() {
        return system;
    }

    /**
     * Duplicates are ignored, so a listener added twice is still notified once per action.
     */
    public void addActionListener(ActionListener l) {
        if(!actionListeners.contains(l)) {
            actionListeners.add(l);
        }
    }

    public void removeActionListener(ActionListener l) {
        if(actionListeners.contains(l)) {
            actionListeners.remove(l);
        }
    }

    public String getActionCommand() {
        return actionCommand;
    }

    public void setActionCommand(String actionCommand) {
        this.actionCommand = actionCommand;
    }

    public void setSelected(boolean b) {
        button.setSelected(b);
	repaint();
    }

    public JRadioButton getButton() {
        return button;
    }
    
    /**
     * The image starts at x = BUTTON_WIDTH + MARGIN, 24 pixels with these values, so it stays
     * clear of the button.
     */
    public void paint(Graphics g) {
	super.paint(g);
	if (button.isSelected()) {
	    g.drawImage(selectedBuffer, BUTTON_WIDTH + MARGIN, MARGIN, render);
	} else {
	    g.drawImage(buffer, BUTTON_WIDTH + MARGIN, MARGIN, render);
	}
    }

    public void addToButtonGroup(ButtonGroup group) {
        group.add(button);
    }

  public void componentResized(ComponentEvent e) {
    // Subtracting 8 leaves one MARGIN of 4 above and below the button.
    button.setBounds(MARGIN, MARGIN, BUTTON_WIDTH, getHeight() - 8);
  } 
  public void componentHidden (ComponentEvent e) {} 
  public void componentMoved  (ComponentEvent e) {}
  public void componentShown  (ComponentEvent e) {}


  public void actionPerformed(ActionEvent e) {
      // package up the event and send it to my listeners
      ActionEvent myEvent =  
          new ActionEvent(this, e.getID(), actionCommand);
      // Each registered listener gets the same new event. Its source is this panel, which
      // SystemListPanel relies on when it casts the source back to InternalRadioButton.
      Enumeration listenerEnum = actionListeners.elements();
      while(listenerEnum.hasMoreElements()) {
          Object alistener = listenerEnum.nextElement();
          if(alistener instanceof ActionListener) {
              ((ActionListener)alistener).actionPerformed(myEvent);
          }
      }
  }

  /**
   * This also fires when the group unchecks this button because another one was chosen, so the
   * unselected image is painted again.
   */
  public void stateChanged(ChangeEvent e) {
      repaint();
  }
}
