package bgw.util;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;

/**
 * Drags the exchanger's string from one component and hands a string dropped on another
 * component back to the exchanger.
 */
public class StringDragger extends DropTargetAdapter implements DragGestureListener
{
  private StringExchanger exchanger;

  public StringDragger( Component argSource, Component argTarget,
                        StringExchanger argExchanger )
  {
    exchanger = argExchanger;
    // The source offers copy drags only; the recognizer calls dragGestureRecognized on this
    // object.
    DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(
      argSource, DnDConstants.ACTION_COPY, this );
    // The DropTarget attaches itself to argTarget, so no reference to it needs to be kept.
    new DropTarget( argTarget, DnDConstants.ACTION_COPY, this );
  }

  // start a copy drag when the exchanger has something to give
  public void dragGestureRecognized( DragGestureEvent argEvent )
  {
    String str = exchanger.dragString();
    // A null string means no drag starts.
    if( str != null )
      argEvent.startDrag( DragSource.DefaultCopyDrop, new StringSelection( str ) );
  }

  // hand a dropped string to the exchanger
  public void drop( DropTargetDropEvent argEvent )
  {
    // Anything that is not a string is refused before the drop is accepted.
    if( !argEvent.isDataFlavorSupported( DataFlavor.stringFlavor ) )
      { argEvent.rejectDrop(); return; }
    // The drop must be accepted before its data is read.
    argEvent.acceptDrop( DnDConstants.ACTION_COPY );
    try {
      // Any failure, including one thrown by the exchanger, ends the drop as failed instead of
      // escaping.
      exchanger.dropString( (String) argEvent.getTransferable().getTransferData( DataFlavor.stringFlavor ) );
      argEvent.dropComplete( true );
    }
    catch( Exception e ) { argEvent.dropComplete( false ); }
  }
}
