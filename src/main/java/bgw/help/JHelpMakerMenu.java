package bgw.help;

import bgw.util.LookFeelMenu;

import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

//
//  JHelpMakerMenu.java - Provides a menu to the JHelpMaker
//

public class JHelpMakerMenu extends JMenuBar implements ActionListener {

   /**
    * Every menu command is forwarded to this object, so it must be set before any item can fire.
    */
   private JHelpMaker parent = null;

   // These hold the keys and key names for insertion (see insert menu)
   public static final String KEYS[][] = { {"%%[_title]", "Document Title"},
                              {"%%[_file]", "File Name"},
			      {"%%[_dir]", "File Directory"},
			      {"%%[_root]", "Root Directory"} };

   // These are key constants for the insert menu
   public static final String KEY_TITLE = "%%[_title]";
   /**
    * KEY_TITLE, KEY_FILE and KEY_DIR repeat the first three KEYS entries; keep them equal when
    * KEYS changes.
    */
   public static final String KEY_FILE = "%%[_file]";
   public static final String KEY_DIR = "%%[_dir]";

   // Menu Items 
   private JMenuItem fileExit = new JMenuItem("Exit");
   private JMenuItem fileNewIndex = new JMenuItem("Index");
   private JMenuItem fileNewStyle = new JMenuItem("Style");
   private JMenuItem fileOpenIndex = new JMenuItem("Index");
   private JMenuItem fileOpenStyle = new JMenuItem("Style");
   private JMenuItem fileReloadIndex = new JMenuItem("Index");
   private JMenuItem fileReloadStyle = new JMenuItem("Style");   
   private JMenuItem fileOpenOutput = new JMenuItem("Output Directory");   
   private JMenuItem editUndo = new JMenuItem("Undo");   
   private JMenuItem editRedo = new JMenuItem("Redo");
   private JMenuItem editCut = new JMenuItem("Cut"); 
   private JMenuItem editCopy = new JMenuItem("Copy");
   private JMenuItem editPaste = new JMenuItem("Paste");
   private JMenuItem editFind = new JMenuItem("Find");
   private JMenuItem editFindAgain = new JMenuItem("Find Again");
   /**
    * Slot i holds the item for row i of KEYS, and actionPerformed depends on that same order to
    * pick the inserted key.
    */
   private JMenuItem[] insertMenuKeys = new JMenuItem[KEYS.length];
   private JCheckBoxMenuItem optionsAutoSave = new JCheckBoxMenuItem("Auto-Save", true);
   private JCheckBoxMenuItem optionsAutoDir = new JCheckBoxMenuItem("Auto-Create Directories", true);
   private JMenuItem toolsEditFile = new JMenuItem("Edit File");
   private JMenuItem toolsProcessFile = new JMenuItem("Process File");
   private JMenuItem toolsProcessAll = new JMenuItem("Process All");
   private JMenuItem toolsIndex = new JMenuItem("Create Index");
   private JMenuItem toolsPreview = new JMenuItem("Preview");
   
//
//  public JHelpMakerMenu(JHelpMaker _parent) - Initializes menu
//
   
