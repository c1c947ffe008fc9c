package bgw.help;

import bgw.util.LookFeelMenu;

import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

//
//  JHelpMenu.java - Provides the menu structure for JHelp
//

public class JHelpMenu extends JMenuBar implements ActionListener {
   
   private JHelp parent; // Parent program for accessing methods
   
   // Menu commands
   private JMenuItem exit = new JMenuItem("Exit");
   private JMenuItem toc = new JMenuItem("Contents");
   private JMenuItem expand = new JMenuItem("Expand");
   private JMenuItem collapse = new JMenuItem("Collapse");
   private JMenuItem prev = new JMenuItem("Previous Topic");
   private JMenuItem next = new JMenuItem("Next Topic");
   private JMenuItem about = new JMenuItem("About JHelp");

//
//  public JHelpMenu(JHelp _parent) - Initializes menu
//

   public JHelpMenu(JHelp _parent) {
    // Menu commands are forwarded to the parent
    parent = _parent;
     
    // Build menus
    JMenu file = new JMenu("File");
    file.setMnemonic(KeyEvent.VK_F);

    JMenu options = new JMenu("Options");
    options.setMnemonic(KeyEvent.VK_O);
    
    JMenu help = new JMenu("Help");
    help.setMnemonic(KeyEvent.VK_H);
    
    // Add menu items
    addMenuItem(file, exit, KeyEvent.VK_X); 
    addMenuItem(options, toc, KeyEvent.VK_T);
    options.addSeparator();
    addMenuItem(options, expand, KeyEvent.VK_E);
    addMenuItem(options, collapse, KeyEvent.VK_C);
    options.addSeparator();
    addMenuItem(options, prev, KeyEvent.VK_P);
    addMenuItem(options, next, KeyEvent.VK_N);
    // About goes into Help, and the following separator is for Options, ahead of the look-and-feel
    // submenu.
    addMenuItem(help, about, KeyEvent.VK_A);
    options.addSeparator();
    // The look-and-feel submenu is given the frame so it can act on it.
    options.add(new LookFeelMenu(_parent));
    
    // Introduce accelerator key settings
    exit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4, Event.ALT_MASK));
    toc.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, Event.CTRL_MASK));
    expand.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, Event.CTRL_MASK));
    collapse.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, Event.CTRL_MASK));
    prev.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, Event.CTRL_MASK));
    next.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, Event.CTRL_MASK));
    
    // Add menus
    add(file);       // File menu
    add(options);    // Options menu
    add(help);       // Help menu    
   }

//
//  public void actionPerformed(ActionEvent ae) - Various menu commands
//	- ae: Action event
//

   public void actionPerformed(ActionEvent ae) {
    
    // A source that matches none of these items is ignored.
    if (ae.getSource() == exit) {
     parent.exit();
    } else if (ae.getSource() == toc) {
     parent.showToc();
    } else if (ae.getSource() == expand) {
     parent.expandTopic();
    } else if (ae.getSource() == collapse) {
     parent.collapseTopic();    
    } else if (ae.getSource() == prev) {
     parent.prevTopic();    
    } else if (ae.getSource() == next) {
     parent.nextTopic();    
    } else if (ae.getSource() == about) {
     parent.showAbout();    
    }   
   }

//
//  private void addMenuItem(JMenu m, JMenuItem mi, int shortcut) - Adds a
//  command item that needs only an action and a mnemonic.
//	- m: menu
//	- mi: menu item
//	- shortcut: mnemonic
//

   private void addMenuItem(JMenu m, JMenuItem mi, int shortcut) {
    m.add(mi);
    mi.addActionListener(this);
    mi.setMnemonic(shortcut);  
   }

}
