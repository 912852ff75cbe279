/*
 * Event a DataSet sends for a change to the rows firstRow through lastRow; type is INSERT, UPDATE
 * or DELETE.
 */
package org.elvelia.rttapplets.datafitter;

import java.util.EventObject;

/**
 * Tells DataSetListeners which rows of a DataSet were inserted, deleted or updated.
 */
public class DataSetEvent extends EventObject {

    public static final int INSERT = 1;
    public static final int UPDATE = 0;
    public static final int DELETE = -1;

    int firstRow;
    int lastRow;
    int type;

    /**
     * A one-row change, so firstRow and lastRow are both row.
     */
    public DataSetEvent(DataSet source, int row, int type) {
        this(source, row, row, type);
    }

    public DataSetEvent(DataSet source, int firstRow, int lastRow, int type) {
        super(source);
        this.firstRow = firstRow;
        this.lastRow  = lastRow;
        this.type     = type;
    }
}
