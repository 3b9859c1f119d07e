package GarroTor;

/**
 * Static facade that forwards every message and exception to Log2.
 */
public class Log
{
    /**
     * logs a message
     * @param message the message to log
     */
	public static void msg( String message )
	{Log2.logWithTime(message);}

	/**
	 * logs an exception
	 * @param e the exception to log
	 */
	public static void ex( Exception e )
	{Log2.logException(e);}
}
