/*
 * Checks JIntegerField and JDoubleField through their child components. Component 0 is the text
 * field, and component 1 is the scroll bar whose value steps the number.
 */
package bgw.util;

import static org.junit.Assert.*;

import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JTextField;

import org.junit.Test;

public class FieldsTest
{
	private static String text(JComponent field) { return ((JTextField)field.getComponent(0)).getText(); }

	private static void type(JComponent field, String text) { ((JTextField)field.getComponent(0)).setText(text); }

	/** Clicks the scroll arrow: 0 steps up, 2 steps down. */
	private static void step(JComponent field, int way) { ((JScrollBar)field.getComponent(1)).setValue(way); }

	@Test public void integerFieldReadsClampsAndSteps()
	{
		// Steps move by 3 within 0..10. 7 up clamps to 10, and four steps down go 7, 4, 1, then
		// clamp to 0.
		JIntegerField f = new JIntegerField(5, 0, 10, 3, null, 4);
		type(f, " 7 ");
		assertEquals(7, f.getInt());
		step(f, 0);
		assertEquals("10", text(f));
		step(f, 0);
		assertEquals("10", text(f));
		step(f, 2);
		step(f, 2);
		step(f, 2);
		step(f, 2);
		assertEquals("0", text(f));
		type(f, "11");
		// An out-of-range entry throws, and the text is reset to the nearest bound, here 10.
		try { f.getInt(); fail(); } catch (NumberFormatException e) { }
		assertEquals("10", text(f));
		type(f, "x");
		try { f.getInt(); fail(); } catch (NumberFormatException e) { }

		JIntegerField wide = new JIntegerField(Integer.MAX_VALUE - 1);
		// Stepping at the int limits must clamp instead of wrapping around.
		step(wide, 0);
		step(wide, 0);
		assertEquals(Integer.MAX_VALUE, wide.getInt());
		wide.setInt(Integer.MIN_VALUE);
		step(wide, 2);
		assertEquals(Integer.MIN_VALUE, wide.getInt());
	}

	@Test public void doubleFieldReadsClampsAndSteps()
	{
		JDoubleField f = new JDoubleField(1.5, -2, 2, 1, "0.00", 6);
		// The "0.00" pattern formats the text. 1.5 plus a step of 1 clamps to 2, and four steps
		// down reach -2.
		assertEquals("1.50", text(f));
		step(f, 0);
		assertEquals(2, f.getDouble(), 0);
		step(f, 2);
		step(f, 2);
		step(f, 2);
		step(f, 2);
		assertEquals(-2, f.getDouble(), 0);
		type(f, "-3");
		try { f.getDouble(); fail(); } catch (NumberFormatException e) { }
		assertEquals("-2.00", text(f));
		type(f, "0.25");
		assertEquals(0.25, f.getDouble(), 0);
	}
}
