/*
 * Stores ints as Integer objects in a raw Vector; getInt casts back and unboxes them.
 */
package bgw.util;

import java.util.Vector;

/**
 * Vector of int values.
 */
public class VectorInt extends Vector
{
  public void add( int argX )
  {
    addElement( Integer.valueOf( argX ) );
  }

  public int getInt( int argIndex )
  {
    return ((Integer) elementAt( argIndex )).intValue();
  }
}
