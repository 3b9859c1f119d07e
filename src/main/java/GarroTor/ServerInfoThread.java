package GarroTor;

import java.io.BufferedReader;
import java.io.IOException;

//---------------------------------------------------------------------------------------------
class ServerInfoThread extends Thread
{
	private BufferedReader reader = null;
	/**
	 * One decoder is shared by all instances. disconnect resets it so that the next connection
	 * starts from a reset state.
	 */
	static EventDecoder decoder = new EventDecoder();
	
	// Constructor
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public ServerInfoThread()
	{
		super("ServerInfoListenThread");
	}

	// setReader
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public void setReader(BufferedReader reader)
	{
		this.reader = reader;
	}

	// disconnect
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public void disconnect()
	{
		this.reader = null;
		decoder.reset();
	}

	// run
	/////////////////////////////////////////////////////////////////////////////////////////
	public void run()
	{
		char c[] = new char[1];

		while (true)
		{
			// Read once per pass, because disconnect (on the poller thread) may clear the field.
			BufferedReader in = reader;

			try
			{
				// With no reader the thread polls every 100 ms until setReader supplies one. At
				// end of stream the watchdog keeps the reader and reads it again each cycle, while
				// the game-stream listener ends the session.
				if (in != null)
				{
					// Process incoming data one character at a time until the stream ends
					while (in.read(c, 0, 1) != -1)
					{
						// beginRead is called before each character is appended to the decoder's
						// shared buffer.
						decoder.beginRead();
						EventDecoder.sb.append(c[0]);
						decoder.processChar();
					}

					if (this == GarroTor.readerThread)
					{
						GarroTor.stopSession();
						reader = null;
					}
				}
			} catch (IOException e)
			{
				GarroTor.logMessage("Exception reading from server in ServerInfoListenThread");
				// A read failure drops the reader, so a new one must be supplied with setReader. A reader
				// the poller has already set for the next server is kept.
				if (reader == in) reader = null;

				if (this == GarroTor.readerThread)
					GarroTor.stopSession();
			}

			try {Thread.sleep(100);} catch (InterruptedException ex)
			{
				GarroTor.logMessage("ServerInfoListenThread Insomnia");
			}
		}
	}
}
