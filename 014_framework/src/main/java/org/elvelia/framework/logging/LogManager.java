package org.elvelia.framework.logging;

/**
 * The log manager an application may hand to its parts.
 */
public class LogManager
{
}
