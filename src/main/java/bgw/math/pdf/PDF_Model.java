package bgw.math.pdf;

/**
 * A density over [getXMin(), getXMax()], handed in by the caller of PDF.
 */
public interface PDF_Model {

	public double getXMin();

	public double getXMax();

	/**
	 * Density at x. Calc returns |f| here, never a negative value.
	 */
	public double evaluate(double x);
}
