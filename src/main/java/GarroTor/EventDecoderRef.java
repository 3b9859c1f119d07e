/*
 * Static pass-through to EventDecoder's shared buffer, read position and sized reads.
 */
package GarroTor;

public class EventDecoderRef
{
	/**
	 * The buffer reference is copied once at class initialization.
	 */
	public static StringBuffer decodedBuffer = EventDecoder.buffer;

	public static int getPos()
	{
		return EventDecoder.pos;
	}
	public static void setPos(int newPos)
	{
		EventDecoder.pos = newPos;
	}

	public static int readFixed(int size)
	{
		return EventDecoder.readSigned(size);
	}

	public static int readValue(int size)
	{
		return EventDecoder.readInt(size);
	}
}
