package bgw.util;

/**
 * Told of the box a RubberBand spans while it is dragged and when it is released.
 */
public interface RubberBandListener
{
  /**
   * Called on every drag move, with the box from the press point to the mouse.
   */
  public void rubberBoxDragged( RubberBandEvent argEvent );

  /**
   * Called once on release, and only when the mouse was dragged.
   */
  public void rubberBoxDefined( RubberBandEvent argEvent );
}
