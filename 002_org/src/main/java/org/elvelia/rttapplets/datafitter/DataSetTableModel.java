/*
 * A Swing TableModel over a DataSet with four columns: an on/off checkbox, a 1-based row number,
 * and the X and Y values. Reads and writes go straight to the data set. The data set's list add,
 * change and remove events are passed on to table listeners as TableModelEvents for the single
 * affected row. Views therefore repaint after edits made elsewhere, such as dragging a point on
 * the graph.
 */
package org.elvelia.rttapplets.datafitter;

import java.util.Enumeration;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import org.elvelia.graph.event.GraphableListListener;

public class DataSetTableModel implements TableModel{
    
  static int COLUMN_COUNT=4;

  Vector listeners = new Vector();
  String[] columnNames={"On/Off","#","X", "Y"};
  /**
   * Column classes in the same order as columnNames; JTable shows Boolean as a checkbox and gives
   * Double a numeric editor.
   */
  Class[] columnClasses={
      (booleanClass==null) ?  booleanClass=classForName("java.lang.Boolean") : booleanClass,
      (integerClass==null) ?  integerClass=classForName("java.lang.Integer") : integerClass,
      (doubleClass==null) ?  doubleClass=classForName("java.lang.Double") : doubleClass,
      (doubleClass==null) ?  doubleClass=classForName("java.lang.Double") : doubleClass
  };
  
  DataSet data;

  public DataSetTableModel(DataSet dataSet) {
    data=dataSet;
    dataSet.addGraphableListListener(new GraphableListListener() {
        public void listGraphableAdded(EventObject de) {
            TableModelEvent me = null;

	    // The affected row is the event source's position in the list.
	    int row = data.indexOf(de.getSource());

	    me = new TableModelEvent(DataSetTableModel.this,
                row, row, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT);

	    notifyListeners(me);
        }
	
        public void listGraphableChanged(EventObject de) {
            TableModelEvent me = null;

	    int row = data.indexOf(de.getSource());
	    // All columns of the row are refreshed, since a change may touch the on/off state, x or y.
	    int column = TableModelEvent.ALL_COLUMNS;

	    me = new TableModelEvent(DataSetTableModel.this,
                row, row, column, TableModelEvent.UPDATE);

	    notifyListeners(me);
        }
	
        public void listGraphableRemoved(EventObject de) {
            TableModelEvent me = null;

	    int row = data.indexOf(de.getSource());
	    me = new TableModelEvent(DataSetTableModel.this,
                row, row, TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE);

	    notifyListeners(me);
        }
    });
}
  
  public void addTableModelListener(TableModelListener l){
    if(listeners.contains(l)!=true){
      listeners.add(l);
    }
  }
  
  /**
   * Sends the event to each listener in registration order; addTableModelListener keeps duplicates
   * out.
   */
  void notifyListeners(TableModelEvent e){
    Enumeration listenum=listeners.elements();
    while(listenum.hasMoreElements()){
      TableModelListener tmlist=(TableModelListener)listenum.nextElement();
      tmlist.tableChanged(e);
    }
  }
  
  public Class getColumnClass(int columnIndex){
    return columnClasses[columnIndex];
  }
  public String getColumnName(int columnIndex){
    return columnNames[columnIndex];
  }
  
  public void removeTableModelListener(TableModelListener l){
    listeners.remove(l);
  }
  
  public int getColumnCount(){
    return COLUMN_COUNT;
  }
  public int getRowCount(){
    if(data!=null){
      return data.getSize();
    } else {
      return 0;
    }
  }
  public Object getValueAt(int rowIndex,int columnIndex){
    Object retval=null;
    DataPoint row;
    
    if(data!=null){
      // Rows must be below getRowCount; getPoint returns null past the end.
      row=data.getPoint(rowIndex);
      
      switch(columnIndex){
          case 0:
              retval=new Boolean(data.getOn(rowIndex));
              break;
          case 1:
              // Numbering is 1-based for display: row 0 shows as 1.
              retval=new Integer(rowIndex + 1);
              break;
          case 2:
              retval=new Double(row.getX());
              break;
          case 3:
              retval=new Double(row.getY());
              break;
      }
    } else {
      return null;
    }
    return retval;
  }
  
  public void setValueAt(Object value,
  int rowIndex,
  int columnIndex){

    if(data != null){
      // Column 1 has no case, so writes to the row number are ignored; isCellEditable keeps it
      // read-only too.
      switch(columnIndex){
          case 0:
              data.setOn(rowIndex, ((Boolean) value).booleanValue());
              break;
          case 2:
              // Goes through DataSet.setX, so a typed 2.37 is stored and shown as 2.4.
              data.setX(rowIndex, ((Double) value).doubleValue());
              break;
          case 3:
              data.setY(rowIndex, ((Double) value).doubleValue());
              break;
      }
    }
  }
  public boolean isCellEditable(int rowIndex,int columnIndex){
    if(columnIndex==1){
      return false;
    } else return true;
  }
  static Class classForName(String className){
    try {
      return Class.forName(className);
    } catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  /**
   * Shared caches, filled lazily by the columnClasses initializer.
   */
  static Class booleanClass,integerClass,doubleClass;
}