   public JHelpMakerMenu(JHelpMaker _parent) {
    
    int i;
    
    // Menu commands are forwarded to the parent
    parent = _parent;
    
    // Build menus
    JMenu fileMenu = new JMenu("File");         fileMenu.setMnemonic(KeyEvent.VK_F);
    JMenu fileNewMenu = new JMenu("New");       fileNewMenu.setMnemonic(KeyEvent.VK_N);
    JMenu fileOpenMenu = new JMenu("Open");     fileOpenMenu.setMnemonic(KeyEvent.VK_O);
    JMenu fileReloadMenu = new JMenu("Reload"); fileReloadMenu.setMnemonic(KeyEvent.VK_R);
    JMenu editMenu = new JMenu("Edit");         editMenu.setMnemonic(KeyEvent.VK_E);
    JMenu insertMenu = new JMenu("Insert");     insertMenu.setMnemonic(KeyEvent.VK_I);
    JMenu toolsMenu = new JMenu("Tools");       toolsMenu.setMnemonic(KeyEvent.VK_T);    
    // Options shares the O mnemonic with the Open submenu, but the two are on different levels, so
    // each stays reachable.
    JMenu optionsMenu = new JMenu("Options");   optionsMenu.setMnemonic(KeyEvent.VK_O);
    JMenu helpMenu = new JMenu("Help");         helpMenu.setMnemonic(KeyEvent.VK_H);
    
    // Add submenu items
    fileNewMenu.add(fileNewIndex);
    fileNewMenu.add(fileNewStyle);
    fileOpenMenu.add(fileOpenIndex);
    fileOpenMenu.add(fileOpenStyle);   
    fileReloadMenu.add(fileReloadIndex);
    fileReloadMenu.add(fileReloadStyle);

    // New index, new style - file menu
    fileMenu.add(fileNewMenu);
    // The item is already in this submenu from the lines above; this call attaches the listener,
    // mnemonic and accelerator. Here that is Ctrl+N for a new index and Ctrl+Shift+N for a new
    // style.
    addMenuItem(fileNewMenu, fileNewIndex, KeyEvent.VK_I, KeyEvent.VK_N, Event.CTRL_MASK);
    addMenuItem(fileNewMenu, fileNewStyle, KeyEvent.VK_S, KeyEvent.VK_N, Event.CTRL_MASK | Event.SHIFT_MASK);
    fileMenu.addSeparator();
    
    // Open and reload index/style - file menu
    fileMenu.add(fileOpenMenu);
    fileMenu.add(fileReloadMenu);
    // Open follows the same pattern: Ctrl+O for the index and Ctrl+Shift+O for the style.
    addMenuItem(fileOpenMenu, fileOpenIndex, KeyEvent.VK_I, KeyEvent.VK_O, Event.CTRL_MASK);
    addMenuItem(fileOpenMenu, fileOpenStyle, KeyEvent.VK_S, KeyEvent.VK_O, Event.CTRL_MASK | Event.SHIFT_MASK);
    addMenuItem(fileReloadMenu, fileReloadIndex, KeyEvent.VK_I, KeyEvent.VK_I, Event.CTRL_MASK);
    addMenuItem(fileReloadMenu, fileReloadStyle, KeyEvent.VK_S, KeyEvent.VK_S, Event.CTRL_MASK);
    fileMenu.addSeparator();
    
    // Set output base - file menu
    // D, as the Open submenu beside it already has O.
    addMenuItem(fileMenu, fileOpenOutput, KeyEvent.VK_D, KeyEvent.VK_D, Event.CTRL_MASK); 
    fileMenu.addSeparator();

    // Exit - file menu    
    addMenuItem(fileMenu, fileExit, KeyEvent.VK_X, KeyEvent.VK_F4, Event.ALT_MASK); 
   
    // Undo/Redo - edit menu
    addMenuItem(editMenu, editUndo, KeyEvent.VK_U, KeyEvent.VK_Z, Event.CTRL_MASK);
    // Redo uses Ctrl+R, not Ctrl+Y.
    addMenuItem(editMenu, editRedo, KeyEvent.VK_R, KeyEvent.VK_R, Event.CTRL_MASK);
    editMenu.addSeparator();
    
    // Cut/Copy/Paste -- edit menu
    addMenuItem(editMenu, editCut, KeyEvent.VK_T, KeyEvent.VK_X, Event.CTRL_MASK); 
    addMenuItem(editMenu, editCopy, KeyEvent.VK_C, KeyEvent.VK_C, Event.CTRL_MASK); 
    addMenuItem(editMenu, editPaste, KeyEvent.VK_P, KeyEvent.VK_V, Event.CTRL_MASK);
    editMenu.addSeparator();
    
    // Find/Find Again -- edit menu    
    addMenuItem(editMenu, editFind, KeyEvent.VK_F, KeyEvent.VK_F, Event.CTRL_MASK);
    // Find Again uses Ctrl+G with A as its mnemonic.
    addMenuItem(editMenu, editFindAgain, KeyEvent.VK_A, KeyEvent.VK_G, Event.CTRL_MASK); 
    
    // These are from the KEYS array to quickly insert text -- insert menu
    for (i = 0; i < KEYS.length; i++) {
     insertMenuKeys[i] = new JMenuItem(KEYS[i][1]);
     // A mnemonic of 0 leaves these items without a usable mnemonic, and they get no accelerator.
     addMenuItem(insertMenu, insertMenuKeys[i], 0);
    }

    // Edit page, process file -- tools menu
    addMenuItem(toolsMenu, toolsEditFile, KeyEvent.VK_E, KeyEvent.VK_E, Event.CTRL_MASK);
    // Process File gets a mnemonic only; Ctrl+P belongs to Process All below.
    addMenuItem(toolsMenu, toolsProcessFile, KeyEvent.VK_P);  
    toolsMenu.addSeparator();

    // Process All, create index - tools menu    
    addMenuItem(toolsMenu, toolsProcessAll, KeyEvent.VK_A, KeyEvent.VK_P, Event.CTRL_MASK);
    // Create Index uses Ctrl+F10.
    addMenuItem(toolsMenu, toolsIndex, KeyEvent.VK_C, KeyEvent.VK_F10, Event.CTRL_MASK);
    toolsMenu.addSeparator();
        
    // Preview page -- tools menu    
    addMenuItem(toolsMenu, toolsPreview, KeyEvent.VK_V, KeyEvent.VK_W, Event.CTRL_MASK); 
    
    // Autosave and auto-create directories - options menu
    addMenuItem(optionsMenu, optionsAutoSave, KeyEvent.VK_S);
    addMenuItem(optionsMenu, optionsAutoDir, KeyEvent.VK_D);
    optionsMenu.addSeparator();

    // Lookandfeel menu
    optionsMenu.add(new LookFeelMenu(_parent));
    
    // Add menus
    add(fileMenu);       // File menu
    add(editMenu);       // Edit menu
    add(insertMenu);     // Insert menu
    add(toolsMenu);      // Tools menu
    add(optionsMenu);    // Options menu
    add(helpMenu);       // Help menu
    
    // Make Undo/Redo disabled by default
    setUndoRedo(false, false); 
   }

//
//  public void actionPerformed(ActionEvent ae) - Various menu commands
//	- ae: Action event
//

