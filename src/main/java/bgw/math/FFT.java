package bgw.math;

/**
 * FFT -- Fast Fourier Transform
 *
 */


public class FFT {
	private final static double EPSI = 0.0001D;
	private static int ERROR = 0;
	public final static String[] ERROR_MSG = {
		"No error",
		"array dimensions do not match",
		"array dimensions must be a multiple of 2",
		"imaginary part of constant not zero"};

	/**
	 * Transforms in place after checking that both arrays have the same power-of-two length. A
	 * failed check prints a message, sets ERROR to the matching ERROR_MSG index and leaves the
	 * arrays untouched; each call starts with ERROR 0.
	 */
	public static void computeFFT(double[] ar, double[] ai) {
		ERROR = 0;
		if (ar.length != ai.length) {
			ERROR = 1;
			System.err.println("array dimensions must match");
		}
		else if (! isPowerOfTwo(ar.length)) {
			ERROR = 2;
			System.err.println("array dimensions must be multiple of 2");
		}
		else {
			computeFFT(1, ar.length, ar, ai);
			// Real input gives a constant term with no imaginary part, so a value whose size is
			// above EPSI is reported as error 3.
			if (Math.abs(ai[0]) > EPSI) {
				ERROR = 3;
				System.err.println("imaginary part of constant not zero");
			}
		}
	}

	public static void computeFFT(int sign, int n, double[] ar, double[] ai) {
		// Scaling by 2/n yields the cosine and sine coefficients that series() expects; for n =
		// 1024 each value is multiplied by 1/512.
		double scale = 2D / n;
		for (int i=0, j=0;i<n;i++) {
			// Pairs with j < i were already swapped, so testing j >= i scales every element
			// exactly once, including those where j == i.
			if (j >= i) {
				// bit-reversal swap of real and imaginary parts, scaled
				double tempr = ar[j] * scale;
				double tempi = ai[j] * scale;
				ar[j] = ar[i] * scale;
				ai[j] = ai[i] * scale;
				ar[i] = tempr;
				ai[i] = tempi;
			}

			// Advances j as a bit-reversed counter by carrying from the top bit downward; for n =
			// 8 it runs 0, 4, 2, 6, 1, 5, 3, 7.
			int m = n/2;
			for (;m >= 1 && j >= m;j -= m,m /= 2);
			j += m;
		}

		for (int mmax=1,istep=2*mmax;mmax<n;mmax=istep,istep=2*mmax) {
			// The butterfly span doubles on each pass; sign sets the direction of the twiddle
			// rotation m*delta.
			double delta = sign*Math.PI/mmax;

			for (int m=0;m<mmax;m++) {
				double w = m*delta;
				double wr = Math.cos(w);
				double wi = Math.sin(w);
				for (int i=m;i<n;i+=istep) {
					int j = i+mmax;
					double tr = wr*ar[j] - wi*ai[j];
					double ti = wr*ai[j] + wi*ar[j];
					ar[j] = ar[i] - tr;
					ai[j] = ai[i] - ti;
					ar[i] += tr;
					ai[i] += ti;
				}
			}
			mmax = istep;
		}
	}

	/**
	 * Adds a[0]/2 to n cosine and sine terms, reading a[0..n] and b[0..n]. With n = N/2 both
	 * arrays need N/2+1 entries.
	 */
	public static double series(double[] a, double[] b, double x, int n, double period) {
		double y = a[0]/2D;
		for (int i=1;i<=n;i++) {
			y += a[i]*Math.cos(2D*Math.PI*i/period*x) + b[i]*Math.sin(2D*Math.PI*i/period*x);
		}
		return y;
	}

	public static int getError() {
		return ERROR;
	}

	public static String getErrorMsg() {
		return ERROR_MSG[ERROR];
	}

	/**
	 * True when the binary form is a 1 followed only by zeros. Both 0 and 1 also return true.
	 */
	public static boolean isPowerOfTwo(int x) {
		String s = binaryNumber(x);
		for (int i=1;i<s.length();i++) {
			if (s.charAt(i) != '0')
				return false;
		}
		return true;
	}

	public static String binaryNumber(int i) {
		if (i == 0)
			return "0";
		if (i == 1)
			return "1";
		return binaryNumber(i/2) + (i%2);
	}

	public static void main(String args[]) {
		int N = 1024;
		double a = 0D, b = 1D;
		double period = (b-a);

		double delta = period/N;
		double[] ar = new double[N];
		double[] ai = new double[N];

		for (int i=0;i<N;i++) {
			double x = a+i*delta;
			ar[i] = x*x;
			ai[i] = 0D;
		}

		FFT.computeFFT(ar, ai);

		// for testing
		double x1 = .20D*(b-a);
		double x2 = .50D*(b-a);
		double x3 = .80D*(b-a);
		double x4 = .999*(b-a);

		double f1 = x1*x1;
		double f2 = x2*x2;
		double f3 = x3*x3;
		double f4 = x4*x4;

		double fft1 = series(ar, ai, x1, N/2, period);
		double fft2 = series(ar, ai, x2, N/2, period);
		double fft3 = series(ar, ai, x3, N/2, period);
		double fft4 = series(ar, ai, x4, N/2, period);

		System.out.println("f("+x1+") = "+f1+", FFT = "+fft1);
		System.out.println("f("+x2+") = "+f2+", FFT = "+fft2);
		System.out.println("f("+x3+") = "+f3+", FFT = "+fft3);
		System.out.println("f("+x4+") = "+f4+", FFT = "+fft4);

	}
}
