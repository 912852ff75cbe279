/*
 * Wraps an InternalRadioButton for one system and may add a read-only HTML note about the system
 * below it. The note is chosen once, in the constructor. When dependency checking is asked for, it
 * comes from the system's solution mode; otherwise it comes from whether the system is flagged
 * perverse and from its logical type. When nothing matches, no note is added. The other methods
 * pass straight through to the inner panel, so listeners, selection and group membership all live
 * on its radio button.
 */
package org.elvelia.algebra.systemsolver.ui.systemlist;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.elvelia.algebra.systemsolver.engine.SystemOfEquations;
import org.elvelia.algebra.systemsolver.types.EvalResult;

public class SystemRadioButton extends JPanel {
    SystemOfEquations system;
    InternalRadioButton contents;

    /**
     * Rows built this way never show the dependent or inconsistent note.
     */
    public SystemRadioButton(SystemOfEquations system) {
        this(system, false);
    }
    
    public SystemRadioButton(SystemOfEquations system, 
                             boolean checkDependencies) {
        String text = null;
        setLayout(new BorderLayout());
        contents = new InternalRadioButton(system);
        add(contents, "Center");
        // The solution is fetched even when checking is off, but its mode is read only when
        // checking is on; otherwise mode stays 0.
        EvalResult solution = system.getSolutionX();
        int mode = 0;
        if (checkDependencies) {
            mode = solution.getMode();
        }
        // mode 1: dependent system, mode 2: inconsistent system
        if (checkDependencies && mode == 1) {
            text = "<html>This is a <b>dependent system</b>.  There are an infinite<br>"
                 + "number of number pairs that satisfy it. You can<br>"
                 + "continue operating on the equations or combining<br>"
                 + "them if you wish. </html>"; 
        } else if (checkDependencies && mode == 2) {
            text = "<html>This is an <b>inconsistent system</b>.  There are no<br>"
                 + "number pairs that satisfy it. You can continue<br>"
                 + "operating on the equations or combining them<br>"
                 + "if you wish. </html>";
        } else {
            int logicalType = system.getLogicalType(); 
            boolean perverse = system.isPerverse();
            // The perverse note takes precedence over any logical-type note. Logical types other
            // than 1, 2 or 3 leave text null.
            if (perverse) {
                text = "<html>The last operation or combination changed the<br>"
                     + "solution set.  Algebraic manipulations that change<br>"
                     + "the solution set are not permitted.  You must<br>"
                     + "delete the last system before going on.</html>";
            } else if (logicalType == 1) {
                text = "<html>You have created an equation and an identity.<br>"
                     + "You may continue to operate on<br>"
                     + "both sides or combine equations.</html>";
            } else if (logicalType == 2) {
                text = "<html>You have created an equation that is always false.<br>"
                     + "This may mean you have an inconsistent system<br>"
                     + "of equations.  You may continue to operate on<br>"
                     + "both sides or combine equations.</html>";
            } else if (logicalType == 3) {
                text = "<html>You have created an equation that has no<br>"
                     + "solutions for any value of x or y.  This may mean<br>"
                     + "you have an inconsistent system of equations.<br>"
                     + "You may continue to operate on both sides or<br>"
                     + "combine equations.";
            }
        }
        // Without a note, the row is only the radio panel in the centre.
        if (text != null) {
            // The pane renders the HTML markup, and making it non-editable keeps the note fixed.
            JEditorPane textArea = new JEditorPane("text/html", text);
            textArea.setEditable(false);
            add(textArea, BorderLayout.SOUTH);
        }
    }

    public void addActionListener(ActionListener l) {
        contents.addActionListener(l);
    }

    public void removeActionListener(ActionListener l) {
        contents.removeActionListener(l);
    }

    public SystemOfEquations getSystem() {
        return contents.getSystem();
    }

    public JRadioButton getButton() {
        return contents.getButton();
    }

    public void setSelected(boolean b) {
        contents.setSelected(b);
    }

    /**
     * Reads the inner radio button directly, so it reflects changes made by the ButtonGroup as
     * well as by setSelected.
     */
    public boolean isSelected() {
        return contents.getButton().isSelected();
    }

    public void addToButtonGroup(ButtonGroup group) {
        contents.addToButtonGroup(group);
    }
}
