package bgw.help;

import java.awt.Color;
import java.util.StringTokenizer;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

//
//  JHelpMakerText.java - Holds the text of the help maker
//

public class JHelpMakerText extends DefaultStyledDocument  {

   protected SimpleAttributeSet[] attributes = null;
   /**
    * These style sets are static and shared by every document. Each constructor call writes the
    * same values into them again.
    */
   protected static final SimpleAttributeSet STYLE_TEXT = new SimpleAttributeSet();
   protected static final SimpleAttributeSet STYLE_CODE = new SimpleAttributeSet();

//
//  public JHelpMakerText() - Creates a new JHelpMakerText, that is, setups 
//  up various styles.
//

   public JHelpMakerText() {

    super();
    
    // Make attributes
    attributes = new SimpleAttributeSet[1];
    
    // General attributes
    attributes[0] = new SimpleAttributeSet();

    // Font family and size of the general attributes
    StyleConstants.setFontFamily(attributes[0], "SansSerif");
    StyleConstants.setFontSize(attributes[0], 16);
    
    // Simple text style
    StyleConstants.setFontFamily(STYLE_TEXT, "Monospaced");
    StyleConstants.setFontSize(STYLE_TEXT, 12);
    // Plain text is black monospaced 12 point; code differs only by being bold and blue.
    StyleConstants.setForeground(STYLE_TEXT, Color.black);

    // Code (tag) style
    StyleConstants.setFontFamily(STYLE_CODE, "Monospaced");
    StyleConstants.setFontSize(STYLE_CODE, 12);
    StyleConstants.setBold(STYLE_CODE, true);
    StyleConstants.setForeground(STYLE_CODE, Color.blue);
    
   }

// These are the appending routines. public void append(String str) append simply
// adds to the end and uses the simple text style unless one is provided.
	
   private void append(String str, AttributeSet style) {
    try {
     // Inserting at the current length keeps successive appends in call order.
     super.insertString(super.getLength(), str, style);    
    } catch (BadLocationException ble) {
     // A failed insert is only printed, and the document is left as it was.
     System.err.println("Append error: " + ble.getMessage());
    }    
   }

   public void append(String str) {
    append(str, STYLE_TEXT);    
   }
   
   public void insertText(String str, int pos) {
    try {
     // pos must lie between 0 and getLength(); outside that range nothing is inserted and the
     // error is printed.
     super.insertString(pos, str, STYLE_TEXT);    
    } catch (BadLocationException ble) {
     System.err.println("Append error: " + ble.getMessage());
    }    
   }


   public void appendCode(String str) {
    append(str, STYLE_CODE);
   }
   
   public void appendText(String str) {
    append(str, STYLE_TEXT);
   }

//
//  This sets the text of the document. Text starting with a tag is split
//  so that tags use the code style and the rest uses the text style.

   public void setText(String str) {
    try {
     // The whole document is cleared before the new text is added.
     super.remove(0, super.getLength());    
    } catch (BadLocationException ble) {
     System.err.println("Append error: " + ble.getMessage());
    }    
    // Text that does not begin with '<' is added as a single plain run.
    if (!str.startsWith("<")) { appendText(str); return; }
    // For example, "<b>Hi</b>" splits on '<' into "b>Hi" and "/b>". Those give the code run "<b>",
    // the text run "Hi", and the code run "</b>". StringTokenizer skips empty tokens, so "><" next
    // to each other produces no empty runs.
    StringTokenizer tok1 = new StringTokenizer(str, "<");
    
    // This loop cycles through tokenized strings
    while (tok1.hasMoreTokens()) {
     StringTokenizer tok2 = new StringTokenizer(tok1.nextToken(), ">");
     while (tok2.hasMoreTokens()) {
      if (tok2.hasMoreTokens()) appendCode("<" + tok2.nextToken() + ">");
      if (tok2.hasMoreTokens()) appendText(tok2.nextToken());
     }      
    }   
   }

//
//  public void switchStyleTo(SimpleAttributeSet attrib, int start) - Change 
//  the style of the whole document while keeping the text
//	- attrib: One of the style attributes to use
//	- start: Not used
//

   public void switchStyleTo(SimpleAttributeSet attrib, int start) {
    // With replace false, attrib is merged into the existing attributes instead of replacing them.
    // The start argument is ignored and the whole document is always restyled.
    setCharacterAttributes(0, super.getLength(), attrib, false);
   }
   
}
