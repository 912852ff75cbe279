/*
 * Callback through which DataSet reports inserted, deleted and updated rows.
 */
package org.elvelia.rttapplets.datafitter;

import java.util.EventListener;

public interface DataSetListener extends EventListener {
    void dataSetChanged(DataSetEvent e);
}
