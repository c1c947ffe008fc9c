/*
 * Checked exception for help errors, with or without a message.
 */
package bgw.help;

public class JHelpException extends Exception
{
	public JHelpException() { super(); }
	public JHelpException(String msg) { super(msg); }
}
