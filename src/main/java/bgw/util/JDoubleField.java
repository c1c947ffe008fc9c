package bgw.util;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.text.DecimalFormat;
import java.text.ParseException;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;

/**
 * Text field with a small up/down scroll bar that steps the value by inc, kept within [min, max].
 */
public class JDoubleField extends JPanel implements AdjustmentListener
{
  private JTextField text         = new JTextField();
  /**
   * Value 1 in range 0..2 leaves room for one step each way; 0 means up and 2 means down, and the
   * handler always resets it to 1.
   */
  private JScrollBar scroller     = new JScrollBar( JScrollBar.VERTICAL,
                                                    1,0,0,2);
  private DecimalFormat formatter = null;
  /**
   * x holds the last parsed value and is overwritten on every read.
   */
  private double inc=1.0, min=-Double.MAX_VALUE, max=Double.MAX_VALUE, x;

  // create empty field
  public JDoubleField() {
    this( 0.0, -Double.MAX_VALUE, Double.MAX_VALUE, 1.0, null, 0);
  }

  // create field with specified value
  public JDoubleField( double argX ) {
    this( argX, -Double.MAX_VALUE, Double.MAX_VALUE, 1.0, null, 0);
  }

  // create field with specified value and number format
  public JDoubleField( double argX, String argPattern) {
    this( argX, -Double.MAX_VALUE, Double.MAX_VALUE, 1.0,argPattern, 0);
  }

  // create field with specified value and width
  public JDoubleField( double argX, int argWidth ) {
    this( argX, -Double.MAX_VALUE, Double.MAX_VALUE, 1.0, null, argWidth);
  }

  // create field with specified value, increment and number format
  public JDoubleField( double argX, double argInc, String argPattern ) {
    this( argX, -Double.MAX_VALUE, Double.MAX_VALUE, argInc, argPattern, 0);
  }

  // create empty field with specified number format
  public JDoubleField( String argPattern) {
    this( 0.0, -Double.MAX_VALUE, Double.MAX_VALUE, 1.0, argPattern, 0);
  }

  // create empty field with specified number format and number of columns
  public JDoubleField( String argPattern, int argWidth) {
    this( 0.0, -Double.MAX_VALUE, Double.MAX_VALUE, 1.0, argPattern, argWidth);
  }

  // create field with specified value, increment and width
  public JDoubleField( double argX, double argInc, int argWidth ) {
    this( argX, -Double.MAX_VALUE, Double.MAX_VALUE, argInc, null, argWidth);
  }

  // create field with specified parameters
  public JDoubleField( double argX, double argMin, double argMax,
                       double argInc, String argPattern, int argWidth)
  {
    min = argMin;
    max = argMax;
    inc = argInc;
    // With no pattern, values are shown by String.valueOf, such as "1.0E10" for large numbers.
    if( argPattern != null ) formatter = new DecimalFormat( argPattern );
    if( argWidth > 0 )       text.setColumns( argWidth );

    // initialize to value of double argX
    setFormattedText( argX );

    // Replaces the field-initialiser scroll bar so its height can match the text field.
    scroller = new JScrollBar( JScrollBar.VERTICAL,
                               1,0,0,2);
    // The text field's preferred height depends on its columns and font, so the columns must be
    // set first.
    scroller.setPreferredSize( new Dimension( scroller.getPreferredSize().width,
                                              text.getPreferredSize().height) );

    add( text );
    add( scroller );

    // set up to show text expands not scroller when frame grows
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.ipadx         = 0;
    gbc.ipady         = 0;
    gbc.insets        = new Insets( 0, 0, 0, 0 );
    gbc.gridy         = 0;
    gbc.gridx         = 0;
    gbc.fill          = GridBagConstraints.HORIZONTAL;
    gbc.weightx       = 1.0;
    gbl.setConstraints( text, gbc );
    gbc.gridx         = 1;
    gbc.fill          = GridBagConstraints.NONE;
    gbc.weightx       = 0.0;
    gbl.setConstraints( scroller, gbc );
    setLayout( gbl );

    scroller.addAdjustmentListener( this );
  }

