package GarroTor;

/**
 * Reader of the server stream. All state is static and shared by every instance: the listener
 * threads append the raw wire chars to the one buffer, and the main loop and the server poller
 * read it from the one cursor. The buffer is emptied but never replaced, because EventDecoderRef
 * copies its reference once.
 */
class EventDecoder
{
	static final StringBuffer sb = new StringBuffer();
	static final StringBuffer buffer = sb;
	static final StringBuffer decodedBuffer = sb;
	static int pos = 0;

	// Where the event being read started (beginEvent).
	static int eventStart = 0;

	// Held by a listener while it appends one char, and by the main loop while it parses a packet.
	static final Semaphore lock = new Semaphore();

	/**
	 * Unsigned, the inverse of Constants.appendUnsigned: n chars, each 63 plus a digit, most
	 * significant first.
	 */
	static int readInt(int n)
	{
		int val = 0;

		for (int i = n; i > 0; i--)
			val += (sb.charAt(pos++) - 63) * placeValue(i, 6);

		return val;
	}

	/**
	 * Signed, the inverse of Constants.appendSigned: the first digit carries the sign in bit 32
	 * and its magnitude in the bits below.
	 */
	static int readSigned(int n)
	{
		int val = 0;
		boolean isNegative = false;

		for (int i = n; i > 0; i--)
		{
			int digit = sb.charAt(pos++) - 63;

			if ((i == n) && ((digit & 32) != 0))
			{
				isNegative = true;
				digit &= 31;
			}

			val += digit * placeValue(i, 4);
		}

		return (isNegative ? -val : val);
	}

	/**
	 * The place value of the i-th char counted from the last one: 1, 64, 4096, ... Positions
	 * above the encoder's highest place reuse that place, as the encoders do.
	 */
	static int placeValue(int i, int places)
	{
		return 1 << (6 * (Math.min(i, places) - 1));
	}

	/**
	 * The inverse of Constants.appendEncodedString: a two-char length, then the chars, with
	 * 65..122 mirrored back (c becomes 187 - c). A '&' arrives as '+'.
	 */
	static String readString()
	{
		int length = readInt(2);
		StringBuffer s = new StringBuffer(length);

		for (int i = 0; i < length; i++)
		{
			char c = sb.charAt(pos++);

			if ((c >= 65) && (c <= 122))
				c = (char) (187 - c);

			s.append(c);
		}

		return s.toString();
	}

	static String readStringValue()
	{
		return readString();
	}

	/**
	 * Reader side: waits until no char is being appended, then holds the buffer until
	 * clearReader().
	 */
	void fill()
	{
		lock.waitIdle();
	}

	void clearReader()
	{
		lock.release();
	}

	/**
	 * Writer side: holds the buffer while one char is appended; processChar() lets go.
	 */
	void beginRead()
	{
		lock.waitIdle();
	}

	void processChar()
	{
		lock.release();
	}

	/**
	 * After a whole packet has been read.
	 */
	void resetPosition()
	{
		sb.setLength(0);
		pos = 0;
		eventStart = 0;
	}

	void reset()
	{
		resetPosition();
	}

	void beginEvent()
	{
		eventStart = pos;
	}

	/**
	 * Drops the part already read. If nothing was read since the event began, one char is
	 * dropped, so that a caller looping until the buffer is short always gets there.
	 */
	void skip()
	{
		sb.delete(0, (pos > eventStart ? pos : 1));
		pos = 0;
		eventStart = 0;
	}
}
