package GarroTor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Starts the client's own frames once (as GarroTor.main does, without a server), captures what
 * it sends in place of the socket, and feeds it server packets built with Constants' encoders.
 */
abstract class ClientHarness
{
	static StringWriter sent;
	/** How many lines of the browser log a test has already checked. */
	int seen;

	static synchronized void startClient() throws Exception
	{
		if (GarroTor.mainFrame == null)
		{
			Constants.initTables();
			UIManager.setLookAndFeel("GarroTor.WOCLookAndFeel");
			SwingUtilities.invokeAndWait(() -> {
				GarroTor.mainFrame = new GarroTor();
				GarroTor.chatFrame = new ChatFrame();
			});
		}
		// The click-to-continue hint comes at random and blocks map presses; a test that wants it sets lastShownTime.
		GarroTor.mainFrame.continuePopup.lastShownTime = Constants.getUnixSeconds();
		sent = new StringWriter();
		GarroTor.serverWriter = new PrintWriter(sent, true);
		GarroTor.averageSendInterval = 100000.0f;
		GarroTor.packetBuffer.resetPosition();
	}

	/** The requests sent since the last call, un-mirrored as the server reads them. */
	static List<String> requests()
	{
		List<String> list = new ArrayList<>();
		for (String line : sent.toString().split("\n"))
		{
			if (line.isEmpty())
				continue;
			StringBuilder s = new StringBuilder();
			for (char c : line.toCharArray())
				if (c != '\0' && c != '\r')
					s.append((c >= 65 && c <= 122) ? (char) (187 - c) : c);
			list.add(s.toString());
		}
		sent.getBuffer().setLength(0);
		GarroTor.averageSendInterval = 100000.0f;
		return list;
	}

	static String lastRequest()
	{
		List<String> list = requests();
		return list.isEmpty() ? null : list.get(list.size() - 1);
	}

	/** A packet under construction: event names, then fields, in the order the client reads them. */
	static class Packet
	{
		final StringBuffer sb = new StringBuffer();

		Packet event(String name) { Constants.appendEncodedString(sb, name); return this; }
		Packet u(int value, int size) { Constants.appendUnsigned(sb, value, size); return this; }
		Packet s(int value, int size) { Constants.appendSigned(sb, value, size); return this; }
		Packet str(String value) { Constants.appendEncodedString(sb, value); return this; }

		/** Ends the packet, feeds it char by char as the listening thread does, and lets the main loop process it. */
		void deliver() throws Exception
		{
			Constants.appendEncodedString(sb, "end");
			sb.append('\0');
			for (int i = 0; i < sb.length(); i++)
			{
				ServerInfoThread.decoder.beginRead();
				EventDecoder.sb.append(sb.charAt(i));
				ServerInfoThread.decoder.processChar();
			}
			GarroTor.processServerEvents();
			SwingUtilities.invokeAndWait(() -> {});
		}
	}

	static Packet packet()
	{
		return new Packet();
	}

	static void onEdt(Runnable r) throws Exception
	{
		SwingUtilities.invokeAndWait(r);
	}

	/** Every address the browser stand-in (on PATH for the tests, see pom.xml) has logged so far. */
	static List<String> browserLines() throws Exception
	{
		String log = System.getenv("BROWSER_LOG");
		assertNotNull(log, "the tests run with the browser stand-in (pom.xml)");
		Path path = Paths.get(log);
		return Files.exists(path) ? Files.readAllLines(path) : List.of();
	}

	/** Waits for the browser stand-in to log the next addresses after seen: exactly one per part, in order. */
	void assertOpened(String... parts) throws Exception
	{
		List<String> fresh = List.of();
		for (int i = 0; i < 100 && fresh.size() < parts.length; i++)
		{
			Thread.sleep(i == 0 ? 0 : 50);
			List<String> lines = browserLines();
			fresh = lines.subList(Math.min(seen, lines.size()), lines.size());
		}
		seen += fresh.size();
		assertEquals(parts.length, fresh.size(), fresh.toString());
		for (int i = 0; i < parts.length; i++)
			assertTrue(fresh.get(i).contains(parts[i]), fresh.get(i) + " has " + parts[i]);
	}
}
