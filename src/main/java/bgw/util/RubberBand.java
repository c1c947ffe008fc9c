package bgw.util;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Box dragged with the mouse over a component, which is also the RubberBandListener told of it.
 */
public class RubberBand extends MouseAdapter
{
  private Component component;
  private Point start = null;
  private Rectangle box = null;

  public RubberBand( Component argComponent )
  {
    component = argComponent;
    // Press and release come through the mouse listener, drags through the motion listener; both
    // are needed.
    component.addMouseListener( this );
    component.addMouseMotionListener( this );
  }

  public void mousePressed( MouseEvent argEvent )
  {
    start = argEvent.getPoint();
    box = null;
  }

  public void mouseDragged( MouseEvent argEvent )
  {
    if( start == null ) return;
    // Rebuilt from the press point on each move. Rectangle.add keeps width and height non-negative
    // whichever way the mouse goes.
    box = new Rectangle( start );
    box.add( argEvent.getPoint() );
    ((RubberBandListener) component).rubberBoxDragged( new RubberBandEvent( component, box ) );
    component.repaint();
  }

  public void mouseReleased( MouseEvent argEvent )
  {
    // A click without a drag leaves box null, so no box is reported.
    if( box != null )
      ((RubberBandListener) component).rubberBoxDefined( new RubberBandEvent( component, box ) );
    start = null;
    box = null;
    component.repaint();
  }

  // outline the box, in the caller's stroke, while a drag is under way
  public void paintComponent( Graphics argGraphics )
  {
    // Swing never calls this on a mouse adapter; the component must call it from its own painting.
    if( box != null )
      argGraphics.drawRect( box.x, box.y, box.width, box.height );
  }
}
