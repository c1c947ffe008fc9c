/*
 * Builds a menu that switches the Swing look and feel of one component tree at run time. Each row
 * of LOOKS pairs a menu name with a look-and-feel class name, and its index is the matching int
 * constant. The menu items share one ButtonGroup, so at most one stays checked.
 */
package bgw.util;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class LookFeelMenu extends JMenu implements ActionListener
{
  // look and feel codes and names
  public static final int WINDOWS    = 0;
  public static final int UNIX       = 1;
  public static final int JAVA       = 2;
  public static final int KUNSTSTOFF = 3;
  public static final int METOUIA    = 4;
  public static final String[][] LOOKS =
    {{ "Windows",     "com.sun.java.swing.plaf.windows.WindowsLookAndFeel"  },
     { "Unix",        "com.sun.java.swing.plaf.motif.MotifLookAndFeel"      },
     { "Java",        "javax.swing.plaf.metal.MetalLookAndFeel"             },
     { "Kunststoff",  "com.incors.plaf.kunststoff.KunststoffLookAndFeel"    },
     { "Metouia",     "net.sourceforge.mlf.metouia.MetouiaLookAndFeel"      }};

  // for updating the GUI
  private Component parent = null;

  // the menu choices
  private JCheckBoxMenuItem [] menuItems
    = new JCheckBoxMenuItem[ LOOKS.length ];

  // create menu
  public LookFeelMenu( Component _parent )
  {
    super( "Look and Feel" );
    parent = _parent;
    setMnemonic( KeyEvent.VK_L );

    ButtonGroup group = new ButtonGroup();
    // Item i is built from LOOKS[i], so the position in menuItems is the look code used by
    // actionPerformed.
    for( int i=0; i<LOOKS.length; i++ )
    {
      menuItems[ i ] = new JCheckBoxMenuItem( LOOKS[i][0], false );
      menuItems[ i ].addActionListener( this );
      group.add( menuItems[ i ] );
      add( menuItems[ i ] );
    }
  }

  public LookFeelMenu( Component _parent, int look )
  {
    this( _parent );
    // The Component overload is chosen here, so the tree is restyled but not packed. If look is
    // outside 0 to 4, the failed lookup is caught and printed inside changeLook, but the next line
    // then throws ArrayIndexOutOfBoundsException.
    changeLook( _parent, look );
    menuItems[ look ].setSelected( true );
  }

  // change the look and feel
  public static void changeLook( Window window, int look )
  {
    changeLook( (Component) window, look );
    // The new look can change preferred sizes, so the window is packed again to fit them.
    window.pack();
  }

  // change the look and feel
  public static void changeLook( Component component, int look )
  {
    try
    {
      UIManager.setLookAndFeel( LOOKS[ look ][1] );
      // If setLookAndFeel fails, for example when the class is not on the classpath, this update
      // is skipped and the old look stays.
      SwingUtilities.updateComponentTreeUI( component );
    }
    catch( Exception e )
      { System.err.println( "Exception: "+e ); }
  }

  // change the L&F by selecting the check box
  public void actionPerformed( ActionEvent ae )
  {
    // The look code comes from the clicked item's index. Only the component given at construction
    // is restyled.
    for( int i=0; i<LOOKS.length; i++ )
      if( ae.getSource() == menuItems[ i ] )
        changeLook( parent, i );
  }
}
