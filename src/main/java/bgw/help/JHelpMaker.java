/*
 * Runs a Swing editor for help sources: a tree of the help index on the left, a text pane on the
 * right that edits the selected document, the index file or the style file, and an HTML status
 * line below. isDirty, fileType and the four URLs are shared state that autoSave reads, and every
 * command that loads or processes something calls autoSave first, so pending edits are written to
 * the file fileType names before those fields change. Loading an index builds the tree through
 * JHelpIndex.readIndex. Processing and indexing pass the base and output URLs and the index and
 * style names to JHelpProcessor and JHelpIndexer. Dragging from the tree into the pane goes
 * through StringDragger, which gets link text from dragString and hands it to dropString.
 */
package bgw.help;

import bgw.util.ExtensionFilter;
import bgw.util.LookFeelMenu;
import bgw.util.StringDragger;
import bgw.util.StringExchanger;

import java.awt.Font;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.BadLocationException;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

/**
 * JHelpMaker
 *      <br>
 *
 * @see  bgw.help [package]
 */

public class JHelpMaker extends JFrame implements StringExchanger {

    /**
     * Title: <em>JHelpMaker</em>;
     * this value is: "JHelpMaker"
     */      
	public static final String TITLE = "JHelpMaker";
	
	/**
     * Version number: <em>1.0</em>;
     * this value is: "1.0"
     *
     */ 
	 
	public static final String VER = "1.0" ;

	private static final Font TEXT_FONT = new Font("Monospaced", Font.PLAIN, 12);
	private static final Font STATUS_FONT = new Font("SansSerif", Font.PLAIN, 10);
	/**
	 * Values of fileType; they tell autoSave which URL the editor's text belongs to, and with NONE
	 * nothing is written.
	 */
	private static final int NONE = -1;
	private static final int DOCUMENT = 0;
	private static final int INDEX = 1;
	private static final int STYLE = 2;

	/**
	 * Placeholder root whose user object is a plain String, so clicks on it fail the JHelpNode
	 * cast in TreeWatcher and are ignored; reloadIndex and setParameters replace it with a root
	 * holding a JHelpNode.
	 */
	private DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("No Index Defined ..."); 
	private JTree tree = new JTree(new DefaultTreeModel(rootNode));
	/**
	 * The pane below edits this document, so setText, append and insertText called on text change
	 * what the pane shows.
	 */
	private JHelpMakerText text = new JHelpMakerText();
	private JTextPane textPane = new JTextPane(text);
	private JScrollPane textScroller = new JScrollPane(textPane);
	/**
	 * Created in the constructor with the tree, the pane and this frame as its StringExchanger.
	 */
	private StringDragger dragger;
	private JLabel status = new JLabel("<html>JHelpMaker 1.0</html>");
	private JHelpMakerMenu menubar = new JHelpMakerMenu(this);
	
	/**
	 * Set by every undoable edit and cleared by a successful autoSave or a fresh load; exit asks
	 * to save only while it is true.
	 */
	private boolean isDirty = false;
	/**
	 * When false, autoSave writes nothing and leaves isDirty set.
	 */
	private boolean autoSave = true;
	/**
	 * Only stored and handed out through getAutoDir.
	 */
	private boolean autoDir = true;
	private int fileType = NONE;
	
	/**
	 * Kept between findText and findTextAgain so the second can repeat the last search.
	 */
	private String searchTextFor = null;
	/**
	 * Directory of the current index; node documents are resolved against it and file choosers
	 * open in it. Defaults to the working directory.
	 */
	private URL baseURL = null;
	private URL outputURL = null;
	private URL indexURL = null;
	private URL styleURL = null;
	/**
	 * Index file name as returned by getNameWithoutExtension, used for the root node's page name
	 * and by the processor and indexer.
	 */
	private String indexName = null;
	/**
	 * Full style file name, extension included, unlike indexName.
	 */
	private String styleName = null;
	/**
	 * Node whose document is in the editor; autoSave uses its URL while fileType is DOCUMENT.
	 */
	private JHelpNode currentNode = null;

	private UndoManager undoManager = new UndoManager();
	
	/**
	 * Closing the window goes through exit so unsaved work can be offered for saving; the
	 * constructor turns the default close action off.
	 */
	private static class WindowCloser extends WindowAdapter {
	
		final JHelpMaker maker;
	
		private WindowCloser(JHelpMaker maker) {
			this.maker = maker;
		}
		
		public void windowClosing( WindowEvent we ) {
			maker.exit();
		}
	}
	
	/**
	 * A static nested class can still read the frame's private tree through the maker reference.
	 */
	private static class TreeWatcher extends MouseAdapter {
	
		final JHelpMaker maker;
		
		private TreeWatcher(JHelpMaker maker) {
			this.maker = maker;
		}

