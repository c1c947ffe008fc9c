package bgw.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for one extension; directories are always shown.
 */
public class ExtensionFilter extends FileFilter
{
  private String extension;
  private String description;

  public ExtensionFilter( String argExtension, String argDescription )
  {
    extension = argExtension;
    description = argDescription;
  }

  // accept directories and files of exactly this extension
  public boolean accept( File argFile )
  {
    // The match is case-sensitive, so "HTML" does not match "html". Directories pass whatever
    // their name is.
    return argFile.isDirectory() || getExtension( argFile, "" ).equals( extension );
  }

  public String getDescription()
  {
    return description;
  }

  // text after the last '.' of the name, or argDefault when there is none
  public static String getExtension( File argFile, String argDefault )
  {
    String name = argFile.getName();
    int dot = name.lastIndexOf( '.' );
    // Only the last dot counts: "a.tar.gz" gives "gz", and ".profile" gives "profile".
    if( dot < 0 ) return argDefault;
    else          return name.substring( dot + 1 );
  }

  // name before the last '.', or argDefault when that leaves nothing
  public static String getNameWithoutExtension( File argFile, String argDefault )
  {
    String name = argFile.getName();
    int dot = name.lastIndexOf( '.' );
    if( dot >= 0 ) name = name.substring( 0, dot );
    // ".profile" leaves nothing before the dot, so argDefault is returned.
    if( name.length() == 0 ) return argDefault;
    else                     return name;
  }
}
