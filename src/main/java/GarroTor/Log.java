package GarroTor;

/**
 * Static facade that forwards every message and exception to LogWriter.
 */
public class Log
{
    /**
     * logs a message
     * @param message the message to log
     */
	public static void msg( String message )
	{LogWriter.logWithTime(message);}

	/**
	 * logs an exception
	 * @param e the exception to log
	 */
	public static void ex( Exception e )
	{LogWriter.logException(e);}
}
