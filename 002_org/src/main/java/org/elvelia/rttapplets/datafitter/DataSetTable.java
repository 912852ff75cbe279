/*
 * A Swing panel that shows a DataSet as an editable table, with New Point and Delete Point buttons
 * below it. Cell edits go through DataSetTableModel to the data set, while the buttons call
 * DataSet directly. Selection events from the list are mirrored as the table's single selected
 * row. A main method opens a demo frame with seven points.
 */
package org.elvelia.rttapplets.datafitter;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import org.elvelia.graph.event.SelectableListListener;

public class DataSetTable extends JPanel implements ActionListener, SelectableListListener {
    
    JTable table;
    JScrollPane scrollpane;
    DataSet dataSet;
    
    public DataSetTable(DataSet dataSet) {
        super();
        
        this.dataSet = dataSet;
        // Registers for the list's selection, add and remove events, so the table row follows the
        // point selected on the graph.
        dataSet.addGraphableListListener(this);
        setLayout(new BorderLayout());
        
        DataSetTableModel model = new DataSetTableModel(dataSet);
        table = new JTable(model);
        // Only one row can be selected, which matches the single index taken from
        // getFirstSelectedIndex.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        // The Double class is looked up once and cached in doubleClass; its default editor is the
        // one that edits the X and Y columns.
        DefaultCellEditor editor = (DefaultCellEditor) table.getDefaultEditor((doubleClass == null) ?  doubleClass = classForName("java.lang.Double") : doubleClass);
        // A click count of zero lets a single click start editing a numeric cell.
        editor.setClickCountToStart(0);
        
        scrollpane = new JScrollPane(table);
        
        add(scrollpane, BorderLayout.CENTER);
        
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridLayout(2, 1));

        JButton newButton = new JButton("New Point");
        newButton.addActionListener(this);
        newButton.setActionCommand("new");
        buttonPanel.add(newButton);

        JButton deleteButton = new JButton("Delete Point");
        deleteButton.addActionListener(this);
        deleteButton.setActionCommand("delete");
        buttonPanel.add(deleteButton);

        add(buttonPanel, BorderLayout.SOUTH);
    }

    public void actionPerformed(ActionEvent e){
        String command = e.getActionCommand();
        
        if(command.equals("new")){
            // The size is read before adding, so it is the row the new point takes; the point
            // starts at (0, 0), and editing opens on its X column.
            int newrow = dataSet.getSize();
            dataSet.addPoint(new DataPoint(0, 0));
            table.setRowSelectionInterval(newrow, newrow);
            table.editCellAt(newrow, 2);
        }
        
        if(command.equals("delete")){
            int row = table.getSelectedRow();
            // getSelectedRow returns -1 when nothing is selected, and the button then does
            // nothing.
            if(row >= 0){
                dataSet.removePoint(table.getSelectedRow());
            }
        }
    }
    
    public static void main(String[] args) {
        DataSet foo = new DataSet();
        
        foo.addPoint(new DataPoint(3, 6));
        foo.addPoint(new DataPoint(5, 6));
        foo.addPoint(new DataPoint(7, 6));
        foo.addPoint(new DataPoint(7, 8));
        foo.addPoint(new DataPoint(9, 6));
        foo.addPoint(new DataPoint(11, 6));
        foo.addPoint(new DataPoint(1, 6));
        
        JFrame frame = new JFrame();
        JPanel fa = new DataSetTable(foo);
        frame.getContentPane().add(fa);
        frame.setSize(600, 600);
        frame.show();
        
    }

    public void listGraphableSelected(EventObject e) {
	DataPoint dp = (DataPoint) e.getSource();
	// The row follows the list's first selected index; this needs the source point to have a
	// parent, which DataSet.addPoint sets.
	int newrow = dp.getParent().getFirstSelectedIndex();
	table.setRowSelectionInterval(newrow, newrow);
    }
    public void listGraphableDeselected(EventObject e) {
	DataPoint dp = (DataPoint) e.getSource();
	int newrow = dp.getParent().getFirstSelectedIndex();
	// A selected index is reselected; -1 clears the table selection.
	if(newrow >= 0){
            table.setRowSelectionInterval(newrow, newrow);
	} else {
            table.clearSelection();
	}
    }
    
    public void listGraphableAdded(EventObject e) {
	DataPoint dp = (DataPoint) e.getSource();
	// After an addition the table shows the list's current selection, which need not be the added
	// row.
	int newrow = dp.getParent().getFirstSelectedIndex();
	if(newrow >= 0){
            table.setRowSelectionInterval(newrow, newrow);
	} else {
            table.clearSelection();
	}
    }

    public void listGraphableRemoved(EventObject e) {
        // Any removal drops the table selection, because the removed row's index no longer matches
        // the same point.
        table.clearSelection();
    }

    public void listGraphableChanged(EventObject e) {
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked error, so the lookup can be used
     * inside expressions and field initializers.
     */
    static Class classForName(String className){
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static Class doubleClass;

}
