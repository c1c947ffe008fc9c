package bgw.math;

import bgw.util.RubberBand;
import bgw.util.RubberBandEvent;
import bgw.util.RubberBandListener;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * A graph with coordinate axes and other features.
 */
public class Coordinates extends JPanel implements RubberBandListener {

	/**
	 * Draw with the highest possible quality (and slower).
	 */
	public static final int QUALITY_HIGH = 0;
	/**
	 * Draw with a lower quality (for instance with aliasing turned on) but with
	 * higher speed.
	 */
	public static final int QUALITY_LOW = 1;

	public static final int STROKE_SIZE_1 = 1;
	public static final int STROKE_SIZE_2 = 2;
	public static final int STROKE_SIZE_3 = 3;
	public static final int STROKE_SIZE_4 = 4;
	public static final int STROKE_SIZE_5 = 5;
	public static final int STROKE_SIZE_6 = 6;

	private static final RenderingHints ALIASING_ON =
		new RenderingHints(
			RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_ON);
	private static final RenderingHints ALIASING_OFF =
		new RenderingHints(
			RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_OFF);
	private static final RenderingHints INTERPOLATE_ON =
		new RenderingHints(
			RenderingHints.KEY_INTERPOLATION,
			RenderingHints.VALUE_INTERPOLATION_BICUBIC);
	private static final RenderingHints INTERPOLATE_OFF =
		new RenderingHints(
			RenderingHints.KEY_INTERPOLATION,
			RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
	private static final RenderingHints DITHER_ON =
		new RenderingHints(
			RenderingHints.KEY_DITHERING,
			RenderingHints.VALUE_DITHER_ENABLE);
	private static final RenderingHints DITHER_OFF =
		new RenderingHints(
			RenderingHints.KEY_DITHERING,
			RenderingHints.VALUE_DITHER_DISABLE);
	private static final RenderingHints COLOR_ON =
		new RenderingHints(
			RenderingHints.KEY_COLOR_RENDERING,
			RenderingHints.VALUE_COLOR_RENDER_QUALITY);
	private static final RenderingHints COLOR_OFF =
		new RenderingHints(
			RenderingHints.KEY_COLOR_RENDERING,
			RenderingHints.VALUE_COLOR_RENDER_SPEED);
	private static final RenderingHints ALPHA_ON =
		new RenderingHints(
			RenderingHints.KEY_ALPHA_INTERPOLATION,
			RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
	private static final RenderingHints ALPHA_OFF =
		new RenderingHints(
			RenderingHints.KEY_ALPHA_INTERPOLATION,
			RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
	private static final float[] DASH_PATTERN_RUBBERBAND = new float[] { 4.0f };
	private static final float[] DASH_PATTERN_GRID = new float[] { 2.0f };
	private static final BasicStroke STROKE_1 = new BasicStroke(1f);
	private static final BasicStroke STROKE_2 = new BasicStroke(2f);
	private static final BasicStroke STROKE_3 = new BasicStroke(3f);
	private static final BasicStroke STROKE_4 = new BasicStroke(4f);
	private static final BasicStroke STROKE_5 = new BasicStroke(5f);
	private static final BasicStroke STROKE_6 = new BasicStroke(6f);
	private static final BasicStroke STROKE_RUBBERBAND = new BasicStroke(1f, 0, 0, 10f, DASH_PATTERN_RUBBERBAND, 0);
	private static final BasicStroke STROKE_GRID = new BasicStroke(1f, 0, 0, 10f, DASH_PATTERN_GRID, 0);
	private Dimension screenSize = new Dimension(400, 400);
	private double xMin = -10;
	private double xMax = +10;
	private double yMin = -10;
	private double yMax = +10;
	private Color colorXAxis = Color.green;
	private Color colorYAxis = Color.green;
	private Color colorPointsDefault = Color.red;
	private Color colorPointsLast = Color.yellow;
	private Color colorDots = Color.green;
	private Color colorGrid = Color.darkGray;
	private Color colorRect = Color.yellow;
	private FontMetrics xMetrics;
	private FontMetrics yMetrics;
	private int xFontHeight;
	private int xFontWidth;
	private int yFontHeight;
	private int yFontWidth;
	private int xTicks = 8;
	private int yTicks = 8;
	private DecimalFormat xFormat = null;
	private DecimalFormat yFormat = null;
	private Font xFont = new Font("Dialog", Font.PLAIN, 10);
	private Font yFont = new Font("Dialog", Font.PLAIN, 10);
	private boolean drawXAxis = true;
	private boolean drawXAxisLabels = true;
	private boolean drawYAxis = true;
	private boolean drawYAxisLabels = true;
	private boolean drawHGrid = true;
	private boolean drawVGrid = true;
	private boolean drawRubberBand = false;
	private boolean drawLastPointsDifferent = false;
	private int quality = QUALITY_HIGH;
	private int strokeSize = STROKE_SIZE_1;
	private RubberBandListener rubberListener = null;

	private Vector<Object> xPoints = new Vector<Object>();
	private Vector<Object> yPoints = new Vector<Object>();
	private Vector<Object> pointColors = new Vector<Object>();
	private Vector<Object> dots = new Vector<Object>();
	private Vector<Object> rects = new Vector<Object>();
	private Vector<Object> lines = new Vector<Object>();
	private RubberBand rb = new RubberBand(this);

	/**
	 * Creates a new coordinate-system.
	 * @param bgColor Color of the background.
	 */
	public Coordinates(Color bgColor) {
		super();
		setBackground(bgColor);
		// This must come before computeFormatSizes, which formats the range limits with xFormat
		// and yFormat.
		setAxisDecimals(2, 2);
		computeFormatSizes();
	}

	/**
	 * Creates a new coordinate-system with black background.
	 */
	public Coordinates() {
		this(Color.black);
	}

	/**
	 * Sets the number of decimals shown at the axis.
	 * 
	 * @param nx Number of decimals of the x-axis.
	 * @param ny Number of decimals of the y-axis.
	 */
	public void setAxisDecimals(int nx, int ny) {
		// Builds a pattern such as "#,##0.00" for n=2. When n is 0, the trailing point is not
		// shown for integers.
		StringBuffer xPattern = new StringBuffer("#,##0.");
		int i = 0;
		for (i = 0; i < nx; i++) {
			xPattern.append("0");
		}
		xFormat = new DecimalFormat(xPattern.toString());
		StringBuffer yPattern = new StringBuffer("#,##0.");
		for (i = 0; i < ny; i++) {
			yPattern.append("0");
		}
		yFormat = new DecimalFormat(yPattern.toString());
		computeFormatSizes();
	}

	/**
	 * Sets the fonts of the labels of the X and Y axis.
	 * 
	 * @param xFont Font of the x-axis.
	 * @param yFont Font of the y-axis.
	 */
	public void setAxisFonts(Font xFont, Font yFont) {
		this.xFont = xFont;
		this.yFont = yFont;
		computeFormatSizes();
	}

	/**
	 * Sets the colors of the X and Y axis.
	 * 
	 * @param colorXAxis Color of the x-axis.
	 * @param colorYAxis Color of the y-axis.
	 * @param colorGrid Color of the grid-lines.
	 */
	public void setAxisColors(
		Color colorXAxis,
		Color colorYAxis,
		Color colorGrid) {
		this.colorXAxis = colorXAxis;
		this.colorYAxis = colorYAxis;
		this.colorGrid = colorGrid;
	}

	/**
	 * Sets the colors of the X and Y axis.
	 * 
	 * @param colorXAxis Color of the x-axis.
	 * @param colorYAxis Color of the y-axis.
	 */
	public void setAxisColors(Color colorXAxis, Color colorYAxis) {
		setAxisColors(colorXAxis, colorYAxis, Color.darkGray);
	}

	/**
	 * Sets the size of this plot.
	 * 
	 * @param screenSize Size of the plot.
	 */
	public void setScreenSize(Dimension screenSize) {
		this.screenSize = screenSize;
		computeFormatSizes();
	}

	/**
	 * Sets the size of this plot.
	 * 
	 * @param width Set the width of this plot.
	 * @param height Set the height of this plot.
	 */
	public void setScreenSize(int width, int height) {
		setScreenSize(new Dimension(width, height));
	}

	/**
	 * Returns the preferred size of this plot.
	 * 
	 * @see javax.swing.JComponent#getPreferredSize()
	 */
	public Dimension getPreferredSize() {
		return screenSize;
	}

	/**
	 * Set whether horizontal grid-lines will be shown.
	 * 
	 * @param drawHGrid Draw horizontal lines if <tt>true</tt>.
	 */
	public void setDrawHGrid(boolean drawHGrid) {
		this.drawHGrid = drawHGrid;
	}

	/**
	 * Set whether vertical grid-lines will be shown.
	 * 
	 * @param drawVGrid Draw vertical lines if <tt>true</tt>.
	 */
	public void setDrawVGrid(boolean drawVGrid) {
		this.drawVGrid = drawVGrid;
	}

	/**
	 * Set whether the last point will be drawn in a different color.
	 * 
	 * See setLineColor to change the color for the last point.
	 * 
	 * @param drawLastPointsDifferent Whether the last line is drawn
	 *   in a different color.
	 */
	public void setDrawLastPointsDifferent(boolean drawLastPointsDifferent) {
		this.drawLastPointsDifferent = drawLastPointsDifferent;
	}

	/**
	 * Sets the color of the grid lines. Default is "dark gray".
	 * 
	 * @param colorGrid The color of the grid lines.
	 */
	public void setGridColor(Color colorGrid) {
		this.colorGrid = colorGrid;
	}

	/**
	 * Change the state of drawing horizontal and vertical grid-lines.
	 * 
	 * @param drawGrid Draw horizontal and vertical lines if <tt>true</tt>.
	 */
	public void setDrawGrid(boolean drawGrid) {
		drawHGrid = drawGrid;
		drawVGrid = drawGrid;
	}

	/**
	 * Return the minimum and maximum values of the x-axis.
	 * 
	 *  @return Double-Array containing the minimum and the maximum of
	 *    the x values.
	 */
	public double[] getXSize() {
		double[] size = new double[2];
		size[0] = xMin;
		size[1] = xMax;
		return size;
	}

	/**
	 * Return the minimum and maximum values of the y-axis.
	 * 
	 * @return Double-Array containing the minimum and the maximum of
	 *    the y values.
	 */
	public double[] getYSize() {
		double[] size = new double[2];
		size[0] = yMin;
		size[1] = yMax;
		return size;
	}

	/**
	 * Set the minimum and maximum values of the x-axis.
	 * 
	 * @param xMin Minimum value of the x-axis.
	 * @param xMax Maximum value of the x-axis.
	 */
	public void setXSize(double xMin, double xMax) {
		// Reversed bounds are swapped, so xMin is never greater than xMax after this call.
		if (xMin < xMax) {
			this.xMin = xMin;
			this.xMax = xMax;
		} else if (xMin > xMax) {
			this.xMin = xMax;
			this.xMax = xMin;
		} else {
			// Equal bounds get 5% of their size (or of 1 at zero) on each side, so the range is
			// never zero-width.
			double range = (xMin == 0) ? 1 : Math.abs(xMin);
			this.xMin = xMin - .05 * range;
			this.xMax = xMax + .05 * range;
		}
		computeFormatSizes();
	}

	/**
	 * Set the minimum and maximum values of the y-axis.
	 * 
	 * @param yMin Minimum value of the y-axis.
	 * @param yMax Maximum value of the y-axis.
	 */
	public void setYSize(double yMin, double yMax) {
		// Reversed bounds are swapped. Equal bounds are padded as in setXSize.
		if (yMin < yMax) {
			this.yMin = yMin;
			this.yMax = yMax;
		} else if (yMin > yMax) {
			this.yMin = yMax;
			this.yMax = yMin;
		} else {
			double range = (yMin == 0) ? 1 : Math.abs(yMin);
			this.yMin = yMin - .05 * range;
			this.yMax = yMax + .05 * range;
		}
		computeFormatSizes();
	}

	/**
	 * Set an external rubber band listener which gets the coordinates
	 * of the user defined square.
	 * 
	 * @param rubberListener The external RubberBandListener.
	 */
	public void setRubberBandListener(RubberBandListener rubberListener) {
		// Registering a listener also turns on drawing of the band.
		setRubberBandDraw(true);
		this.rubberListener = rubberListener;
	}

	/**
	 * Switch on and off to show rubber band which enables the user
	 * to select points by defining a square.
	 * 
	 * @param drawRubberBand Draw the rubber band if <tt>true</tt>.
	 */
	public void setRubberBandDraw(boolean drawRubberBand) {
		this.drawRubberBand = drawRubberBand;
	}

	/**
	 * Define the color of the last graph which will be drawn. The default-graphs
	 * will be drawn with colorGraphOthers.
	 *
	 * @param colorGraphLast Color of the last graph.
	 * @param colorGraphOthers Color of the other graphs.
	 */
	public void setGraphColors(Color colorGraphLast, Color colorGraphOthers) {
		colorPointsLast = colorGraphLast;
		colorPointsDefault = colorGraphOthers;
	}

	/**
	 * Shows the X-Axis if <tt>drawXAxis</tt> is <tt>true</tt>.
	 * 
	 * @param drawXAxis Draw axis if  <tt>true</tt>.
	 */
	public void setDrawXAxis(boolean drawXAxis) {
		setDrawXAxis(drawXAxis, true, xTicks);
	}

	/**
	 * Shows the X-Axis if <tt>drawXAxis</tt> is <tt>true</tt>. If
	 * <tt>drawXAxisLabels</tt> is <tt>true</tt> the labels of the axis
	 * will be drawn.
	 * 
	 * @param drawXAxis Draw the X-axis if <tt>true</tt>.
	 * @param drawXAxisLabels Draw the X-axis labels if <tt>true</tt>.
	 * @param xTicks Number of ticks shown at the x-axis.
	 */
	public void setDrawXAxis(
		boolean drawXAxis,
		boolean drawXAxisLabels,
		int xTicks) {
		this.drawXAxis = drawXAxis;
		this.drawXAxisLabels = drawXAxisLabels;
		this.xTicks = xTicks;
	}

	/**
	 * Shows the Y-Axis if <tt>drawYAxis</tt> is <tt>true</tt>.
	 * 
	 * @param drawYAxis Draw axis if  <tt>true</tt>.
	 */
	public void setDrawYAxis(boolean drawYAxis) {
		setDrawYAxis(drawYAxis, true, yTicks);
	}

	/**
	 * Shows the Y-Axis if <tt>drawYAxis</tt> is <tt>true</tt>. If
	 * <tt>drawYAxisLabels</tt> is <tt>true</tt> the labels of the axis
	 * will be drawn.
	 * 
	 * @param drawYAxis Draw the Y-axis if <tt>true</tt>.
	 * @param drawYAxisLabels Draw the Y-axis labels if <tt>true</tt>.
	 * @param yTicks Number of ticks shown at the y-axis.
	 */
	public void setDrawYAxis(
		boolean drawYAxis,
		boolean drawYAxisLabels,
		int yTicks) {
		this.drawYAxis = drawYAxis;
		this.drawYAxisLabels = drawYAxisLabels;
		this.yTicks = yTicks;
	}

	/**
	 * Sets the number of ticks the x-axis and the y-axis will be divided into.
	 * 
	 * @param xTicks Number of ticks shown at the x-axis.
	 * @param yTicks Number of ticks shown at the y-axis.
	 */
	public void setTickNumbers(int xTicks, int yTicks) {
		this.xTicks = xTicks;
		this.yTicks = yTicks;
	}

	/**
	 * Remove all points and dots.
	 */
	public void clear() {
		clearPoints();
		clearDots();
		repaint();
	}

	/**
	 * Remove all points.
	 */
	public void clearPoints() {
		// Unlike clear and clearDots, this does not request a repaint.
		xPoints.clear();
		yPoints.clear();
		pointColors.clear();
	}

	/**
	 * Remove all dots.
	 */
	public void clearDots() {
		dots = new Vector<Object>();
		repaint();
	}

	/**
	 * Sets the color of the dots.
	 * 
	 * @param colorDots The color of the dots.
	 */
	public void setDotColor(Color colorDots) {
		this.colorDots = colorDots;
	}

	/**
	 * Define the color of the last graph which will be drawn. The default-graphs
	 * will be drawn with colorGraphOthers.
	 *
	 * @param colorGraphLast Color of the last graph.
	 * @param colorGraphOthers Color of the other graphs.
	 */
	public void setLineColor(Color colorGraphLast, Color colorGraphOthers) {
		colorPointsLast = colorGraphLast;
		colorPointsDefault = colorGraphOthers;
	}

	/**
	 * Adds a set of points to this plot.
	 * 
	 * @param xPoints X-Values of the points.
	 * @param yPoints Y-Values of the points.
	 * @param size Number of points to draw.
	 * @param color Color of the points.
	 */
	public void addPoints(double xPoints[], double yPoints[], int size, Color color) {
		// The first size values are copied, so later changes to the caller's arrays do not affect
		// the plot. Arrays shorter than size throw ArrayIndexOutOfBoundsException.
		double[] xx = new double[size];
		double[] yy = new double[size];
		for (int i = 0; i < size; i++) {
			xx[i] = xPoints[i];
			yy[i] = yPoints[i];
		}
		this.xPoints.add(xx);
		this.yPoints.add(yy);
		pointColors.add(color);
	}

	/**
	 * Adds a set of points to this plot.
	 * 
	 * @param xPoints X-Values of the points.
	 * @param yPoints Y-Values of the points.
	 * @param size Number of points to draw.
	 */
	public void addPoints(double xPoints[], double yPoints[], int size) {
		addPoints(xPoints, yPoints, size, colorPointsDefault);
	}

	/**
	 * Adds a set of points to this plot.
	 * 
	 * @param xPoints X-Values of the points.
	 * @param yPoints Y-Values of the points.
	 * @param color Color of the points.
	 */
	public void addPoints(double xPoints[], double yPoints[], Color color) {
		// Uses the length of xPoints. yPoints must be at least as long.
		addPoints(xPoints, yPoints, xPoints.length, color);
	}

	/**
	 * Adds a set of points to this plot.
	 * 
	 * @param xPoints X-Values of the points.
	 * @param yPoints Y-Values of the points.
	 */
	public void addPoints(double xPoints[], double yPoints[]) {
		addPoints(xPoints, yPoints, xPoints.length, colorPointsDefault);
	}

	/**
	 * Adds a rectangle to this plot.
	 * 
	 * @param x1 X-Value of the lower left corner of the rectangle.
	 * @param y1 Y-Value of the lower left corner of the rectangle.
	 * @param xSize Width of rectangle.
	 * @param ySize Height of rectangle.
	 * @param color Color of rectangle.
	 */
	public void addRect(double x1, double y1, double xSize, double ySize, Color color) {
		// Group -1 is used for rectangles added without a group id.
		addRect(-1, x1, y1, xSize, ySize, color);
	}

	/**
	 * Adds a rectangle to this plot.
	 * 
	 * @param group Id of the group of this rectangle. Rectangles with
	 *   equal id will be grouped.
	 * @param x1 X-Value of the lower left corner of the rectangle.
	 * @param y1 Y-Value of the lower left corner of the rectangle.
	 * @param xSize Width of rectangle.
	 * @param ySize Height of rectangle.
	 * @param color Color of rectangle.
	 */
	public void addRect(int group, double x1, double y1, double xSize, double ySize, Color color) {
		// Layout: x1, y1, xSize, ySize, color, group. drawRect, changeRect and clearRects depend
		// on these indexes.
		Object[] rectangle = new Object[6];
		rectangle[0] = new Double(x1);
		rectangle[1] = new Double(y1);
		rectangle[2] = new Double(xSize);
		rectangle[3] = new Double(ySize);
		rectangle[4] = color;
		rectangle[5] = new Integer(group);
		rects.add(rectangle);
	}

	/**
	 * changeRect alter the position of a rectangle.
	 * 
	 * @param group Id of the group of this rectangle. Rectangles with
	 *   equal id will be grouped.
	 * @param pos Ordinal number of the rectangle.
	 * @param x1 X-Value of the lower left corner of the rectangle.
	 * @param y1 Y-Value of the lower left corner of the rectangle.
	 * @param xSize Width of rectangle.
	 * @param ySize Height of rectangle.
	 */
	public void changeRect(
		int group,
		int pos,
		double x1,
		double y1,
		double xSize,
		double ySize) {
		// pos counts only the rectangles in this group, in the order they were added. An
		// out-of-range pos changes nothing. No repaint is requested here.
		int counter = 0;
		for (int i = 0; i < rects.size(); i++) {
			Object[] rectangle = (Object[]) rects.get(i);
			if (((Integer) rectangle[5]).intValue() == group) {
				if (counter == pos) {
					rectangle[0] = new Double(x1);
					rectangle[1] = new Double(y1);
					rectangle[2] = new Double(xSize);
					rectangle[3] = new Double(ySize);
				}
				counter++;
			}
		}
	}

	/**
	 * Remove all rectangles.
	 */
	public void clearRects() {
		rects = new Vector<Object>();
		repaint();
	}

	/**
	 * Remove a certain group of rectangles.
	 * 
	 * @param group Id of the group of this rectangle. Rectangles with
	 *   equal id will be grouped.
	 */
	public void clearRects(int group) {
		// The loop goes from the end toward the start, so removing an element does not shift
		// entries that have not been visited yet.
		for (int i = rects.size() - 1; i >= 0; i--) {
			Object[] rectangle = (Object[]) rects.get(i);
			if (((Integer) rectangle[5]).intValue() == group) {
				rects.remove(i);
			}
		}
		repaint();
	}

	/**
	 * Adds a Dot.
	 * 
	 * @param centerX X-value.
	 * @param centerY Y-value.
	 * @param radius Radius of the dot.
	 */
	public void addDot(double centerX, double centerY, int radius) {
		// Layout: centerX, centerY, radius. drawDot reads them in this order.
		Vector<Object> dot = new Vector<Object>(3);
		dot.add(new Double(centerX));
		dot.add(new Double(centerY));
		dot.add(new Integer(radius));
		dots.add(dot);
	}

	/**
	 * Add a Line to the plot.
	 * 
	 * @param x1 X-value of the start of the line.
	 * @param y1 Y-value of the start of the line.
	 * @param x2 X-value of the end of the line.
	 * @param y2 Y-value of the end of the line.
	 * @param color The color of the line.
	 */
	public void addLine(
		double x1,
		double y1,
		double x2,
		double y2,
		Color color) {
		Object[] line = { new Double(x1), new Double(y1), new Double(x2), new Double(y2), color};
		lines.add(line);
	}

	/**
	 * Clear the list of lines.
	 */
	public void clearLines() {
		lines = new Vector<Object>();
	}

	/**
	 * Measures the label fonts, which are used to place the labels. It also enlarges xMin and yMin
	 * in place, which widens the range a caller set. It needs xFormat and yFormat to be non-null,
	 * so it must run after setAxisDecimals.
	 */
	private void computeFormatSizes() {
		xMetrics = getFontMetrics(xFont);
		xFontHeight = xMetrics.getHeight();
		xFontWidth =
			Math.max(
				xMetrics.stringWidth(xFormat.format(xMin)),
				xMetrics.stringWidth(xFormat.format(xMax)));
		yMetrics = getFontMetrics(yFont);
		yFontHeight = yMetrics.getHeight();
		yFontWidth =
			Math.max(
				yMetrics.stringWidth(yFormat.format(yMin)),
				yMetrics.stringWidth(yFormat.format(yMax)));
		// When the x-axis lies inside the y range, yMin is lowered so that the labels below the
		// axis still fit inside the plot. This step runs after the label widths have been
		// measured, so those widths still reflect the range as it was set.
		double minHeight;
		if ((yMin <= 0) && (yMax >= 0)) {
			// Ensure that the labels of the x-axis will fit on the screen
			minHeight = yToWorld(xFontHeight + 3) - yToWorld(0);
			yMin = Math.min(minHeight, yMin);
		}
		double minWidth;
		// When the y-axis lies inside the x range, xMin is lowered so that the right-aligned y
		// labels to the left of the axis still fit.
		if ((xMin <= 0) && (xMax >= 0)) {
			// Ensure that the labels of the y-axis will fit on the screen
			minWidth = xToWorld(yFontWidth + 3) - xToWorld(0);
			xMin = Math.min(-minWidth, xMin);
		}
	}

	/**
	 * Draws the x-axis if it is visible and, if enabled, its labels.
	 */
	private void drawXAxis(Graphics g) {
		if ((yMin <= 0) && (yMax >= 0)) {
			int zeroY = yToScreen(0);
			g.setFont(xFont);
			g.setColor(colorXAxis);
			g.drawLine(0, zeroY, screenSize.width, zeroY);
			if (drawXAxisLabels) {
				drawXAxisLabels(g);
			}
		}
	}

	private void drawYAxis(Graphics g) {
		if ((xMin <= 0) && (xMax >= 0)) {
			int zeroX = xToScreen(0);
			g.setFont(yFont);
			g.setColor(colorYAxis);
			g.drawLine(zeroX, 0, zeroX, screenSize.height);
			if (drawYAxisLabels) {
				drawYAxisLabels(g);
			}
		}
	}

	private void drawGrid(Graphics graphics)
	{
		Graphics2D g = (Graphics2D)graphics;

		g.setColor(colorGrid);
		g.setStroke(STROKE_GRID);
		
		double deltaX, x;
		int ix;
		
		if (drawVGrid)
		{		
			// There are xTicks lines at equal spacing, and neither border is drawn. With the range
			// -10..10 and 8 ticks the spacing is 20/9, so the lines fall at about -7.78, -5.56 and
			// so on.
			deltaX = (xMax - xMin) / (xTicks + 1);
			for (int i = 1; i <= xTicks; i++)
			{
				x = xMin + i * deltaX;
				ix = xToScreen(x);
				g.drawLine(ix, 0, ix, screenSize.height);
			}
		}
		
		double deltaY, y;
		int iy;
		if (drawHGrid)
		{
			deltaY = (yMax - yMin) / (yTicks + 1);
			for (int i = 1; i <= yTicks; i++)
			{
				y = yMin + i * deltaY;
				iy = yToScreen(y);
				g.drawLine(0, iy, screenSize.width, iy);
			}			
		}
	}

	/**
	 * Draws the tick marks and value labels of the x-axis.
	 */
	private void drawXAxisLabels(Graphics g) {
		// The same spacing as the vertical grid lines, so each tick label sits on a grid line.
		double x, delta = (xMax - xMin) / (xTicks + 1);
		int ix, iy;
		String xs;
		g.setFont(xFont);
		g.setColor(colorXAxis);
		for (int i = 1; i <= xTicks; i++) {
			x = xMin + i * delta;
			ix = xToScreen(x);
			iy = yToScreen(0);
			xs = xFormat.format(x);
			g.drawString(
				xs,
				ix - xMetrics.stringWidth(xs) / 2,
				iy + xFontHeight);
			g.setColor(colorXAxis);
			g.drawLine(ix, iy - 3, ix, iy + 3);
		}
	}

	private void drawYAxisLabels(Graphics g) {
		double y, delta = (yMax - yMin) / (yTicks + 1);
		int ix, iy;
		String ys;
		g.setFont(yFont);
		g.setColor(colorYAxis);
		for (int i = 1; i <= yTicks; i++) {
			y = yMin + i * delta;
			ix = xToScreen(0);
			iy = yToScreen(y);
			ys = yFormat.format(y);
			// Right-aligns each label using the widest label measured, and moves it down by half
			// the font height so it sits roughly centred on the tick.
			g.drawString(ys, ix - yFontWidth, iy + yFontHeight / 2);
			g.setColor(colorYAxis);
			g.drawLine(ix - 3, iy, ix + 3, iy);
		}
	}

	private void drawDot(Object dot, Graphics g) {
		Vector dotVector = (Vector) dot;
		double cx = ((Double) dotVector.get(0)).doubleValue();
		double cy = ((Double) dotVector.get(1)).doubleValue();
		int r = ((Integer) dotVector.get(2)).intValue();
		int ix = xToScreen(cx) - r;
		int iy = yToScreen(cy) - r;
		g.setColor(colorDots);
		g.fillOval(ix, iy, 2 * r, 2 * r);
		// The outline uses colorPointsLast, not colorDots.
		g.setColor(colorPointsLast);
		g.drawOval(ix, iy, 2 * r, 2 * r);
	}

	private void drawRect(Object rectangle, Graphics g) {
		// rectangle holds: x1, y1, xSize, ySize, color, group
		Object[] rect = (Object[]) rectangle;
		double x1 = ((Double) rect[0]).doubleValue();
		double y1 = ((Double) rect[1]).doubleValue();
		double xSize = ((Double) rect[2]).doubleValue();
		double ySize = ((Double) rect[3]).doubleValue();
		Color color = (Color) rect[4];
		if (color != null) {
			g.setColor(color);
		} else {
			g.setColor(colorRect);
		}
		// The screen sizes are taken as absolute values, so a negative xSize or ySize in world
		// units still gives a positive extent, drawn from the lower corner. Rectangles that round
		// to 0 pixels are skipped.
		int scrX = Math.abs(xToScreen(x1 + xSize) - xToScreen(x1));
		int scrY = Math.abs(yToScreen(y1 + ySize) - yToScreen(y1));
		if ((scrX > 0) && (scrY > 0)) {
			g.fill3DRect(
				xToScreen(Math.min(x1, x1 + xSize)),
				yToScreen(Math.min(y1, y1 + ySize)) - scrY,
				scrX,
				scrY,
				true);
		}

	}
	
	private void drawLine(Object line, Graphics g)
	{
		Object[] l = (Object[]) line;
		int ix1 = xToScreen(((Double)l[0]).doubleValue());
		int iy1 = yToScreen(((Double)l[1]).doubleValue());
		int ix2 = xToScreen(((Double)l[2]).doubleValue());
		int iy2 = yToScreen(((Double)l[3]).doubleValue());
		g.setColor((Color)(l[4]));
		g.drawLine(ix1, iy1, ix2, iy2);
	}

	private void drawPoints(Object x, Object y, Graphics g, Color c) {
		double[] xx = (double[]) x;
		double[] yy = (double[]) y;
		int[] ix = new int[xx.length];
		int[] iy = new int[yy.length];
		for (int i = 0; i < xx.length; i++) {
			ix[i] = xToScreen(xx[i]);
			iy[i] = yToScreen(yy[i]);
		}
		g.setColor(c);
		g.drawPolyline(ix, iy, ix.length);
	}

	/**
	 * Sets the quality of the picture.
	 * 
	 * @param quality Set quality to QUALITY_HIGH or QUALITY_LOW.
	 */
	public void setQuality(int quality) {
		this.quality = quality;
	}

	/**
	 * Sets the size of the strokes to draw.
	 * 
	 * STROKE_SIZE_1 etc.
	 * 
	 * @param strokeSize Size of stroke.
	 */
	public void setStrokeSize(int strokeSize) {
		this.strokeSize = strokeSize;
	}

	/**
	 * paintComponent() handles the axes-redrawing in the plot.
	 * 
	 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
	 */
	public void paintComponent(Graphics graphics) {
		super.paintComponent(graphics);
		Graphics2D g = (Graphics2D)graphics;

		g.setStroke(STROKE_1);
		if (quality == QUALITY_HIGH) {
			g.addRenderingHints(ALIASING_ON);
			g.addRenderingHints(ALIASING_ON);
			g.addRenderingHints(INTERPOLATE_ON);
			g.addRenderingHints(DITHER_ON);
			g.addRenderingHints(COLOR_ON);
			g.addRenderingHints(ALPHA_ON);
		} else {
			g.addRenderingHints(ALIASING_OFF);
			g.addRenderingHints(ALIASING_OFF);
			g.addRenderingHints(INTERPOLATE_OFF);
			g.addRenderingHints(DITHER_OFF);
			g.addRenderingHints(COLOR_OFF);
			g.addRenderingHints(ALPHA_OFF);
		}

		// adopt the current size if the component has been resized
		if (getSize().width != screenSize.width || getSize().height != screenSize.height) {
			screenSize = getSize();
		}
		int i;
		if (drawHGrid || drawVGrid) {
			drawGrid(g);
		}
		if (rects.size() > 0) {
			Object rect;
			for (i = 0; i < rects.size(); i++) {
				rect = rects.get(i);
				drawRect(rect, g);
			}
		}

		// The grid leaves the dashed stroke set. This resets the stroke so the axes are drawn
		// solid.
		g.setStroke(STROKE_1);
		if (drawXAxis) {
			// Zeichne x-Achse
			drawXAxis(g);
		}

		if (drawYAxis) {
			// Zeichne y-Achse
			drawYAxis(g);
		}

		// Any value outside 1 to 6 falls back to a 1-pixel stroke.
		if (strokeSize == Coordinates.STROKE_SIZE_1) {
			g.setStroke(STROKE_1);
		} else if (strokeSize == Coordinates.STROKE_SIZE_2) {
			g.setStroke(STROKE_2);
		} else if (strokeSize == Coordinates.STROKE_SIZE_3) {
			g.setStroke(STROKE_3);
		} else if (strokeSize == Coordinates.STROKE_SIZE_4) {
			g.setStroke(STROKE_4);
		} else if (strokeSize == Coordinates.STROKE_SIZE_5) {
			g.setStroke(STROKE_5);
		} else if (strokeSize == Coordinates.STROKE_SIZE_6) {
			g.setStroke(STROKE_6);
		} else
			g.setStroke(STROKE_1);
		if (xPoints.size() > 0) {
			Color color;
			for (i = 0; i < xPoints.size(); i++) {
				color = (Color) pointColors.get(i);
				// When this is on, the colour stored with each set is ignored. The newest set gets
				// colorPointsLast and all others get colorPointsDefault.
				if (drawLastPointsDifferent) {
					if (i == xPoints.size() - 1) {
						color = colorPointsLast;
					} else {
						color = colorPointsDefault;
					}
				}
				drawPoints(xPoints.get(i), yPoints.get(i), g, color);
			}
		}

		if (dots.size() > 0) {
			for (i = 0; i < dots.size(); i++) {
				drawDot(dots.get(i), g);
			}
		}
		
		if (lines.size() > 0)
		{
			for (i = 0;i < lines.size(); i++)
			{
				drawLine(lines.get(i), g);
			}
		}

		
		// The band is drawn last, so it appears on top of all other content.
		if (drawRubberBand) {
			g.setStroke(STROKE_RUBBERBAND);
			rb.paintComponent(g);
		}
	}

	/**
	 * Forwards to the external listener. Without one set, the event is dropped.
	 */
	public void rubberBoxDefined(RubberBandEvent re) {
		if (rubberListener != null) {
			rubberListener.rubberBoxDefined(re);
		}
	}

	public void rubberBoxDragged(RubberBandEvent re) {
		if (rubberListener != null) {
			rubberListener.rubberBoxDragged(re);
		}
	}

	public static double xToWorld(
		int i,
		double xMin,
		double xMax,
		int width) {
		// Inverse of xToScreen: pixel width maps to xMax and pixel 0 to xMin. For width 400 and
		// range -10..10, pixel 200 gives 0.
		return (xMax - xMin) / width * (i - width) + xMax;
	}

	public double xToWorld(int i) {
		return xToWorld(i, xMin, xMax, screenSize.width);
	}

	public static double yToWorld(
		int i,
		double yMin,
		double yMax,
		int height) {
		// Inverse of yToScreen: screen row height maps to yMin and row 0 to yMax. For height 400
		// and range -10..10, row 200 gives 0.
		return (yMin - yMax) / height * (i - height) + yMin;
	}

	public double yToWorld(int i) {
		return yToWorld(i, yMin, yMax, screenSize.height);
	}

	public static int xToScreen(
		double x,
		double xMin,
		double xMax,
		int width) {
		// Maps xMax to width and xMin to 0. For width 400 and range -10..10, x=0 gives
		// round(20*-10)+400 = 200. Dividing by zero when xMin equals xMax yields infinities, and
		// the int cast clamps them.
		return (int) Math.round(width / (xMax - xMin) * (x - xMax)) + width;
	}

	public int xToScreen(double x) {
		return xToScreen(x, xMin, xMax, screenSize.width);
	}

	public static int yToScreen(
		double y,
		double yMin,
		double yMax,
		int height) {
		// Screen y grows downward, so the factor height/(yMin-yMax) is negative. For height 400
		// and range -10..10: y=-10 gives 400, y=10 gives 0, and y=0 gives 200.
		return (int) Math.round(height / (yMin - yMax) * (y - yMin)) + height;
	}

	public int yToScreen(double y) {
		return yToScreen(y, yMin, yMax, screenSize.height);
	}
}
