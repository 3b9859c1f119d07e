/*
 * Sends each message to standard output through an autoflushing writer and also appends it, ending
 * in a newline, to log_output.txt. logWithTime adds an epoch-milliseconds prefix, and logException
 * logs the message and then the full stack trace.
 */
package GarroTor;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

public class LogWriter {
	public static PrintWriter writer = new PrintWriter( System.out, true ); // autoflush
	public static void log( String message ) {
		writer.println( message );
		Constants.appendFile( "log_output.txt", message + "\n" );
	}

	public static void logWithTime( String message ) {
        String outputString = new Date().getTime() + ": " + message;
        writer.println( outputString );
        Constants.appendFile( "log_output.txt", outputString + "\n" );
    }

	public static void logException( Exception e ) {
		StringWriter sw = new StringWriter();
		e.printStackTrace( new PrintWriter( sw ) );
		log( e.getMessage() );
		log( sw.toString() );
	}
}
