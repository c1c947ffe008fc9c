/*
 * Feeds a fixed byte stream as System.in and checks Console reads ints, doubles and strings per
 * line, ended by LF or CRLF.
 */
package bgw.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.After;
import org.junit.Test;

public class ConsoleTest
{
	private final InputStream in = System.in;

	/**
	 * Restores the real System.in so later tests don't read the fake stream.
	 */
	@After public void restore() { System.setIn(in); }

	@Test public void readsLinesEndedByLFOrCRLF()
	{
		System.setIn(new ByteArrayInputStream("12\n34\r\n2.5\r\nsome text\nend".getBytes()));
		assertEquals(12, Console.readInt());
		assertEquals(34, Console.readInt());
		assertEquals(2.5, Console.readDouble(), 0);
		assertEquals("some text", Console.readString());
		assertEquals("end", Console.readString());
		// Past the end of input readString returns an empty string.
		assertEquals("", Console.readString());
	}
}
