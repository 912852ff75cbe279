package org.elvelia.graphfunction.ui;

/**
 * The graph framework's resource loader under this package's name; it also looks in this
 * package's folder and its images folder.
 */
public class ResourceLoader extends org.elvelia.graph.ui.ResourceLoader
{
}
