package bgw.util;

/**
 * Source and target of the strings that a StringDragger moves.
 */
public interface StringExchanger
{
  // the string to drag, or null for no drag
  public String dragString();

  // take a dropped string
  public void dropString( String argString );
}
