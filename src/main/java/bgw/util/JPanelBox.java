package bgw.util;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Panel that shows one component inside a titled border.
 */
public class JPanelBox extends JPanel
{
  /**
   * Kept so the title can be changed after construction.
   */
  private TitledBorder border;

  public JPanelBox( Component argComponent, String argTitle )
  {
    super( new BorderLayout() );
    border = BorderFactory.createTitledBorder( argTitle );
    setBorder( border );
    add( "Center", argComponent );
  }

  // change the title shown in the border
  public void setTitle( String argTitle )
  {
    border.setTitle( argTitle );
    // Changing a border's title does not repaint the panel by itself.
    repaint();
  }
}
