/*
 * Drives a Coordinates component with no window. Synthetic mouse events check the rubber-band
 * boxes, and the mapping is checked with equal bounds. Painting into an off-screen image is
 * checked pixel by pixel at positions from xToScreen and yToScreen. Each test sets a 400 by 400
 * size first, since the mapping depends on it.
 */
package bgw.math;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import bgw.util.RubberBandEvent;
import bgw.util.RubberBandListener;

public class CoordinatesTest
{
	/**
	 * Delivers a button-1 mouse event of the given kind straight through dispatchEvent, with no
	 * window or event queue.
	 */
	private static void mouse(Coordinates c, int id, int x, int y)
	{
		c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
	}

	@Test public void rubberBandReachesTheListenerWithTheDraggedBox()
	{
		Coordinates c = new Coordinates();
		c.setSize(400, 400);
		List<Rectangle> dragged = new ArrayList<Rectangle>(), defined = new ArrayList<Rectangle>();
		c.setRubberBandListener(new RubberBandListener() {
			public void rubberBoxDragged(RubberBandEvent e) { dragged.add(e.getBox()); }
			public void rubberBoxDefined(RubberBandEvent e) { defined.add(e.getBox()); }
		});
		mouse(c, MouseEvent.MOUSE_PRESSED, 120, 80);
		mouse(c, MouseEvent.MOUSE_DRAGGED, 60, 150);
		mouse(c, MouseEvent.MOUSE_DRAGGED, 50, 200);
		mouse(c, MouseEvent.MOUSE_RELEASED, 50, 200);
		// The box spans the press point and the current drag point in either direction: from
		// (120,80) to (60,150) the left edge is 60, width 120-60=60 and height 150-80=70.
		assertEquals(List.of(new Rectangle(60, 80, 60, 70), new Rectangle(50, 80, 70, 120)), dragged);
		assertEquals(List.of(new Rectangle(50, 80, 70, 120)), defined);

		// A press and release at one point must not define a second box, so the list keeps its
		// single entry.
		mouse(c, MouseEvent.MOUSE_PRESSED, 10, 10);
		mouse(c, MouseEvent.MOUSE_RELEASED, 10, 10);
		assertEquals(1, defined.size());
	}

	@Test public void equalBoundsStillGiveAnAxis()
	{
		Coordinates c = new Coordinates();
		c.setSize(400, 400);
		// With min equal to max the range is zero, yet both values are expected at the middle of
		// the 400-pixel side, 200.
		c.setXSize(2, 2);
		c.setYSize(0, 0);
		assertEquals(200, c.xToScreen(2));
		assertEquals(200, c.yToScreen(0));
	}

	@Test public void paintsPointsDotsRectanglesLinesAndAxes()
	{
		Coordinates c = new Coordinates(Color.black);
		c.setSize(400, 400);
		c.setQuality(Coordinates.QUALITY_LOW);
		c.addPoints(new double[] { -9, 9 }, new double[] { 9, 9 }, Color.red);
		c.addDot(5, -5, 4);
		c.addRect(-8, -8, 4, 4, Color.blue);
		c.addLine(5, 1, 5, 8, Color.white);
		BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
		c.paint(image.getGraphics());
		// x=-3 lies between the red points at x=-9 and x=9, so the points are expected to be
		// joined by a line.
		assertEquals(Color.red.getRGB(), image.getRGB(c.xToScreen(-3), c.yToScreen(9)));
		// addDot got no colour, and green is expected here, as for the axis pixel at x=0 below.
		assertEquals(Color.green.getRGB(), image.getRGB(c.xToScreen(5), c.yToScreen(-5)));
		assertEquals(Color.blue.getRGB(), image.getRGB(c.xToScreen(-6), c.yToScreen(-6)));
		assertEquals(Color.white.getRGB(), image.getRGB(c.xToScreen(5), c.yToScreen(3)));
		assertEquals(Color.green.getRGB(), image.getRGB(c.xToScreen(0), c.yToScreen(-3)));
		assertEquals(Color.black.getRGB(), image.getRGB(c.xToScreen(3), c.yToScreen(-3)));
	}
}
