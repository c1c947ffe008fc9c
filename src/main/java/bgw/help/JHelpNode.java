package bgw.help;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;

//
//  JHelpNode.java - Holds a help node in the hierarchy
//

public class JHelpNode implements Serializable {   
   
   String text = null;
   String file = null;
   String dir = null;

//
//  public JHelpNode(DataInputStream in) - A constructor that reads it in 
//  based on a data input stream
//      - in; Data input stream for reading
//

   public JHelpNode(DataInputStream in) throws IOException {
    read(in);
   }
   
//
//  public JHelpNode(String topic) - A constructor that parses a topic line
//  of text, file and directory separated by tabs or '|'
//	- topic: The topic line
//

   public JHelpNode(String topic) {
    
    // Both tab and '|' split the fields. Runs of delimiters count as one, so an empty field shifts
    // the later ones left. For example, "Intro|intro.html|docs" gives text "Intro", file
    // "intro.html" and dir "docs/". An empty topic makes nextToken throw NoSuchElementException.
    StringTokenizer tok = new StringTokenizer(topic, "\t|");
    // Only the file and dir fields are trimmed; the text keeps any surrounding spaces.
    text = tok.nextToken();
    if (tok.hasMoreTokens()) file = tok.nextToken().trim();
    else file = "";
    if (tok.hasMoreTokens()) {
     dir = tok.nextToken().trim();
    // Make sure there is a slash on the directory
     if (!dir.endsWith("/")) dir += "/";
    }
    else dir = "";
   }
   
//
//  public void setText(String txt) - Changes the text for this topic
//	- txt: Text
//

   public void setText(String txt) {
    text = txt;
   }   

//
//  public String getText() - Returns the text component
//

   public String getText() {
    return text;
   }

//
//  public String getFile() - Returns the filename component
//

   public String getFile() {
    return file;
   }

//
//  public String getDir() - Returns the directory component
//

   public String getDir() {
    return dir;
   }
   
//
//  public URL getURL(base) - Get the URL of this node relative to base,
//  or null if it is malformed
//

   public URL getURL(URL base) {
    try {
     // dir already ends in '/' or is empty, so joining it with file gives a relative path. With an
     // empty dir, file is resolved against base on its own.
     return new URL(base, dir + file);
    } catch (MalformedURLException murle) {
     return null;
    }    
   }

//
//  public boolean equals(Object obj) - Checks to see if two nodes are the same
//

   public boolean equals(Object obj) {
    if (obj instanceof JHelpNode) {
     JHelpNode node = (JHelpNode)obj;
     // Two nodes are equal only when text, file and dir all match; a null field in the other node
     // throws.
     if (node.getText().equals(text) && node.getFile().equals(file) && node.getDir().equals(dir)) {
      return true;     
     } else return false;
    } else return false;
   }

//
//  public String toString() - To string
//

   public String toString() {
    return text;
   }

//
//  public void write(DataOutputStream out) - Writes the node to a data
//  output stream
// 	- out: Data output stream to write to
//

   public void write(DataOutputStream out) throws IOException {
    // writeUTF throws on a null field. The write order must match read().
    out.writeUTF(text);
    out.writeUTF(file);
    out.writeUTF(dir);
   }

//
//  public void read(DataInputStream in) - Reads the node from a data
//  input stream
// 	- in: Input stream to read from
//

   public void read(DataInputStream in) throws IOException {
    text = in.readUTF();
    file = in.readUTF();
    dir = in.readUTF();
   }
   
}
