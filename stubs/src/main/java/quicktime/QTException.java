package quicktime;

/**
 * Stand-in for QuickTime for Java (not available): the checked exception of the QuickTime calls.
 */
public class QTException extends Exception
{
	public QTException(String msg)
	{
		super(msg);
	}
}
