package org.elvelia.graphfunction.engine;

import org.elvelia.graph.engine.SelectableList;

/**
 * The graph functions shown together, one of them selected at a time.
 */
public class GraphFunctionList extends SelectableList
{
}
