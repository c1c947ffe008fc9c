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
import javax.swing.event.DocumentListener;

/**
 * Integer version of the spinner-like field; value, bounds and step are int.
 */
public class JIntegerField extends JPanel implements AdjustmentListener
{
  private JTextField text         = new JTextField();
  private JScrollBar scroller     = new JScrollBar( JScrollBar.VERTICAL,
                                                    1,0,0,2);
  private DecimalFormat formatter = null;
  private int min = Integer.MIN_VALUE, max = Integer.MAX_VALUE,
              inc=1, x;

  // constructs a JIntegerField with value 1
  public JIntegerField() {
    this( 1, Integer.MIN_VALUE, Integer.MAX_VALUE, 1, null, 0 );
  }

  // create an integer field with specified value
  public JIntegerField( int argX ) {
    this( argX, Integer.MIN_VALUE, Integer.MAX_VALUE, 1, null, 0 );
  }

  // create an integer field with specified number field format
  public JIntegerField( String argPattern ) {
    this( 1, Integer.MIN_VALUE, Integer.MAX_VALUE, 1, argPattern, 0 );
  }

  // create an integer field with specified number format and width columns
  public JIntegerField( String argPattern, int argWidth ) {
    this( 1, Integer.MIN_VALUE, Integer.MAX_VALUE, 1, argPattern, argWidth );
  }

  // create an integer field with specified value and columns
  public JIntegerField( int argX, int argWidth ) {
    this( argX, Integer.MIN_VALUE, Integer.MAX_VALUE, 1, null, argWidth );
  }

  // create an integer field with specified value, increment and columns
  public JIntegerField( int argX, int argInc, int argWidth ) {
    this( argX, Integer.MIN_VALUE, Integer.MAX_VALUE, argInc, null, argWidth );
  }

  // create an integer field with specified param
  public JIntegerField( int argX, int argMin, int argMax, int argInc,
                        String argPattern, int argWidth )
  {
    min = argMin;
    max = argMax;
    inc = argInc;
    // A width of 0 lets the field size itself from its text.
    text.setColumns( argWidth );
    if( argPattern != null ) formatter = new DecimalFormat( argPattern );
    setFormattedText( argX );

    scroller = new JScrollBar( JScrollBar.VERTICAL, 1,0,0,2);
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

  // change value to argX
  public void setInt( int argX ) {
    setFormattedText( argX );
  }

  // change value to argX and Pattern to argPattern
  public void setInt( int argX, int argInc, String argPattern ) {
    inc = argInc;
    if( argPattern != null ) formatter = new DecimalFormat( argPattern );
    setFormattedText( argX );
  }

  /**
   * Throws NumberFormatException on unparsable or out-of-range text, after clamping the text to
   * the bound.
   */
  public int getInt() throws NumberFormatException {
    return getFormattedNumber();
  }

  // set increment value
  public void setInc( int argInc ) {
    inc = argInc;
  }

  // get increment value
  public int getInc() {
    return inc;
  }

  // set max allowable value
  public void setMax( int argMax ) {
    max = argMax;
  }

  // get max allowable value
  public int getMax() {
    return max;
  }

  // set min allowable value
  public void setMin( int argMin ) {
    min = argMin;
  }

  // get min allowable value
  public int getMin() {
    return min;
  }

  // change format pattern
  public void setPattern( String argPattern ) {
    formatter = new DecimalFormat( argPattern );
  }

  // enable/disable field
  public void setEnabled( boolean argState ) {
    text.setEnabled( argState );
    scroller.setEnabled( argState );
  }

  // check enable/disable state of field
  public boolean isEnabled() {
    return text.isEnabled();
  }

  // these work when entering each digit and fire on every value
  public void addDocumentListener( DocumentListener argListener ) {
    text.getDocument().addDocumentListener( argListener );
  }
  public void removeDocumentListener( DocumentListener argListener ) {
    text.getDocument().removeDocumentListener( argListener );
  }

  // fire on enter
  public void addActionListener( ActionListener argListener ) {
    text.addActionListener( argListener );
  }
  public void removeActionListener( ActionListener argListener ) {
    text.removeActionListener( argListener );
  }

  /**
   * Same up/down rules as the double field: 0 steps up, 2 steps down, always clamped to the
   * bounds.
   */
  public void adjustmentValueChanged( AdjustmentEvent ae )
  {
    try {
      int x =  getFormattedNumber();

      if( ae.getValue() == 0 ) {
        if( ((long) x + inc) <= max) setFormattedText( x + inc );
        else                  setFormattedText( max );
      }
      else if( ae.getValue() == 2 ) {
        if( ((long) x - inc) >= min) setFormattedText( x - inc );
        else                  setFormattedText( min );
      }
    }
    catch( NumberFormatException nfe ) { text.selectAll(); }
    finally{
      ae.getAdjustable().setValue( 1 );
      text.selectAll();
    }
  }

  // update contents of field
  private void setFormattedText( int argX ) {
    if( formatter == null ) text.setText( String.valueOf( argX ) );
    else                    text.setText( formatter.format( argX ) );
  }

  // get contents of field
  private int getFormattedNumber() throws NumberFormatException
  {
    if( formatter == null )
      x = Integer.parseInt( text.getText().trim());
    else
    {
      // A pattern can parse fractional text; intValue truncates, so "3.9" becomes 3. A number
      // beyond the int range is refused, as Integer.parseInt refuses it.
      try {Number n = formatter.parse(text.getText().trim()); x = n.intValue();
           if( n.longValue() != x ) throw (new NumberFormatException("Invalid integer format"));}
      catch( ParseException pe )
        {throw (new NumberFormatException("Invalid integer format"));}
    }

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
