import bgw.math.PDF;
import bgw.math.Parser;
import bgw.math.pdf.PDF_Model;
import bgw.util.Console;

// Reads a function of x, a range and a number of steps; prints f at both
// ends, then takes |f| over the range as a density and prints its mean,
// standard deviation and median.
public class Calc implements PDF_Model
{
  /**
   * One parser serves both the end values and the density, so x is reset before every evaluation.
   */
  private Parser parser = new Parser();
  private double from, to;

  public double getXMin() { return from; }
  public double getXMax() { return to; }
  /**
   * The absolute value keeps the density from going negative where f does.
   */
  public double evaluate( double argX ) { return Math.abs( f( argX ) ); }

  private double f( double argX )
  {
    parser.setVariable( "x", argX );
    return parser.evaluate();
  }

  public static void main( String[] args )
  {
    Calc calc = new Calc();
    System.out.print( "f(x) = " );
    String function = Console.readString();
    System.out.print( "from: " );
    calc.from = Console.readDouble();
    System.out.print( "to: " );
    calc.to = Console.readDouble();
    System.out.print( "steps: " );
    int steps = Console.readInt();

    // x is given a value before the function is defined and parsed, the same order FunctionPlot
    // uses.
    calc.parser.setVariable( "x", calc.from );
    calc.parser.define( function );
    calc.parser.parse();
    double fFrom = calc.f( calc.from ), fTo = calc.f( calc.to );
    // Checked only after both ends are evaluated, so an error at either end prints only the error.
    if( calc.parser.hasError() )
      { System.out.println( "Error: " + calc.parser.getErrorString() ); return; }

    System.out.println( "f(" + calc.from + ") = " + fFrom );
    System.out.println( "f(" + calc.to + ") = " + fTo );
    // calc is the model here: its range is [from, to] and its density is |f|.
    PDF pdf = new PDF( calc, steps );
    System.out.println( "|f| as a density: mean " + pdf.getMean() + ", standard deviation "
                        + pdf.getStdDev() + ", median " + pdf.getPercentile( 0.5 ) );
  }
}
