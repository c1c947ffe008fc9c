/*
 * Lays out label and value pairs as aligned rows, with labels in a west column and values in a
 * center column that takes the extra width. Both columns are single-column grids with the same row
 * count, so the i-th label lines up with the i-th field only while every addRow adds exactly one
 * of each. Adding more than argRows pairs makes GridLayout add columns.
 */
package bgw.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class JLabeledFields extends JPanel
{
  private JPanel labels;
  private JPanel fields;

  public JLabeledFields( int argRows )
  {
    super( new BorderLayout() );
    labels = new JPanel( new GridLayout( argRows, 1 ) );
    fields = new JPanel( new GridLayout( argRows, 1 ) );
    add( "West",   labels );
    add( "Center", fields );
  }

  public void addRow( String argLabel, String argField ) {
    addRow( new JLabel(argLabel), new JLabel(argField) );
  }
  public void addRow( String argLabel, JLabel argField ) {
    addRow( new JLabel(argLabel), argField );
  }
  public void addRow( String argLabel, JTextField argField ) {
    addRow( new JLabel(argLabel), argField );
  }
  public void addRow( JLabel argLabel, JLabel argField )
  {
    labels.add( argLabel );
    fields.add( argField );
    // Only plain-label values are recolored black and right-aligned; text fields and panels keep
    // their own styling.
    argField.setForeground( Color.black );
    argField.setHorizontalAlignment( SwingConstants.RIGHT );
  }
  public void addRow( JLabel argLabel, JTextField argField )
  {
    labels.add( argLabel );
    fields.add( argField );
  }
  public void addRow( String argLabel, JPanel argPanel ) {
    addRow( new JLabel(argLabel), argPanel );
  }
  public void addRow( JLabel argLabel, JPanel argPanel )
  {
    labels.add( argLabel );
    fields.add( argPanel );
  }
}
