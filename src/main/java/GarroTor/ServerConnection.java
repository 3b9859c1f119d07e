package GarroTor;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.net.Socket;

class ServerConnection {
    String host;
    int port;
    boolean secure;
    Socket socket;
    PrintWriter out;
    BufferedReader in;
    
    int sentCount = 0;
    int retryCount = 0;
    
    String displayHost;
    String pendingText;
    
    boolean closed;
    
    public ServerConnection(String h, int p, boolean s) {
		host = h;
		port = p;
		secure = s;
		closed = false;
		
		displayHost = h;
		pendingText = "";
    }
}
