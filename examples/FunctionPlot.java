/*
 * Plots a function of x that the user types into a form, in a window that run builds once. The
 * window holds the form, a Plot button, a Coordinates plotter and a status line. plot() reads the
 * range and step count, samples the expression with a fresh Parser, and sets the plotter's axes to
 * the x range and to the smallest and largest sampled y. Parse errors go to the status line, and
 * the previous plot is left as it was. Releasing a dragged box converts its pixels to world
 * coordinates, writes the x range back into the form, replots, and then applies the box's y range.
 * main stands in for a browser and hosts the applet in a plain frame.
 */
import bgw.math.Coordinates;
import bgw.math.Parser;
import bgw.util.JAppletFrame;
import bgw.util.JAppletStarter;
import bgw.util.JDoubleField;
import bgw.util.JIntegerField;
import bgw.util.JLabeledFields;
import bgw.util.LookFeelMenu;
import bgw.util.RubberBandEvent;
import bgw.util.RubberBandListener;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JTextField;

// Plots a function of x in a window opened by the applet's start button;
// dragging a box over the plot zooms to that box.
public class FunctionPlot extends JAppletStarter implements RubberBandListener
{
  private JTextField function = new JTextField( "x*sin(x)" );
  private JDoubleField from = new JDoubleField( -10.0, 8 );
  private JDoubleField to = new JDoubleField( 10.0, 8 );
  private JIntegerField steps = new JIntegerField( 200, 1, 100000, 10, null, 8 );
  private JButton plot = new JButton( "Plot" );
  private Coordinates plotter = new Coordinates();
  private JLabel status = new JLabel( " " );

  public String getStartText() { return "Start Function Plot"; }

  // load the plot window
  public void run()
  {
    frame = new JAppletFrame( this, "Function Plot" );
    JLabeledFields form = new JLabeledFields( 4 );
    form.addRow( "f(x) = ", function );
    form.addRow( "from ", from );
    form.addRow( "to ", to );
    form.addRow( "steps ", steps );
    JPanel buttons = new JPanel();
    JAppletFrame.addButton( buttons, plot, "Plot f(x)", this );
    JPanel top = new JPanel( new BorderLayout() );
    top.add( "Center", form );
    top.add( "East", buttons );
    plotter.setRubberBandListener( this );
    frame.getContentPane().add( "North", top );
    frame.getContentPane().add( "Center", plotter );
    frame.getContentPane().add( "South", status );
    JMenuBar menu = new JMenuBar();
    menu.add( new LookFeelMenu( frame ) );
    frame.setJMenuBar( menu );
    // Drawing before pack and setVisible means the window opens with the default function already
    // plotted.
    plot();
    frame.pack();
    frame.centerWindow();
    frame.setVisible( true );
    loaded = true;
    start.setText( getStartText() );
  }

  public void actionPerformed( ActionEvent ae )
  {
    // Only the Plot button is handled here; every other source goes to the inherited handler.
    if( ae.getSource() == plot ) plot();
    else                         super.actionPerformed( ae );
  }

  // plot f over [from, to], or show why it can not be plotted
  private void plot()
  {
    try {
      double a = from.getDouble(), b = to.getDouble();
      int n = steps.getInt();
      // n steps need n+1 samples so both ends are included: from -10 to 10 with 200 steps gives
      // x[i] = -10 + 0.1*i, ending at x[200] = 10.
      double[] x = new double[ n+1 ], y = new double[ n+1 ];
      // The bounds start inverted, so the first sample sets both ymin and ymax.
      double ymin = Double.MAX_VALUE, ymax = -Double.MAX_VALUE;
      Parser parser = new Parser();
      parser.setVariable( "x", a );
      parser.define( function.getText() );
      parser.parse();
      for( int i=0; i<=n; i++ )
      {
        x[ i ] = a + i*(b-a)/n;
        parser.setVariable( "x", x[ i ] );
        y[ i ] = parser.evaluate();
        ymin = Math.min( ymin, y[ i ] );
        ymax = Math.max( ymax, y[ i ] );
      }
      // Errors are checked once, after every sample. Rethrowing the error as NumberFormatException
      // sends it to the same catch as a bad number, which skips the plotter calls below and leaves
      // the old curve on screen.
      if( parser.hasError() ) throw new NumberFormatException( parser.getErrorString() );
      // Clearing first stops points from an earlier range from staying among the new ones.
      plotter.clear();
      plotter.setXSize( a, b );
      plotter.setYSize( ymin, ymax );
      plotter.addPoints( x, y );
      plotter.repaint();
      status.setText( "f(x) = " + function.getText() + " on [" + a + ", " + b + "]" );
    }
    catch( NumberFormatException nfe ) { status.setText( "Error: " + nfe.getMessage() ); }
  }

  /**
   * Nothing happens while dragging; only the released box zooms.
   */
  public void rubberBoxDragged( RubberBandEvent argEvent ) { }

  // zoom to the box
  public void rubberBoxDefined( RubberBandEvent argEvent )
  {
    Rectangle box = argEvent.getBox();
    // Pixel y grows downward, so the box's bottom edge (box.y + box.height) maps to the lower
    // world y. Every conversion is done before plot(), because plot() resets the axes and would
    // change the mapping.
    double ymin = plotter.yToWorld( box.y + box.height ), ymax = plotter.yToWorld( box.y );
    from.setDouble( plotter.xToWorld( box.x ) );
    to.setDouble( plotter.xToWorld( box.x + box.width ) );
    plot();
    // plot() has just set the y axis to the sampled minimum and maximum, so the box's y range is
    // applied again here to keep the zoom in both directions.
    plotter.setYSize( ymin, ymax );
    plotter.repaint();
  }

  // the applet host's part: a plain frame holding the applet
  public static void main( String[] args )
  {
    FunctionPlot applet = new FunctionPlot();
    JFrame host = new JFrame( "Function Plot Applet" );
    host.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
    host.getContentPane().add( "Center", applet );
    // Nothing else calls init in this hosting, so it is called by hand before the frame is shown.
    applet.init();
    host.setSize( 250, 100 );
    host.setVisible( true );
  }
}
