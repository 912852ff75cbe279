/*
 * Keeps a vertical column of SystemRadioButton rows in step with a SystemList. Rows are built for
 * the list's systems at construction. Later rows are inserted or removed at the index the list
 * reports. Choosing a row calls select on the list, and a selection change reported by the list
 * checks the matching row, found through a map from system to row. All rows share one ButtonGroup,
 * so at most one is checked.
 */
package org.elvelia.algebra.systemsolver.ui.systemlist;

import java.awt.Color;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

import org.elvelia.algebra.systemsolver.engine.SystemList;
import org.elvelia.algebra.systemsolver.engine.SystemListEvent;
import org.elvelia.algebra.systemsolver.engine.SystemListListener;
import org.elvelia.algebra.systemsolver.engine.SystemOfEquations;

public class SystemListPanel extends JPanel
                            implements   SystemListListener, ActionListener{
    SystemList list;
    ButtonGroup group;
    GridBagConstraints gc;
    JPanel contents = new JPanel();
    Hashtable hash = new Hashtable();
    JPanel filler = new JPanel();

    public SystemListPanel(SystemList list) {  
        
        contents.setLayout(new BoxLayout(contents, BoxLayout.Y_AXIS));
        contents.setBorder(BorderFactory.createLineBorder(Color.green));
        setLayout(new GridBagLayout());
        gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.gridx = 0;
        // Spare height is split two to one between the contents cell and the filler cell below it.
        // Contents only fills horizontally and is anchored north, so the rows stay packed at the
        // top.
        gc.weightx = 1.0; gc.weighty = 2.0;
        gc.gridy = 0; gc.fill = GridBagConstraints.HORIZONTAL;
        gc.anchor = GridBagConstraints.NORTH;
        add(contents, gc);
        gc.gridy = 1; gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        add(filler, gc);
        this.list = list; 
        list.addSystemListListener(this);
        group = new ButtonGroup();

        Enumeration systemEnum = list.elements();
        // Only the first system's row is built with checkDependencies true, so only it can show
        // the dependent or inconsistent note.
        if(systemEnum.hasMoreElements()) {
            addButton(new SystemRadioButton(
                                        (SystemOfEquations)
                                             systemEnum.nextElement(), true));
        }
        while(systemEnum.hasMoreElements()) {
            SystemOfEquations eachSystem = 
                (SystemOfEquations)systemEnum.nextElement();
            addButton(new SystemRadioButton(eachSystem));
        } 
    }

    private void addButton(SystemRadioButton srb) {
        addButton(srb, contents.getComponentCount());
    }

    /**
     * Every added row becomes the checked one and its index is selected in the list, so after the
     * constructor the last system is selected. The row is put in the map before list.select runs,
     * so a selectionChanged callback from that call can already find it.
     */
    private void addButton(SystemRadioButton srb, int index) {
        contents.add(srb, index);
        srb.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        hash.put(srb.getSystem(), srb);
        srb.addToButtonGroup(group);
        srb.setSelected(true);
        list.select(index);
        srb.addActionListener(this);  
        srb.scrollRectToVisible(srb.getBounds());
    }
    
    private void removeButton(int index) {
        SystemRadioButton srb =  
                    (SystemRadioButton) contents.getComponent(index);
        group.remove(srb.getButton());
        contents.remove(index);
    }

    public void selectionChanged(SystemListEvent e) {
        SystemOfEquations aSelected = 
                (SystemOfEquations)list.get(e.getIndex());
        // A null entry or an unmapped system leaves the rows unchanged. The isSelected test skips
        // the setSelected call, and its repaint, when the row is already checked.
        if (aSelected != null) {
            SystemRadioButton button = 
                         (SystemRadioButton) hash.get(aSelected);
            if (button != null) {
                if(!button.isSelected()) button.setSelected(true);
            }
        }
    }

    public void systemAdded(SystemListEvent e) {
        SystemList list = (SystemList) e.getSource();
        int index = e.getIndex();
        SystemOfEquations sysAdded = 
            (SystemOfEquations) list.get(index);
        // Rows added after construction are built without the dependency check.
        addButton(new SystemRadioButton(sysAdded), index);
        // Re-lays out the column so the inserted row gets its place and size.
        validate();
    }

    public Container getContents() {
        return contents;
    }

    public void systemRemoved(SystemListEvent e) {
        removeButton(e.getIndex());
    }

    public void actionPerformed(ActionEvent e) {
        // The source is the inner panel, because InternalRadioButton re-issues button actions with
        // itself as source.
        InternalRadioButton radio = (InternalRadioButton) e.getSource();
        SystemOfEquations system = radio.getSystem();
        list.select(system);
    }
}
