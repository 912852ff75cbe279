package quicktime;

/**
 * Stand-in for QuickTime for Java (not available): the session that must be open before QuickTime
 * is used. Here it only keeps the open/closed state; the drawing is done by Java2D.
 */
public final class QTSession
{
	private static boolean initialized = false;
	private static final Object terminationLock = new Object();

	private QTSession()
	{
	}

	public static synchronized void open() throws QTException
	{
		initialized = true;
	}

	public static synchronized boolean isInitialized()
	{
		return initialized;
	}

	public static synchronized void terminate()
	{
		initialized = false;
	}

	public static Object terminationLock()
	{
		return terminationLock;
	}
}
