package bgw.util;

import java.io.IOException;

// A class that instantiates a command line object.
// Use the command in the following way:
//
//   index = Console.readInt();
//
// This command call will block until an integer is entered.

public class Console
{
           // read double input
  public static double readDouble()
  {
    // Blocks until a full line is read; an empty or non-numeric line ends the whole program with
    // status -1.
    String tmpX = readString().trim();

    try
      { return (new Double(tmpX)).doubleValue(); }
    catch ( NumberFormatException ne )
      { System.err.println("Not a double. Quitting ...");
        // The return after exit only satisfies the compiler; the JVM has already stopped.
        System.exit(-1);
        return 0.0; }
  }

           // read integer input
  public static int readInt()
  {
    String tmpX = readString().trim();

    try
      { return Integer.parseInt(tmpX); }
    catch ( NumberFormatException ne )
      { System.err.println("Not an integer. Quitting ...");
        System.exit(-1);
        return -1; }
  }

           // read string input
  public static String readString()
  {
    int cc;
    String string = new String();

    try
    { cc = System.in.read();

      // Stops at line feed (10) or end of input (-1); carriage returns (13) are dropped, so a
      // CR LF line end is read whole and the next read starts at the next line.
      while ( cc != 10 && cc != -1 )
      { if ( cc != 13 ) string += (char) cc;
        cc = System.in.read(); } }

    catch ( IOException e ) { }

    // An IOException mid-line is swallowed and whatever was read so far is returned.
    return( string );
  }
}
