/*
 * Holds one chat channel's display settings: its name, a color built from a packed RGB int,
 * visibility, sort order and index.
 */
package GarroTor;

import java.awt.Color;

class ChatChannel
{
  String name;
  Color color;
  boolean visible;
  int sortOrder;
  int index;

  public ChatChannel(String tag, int rgb, int order, int chat, boolean state)
  {
    name = tag;
    color = new Color(rgb);
    visible = state;
    sortOrder = order;
    index = chat;
  }
}
