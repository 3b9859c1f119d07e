package com.Talvilin.util;

import java.awt.Desktop;
import java.net.URI;

/**
 * Display a url in a browser in a platform independent manner.
 */
public class Browser {

	/**
	 * Prepare the browser to be displayed.
	 */
	public static void init(){ /* never does anything */ }

	/**
	 * Display the given url in the default web browser.
	 *
	 * @param url URL to be displayed.
	 */
	public static void displayURL(String url) throws Exception {
		// Ignore empty requests
		if (url == null || url.trim().isEmpty()) {
			return;
		}
		// The trimmed URL is used by every launch path below.
		url = url.trim();
	
		// First try the Desktop API
		if (Desktop.isDesktopSupported()) {
			Desktop desktop = Desktop.getDesktop();
			if (desktop.isSupported(Desktop.Action.BROWSE)) {
				// On success this returns, so no OS command also runs. Exceptions pass to the
				// caller.
				desktop.browse(new URI(url));
				return;
			}
		}
	
		// If the Desktop API is not supported, fall back to OS-specific launch
		final String osName = System.getProperty("os.name").toLowerCase();
		// Used only when Desktop browsing is unavailable. Anything neither Windows nor macOS goes
		// to xdg-open.
		if (osName.contains("win")) {
			// Windows
			new ProcessBuilder("rundll32", "url.dll,FileProtocolHandler", url).start();
		} else if (osName.contains("mac")) {
			// macOS
			new ProcessBuilder("open", url).start();
		} else {
			// Assume Linux / Unix
			new ProcessBuilder("xdg-open", url).start();
		}
	}
}
