/*
 * A borderless, resizable window whose content pane is a ChatFramePanel; each setSize call is
 * forwarded to the panel's onResize so its layout follows the frame size.
 */
package GarroTor;

import java.awt.Color;

import javax.swing.JFrame;

public class ChatFrame extends JFrame
{
  ChatFramePanel chat;

  public ChatFrame()
  {
    this.setLocation(0,0);
    this.setSize(700,500);
    this.setBackground(Color.BLACK);
    this.setResizable(true);
    this.setTitle("WoC Chat");
    this.setUndecorated(true);
    
    chat = new ChatFramePanel();
    
    this.setContentPane(chat);
    
    chat.onResize(this.getWidth(), this.getHeight());
  }
  
  @Override
  public void setSize(int width, int height)
  {
    super.setSize(width, height);
    
    // This is still null during the constructor's own setSize call, which is why the constructor
    // calls onResize directly.
    if(chat != null)
    {
      chat.onResize(width, height);
    }
  }
}
