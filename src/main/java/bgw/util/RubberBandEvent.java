package bgw.util;

import java.awt.Rectangle;
import java.util.EventObject;

/**
 * Carries a rubber band box in the pixels of the component it was drawn on.
 */
public class RubberBandEvent extends EventObject
{
  private Rectangle box;

  public RubberBandEvent( Object argSource, Rectangle argBox )
  {
    super( argSource );
    box = argBox;
  }

  public Rectangle getBox()
  {
    // Hands out a copy, so a listener changing it leaves the event's box as it was.
    return new Rectangle( box );
  }
}
