package bgw.util;

import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * Borderless button with no margin whose face is an image loaded from a URL or file.
 */
public class JImageButton extends JButton
{
  // create image button using the URL
  public JImageButton( URL argURL )
  {
    // ImageIcon does not throw on a bad location; the icon is just empty.
    super( new ImageIcon( argURL ) );
    setMargin( new Insets( 0, 0, 0, 0 ) );
    setBorderPainted( false );
  }
  public JImageButton( URL argURL, String argToolTip ) {
    super( new ImageIcon( argURL ) );
    setMargin( new Insets( 0, 0, 0, 0 ) );
    setBorderPainted( false );
    setToolTipText( argToolTip );
    // The tooltip text is used as a label when the image did not load; the variants without a
    // tooltip have no such fallback.
    if( ((ImageIcon) getIcon()).getImageLoadStatus() != MediaTracker.COMPLETE ) setText( argToolTip );  // for problem URL locations
  }
  public JImageButton( URL argURL, ActionListener argListener ) {
    this( argURL );
    addActionListener( argListener );
  }
  public JImageButton( URL argURL, String argToolTip,
                       ActionListener argListener ) {
    this( argURL, argToolTip );
    addActionListener( argListener );
  }

  // create image button using file name
  public JImageButton( String argStr )
  {
    super( new ImageIcon( argStr ) );
    setMargin( new Insets( 0, 0, 0, 0 ) );
    setBorderPainted( false );
  }
  public JImageButton( String argStr, String argToolTip ) {
    super( new ImageIcon( argStr ) );
    setMargin( new Insets( 0, 0, 0, 0 ) );
    setBorderPainted( false );
    setToolTipText( argToolTip );
    if( ((ImageIcon) getIcon()).getImageLoadStatus() != MediaTracker.COMPLETE ) setText( argToolTip );  // for problem file locations
  }
  public JImageButton( String argStr, ActionListener argListener ) {
    this( argStr );
    addActionListener( argListener );
  }
  public JImageButton( String argStr, String argToolTip,
                       ActionListener argListener ) {
    this( argStr, argToolTip );
    addActionListener( argListener );
  }
}
