/*
 * Gives an applet's content a top-level window of its own, or runs the same content as a
 * standalone program when no starter applet is given. The parent reference decides three things:
 * what isApplet reports, where fileURL resolves names, and what closing the window does. Closing
 * either exits the JVM or hands control back to the starter's closeFrame, which hides the frame
 * and resets the starter so it can open it again. Static helpers give buttons and numeric labels a
 * shared font, and the centering methods use the screen size read when the frame is built.
 */
package bgw.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class JAppletFrame extends JFrame
{
// instance variables
  private JAppletStarter parent;

  // class constructors
  public JAppletFrame()                  { this( null, null  ); }
  public JAppletFrame( String title)     { this( null, title ); }
  public JAppletFrame( JAppletStarter _parent ) { this( _parent, null); }
  public JAppletFrame( JAppletStarter _parent, String _label )
  {
    super( _label );
    parent = _parent;
    // The closer needs this frame to reach parent at close time, so it is registered once per
    // frame here.
    addWindowListener( new WindowCloser( this ) );
  }

  // check for valid applet
  public boolean isApplet()
  {
    // True exactly when a starter was passed to a constructor; the no-argument and title-only
    // forms always give false.
    if( parent == null ) return false;
    else               return true;
  }

  // center self
  public void centerWindow()
  {
    centerWindow( this );
  }

  // center a window
  public void centerWindow( Window argWin)
  {
    // The window is centered across the screen and placed a third of the way down. Example: a
    // 400x300 window on a 1024x768 screen goes to (312, 156). A window larger than the screen is
    // pinned at 0 rather than given a negative position.
    argWin.setLocation(
      Math.max(0,(SCREEN_SIZE.width-argWin.getWidth())/2),
      Math.max(0,(SCREEN_SIZE.height-argWin.getHeight())/3));
  }

  // center one window in respect to another
  public void centerWindowIn(Window argParent, Window argWin)
  {
    // The parent must be showing on screen, since getLocationOnScreen throws
    // IllegalComponentStateException otherwise.
    Point p = argParent.getLocationOnScreen();
    int newX = Math.max(0, p.x + (argParent.getWidth() -
                                  argWin.getWidth())/2);
    int newY = Math.max(0, p.y + (argParent.getHeight() -
                                  argWin.getHeight())/2);

    // don't let the window be completely off the screen
    argWin.setLocation(Math.min(SCREEN_SIZE.width-argWin.getWidth(), newX),
                       Math.min(SCREEN_SIZE.height-argWin.getHeight(), newY));
  }

  // create a file URL specifying relative location
  public URL fileURL( String argFileName )
  {
      try {
        // An applet resolves the name against its document base. A standalone run resolves it
        // under the current working directory.
        if( parent != null )
          return new URL( parent.getDocumentBase(), argFileName );
        else
          return (new File( System.getProperty( "user.dir" ),
                            argFileName)).toURL();
      }
      catch( MalformedURLException murle ) {
        // Failure is reported in a dialog and null is returned, so callers must check for null
        // before using the URL.
        JOptionPane.showMessageDialog ( this, "Error creating URL: "+murle );
        return null;
      }
  }

  // add a label to a panel using the NUMERIC_LABEL font
  public static void addNumericLabel( JPanel argPanel, JLabel argLab )
  {
    argLab.setForeground( Color.black );
    argLab.setFont( FONT_NUMERIC_LABEL );
    argLab.setHorizontalAlignment( SwingConstants.RIGHT );
    argPanel.add( argLab );
  }

  // add a button to a panel using the BUTTON font
  public static void addButton(JPanel argPanel, JButton argB, String argTip,
                               ActionListener n)
  {
    argB.setFont( FONT_BUTTON );
    argB.setToolTipText( argTip );
    argB.addActionListener( n );
    argPanel.add( argB );
  }

  // class constants
  public static final
    Font FONT_BUTTON         = new Font( "Serif",      Font.BOLD, 12 );
  public static final
    Font FONT_NUMERIC_LABEL  = new Font( "Monospaced", Font.BOLD, 12 );
  /**
   * An instance field read once when the frame is built, so a later change of screen resolution is
   * not seen.
   */
  public final Dimension SCREEN_SIZE = getToolkit().getScreenSize();

  // for handling closing window
  private static class WindowCloser extends WindowAdapter
  {
    final JAppletFrame frame;
    private WindowCloser ( JAppletFrame argFrame)
      {frame = argFrame;}
    public void windowClosing (WindowEvent event)
    {
      // Without a starter, closing the window ends the whole program; with one, only this frame is
      // hidden and the starter is reset.
      if (frame.parent == null) System.exit( 0);
      else                      frame.parent.closeFrame();
    }
  }
}
