package bgw.math;

import static org.junit.Assert.*;

import org.junit.Test;

public class FFTTest
{
	@Test public void seriesReproducesTheSampledFunction()
	{
		int n = 1024;
		double[] ar = new double[n], ai = new double[n];
		for (int i = 0; i < n; i++)
			ar[i] = (i / (double)n) * (i / (double)n);
		// computeFFT overwrites ar and ai in place with the transform, which series then sums back
		// at each x.
		FFT.computeFFT(ar, ai);
		for (double x : new double[] { 0.2, 0.5, 0.8 })
			assertEquals(x * x, FFT.series(ar, ai, x, n / 2, 1.0), 0.01);
	}

	/**
	 * Code 1 comes from the unequal lengths 4 and 3, and code 2 from a length of 3.
	 */
	@Test public void badArraysSetErrorCodesAndStayUntouched()
	{
		double[] ar = { 1, 2, 3, 4 }, ai = { 0, 0, 0 };
		FFT.computeFFT(ar, ai);
		assertEquals(1, FFT.getError());
		assertArrayEquals(new double[] { 1, 2, 3, 4 }, ar, 0);

		double[] br = { 1, 2, 3 }, bi = { 0, 0, 0 };
		FFT.computeFFT(br, bi);
		assertEquals(2, FFT.getError());
		assertEquals("array dimensions must be a multiple of 2", FFT.getErrorMsg());
		assertArrayEquals(new double[] { 1, 2, 3 }, br, 0);
	}
}
