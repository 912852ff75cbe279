package quicktime;

/**
 * Stand-in for QuickTime for Java (not available): the error-code interface; no code is used.
 */
public interface Errors
{
}
