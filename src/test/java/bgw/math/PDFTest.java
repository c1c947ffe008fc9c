/*
 * Builds PDF objects from small inline models and checks group densities, moments, percentiles,
 * group lookup and random sampling against hand-worked values.
 */
package bgw.math;

import static org.junit.Assert.*;

import org.junit.Test;

import bgw.math.pdf.PDF_Model;

public class PDFTest
{
	/**
	 * Wraps a range and a density function as a PDF_Model, so each test states its model in one
	 * line.
	 */
	private static PDF_Model model(double min, double max, java.util.function.DoubleUnaryOperator f)
	{
		return new PDF_Model() {
			public double getXMin() { return min; }
			public double getXMax() { return max; }
			public double evaluate(double x) { return f.applyAsDouble(x); }
		};
	}

	@Test public void uniformModelIsNormalised()
	{
		// The constant 2 integrates to 2 over [0,1], so each group is normalised to 1. With four
		// groups the sum test forces a delta of 0.25.
		PDF pdf = new PDF(model(0, 1, x -> 2), 4);
		double sum = 0;
		for (double a : pdf.getDistribution())
			sum += a * pdf.getDelta();
		assertEquals(1, sum, 1e-12);
		assertEquals(1, pdf.getYMax(), 1e-12);
		assertEquals(1, pdf.getYMin(), 1e-12);
		assertEquals(1, pdf.getCumulative()[3], 1e-12);
		assertEquals(0.5, pdf.getMean(), 1e-12);
		// Moments use the group midpoints 0.125, 0.375, 0.625 and 0.875, each at weight 0.25. The
		// variance (2*0.375²+2*0.125²)/4 is 5/64, not the continuous 1/12.
		assertEquals(Math.sqrt(5 / 64.0), pdf.getStdDev(), 1e-12);
		// The cumulative share reaches 0.5 at the end of group 1, whose midpoint is 0.375. The
		// value 0.9 falls in group 3, midpoint 0.875.
		assertEquals(0.375, pdf.getPercentile(0.5), 1e-12);
		assertEquals(0.875, pdf.getPercentile(0.9), 1e-12);
	}

	@Test public void triangularModelMoments()
	{
		PDF pdf = new PDF(model(0, 1, x -> 3 * x), 1000);
		assertEquals(2 / 3.0, pdf.getMean(), 1e-4);
		assertEquals(Math.sqrt(1 / 18.0), pdf.getStdDev(), 1e-4);
		assertEquals(2, pdf.getYMax(), 1e-2);
		assertEquals(0, pdf.getYMin(), 1e-2);
		assertTrue(pdf.getDescriptives()[2] < 0);
	}

	@Test public void groupForValuesAtEdgesAndBeyond()
	{
		PDF pdf = new PDF(model(0, 1, x -> 1), 4);
		assertEquals(0, pdf.getGroupFor(-1));
		assertEquals(0, pdf.getGroupFor(0.2));
		// A value on a group's lower edge belongs to that group, and values outside [0,1] clamp to
		// the first or last group.
		assertEquals(1, pdf.getGroupFor(0.25));
		assertEquals(1, pdf.getGroupFor(0.3));
		assertEquals(3, pdf.getGroupFor(0.9));
		assertEquals(3, pdf.getGroupFor(5));
	}

	@Test public void randomValuesStayInTheRange()
	{
		PDF pdf = new PDF(model(2, 4, x -> x), 8);
		for (double v : pdf.getRandomSample(200))
			assertTrue(v > 2 && v < 4);
		for (int i = 0; i < 200; i++)
		{
			int g = pdf.getRandomGroup();
			assertTrue(g >= 0 && g < 8);
		}
		double mean = pdf.getRandomMean(2000);
		// The density x on [2,4] normalises to x/6, with mean 56/18, about 3.11, inside the band.
		assertTrue(mean > 2.8 && mean < 3.3);
	}
}
