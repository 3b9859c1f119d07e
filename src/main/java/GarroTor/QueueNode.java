/*
 * A node of a singly linked list holding one chat entry's text with its user id, nation id, time,
 * alert setting and flag values; next links to the following node and starts null.
 */
package GarroTor;

class QueueNode
{
    String text;
    int userId;
    int nationId;
    int chatTime;
    boolean alert;
    int flags;
    int defaultFlags;
    boolean flagged;
    QueueNode next = null;

    public QueueNode(final String text, final int userId, final int nationId, final int chatTime, final boolean alert, final int flags, final int defaultFlags, final boolean flagged)
    {
        this.text = text;
        this.userId = userId;
        this.nationId = nationId;
        this.chatTime = chatTime;
        this.alert = alert;
        this.flags = flags;
        this.defaultFlags = defaultFlags;
        this.flagged = flagged;
    }
}
