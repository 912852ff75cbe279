package org.elvelia.collisions.event;

/**
 * 
 * Interface for listeners of the areas
 *
 */
public interface AreaListener 
{

    /**
     * Invoked when AreaEvent occurs
     * @param evt AreaEvent event 
     */
    void areaVisited( AreaEvent evt );
}