		public void mousePressed( MouseEvent me 
								  ) {
			// Null when the press falls outside every row, so clicks on empty space do nothing.
			TreePath pathSelected = maker.tree.getPathForLocation( me.getX(), me.getY() );
			if ( pathSelected != null ) {
				try {
					DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) pathSelected.getLastPathComponent();
					// A double click delivers one press with count 1 and then one with count 2, so
					// the status line is updated before the document loads.
					if ( me.getClickCount() == 1 ) {
						maker.setStatus( (JHelpNode) treeNode.getUserObject() );
					}
					if ( me.getClickCount() == 2 ) {
						// Loads the tree's selected row, not the row under the mouse.
						maker.readDocument();
					}
				} catch ( Exception e ) { }
			}
		}
	}
	
	/**
	 * A non-static inner class, so it writes the frame's isDirty and undoManager directly.
	 */
	private class DocumentWatcher implements UndoableEditListener {

		public void undoableEditHappened( UndoableEditEvent e ) {
			isDirty = true;
			undoManager.addEdit( e.getEdit() );
			updateUndoRedo();
		}
	}
	
	/**
     * Constructor
     *
     */ 
	
	public JHelpMaker() {
		// Window title becomes "JHelpMaker 1.0".
		super( TITLE + " " + VER );
		
		JSplitPane splitter = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT );
		splitter.setOneTouchExpandable( true );
		// Gives the tree 200 pixels at the left; the text pane takes the rest.
		splitter.setDividerLocation( 200 );
		splitter.setLeftComponent( new JScrollPane( tree ) );
		splitter.setRightComponent( textScroller );
		getContentPane().add( "Center" , splitter );
		getContentPane().add( "South" , status );
		try {
			// If the working directory can't be turned into a URL, baseURL stays null and only an
			// error line is printed.
			baseURL = new File( System.getProperty( "user.dir" ) ).toURL();
		} catch ( MalformedURLException murle ) {
			System.err.println( "Can not determine default base directory!" );
		}
		setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );
		addWindowListener( new WindowCloser( this ) );
		tree.addMouseListener( new TreeWatcher( this ) );
		// The pane's document is text, so this listener sees every edit made to the editor.
		textPane.getDocument().addUndoableEditListener( new DocumentWatcher() );
		textPane.setMargin( new Insets( 10, 10, 10, 10 ) );
		dragger = new StringDragger( tree, textPane, this );
		setJMenuBar( menubar );
		LookFeelMenu.changeLook( this, LookFeelMenu.JAVA );
		validate();
		setSize( 700, 500 );
		setVisible( true );
	}
	
	/**
     * Create New Index
     *
     */ 

	public void newIndex() { 
		// Flushes the current work to its own file while fileType and the URLs still describe it.
		try {
			autoSave();
			File file = getFile( "Create new JHelpMaker index file named ...", "jhdx", "JHelpMaker index file", JFileChooser.SAVE_DIALOG );
			if ( file != null ) {
				// Refuses an existing file so an index can't be overwritten by the template.
				if ( file.exists() )
					throw new IOException( "File already exists, please choose a new file" );
				indexName = ExtensionFilter.getNameWithoutExtension( file, "" );
				indexURL = file.toURL();
				styleURL = null;
				outputURL = null;
				// The new index's directory becomes the base for its documents.
				baseURL = file.getParentFile().toURL();
				// Only the editor is filled; the tree is not rebuilt until the index is reloaded.
				setIndexTemplate();
				textPane.setCaretPosition( 0 );
				undoManager.discardAllEdits();
				updateUndoRedo();
				// Marks the template as unsaved so the next autoSave writes it to indexURL,
				// creating the file.
				isDirty = true;
				fileType = INDEX;
			}
		} catch ( IOException ioe ) {
			JOptionPane.showMessageDialog( this, new StringBuffer( "Error: ").append( ioe.getMessage() ).toString(), "New Index Error" , JOptionPane.ERROR_MESSAGE );
		}
	}
	
	/**
     * Loads and indexes the current index file into the editor, index tree and status
     *
     */

	public void reloadIndex() {
		try {
			// With no index yet this defers to readIndex, which picks a file, sets indexURL and
			// calls back here, so the recursion goes one level at most.
			if ( indexURL == null )
				readIndex();
			else {
				autoSave();
				// The four vectors are filled by JHelpIndex.readIndex and then dropped.
				Vector toc0 = new Vector();
				Vector toc1 = new Vector();
				Vector toc2 = new Vector();
				Vector toc3 = new Vector();
				// Root entry in the same "title|file" form as index lines; for indexName "help"
				// the text is "Help|help.html".
				rootNode = new DefaultMutableTreeNode( new JHelpNode( new StringBuffer( "Help|" ).append( indexName ).append( ".html" ).toString() ) );
				JHelpIndex.readIndex( rootNode, toc0, toc1, toc2, toc3, indexURL, baseURL );
				// A fresh model is needed because rootNode now refers to a new node that the old
				// model does not know.
				tree.setModel( new DefaultTreeModel( rootNode ) );
				// The editor shows the raw index text so it can be edited and reloaded.
				text.setText( getFileContent( indexURL ) );
				textPane.setCaretPosition( 0 );
				undoManager.discardAllEdits();
				updateUndoRedo();
				fileType = INDEX;
			}
		} catch ( IOException ioe ) {
			JOptionPane.showMessageDialog( this, new StringBuffer( "Error: ").append( ioe.getMessage() ).toString(), "Reload Index Error" , JOptionPane.ERROR_MESSAGE );
		}
	}
	
	/**
     * Allows you to open an index file and open it in the tree. Also sets the current
	 *    base directory to the one where the index file exists.
     *
     */ 

	public void readIndex() {
		try {
			autoSave();
			File file = getFile( "Open JHelpMaker index file", "jhdx", "JHelpMaker index file", JFileChooser.OPEN_DIALOG );
			if ( file != null ) {
				// Style and output settings belong to the previous index and are cleared, so
				// processing asks for them again.
				indexName = ExtensionFilter.getNameWithoutExtension( file, "" );
				indexURL = file.toURL();
				baseURL = file.getParentFile().toURL();
				styleURL = null;
				outputURL = null;
				// indexURL is now set, so reloadIndex builds the tree and loads the text instead
				// of coming back here; its own errors are shown there and do not reach the catch
				// below.
				reloadIndex();
				undoManager.discardAllEdits();
				updateUndoRedo();
				// Loading is not an edit, so the freshly shown text is not counted as unsaved
				// work.
				isDirty = false;
				fileType = INDEX;
			}
		} catch ( IOException ioe ) {
			// A failed open leaves the editor, its file and its dirty flag as they were.
			JOptionPane.showMessageDialog( this, new StringBuffer( "Error: ").append( ioe.getMessage() ).toString(), "Open Index Error" , JOptionPane.ERROR_MESSAGE );
		}
	}

	/**
     * Creates a new style file
     *
     */

	public void newStyle() { 
		try {
			autoSave();
			File file = getFile( "Create new JHelpMaker style file named ...", "jhst", "JHelpMaker style file", JFileChooser.SAVE_DIALOG );
			if ( file != null ) {
				// Refuses an existing file so a style file can't be overwritten by the template.
				if ( file.exists() )
					throw new IOException( "File already exists, please choose a new file" );
				styleName = file.getName();
				styleURL = file.toURL();
				text.setText( getStyleTemplate() );
				textPane.setCaretPosition( 0 );
				undoManager.discardAllEdits();
				updateUndoRedo();
				// The template is unsaved until autoSave writes it to styleURL.
				isDirty = true;
				fileType = STYLE;
			}
		} catch ( IOException ioe ) {
			JOptionPane.showMessageDialog( this, new StringBuffer( "Error: ").append( ioe.getMessage() ).toString(), "New Style Error" , JOptionPane.ERROR_MESSAGE );
		}
	}
	
	/**
     * Loads the current file into the editor
     *
     */

	public void reloadStyle() {
		try {
			// With no style yet this opens one through the file chooser.
			if ( styleURL == null )
				readStyle();
			else {
				autoSave();
				text.setText( getFileContent( styleURL ) );
				textPane.setCaretPosition( 0 );
				undoManager.discardAllEdits();
				updateUndoRedo();
				fileType = STYLE;
			}
		} catch ( IOException ioe ) {
			JOptionPane.showMessageDialog( this, new StringBuffer( "Error: ").append( ioe.getMessage() ).toString(), "Reload Style Error" , JOptionPane.ERROR_MESSAGE );
		}
	}
	
	/**
     * Opens a style file for viewing and editing
     *
     */ 
	
	public void readStyle() {
		try {
			autoSave();			
			File file = getFile( "Open JHelpMaker style file", "jhst", "JHelpMaker style file", JFileChooser.OPEN_DIALOG );
			if ( file != null ) {
				// Style file replaces any earlier one; the index and tree stay as they are.
				styleName = file.getName();
				styleURL = file.toURL();
				text.setText( getFileContent( styleURL ) );
				textPane.setCaretPosition( 0 );
				undoManager.discardAllEdits();
				updateUndoRedo();
				fileType = STYLE;
			}
		} catch ( IOException ioe ) {
			// A cancelled or failed open leaves the style, the editor and its dirty flag as they were.
			JOptionPane.showMessageDialog( this, new StringBuffer( "Error: ").append( ioe.getMessage() ).toString(), "Open Style Error" , JOptionPane.ERROR_MESSAGE );
		}
	}

	// loads the document of the selected tree node into the editor; a missing
	//   document starts as an empty one
	 
	public void readDocument() {
		// Acts on the tree selection, so a call with nothing selected does nothing.
		TreePath path = tree.getSelectionPath();
		if ( path != null ) {
			try {
				// A failed save is reported as an error, not taken for a missing document below.
				try { autoSave(); } catch ( FileNotFoundException fnfe ) { throw new IOException( fnfe.getMessage() ); }
				DefaultMutableTreeNode choice = (DefaultMutableTreeNode) path.getLastPathComponent();
				// Set before the read, so if the document is missing the empty skeleton below is
				// later saved to this node's URL.
				currentNode = (JHelpNode) choice.getUserObject();
				textPane.requestFocus();
				// Resolves the node against baseURL; for a file URL a missing file raises
				// FileNotFoundException, which the first catch turns into a new document.
				text.setText( getFileContent( currentNode.getURL( baseURL ) ) );
				textPane.setCaretPosition( 0 );
				textPane.requestFocus();
				undoManager.discardAllEdits();
				updateUndoRedo();
				isDirty = false;
				fileType = DOCUMENT;
			} catch ( FileNotFoundException ioe ) {	
				JOptionPane.showMessageDialog( this, "Document not found. Starting with empty document", "Read Document Warning" , JOptionPane.WARNING_MESSAGE );
				text.setText( "<jhelp>\n\n</jhelp>" );
				isDirty = true;
				fileType = DOCUMENT;
			} catch ( IOException ioe ) {
				JOptionPane.showMessageDialog( this, new StringBuffer( "Error: ").append( ioe.getMessage() ).toString(), "Read Document Error" , JOptionPane.ERROR_MESSAGE );
			} catch ( Exception ex ) {
				JOptionPane.showMessageDialog( this, new StringBuffer( "Unknown Error: (").append( ex.getMessage() ).append( ")" ).toString(), "Read Document Error" , JOptionPane.ERROR_MESSAGE );
			}
		}
	}

	/**
     * Process files from their sources as defined in the index file
     *
     */

	public void processAll() {
		try {
			// Checks run in order, and the first unmet one is reported.
			if ( baseURL == null || indexName == null || rootNode == null )
				throw new Exception( "Open index file first" );
			if ( styleURL == null )
				throw new Exception( "Open style table first" );
			if ( outputURL == null )
				setOutputBase();
			if ( outputURL == null )
				throw new Exception( "Set output directory first" );
			// Compared as URLs, so the same directory given in two spellings is not caught here.
			if ( baseURL.equals( outputURL ) )
				throw new Exception( "Input and output directories must be different" );
			// Saves first so the processor reads the files as edited.
			autoSave();
			// The editor now holds a progress log, so later autoSave calls write nothing even if
			// that text is changed.
			fileType = NONE;
			undoManager.discardAllEdits();
			updateUndoRedo();
			JHelpProcessor processor = new JHelpProcessor( this, baseURL, outputURL, indexName, styleName );
			text.setText( "Start processing ..." );
			processor.start();
		} catch ( Exception ex ) {
			JOptionPane.showMessageDialog( this, new StringBuffer( "Error: ").append( ex.getMessage() ).toString(), "Processing Error" , JOptionPane.ERROR_MESSAGE );
		}
	}
	
	/**
     * Processes a single file in the index
     *
     */

	public void processFile() {
		try {
			if ( baseURL == null || indexName == null || rootNode == null )
				throw new Exception( "Open index file first" );
			if ( styleURL == null )
				throw new Exception( "Open style table first" );
			// Unlike processAll, this does not offer to choose the output directory.
			if ( outputURL == null )
				throw new Exception( "Set output directory first" );
			if ( baseURL.equals( outputURL ) )
				throw new Exception( "Input and output directories must be different" );
			TreePath path = tree.getSelectionPath();
			if ( path == null )
				throw new Exception( "Select file to process first" );
			autoSave();
			fileType = NONE;
			undoManager.discardAllEdits();
			updateUndoRedo();
			JHelpProcessor processor = new JHelpProcessor( this, baseURL, outputURL, indexName, styleName );
			DefaultMutableTreeNode choice = (DefaultMutableTreeNode) path.getLastPathComponent();
			// The node's string form comes from its user object.
			text.setText( new StringBuffer( "Processing [" ).append( choice ).append( "]" ).toString() );
			// Only the selected node is processed.
			processor.processFile( choice );
		} catch ( Exception ex ) {
			JOptionPane.showMessageDialog( this, new StringBuffer( "Error: ").append( ex.getMessage() ).toString(), "Processing File Error" , JOptionPane.ERROR_MESSAGE );
		}
	}
	
	/**
     * Creates the help index in the output directory
     *
     */

	public void createIndex() {
		try {
			// No style check: building the index does not use the style file.
			if ( baseURL == null || indexName == null || rootNode == null )
				throw new Exception( "Open index file first" );
			if ( outputURL == null )
				throw new Exception( "Set output directory first" );
			if ( baseURL.equals( outputURL ) )
				throw new Exception( "Input and output directories must be different" );
			autoSave();
			fileType = NONE;
			undoManager.discardAllEdits();
			updateUndoRedo();
			text.setText( "Creating index ...\n" );
			JHelpIndexer indexer = new JHelpIndexer( this );
			// The indexer writes into the output directory from the current tree.
			indexer.makeIndex( outputURL, indexName, rootNode );
		} catch ( Exception ex ) {
			JOptionPane.showMessageDialog( this, new StringBuffer( "Error: ").append( ex.getMessage() ).toString(), "Indexing Error" , JOptionPane.ERROR_MESSAGE );
		}
	}

	/**
     * Shows the new index in JHelp
     *
     */

	public void showPreview() {
	
		try {
			if ( indexName == null )
				throw new Exception( "Open index file first" );
			if ( outputURL == null )
				throw new Exception( "Set output directory first" );
			// Opens the output directory as it stands, so the preview shows whatever was last
			// processed.
			JHelp jh = new JHelp( outputURL, new File( System.getProperty( "user.dir" ) ).toURL(), indexName, false ); 
			jh.show();
		} catch ( Exception ex ) {
			JOptionPane.showMessageDialog( this, new StringBuffer( "Warning: ").append( ex.getMessage() ).toString(), "Can not Preview" , JOptionPane.WARNING_MESSAGE );
		}
	}

	/**
     * Lets the user choose the output directory for the processed help files.
     *
     */

	public void setOutputBase() {
		try {
			// The chooser opens in the current base directory.
			JFileChooser fc = new JFileChooser( baseURL.getFile() );
			fc.setDialogTitle( "Select output directory" );
			fc.setDialogType( JFileChooser.OPEN_DIALOG );
			fc.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );
			fc.setMultiSelectionEnabled( false );
			if ( fc.showOpenDialog( this ) == JFileChooser.APPROVE_OPTION ) {
				File file = fc.getSelectedFile();
				// isDirectory is also false for a typed path that does not exist, so such a path
				// gets the warning.
				if ( file.isDirectory() && !file.isHidden() )
					outputURL = file.toURL();
				else
					JOptionPane.showMessageDialog( this, new StringBuffer( "Warning: ").append( file ).append( " is an invalid directory." ).toString(), "Set Output Base Warning" , JOptionPane.WARNING_MESSAGE );
			}
		} catch ( IOException ioe ) {
			JOptionPane.showMessageDialog( this, new StringBuffer( "Error: ").append( ioe.getMessage() ).toString(), "Set Output Base Error" , JOptionPane.ERROR_MESSAGE );
		}
	}
	
	/**
     * Exits the application, offering to save unsaved work
     *
     */

	public void exit() {
		if ( isDirty ) { 
			// Besides yes and no the dialog returns cancel or closed, and for those the method
			// returns and the program keeps running.
			int response = JOptionPane.showConfirmDialog( this, "Do you want to save your work?" );
			if ( response == JOptionPane.YES_OPTION ) {
				// Kept so a failed save restores the user's auto-save choice before control
				// returns to the editor.
				boolean autoSaveOn = autoSave;
				try {
					// The user asked to save, so the work is saved even with auto-save off.
					autoSave = true;
					autoSave();
					System.exit( 0 );
				} catch ( IOException ioe ) {
					autoSave = autoSaveOn;
					JOptionPane.showMessageDialog( this, new StringBuffer( "Autosave FAILED: " ).append( ioe ).toString() );
				}
			} else if ( response == JOptionPane.NO_OPTION )
				System.exit( 0 );
		} else
			System.exit( 0 );
	}
	
	/**
     * Automatically saves changes if the program is dirty
     *
     */

	private void autoSave() throws FileNotFoundException, IOException {
		// With either flag false nothing is written and isDirty is kept.
		if ( isDirty == true && autoSave == true ) {
			// For NONE no branch matches and only the dirty flag is cleared.
			if ( fileType == DOCUMENT )
				saveContent( currentNode.getURL( baseURL ), textPane.getText() );
			else if ( fileType == INDEX )
				saveContent( indexURL, textPane.getText() );
			else if ( fileType == STYLE )
				saveContent( styleURL, textPane.getText() );
			// Reached only when the save succeeded, so a failed write leaves the work marked
			// dirty.
			isDirty = false;
		}
	}
	
	/**
     * Save <code>content</code> to <code>fileURL</code>.
     *
     * @param  fileURL      URL of file to save
     * @param  content      String to save
     */ 

	public static void saveContent( URL fileURL, String content ) throws FileNotFoundException, IOException {
		// Uses the URL's path part as a file path, so only file URLs are meant here.
		File outFile = new File( fileURL.getFile() );
		// FileWriter creates the file or truncates an existing one.
		PrintWriter out = new PrintWriter( new FileWriter( outFile ) );
		// Content is trimmed and one line separator added, so "abc\n\n" is stored as "abc" plus
		// the platform separator.
		out.println( content.trim() );
		out.close();
		// PrintWriter keeps its write errors to itself until asked.
		if ( out.checkError() )
			throw new IOException( new StringBuffer( "Error writing " ).append( outFile ).toString() );
	}

	/**
     * Get the content of the file whose URL is <code>url</code>.
     *
     * @param  url      URL of file to get
     * @return File's content as a String
     */ 
	 
	public static String getFileContent( URL url ) throws FileNotFoundException, IOException {
		// For a file URL a missing file fails here with FileNotFoundException, which readDocument
		// relies on.
		BufferedReader in = new BufferedReader( new InputStreamReader( url.openStream() ) );
		// Starts non-null so the loop runs at least once.
		String line = new String();
		StringBuffer sb = new StringBuffer();
		
		try {
			while ( line != null ) {
				line = in.readLine();
				if ( line != null )
					sb.append( new StringBuffer( line ).append( "\n" ).toString() );
			}
		} finally {
			// Closes the reader even when reading fails.
			in.close();
		}
		// Trimmed like saveContent's output, so a save followed by a read gives back the same
		// text.
		return sb.toString().trim();
	}

	/**
     * Asks for a text and selects its next occurrence after the caret
     *
     */ 

	public void findText() {
		// Null when the dialog is cancelled; a blank entry is stored but no search is run.
		searchTextFor = JOptionPane.showInputDialog( this, "Search for:" );
		if ( searchTextFor != null && searchTextFor.trim().length() > 0 ) {
			textPane.requestFocus();
			// Search starts at the caret, so repeating it moves on after a selected match; it does
			// not wrap, and with no further match the selection is left as it is. The document's
			// own text is searched, as the pane's text may end its lines in two characters.
			int pos = -1;
			try { pos = text.getText( 0, text.getLength() ).indexOf( searchTextFor, textPane.getCaretPosition() ); } catch ( BadLocationException ble ) { }
			// Selecting moves the caret to the match's end, so the next search begins after it.
			if ( pos >= 0 )
				textPane.select( pos, pos + searchTextFor.length() );
		}
	}
	

	/**
     * Searches for next occurance of previous text
     *
     */ 

	public void findTextAgain() {
		// Example: in "ab ab" after "ab" at 0 to 2 was selected the caret is at 2, indexOf returns
		// 3 and 3 to 5 is selected.
		if ( searchTextFor != null && searchTextFor.trim().length() > 0 ) {
			int pos = -1;
			try { pos = text.getText( 0, text.getLength() ).indexOf( searchTextFor, textPane.getCaretPosition() ); } catch ( BadLocationException ble ) { }
			if ( pos >= 0 )
				textPane.select( pos, pos + searchTextFor.length() );
		} else
			findText();
	}
	
	/**
     * Inserts a string into the editor
     *
     */ 

	public void insert( String key ) {  
		try {
			// Inserts at the caret with no attributes; a failure is only printed to the error
			// stream.
			textPane.getStyledDocument().insertString( textPane.getCaretPosition(), key, null );
		} catch ( Exception ex ) {
			System.err.println( new StringBuffer( "Error: " ).append( ex.getMessage() ).toString() );
		}
	}
	
	/**
     * Sets the auto-save option
     *
     */ 

	public void setAutoSave( boolean autoSave ) {
		// Turning it back on writes nothing at once; pending work is saved at the next autoSave
		// call.
		this.autoSave = autoSave;
		if ( !autoSave )
			JOptionPane.showMessageDialog( this, "Warning: NO files are saved until you check 'auto-save' again.", "Auto-Save Warning", JOptionPane.WARNING_MESSAGE );
	}
	
	/**
     * Sets the auto-create directories option used when processing
     *
     */ 

	public void setAutoDir( boolean autoDir ) {
		this.autoDir = autoDir;
	}

	/**
	 * Read by callers outside this class.
	 */
	public boolean getAutoDir() {
		return autoDir;
	}

	/**
     * Gets the JHelpIndex tree 
     *
     */ 

	public DefaultMutableTreeNode getRootNode() {
		// The root is replaced on each index load, so a reference held across a reload points at
		// the old tree.
		return rootNode;
	}

	/**
     * Clipboard and undo/redo commands for the editor
     *
     */

	public void cut() {	
		textPane.cut();
	}

	public void copy() { 
		textPane.copy();
	}

	public void paste() { 
		textPane.paste();
	}

	public void undo() { 
		try {
			// With nothing to undo this throws, and the catch only prints a message.
			undoManager.undo();
			updateUndoRedo();
		} catch ( CannotUndoException ex ) {
			System.out.println( new StringBuffer( "Unable to undo: " ).append( ex ).toString() );
		}
	}

	public void redo() {  
		try {
			// With nothing to redo this throws, and the catch only prints a message.
			undoManager.redo();
			updateUndoRedo();
		} catch ( CannotRedoException ex ) {
			System.out.println( new StringBuffer( "Unable to redo: " ).append( ex ).toString() );
		}
	}
	
	/**
     * Adds a status message to the editor window
     *
     */

	public void addMessage( String msg ) {
		// Appends the message as one line and moves the scroll bar to its maximum so the newest
		// line stays visible.
		text.append( new StringBuffer( msg ).append( "\n" ).toString() );
		textScroller.getVerticalScrollBar().setValue( textScroller.getVerticalScrollBar().getMaximum() );
	}
	
	/**
     * Undo/redo command enabled/disabled for menu and toolbar
     *
     */

	private void updateUndoRedo() {
		// Called after each change to the undo history so the menu enables only what undoManager
		// can do.
		menubar.setUndoRedo( undoManager.canUndo(), undoManager.canRedo() );
	}

	/**
     * Sets status messaged for selected node
     *
     */ 

	private void setStatus( JHelpNode node ) {
		// Builds one HTML line, for example "JHelpMaker - File: a.html - Dir: ... - Base:
		// file:/...", all in bold labels.
		StringBuffer sb = new StringBuffer( "<html><font size='-1' color='#000000'>" );
		sb.append( "<b>JHelpMaker - </b>" );
		sb.append( new StringBuffer( "<b>File: </b>" ).append( node.getFile() ).append( " - " ).toString() );
		sb.append( new StringBuffer( "<b>Dir: </b>" ).append( node.getDir() ).append( " - " ).toString() );
		sb.append( new StringBuffer( "<b>Base: </b>" ).append( baseURL ).toString() );
		sb.append( "</html>" );
		status.setText( sb.toString() );
	}

	/**
     * Asks the user for a file with the given extension; returns null if cancelled
     *
     */ 

	private File getFile( String title, String extension, String description, int type ) throws FileNotFoundException, IOException {
		ExtensionFilter filter = new ExtensionFilter( extension, description );
		// The chooser opens in the base directory.
		JFileChooser fc = new JFileChooser( baseURL.getFile() );
		fc.setDialogTitle( title );
		fc.setDialogType( type );
		fc.setFileFilter( filter );
		// Directories stay selectable so the user can browse; the checks below reject them as a
		// choice.
		fc.setFileSelectionMode( JFileChooser.FILES_AND_DIRECTORIES );
		if ( fc.showOpenDialog( this ) == JFileChooser.APPROVE_OPTION ) {
			File file = fc.getSelectedFile();
			// Each rejection is a FileNotFoundException, which callers catch as IOException and
			// show in a dialog.
			if ( file.isDirectory() )
				throw new FileNotFoundException( "This is a directory, not a file name" );
			if ( file.isHidden() )
				throw new FileNotFoundException( "This is a hidden or system file" );
			// The extension must equal the requested one exactly as getExtension returns it.
			if ( !ExtensionFilter.getExtension( file, "").equals( extension ) )
				throw new FileNotFoundException( new StringBuffer( "Invalid extension. Use [." ).append( extension ).append( "] as extension" ).toString() );
			return file;
		}
		// Null means the dialog was cancelled; callers then change nothing.
		return null;
	}
	
	/**
     * Fills the editor with an Index template
     *
     */ 
	
	private void setIndexTemplate() {
		// Clears the pane before appending, so the template replaces any earlier text.
		textPane.setText( "" );
		text.appendText( "# Sample Index Template for Jadis 1.1 Help (Lines starting with a\n" );
		text.appendText( "# pound symbol are comments ... REMOVE COMMENTS as necessary)\n" );
		text.appendText( "#\n" );
		text.appendText( "# First non-commented line specified the root title.\n" );
		text.appendText( "#\n" );
		text.appendText( "Sample Root Title\n" );
		text.appendText( "#\n" );
		text.appendText( "# Subsequent lines specify the rest of the contents. Each line must have\n" );
		text.appendText( "# 2 or 3 parts and can be indented with one or more TAB characters.\n" );
		text.appendText( "#\n" );
		text.appendText( "#Main Title|name1.html\n" );
		text.appendText( "#\tSub-Topic Title|name2.html|dir\n" );
		text.appendText( "#\n" );
		text.appendText( "# If you do not specify a directory, the file will reside in the current'\n" );
		text.appendText( "# base directory (where the index file is). If you specify a directory, the\n" );
		text.appendText( "# file will go there.\n" );
		text.appendText( "#\n" );
		text.appendText( "# NOTE:\n" );
		text.appendText( "#    * All source directories must ALREADY EXIST (Options can create the output ones).\n" );
		text.appendText( "#    * Duplicate and existing file names are overwritten without warning.\n" );
		text.appendText( "#    * Define your contents and all files, then select 'File | Reload Index'.\n" );
	}

	/**
     * Returns a Style template
     *
     */ 

	private String getStyleTemplate() {
		// Each entry is a padded tag, a "|" and its replacement text, one per line, with "#" lines
		// as comments, as the template itself describes.
		StringBuffer sb = new StringBuffer();
		sb.append( "# Sample Style Template for Jadis 1.1 Help (Lines starting with a\n" );
		sb.append( "# pound symbol are comments ... )\n" );
		sb.append( "#\n" );
		sb.append( "# <jhelp> defines style for title and header, using document's title,\n" );
		sb.append( "# </jhelp> defines style for footer.\n" );
		sb.append( "#\n" );
		sb.append( "<jhelp>             |" );
		sb.append( "<html><head><title>%%[_title]</title></head><body><h1>%%[_title]</h1><hr>\n" );
		sb.append( "</jhelp>            |" );
		sb.append( "<hr><div align=\"right\">Copyright (c) 2001, My Name</div></body></html>\n" );
		sb.append( "#\n" );
		sb.append( "# Substitution tags for sample program name and sample logo\n" );
		sb.append( "#\n" );
		sb.append( "<myprogram>         |" );
		sb.append( "Sample Program Name 1.0\n" );
		sb.append( "<mylogo>            |" );
		sb.append( "<img src=\"%%[_root]Images/logo.jpg\">\n" );
		sb.append( "#\n" );
		sb.append( "# (The file 'logo.jpg' must be in 'Images' folder off the root folder)\n" );
		sb.append( "# ...\n" );
		return sb.toString();
	}
	
	/**
	 * Empty body: calling it has no effect in this frame.
	 */
	public void threadDone() { }
	
	public void dropString( String str ) {
        // Inserts the dropped text at the caret and returns focus to the editor.
        text.insertText( str, textPane.getCaretPosition() );
        textPane.requestFocus();
    }
	
	public String dragString() {
        // Null when nothing is selected.
        DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
        if ( treeNode != null ) {
            try {
				JHelpNode helpNode = (JHelpNode) treeNode.getUserObject();
				// For dir "sub/", file "a.html" and text "Intro" this gives <a
				// href="%%[_root]sub/a.html">Intro</a>; dir and file are joined with nothing
				// between them.
				return new StringBuffer( "<a href=\"%%[_root]" ).append(helpNode.getDir()).append(helpNode.getFile()).append("\">").append(helpNode.getText()).append("</a>").toString();
            } catch ( Exception ex ) { }
        }
        return null;
    }

	private void setParameters( String index, String style, String output ) {
		try {
			// Index, style and output paths are taken relative to the working directory.
			File userDir = new File( System.getProperty( "user.dir" ) );
			File indexFile = new File( userDir, index );
			File styleFile = new File( userDir, style );
			
			if ( indexFile == null || !indexFile.exists() || indexFile.isHidden() || indexFile.isDirectory() )
				throw new Exception("Invalid or non-existing index file. Using default values ...");
			if ( styleFile == null || !styleFile.exists() || styleFile.isHidden() || styleFile.isDirectory() )
				throw new Exception("Invalid or non-existing style file. Using default values ...");
			
			// As in readIndex, the index's directory becomes the base.
			File baseDir = indexFile.getParentFile();
			File outputDir = new File( userDir, output );
			
			if ( outputDir == null || !outputDir.isDirectory() || outputDir.isHidden() )
				throw new Exception("Invalid or non-existing output directory. Using default values ...");		
			if ( baseDir == null || !baseDir.isDirectory() || baseDir.isHidden() )
				throw new Exception("Invalid or non-existing base directory. Using default values ...");
				
			// The fields are assigned only after every check passed, so a bad argument leaves the
			// start-up defaults in place.
			indexURL = indexFile.toURL();
			styleURL = styleFile.toURL();
			baseURL = baseDir.toURL();
			outputURL = outputDir.toURL();
			indexName = ExtensionFilter.getNameWithoutExtension( indexFile, "" );
			styleName = styleFile.getName();
			
			Vector toc0 = new Vector();
			Vector toc1 = new Vector();
			Vector toc2 = new Vector();
			Vector toc3 = new Vector();
			rootNode = new DefaultMutableTreeNode( new JHelpNode( new StringBuffer( "Help|" ).append( indexName ).append( ".html" ).toString() ) );
			// Same tree build as reloadIndex, but the editor stays empty and fileType stays NONE,
			// so nothing is auto-saved.
			JHelpIndex.readIndex( rootNode, toc0, toc1, toc2, toc3, indexURL, baseURL );
			tree.setModel( new DefaultTreeModel( rootNode ) );
		}
		catch ( Exception ex ) {
			// Errors go to standard output and the program keeps running.
			System.out.println( new StringBuffer( "ERROR: " ).append( ex.getMessage() ).toString() );
		}
	}
		 
	/**
     * <em>main(String[])</em> Runs and control the action of the program.<br>
     * Usage: <CODE>java JHelpMaker [index style output]</CODE>
     *
     */
	 
    public static void main(String[] args){
		// The window is built and shown before the arguments are checked.
		JHelpMaker jhm = new JHelpMaker();
		// Exactly three arguments load the settings; any other count prints the usage text and
		// starts with no index.
		if ( args.length == 3 ) {
			jhm.setParameters( args[0], args[1], args[2] );
		} else {
			System.out.println( "\nJHelpMaker - create and index help files for JHelp module" );
			System.out.println( "" );
			System.out.println( "Usage:" );
			System.out.println();
			System.out.println( "java JHelpMaker" );
			System.out.println( "\nStarts program with no exisiting help file info. You need to create" );
			System.out.println( "(or open) an index and a style file, as well as define an output directory." );
			System.out.println( "\n");
			System.out.println( "java HelpMaker index style output" );
			System.out.println( "\n    where\n" );
			System.out.println( "  index    index file relative to current directory with *.jhdx extension" );
			System.out.println( "  style    style file relative to current directory. with *.jhst extension" );
			System.out.println( "  output   existing output directory" );
			System.out.println( "\nStarts program with exisiting help file information.");
			System.out.println( "\n");
			System.out.println( "Example:\n" );
			System.out.println( "  java JHelpMaker helpsrc/index.jhdx helpsrc/index.jhst help\n" );
			System.out.println( "will read index and style files from the 'helpsrc' directory and place" );
			System.out.println( "the processed and indexed help information in the 'help' directory.\n" );
		}
	}
}
