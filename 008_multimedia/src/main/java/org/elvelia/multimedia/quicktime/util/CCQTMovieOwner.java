package org.elvelia.multimedia.quicktime.util;

/**
 * Marks an object that owns a movie through a CCQTManager.
 */
public interface CCQTMovieOwner
{
}
