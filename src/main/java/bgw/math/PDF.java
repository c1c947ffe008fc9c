/*
 * Approximates a continuous distribution on a grid: the model is sampled at the midpoints of
 * nSteps equal cells between its xmin and xmax, the samples are scaled to unit area, and running
 * sums give a cumulative table. Mean, standard deviation, skewness and kurtosis come from the same
 * cells, and random draws search the cumulative table for the first cell that reaches a uniform
 * value. setDistribution and setSteps rebuild everything by calling makeDistribution and then
 * makeCumulative, in that order because the second divides by the area the first sums.
 */
package bgw.math;

import bgw.math.pdf.PDF_Model;

public class PDF {

	private double[] a, b, x;
	private double xmin, xmax, ymin, ymax;
	private int nSteps;
	private double delta, area;
	private double mean, stddev, kurtosis, skewness;
	private PDF_Model pdf;

	public PDF(PDF_Model pdf, int nSteps) {
		this.nSteps = nSteps;
		setDistribution(pdf);
	}

	public void setDistribution(PDF_Model pdf) {
		this.pdf = pdf;
		this.xmin = pdf.getXMin();
		this.xmax = pdf.getXMax();
		makeDistribution();
		makeCumulative();
	}

	public void setSteps(int nSteps) {
		this.nSteps = nSteps;
		makeDistribution();
		makeCumulative();
	}

	public double getMean() {
		return this.mean;
	}

	public double getStdDev() {
		return this.stddev;
	}

	public double[] getDescriptives() {
		double[] desc = {mean, stddev, skewness, kurtosis};
		return desc;
	}

	public double getYMax() {
		return ymax;
	}

	public double getYMin() {
		return ymin;
	}

	public double getXMin() {
		return xmin;
	}

	public double getXMax() {
		return xmax;
	}

	public double getDelta() {
		return delta;
	}

	public double[] getDistribution() {
		return a;
	}

	public double[] getCumulative() {
		return b;
	}

	/**
	 * Returns the midpoint of the first cell whose cumulative value reaches p, so a p of 0 gives
	 * x[0]; a p above the last cumulative value, which is about 1, gives -1.
	 */
	public double getPercentile(double p) {
		for (int i=0;i<b.length;i++) {
			if (b[i] >= p)
				return x[i];
		}
		return -1D;
	}

	public double[] getX() {
		return x;
	}

	private void makeDistribution() {
		a = new double[nSteps];
		b = new double[nSteps];
		x = new double[nSteps];

		// With xmin 0, xmax 1 and nSteps 4, delta is 0.25 and the midpoints are 0.125, 0.375,
		// 0.625 and 0.875.
		delta = (xmax-xmin)/nSteps;
		area = 0D;

		for (int i=0;i<nSteps;i++) {
			x[i] = 0.5D*((xmin + i*delta) + (xmin + (i+1)*delta));
			a[i] = pdf.evaluate(x[i]);
			area += a[i]*delta;
		}
	}

	private void makeCumulative() {
		delta = (xmax-xmin)/nSteps;
		// Normalizes a in place, so it must run once per makeDistribution; a second pass would
		// divide by area again.
		a[0] /= area;
		ymax = ymin = a[0];
		b[0] = a[0]*delta;
		for (int i=1;i<nSteps;i++) {
			a[i] /= area;
			if (a[i] > ymax) ymax = a[i];
			if (a[i] < ymin) ymin = a[i];
			b[i] = a[i]*delta + b[i-1];
		}
		// calculate mean
		mean = 0D;
		for (int i=0;i<nSteps;i++) {
			double mid = 0.5D*((xmin + i*delta) + (xmin + (i+1)*delta));
			mean += mid*a[i]*delta;
		}
		kurtosis = skewness = stddev = 0D;
		for (int i=0;i<nSteps;i++) {
			stddev += Math.pow((x[i] - mean), 2)*a[i]*delta;
			skewness += Math.pow((x[i] - mean), 3)*a[i]*delta;
			kurtosis += Math.pow((x[i] - mean), 4)*a[i]*delta;
		}
		stddev = Math.sqrt(stddev);
		skewness = skewness/Math.pow(stddev, 3);
		kurtosis = kurtosis/Math.pow(stddev, 4);
	}

	public double[] getRandomSample(int size) {
		double[] sample = new double[size];
		for (int i=0;i<size;i++) sample[i] = getRandom();
		return sample;
	}

	public double getRandomMean(int size) {
		double atotal = 0D;
		for (int i=0;i<size;i++) atotal += getRandom();
		return atotal/size;
	}

	public int getRandomGroupMean(int size) {
		// Integer division truncates, so groups 1, 2 and 2 average to 1.
		int atotal = 0;
		for (int i=0;i<size;i++) atotal += getRandomGroup();
		return atotal/size;
	}

	public int getRandomGroup() {
		double x = Math.random()*b[nSteps-1];
		int group = 0;
		while (x > b[group]) group++;
		return group;
	}

	public double getRandom() {
		// Scaled like getRandomGroup, so the search stops at the last cell at the latest.
		double num = Math.random()*b[nSteps-1];
		int group = 0;
		while (num > b[group]) group++;
		return x[group];
	}

	public int getGroupFor(double num) {
		if (num <= xmin) return 0;
		if (num >= xmax) return nSteps-1;
		// The cell of width delta from xmin that holds num.
		return Math.min((int)((num - xmin)/delta), nSteps-1);
	}
}
