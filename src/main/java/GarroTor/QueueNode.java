package GarroTor;

/**
 * Data for one queued item. Nodes chain through next, which is null on the last node.
 */
class QueueNode
{
    String text;
    int stateId;
    int nationId;
    int value;
    boolean alert;
    int flags;
    int defaultFlags;
    boolean flagged;
    QueueNode next = null;

    public QueueNode(final String text, final int stateId, final int nationId, final int value, final boolean alert, final int flags, final int defaultFlags, final boolean flagged)
    {
        this.text = text;
        this.stateId = stateId;
        this.nationId = nationId;
        this.value = value;
        this.alert = alert;
        this.flags = flags;
        this.defaultFlags = defaultFlags;
        this.flagged = flagged;
    }
}