  // set to a specified double
  public void setDouble( double argX ) {
    setFormattedText( argX );
  }

  // change number format and set to a specified double
  public void setDouble( double argX, double argInc, String argPattern ) {
    // Keeps the current min and max.
    setDouble( argX, min, max, argInc, argPattern );
  }

  // reset all JDoubleField parameters
  public void setDouble( double argX, double argMin, double argMax,
                         double argInc, String argPattern )
  {
    min = argMin;
    max = argMax;
    inc = argInc;
    // A null pattern keeps the current format rather than clearing it.
    if( argPattern != null ) formatter = new DecimalFormat( argPattern );
    setFormattedText( argX );
  }

  // return value as double. This may cause a NumberFormatException
  public double getDouble() throws NumberFormatException {
    // Reading also rewrites the text in canonical form, or clamps it to the bound it exceeded,
    // before throwing.
    return getFormattedNumber();
  }

  // set max value
  public void setMax( double argMax ) {
    // Bounds take effect on the next read or step; the value shown now is not re-checked.
    max = argMax;
  }

  // get max value
  public double getMax() {
    return max;
  }

  // set min value
  public void setMin( double argMin ) {
    min = argMin;
  }

  // get min value
  public double getMin() {
    return min;
  }

  // set inc value
  public void setInc( double argInc ) {
    inc = argInc;
  }

  // get inc value
  public double getInc() {
    return inc;
  }


  // change the already established number format
  // caution (" 0.################# ") is a good standard format
  public void setPattern( String argPattern ) {
    formatter = new DecimalFormat( argPattern );
  }

  // set enabled state of JDoubleField
  public void setEnabled( boolean argState ) {
    text.setEnabled( argState );
    scroller.setEnabled( argState );
  }

  // get enabled state
  public boolean isEnabled() {
    return text.isEnabled();
  }

  // set editable state
  public void setEditable( boolean argState ) {
    // Editable and enabled are the same state here, so a read-only field also turns grey.
    setEnabled( argState );
  }

  // get editable state
  public boolean isEditable() {
    return isEnabled();
  }

  // add an action listener
  public void addActionListener( ActionListener argListener ) {
    text.addActionListener( argListener );
  }

  // remove an action listener
  public void removeActionListener( ActionListener argListener ) {
    text.removeActionListener( argListener );
  }

  // update value on mouse click/drag event
  public final void adjustmentValueChanged( AdjustmentEvent ae )
  {
    try {
      x =  getFormattedNumber();

      // Stepping clamps to max or min instead of overshooting; for x=9.5, inc=1 and max=10 the
      // result is 10.
      if( ae.getValue() == 0 ) {
        if( (x + inc) <= max) setFormattedText( x + inc );
        else                  setFormattedText( max );
      }
      else if( ae.getValue() == 2 ) {
        if( (x - inc) >= min) setFormattedText( x - inc );
        else                  setFormattedText( min );
      }
    }
    catch( NumberFormatException e ) { }
    finally {
      // Always puts the thumb back in the middle so the next click fires again, even after bad
      // input.
      ae.getAdjustable().setValue( 1 );
      text.selectAll();
    }
  }

  // set value according to format
  private void setFormattedText( double argX ) {
    if( formatter == null ) text.setText( String.valueOf( argX ) );
    else                    text.setText( formatter.format( argX ) );
  }

  // get value according to format
  private double getFormattedNumber() throws NumberFormatException
  {
    if( formatter == null )
      x = Double.parseDouble( text.getText().trim());
    else
    {
      // DecimalFormat.parse stops at the first character it cannot use, so "12abc" reads as 12.
      try{x = formatter.parse( text.getText().trim() ).doubleValue();}
      catch( ParseException pe )
        {throw (new NumberFormatException("Invalid double format"));}
    }

    // An out-of-range value is replaced by the bound it crossed and still reported as an error.
    if( x > max ) {
      setFormattedText( max );
      throw (new NumberFormatException("value can not be larger than "+max));
    }
    else if( x < min ) {
      setFormattedText( min );
      throw (new NumberFormatException("value can not be smaller than "+min));
    }
    else {
      setFormattedText( x );
      return x;
    }
  }
}
