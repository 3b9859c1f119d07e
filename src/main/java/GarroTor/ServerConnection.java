/*
 * Holds the settings and running state of one server connection. The constructor only records the
 * host, port and admin flag, copies the host into displayHost and starts pendingText empty,
 * leaving the socket, writer and reader null.
 */
package GarroTor;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.net.Socket;

class ServerConnection {
    String host;
    int port;
    boolean admin;
    Socket socket;
    PrintWriter writer;
    BufferedReader reader;
    
    int sentCount = 0;
    int retryCount = 0;
    
    String displayHost;
    String pendingText;
    String status = "";
    int population;
    int serverId;
    boolean available;
    
    boolean closed;
    
    public ServerConnection(String h, int p, boolean isAdmin) {
		host = h;
		port = p;
		admin = isAdmin;
		closed = false;
		
		displayHost = h;
		pendingText = "";
    }
}
