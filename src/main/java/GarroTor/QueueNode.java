package GarroTor;

/**
 * Data for one queued item. Nodes chain through next, which is null on the last node.
 */
class QueueNode
{
    String text;
    int x;
    int y;
    int value;
    boolean enabled;
    int width;
    int height;
    boolean visible;
    QueueNode next = null;

    public QueueNode(final String text, final int x, final int y, final int value, final boolean enabled, final int width, final int height, final boolean visible)
    {
        this.text = text;
        this.x = x;
        this.y = y;
        this.value = value;
        this.enabled = enabled;
        this.width = width;
        this.height = height;
        this.visible = visible;
    }
}
