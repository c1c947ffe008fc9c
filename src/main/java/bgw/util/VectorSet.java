package bgw.util;

import java.util.Vector;

/**
 * Vector that never holds two equal elements.
 */
public class VectorSet extends Vector
{
  public VectorSet() { super(); }

  public VectorSet( Object argElement )
  {
    super();
    // A null element is held like any other value, and at most once.
    union( argElement );
  }

  // copy of argSet; null gives an empty set
  public VectorSet( VectorSet argSet )
  {
    super();
    union( argSet );
  }

  // add the element unless an equal one is held
  public void union( Object argElement )
  {
    // Uses equals through contains, so each union scans the whole vector.
    if( !contains( argElement ) ) addElement( argElement );
  }

  // add every element of argSet; null adds nothing
  public void union( VectorSet argSet )
  {
    if( argSet != null )
      for( int i=0; i<argSet.size(); i++ ) union( argSet.elementAt( i ) );
  }

  // keep only the elements also in argSet; null empties the set
  public void intersect( VectorSet argSet )
  {
    if( argSet == null ) removeAllElements();
    else                 retainAll( argSet );
  }
}
