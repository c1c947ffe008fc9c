package bgw.util;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JApplet;
import javax.swing.JButton;

// run a JApplet as an application
// this also demonstrates how to run a thread within an application
public abstract class JAppletStarter extends JApplet
                                     implements ActionListener, Runnable
{
  /**
   * Applet that shows only a button; pressing it loads the real frame on a background thread
   * created by the subclass's run().
   */
  protected JButton start = new JButton( "Start Applet" );
  protected JAppletFrame frame = null;
  protected boolean loaded = false;
  private Thread thread = null;

  // start button set up
  public void init()
  {
    getContentPane().setLayout( new BorderLayout() );
    getContentPane().add( "Center", start );
    start.addActionListener( this );
    start.setText( getStartText() );
  }

  // redefine this to get a start button with your applet name
  // may want a call to getParameter( "foo" )
  public abstract String getStartText();

  /**
   * Clears frame, thread and loaded together so the next button press starts a fresh load.
   */
  public void closeFrame()
  {
    if( frame != null )
      {frame.setVisible( false );
       frame = null;
       thread = null;
       loaded = false;}
  }

  // start and restart button
  public void actionPerformed( ActionEvent ae )
  {
    if( ae.getSource() == start )
    {
      // Starts a load only when none is running; pressing again during loading only changes the
      // button text, and once loaded it brings the existing frame back.
      if( frame == null &&
          thread == null )
      {
        start.setText( "Loading ..." );

        thread = new Thread( this );

        thread.start();
      }
      else if( loaded )
      {
        // NORMAL restores a frame that was minimised before it is brought to the front.
        frame.setState( Frame.NORMAL );
        frame.toFront();
        frame.setVisible( true );
      }
      else if( start.getText().equals( "Please wait ..." ) )
        start.setText( "Still loading ..." );
      else
        start.setText( "Please wait ..." );
    }
  }

  // get a string variable
  protected String getParamString( String argName, String argDefault )
  {
    String param = getParameter( argName );
    if( param == null ) return argDefault;
    else                return param;
  }

  // get a double variable
  protected double getParamDouble( String argName, double argDefault )
  {
    String param = getParameter( argName );

    // A missing parameter (null) or bad number falls back to the default, because any exception is
    // caught.
    try {return (Double.valueOf( param)).doubleValue();}
    catch ( Exception ex) {return argDefault; }
  }

  // get an integer variable
  protected int getParamInt( String argName, int argDefault )
  {
    String param = getParameter( argName );

    try {return Integer.parseInt( param );}
    catch ( Exception ex) {return argDefault; }
  }

  // get a boolean variable
  protected boolean getParamBoolean( String argName, boolean argDefault )
  {
     String param = getParameter( argName );

     if (param != null)
     {
       param = param.toLowerCase().trim();
       // Matching ignores case and surrounding spaces; any other value, including an empty one,
       // gives the default.
       if ( param.equals( "true"  ) ||
            param.equals( "yes"   ) ||
            param.equals( "t"     ) ) return true;
       if ( param.equals( "false" ) ||
            param.equals( "no"    ) ||
            param.equals( "f"     ) ) return false;
     }

     return argDefault;
  }
}