   public void actionPerformed(ActionEvent ae) {
   
    // Sources are compared by object identity against the fields above. Any source not matched in
    // the chain falls through to the key loop.
    int i;
    
    // File menu
    if (ae.getSource() == fileExit) {           // Exit
     parent.exit();
    } else if (ae.getSource() == fileNewIndex) { // New Index
     parent.newIndex();
    } else if (ae.getSource() == fileNewStyle) { // New Style
     parent.newStyle(); 
    } else if (ae.getSource() == fileOpenIndex) { // Open Index
     parent.readIndex();
    } else if (ae.getSource() == fileOpenStyle) { // Open Style
     parent.readStyle();    
    } else if (ae.getSource() == fileReloadIndex) { // Reload Index
     parent.reloadIndex();
    } else if (ae.getSource() == fileReloadStyle) { // Reload Style
     parent.reloadStyle();      
    } else if (ae.getSource() == fileOpenOutput) { // Set Output
     parent.setOutputBase();
      
    // Editing menu
    } else if (ae.getSource() == editCut) {     // Cut
     parent.cut(); 
    } else if (ae.getSource() == editCopy) {    // Copy
     parent.copy();
    } else if (ae.getSource() == editPaste) {   // Paste
     parent.paste();    
    } else if (ae.getSource() == editFind) {    // Find Text
     parent.findText();        
    } else if (ae.getSource() == editUndo) {    // Undo
     parent.undo();
    } else if (ae.getSource() == editRedo) {    // Redo
     parent.redo();
    } else if (ae.getSource() == editFindAgain) { // Find Text Again
     parent.findTextAgain();  
    } else if (ae.getSource() == toolsEditFile) { // Edit HTML
     parent.readDocument(); 
    } else if (ae.getSource() == toolsProcessFile) { // Process File
     parent.processFile();     
    } else if (ae.getSource() == toolsProcessAll) { // Process All
     parent.processAll();
    } else if (ae.getSource() == toolsIndex) {  // Create Index
     parent.createIndex();
    } else if (ae.getSource() == toolsPreview) { // Preview
     parent.showPreview();
    } else if (ae.getSource() == optionsAutoSave) { // Autosave 
     // By the time this action fires, the check box has already toggled, so its new state is
     // passed on.
     parent.setAutoSave(optionsAutoSave.isSelected());
    } else if (ae.getSource() == optionsAutoDir) { // Auto-create directories
     parent.setAutoDir(optionsAutoDir.isSelected());
    } else {
      
      // Check key insertion options
      for (i = 0; i < KEYS.length; i++) {
       if (ae.getSource() == insertMenuKeys[i]) {
        // The key text in column 0 is inserted, not the label.
        parent.insert(JHelpMakerMenu.KEYS[i][0]);
       }        
      }
      
    }
   }

//
//  public void setUndoRedo(boolean en_undo, boolean en_redo) - Enables or 
//  disables the undo and redo menu items depending on the status.
//	- en_undo: Enable undo?
//	- en_redo: Enable redo?
//

   public void setUndoRedo(boolean en_undo, boolean en_redo) {
    // The caller reports undo and redo availability separately, so each item is enabled on its
    // own.
    editUndo.setEnabled(en_undo);
    editRedo.setEnabled(en_redo);
   }

//
//  private void addMenuItem(JMenu menu, JMenuItem item) - Adds the item to
//  the menu and registers this menu bar as its action listener.
//	- menu: menu
//	- item: menu item
//

   private void addMenuItem(JMenu menu, JMenuItem item) {
    menu.add(item);
    // All items share this one listener; actionPerformed tells them apart by source.
    item.addActionListener(this);
   }

//
// private void addMenuItem(JMenu menu, JMenuItem item, int shortcut) - Adds a
// mnemonic as well
//	- menu: menu
//	- item: menu item
//	- shortcut: Mnemonic for this item
//
   
   private void addMenuItem(JMenu menu, JMenuItem item, int shortcut) {
    addMenuItem(menu, item);
    item.setMnemonic(shortcut);    
   }
      
//
//  private void addMenuItem(JMenu menu, JMenuItem item, int shortcut,
//  int accelerator, int modifier) - This uses addMenuItem() but adds an
//  accelerator key with it
//	- menu: Menu
//	- item: Menu item
//	- shortcut: Mnemonic
//	- accelerator: Keyboard Accelerator
//	- modifier: Modifier mask for the accelerator
//
  
   private void addMenuItem(JMenu menu, JMenuItem item, int shortcut, int accelerator, int modifier) {
    // This goes through the two-argument overload, so the item is added, wired and given its
    // mnemonic before the accelerator is set.
    addMenuItem(menu, item, shortcut);
    // The modifier is the old Event mask, which KeyStroke accepts as the modifiers value.
    item.setAccelerator(KeyStroke.getKeyStroke(accelerator, modifier));
   }

}
