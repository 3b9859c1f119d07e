package GarroTor;

public class EventDecoderRef
{
	/**
	 * The buffer reference is captured once at class load, but pos is read and written live
	 * through EventDecoder.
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

	public static int readFixed(int pos)
	{
		return EventDecoder.readOffset(pos);
	}

	public static int readValue(int offset)
	{
		return EventDecoder.readInt(offset);
	}
}
