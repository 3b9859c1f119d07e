package GarroTor;

/***********************************************************************************************************************
 * Thread that periodically queries each server for its info
 **********************************************************************************************************************/
class ServerInfoPoller extends Thread
  {
  /**
   * Pause between polling passes: 60 000 ms.
   */
  static final long INTERVAL_DEFAULT = (60 * 1000);
  /**
   * Each server gets at most 5000 ms to answer, checked every 100 ms, which is about 50 checks.
   */
  static final long RESPONSE_TIMEOUT = (5 * 1000); 
  static final long SLEEP_STEP = 100;
  /**
   * While polling is off, the flag is rechecked once per second.
   */
  static final long IDLE_SLEEP = 1000;
 
  /**
   * Set after the first full pass over all servers and never cleared.
   */
  boolean completedOnce = false;
  boolean passDone = false;
  long interval = INTERVAL_DEFAULT;
  long startTime;
  boolean polling = false;
  
  public ServerInfoPoller()
    {
    super("ServerInfoThread");
    }
  
  public boolean isPassDone()
    { return passDone; }

  public void setPolling(boolean polling)
    { this.polling = polling; }
  
  public void run()
    {
    try
      {
      // The only exit is an exception reaching the outer catch, which logs it and ends the thread.
      while(true)
        if(!polling)
          sleep(IDLE_SLEEP);
        else
          {
          // Stays false until every server in this pass has been tried.
          passDone = false;
          // Admin servers are skipped and marked unavailable unless showAdminServers is set.
          for(int ii = 0; ii < GarroTor.serverCount; ii++)
            if(GarroTor.servers[ii].admin && !GarroTor.showAdminServers)
              GarroTor.servers[ii].available = false;
            else
              {
              // attempt to connect
              try
                {
                // A failed connect marks the server unavailable and moves on to the next server.
                GarroTor.servers[ii].socket =
                  new java.net.Socket(GarroTor.servers[ii].host, GarroTor.servers[ii].port);
                // The writer is created with auto-flush enabled.
                GarroTor.servers[ii].writer =
                  new java.io.PrintWriter(GarroTor.servers[ii].socket.getOutputStream(), true);
                GarroTor.servers[ii].reader =
                  new java.io.BufferedReader(
                    new java.io.InputStreamReader(GarroTor.servers[ii].socket.getInputStream()));
                }
              
              // the connection failed
              catch(java.io.IOException ex)
                {
                GarroTor.servers[ii].available = false;
                continue;
                } // end catch
              
              // we got connected
              GarroTor.servers[ii].available = true;
              // The host name is the description until a sinfo reply replaces it.
              GarroTor.servers[ii].displayHost = GarroTor.servers[ii].host;
              boolean gotResponse = false;
              
              // initialize the thread
              GarroTor.pollReaderThread.setReader(GarroTor.servers[ii].reader);
              GarroTor.sendEncoded("boxaction=sinfo", GarroTor.servers[ii].writer);
              
              // wait for the event to come back
              startTime = Constants.currentMillis();
              // Ends on the first sinfo reply or after RESPONSE_TIMEOUT. An interrupted sleep is
              // only logged, and the wait continues.
              while(!gotResponse && ((Constants.currentMillis() - startTime) < RESPONSE_TIMEOUT))
                {
                // sleep for a while
                try
                  { sleep(SLEEP_STEP); }
                catch(java.lang.InterruptedException ex)
                  { GarroTor.logMessage("ServerInfoThread Insomnia"); }

                // check for an incoming sinfo event
                EventDecoder decoder = ServerInfoThread.decoder;
                StringBuffer buffer = decoder.decodedBuffer;
                // Decoding starts only once the buffer holds at least 8 characters and the five
                // characters before its last one match the marker.
                if((buffer.length() >= 8) &&
                  (buffer.substring(buffer.length() - 6, buffer.length() - 1).equals("?BVMW")))
                  try
                    {
                    // Keeps consuming while at least 5 unread characters remain past
                    // decoder.pos.
                    while((buffer.length() - decoder.pos) >= 5)
                      if(buffer.length() < 6)
                        decoder.skip();
                      else if(!buffer.substring(buffer.length() - 6, buffer.length() - 1).equals("?BVMW"))
                        decoder.skip();
                      else
                        {
                        // get the command
                        decoder.beginEvent();
                        java.lang.String command = decoder.readString();
                        
                        // if this is a sinfo command
                        if(command.equals("sinfo"))
                          {
                          // get the server data
                          GarroTor.servers[ii].serverId = decoder.readInt(3);
                          GarroTor.servers[ii].displayHost = decoder.readString();
                          GarroTor.servers[ii].status = decoder.readString();
                          GarroTor.servers[ii].population = decoder.readInt(6);
                          gotResponse = true;
                          } // end if
                        
                        else if(command.equals("event_version"))
                          decoder.readInt(2);
                        else if(command.equals("end"))
                          decoder.pos++;
                        decoder.skip();
                        } // end else
                    } // end try
                  
                  catch(java.lang.Exception ex)
                    {
                    // A decoding failure is logged, and the wait goes on until the timeout.
                    LogWriter.log("Exception reading sinfo response");
                    GarroTor.logMessage("ServerInfoThread Exception: " + ex);
                    } // end catch
                } // end while()
            
              // disconnect
              GarroTor.pollReaderThread.disconnect();
              
              // close the client socket
              GarroTor.servers[ii].socket.close();
              
              // if this is an administrative connection
              if(GarroTor.servers[ii].admin)
                GarroTor.servers[ii].displayHost =
                  GarroTor.servers[ii].displayHost + " (Admin)";
              } // end else
            
            // update status
            passDone = true;
            // After the pass, the server list is refreshed only when the client is in state 2.
            completedOnce = true;
            
            // if the client is in state 2, update the server list
            if(GarroTor.getScreenId() == 2)
              GarroTor.mainFrame.serverPanel.refreshWorlds();
            
          // now wait before the next polling cycle
          sleep(interval);
          } // end else
      } // end try
    
    catch(java.lang.Exception ex)
      { GarroTor.logMessage("ServerInfoThread Exception: " + ex); }
    } // end of run()
    
  } // end of ServerInfoPoller class
