/*
 * Drives JHelpMaker as a user would, using the Swing helper. Each test copies the example help
 * sources into a temporary folder and starts the maker through main with an index, a style and an
 * output folder. It then clicks buttons by their text or tool tip and calls the maker's methods on
 * the event thread. A background thread in the helper closes dialogs: it answers file choosers
 * with answer and other dialogs with reply, and records each dialog's message in messages. Results
 * are checked through the editor text and the files under the temporary root.
 */
package bgw.help;

import static bgw.help.Swing.*;
import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.Permission;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.text.DefaultEditorKit;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JHelpMakerTest
{
	/**
	 * Each test gets a fresh root folder, which JUnit deletes afterwards.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * answer and reply are static and read by the helper's answering thread, so leaving them set
	 * would answer the dialogs of the next test.
	 */
	@After public void close() { closeAll(); answer = null; reply = null; }

	private String read(String name) throws Exception
	{
		return new String(Files.readAllBytes(new File(tmp.getRoot(), name).toPath()));
	}

	private boolean exists(String name) { return new File(tmp.getRoot(), name).exists(); }

	/**
	 * Walks the tree model in preorder on the event thread and returns the first node whose text
	 * equals the given text, or null when none does; with duplicate titles the topmost one wins.
	 */
	static DefaultMutableTreeNode node(JHelpMaker maker, String text) throws Exception
	{
		return edt(() -> {
			DefaultMutableTreeNode root = (DefaultMutableTreeNode)find(maker, JTree.class).getModel().getRoot();
			for (java.util.Enumeration<?> e = root.preorderEnumeration(); e.hasMoreElements(); )
			{
				DefaultMutableTreeNode n = (DefaultMutableTreeNode)e.nextElement();
				if (n.toString().equals(text))
					return n;
			}
			return null;
		});
	}

	/**
	 * The text must name an existing node, because the path is taken from the result of node.
	 */
	static void select(JHelpMaker maker, String text) throws Exception
	{
		DefaultMutableTreeNode n = node(maker, text);
		edt(() -> find(maker, JTree.class).setSelectionPath(new TreePath(n.getPath())));
	}

	@Test public void mainWithThreeArgumentsLoadsTheIndexTree() throws Exception
	{
		JHelpMaker maker = makerOn(tmp.getRoot());
		DefaultMutableTreeNode root = edt(() -> (DefaultMutableTreeNode)find(maker, JTree.class).getModel().getRoot());
		assertEquals("Example Help", root.toString());
		assertEquals(2, root.getChildCount());
		assertEquals("Getting Started", root.getChildAt(0).toString());
		assertEquals("Details", root.getChildAt(0).getChildAt(0).toString());
		// The nested topic keeps its folder, sub/, as the directory of its JHelpNode, read from
		// the example index.
		assertEquals("sub/", ((JHelpNode)((DefaultMutableTreeNode)root.getChildAt(0).getChildAt(0)).getUserObject()).getDir());
	}

	@Test public void mainWithOtherArgumentsPrintsUsage() throws Exception
	{
		// Standard output is swapped out to catch the usage text and is restored in finally even
		// if main throws. A single argument instead of three must print usage and still open a
		// maker window.
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try { edt(() -> JHelpMaker.main(new String[] { "helpsrc/index.jhdx" })); }
		finally { System.setOut(out); }
		assertTrue(buffer.toString().contains("Usage:"));
		assertNotNull(frame(JHelpMaker.class));
	}

	@Test public void processAllReplacesTagsAndKeysAndMakesFolders() throws Exception
	{
		JHelpMaker maker = makerOn(tmp.getRoot());
		processAndIndex(maker);
		String details = read("Help/sub/details.html");
		assertTrue(details.startsWith("<html><head><title>Details</title></head><body><h1>Details</h1><hr>"));
		// The page lies one folder down, so the root key expands to "../" in its links, while
		// index.html at the top gets bare names.
		assertTrue(details.contains("This page is details.html in the folder sub/, so its links start with \"../\"."));
		assertTrue(details.contains("<a href=\"../Start.html\">Getting Started</a>"));
		assertTrue(details.endsWith("Example help of the bgw suite</div></body></html>\n"));
		assertTrue(read("Help/index.html").contains("the bgw 1.0 suite"));
		assertTrue(read("Help/index.html").contains("<a href=\"Start.html\">"));
		assertEquals(read("helpsrc/index.jhdx").trim(), read("Help/index.jhdx").trim());
		assertTrue(exists("Help/index.jhsx"));
	}

	@Test public void withoutAutoCreateDirectoriesAMissingFolderFails() throws Exception
	{
		JHelpMaker maker = makerOn(tmp.getRoot());
		// Clicking unchecks Auto-Create Directories, so the sub folder is never made and an ERROR
		// line appears. Pages outside that folder are still written.
		click(maker, "Auto-Create Directories");
		edt(maker::processAll);
		assertTrue(waitFor(() -> editorText(maker).contains("ERROR")));
		assertFalse(exists("Help/sub"));
		assertTrue(exists("Help/Start.html"));
	}

	@Test public void processFileWritesOnlyTheSelectedPage() throws Exception
	{
		JHelpMaker maker = makerOn(tmp.getRoot());
		// A line with no separator is appended to the style. Processing the selected page must
		// still work and write nothing but that one page.
		Files.write(new File(tmp.getRoot(), "helpsrc/index.jhst").toPath(), "\nno separator\n".getBytes(), StandardOpenOption.APPEND);
		select(maker, "Searching");
		edt(maker::processFile);
		assertTrue(read("Help/search.html").contains("<h1>Searching</h1>"));
		assertArrayEquals(new String[] { "search.html" }, new File(tmp.getRoot(), "Help").list());
	}

	@Test public void editingInsertsKeysAndDroppedLinksAndSavesOnSwitching() throws Exception
	{
		JHelpMaker maker = makerOn(tmp.getRoot());
		JTextPane pane = find(maker, JTextPane.class);
		select(maker, "Searching");
		click(maker, "Edit File");
		assertTrue(editorText(maker).startsWith("<jhelp>\n<p>The Search tab"));
		// File Name inserts the %%[_file] key at the caret, here at the start. Undo removes it and
		// Redo puts it back, so the key is still there when the page is saved later.
		click(maker, "File Name");
		assertTrue(editorText(maker).startsWith("%%[_file]<jhelp>"));
		click(maker, "Undo");
		assertTrue(editorText(maker).startsWith("<jhelp>"));
		click(maker, "Redo");

		select(maker, "Details");
		// With Details selected, dragString gives a link that holds the root key and the node's
		// folder and file.
		String link = edt(maker::dragString);
		assertEquals("<a href=\"%%[_root]sub/details.html\">Details</a>", link);
		Transferable t = new StringSelection(link);
		// No real drag happens in a test, so a drop event is built by hand and handed straight to
		// the pane's drop target. Its transferable is the link, and acceptDrop and dropComplete do
		// nothing. The link lands at the caret, right after the inserted key.
		edt(() -> {
			DropTarget target = pane.getDropTarget();
			target.drop(new DropTargetDropEvent(target.getDropTargetContext(), new Point(1, 1),
				DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
				public Transferable getTransferable() { return t; }
				public boolean isDataFlavorSupported(DataFlavor f) { return t.isDataFlavorSupported(f); }
				public void acceptDrop(int action) { }
				public void dropComplete(boolean done) { }
			});
		});
		assertTrue(editorText(maker).contains(link + "<jhelp>"));

		// Switching to another page saves the edited Searching page first, with auto-save on by
		// default, and then loads Details, whose text names the %%[_file] key.
		edt(maker::readDocument);
		assertTrue(read("helpsrc/search.html").startsWith("%%[_file]" + link + "<jhelp>"));
		assertTrue(editorText(maker).contains("This page is %%[_file] in the folder"));
	}

	@Test public void findSelectsTheMatchWhateverTheLineEnds() throws Exception
	{
		JHelpMaker maker = makerOn(tmp.getRoot());
		JTextPane pane = find(maker, JTextPane.class);
		select(maker, "Searching");
		click(maker, "Edit File");
		// Line ends are set to CRLF in the document. Find, answered through reply with the search
		// text, must still select exactly the match.
		edt(() -> pane.getDocument().putProperty(DefaultEditorKit.EndOfLineStringProperty, "\r\n"));
		reply = "Starts With";
		click(maker, "Find");
		assertEquals("Starts With", edt(pane::getSelectedText));
	}

	@Test public void failedOpensKeepTheEditedDocumentAndTheStyle() throws Exception
	{
		JHelpMaker maker = makerOn(tmp.getRoot());
		select(maker, "Searching");
		click(maker, "Edit File");
		// Both the index and the style chooser are answered with an .html file, and both are
		// refused with an extension message. The edit made afterwards is still saved on switching,
		// and the style still applies when the page is processed, so the failed opens changed
		// neither.
		answer = new File(tmp.getRoot(), "helpsrc/index.html");
		edt(maker::readIndex);
		edt(maker::readStyle);
		assertTrue(messages.contains("Error: Invalid extension. Use [.jhdx] as extension"));
		assertTrue(messages.contains("Error: Invalid extension. Use [.jhst] as extension"));
		click(maker, "File Name");
		answer = null;
		edt(maker::readStyle);
		select(maker, "Details");
		edt(maker::readDocument);
		assertTrue(read("helpsrc/search.html").startsWith("%%[_file]<jhelp>"));
		select(maker, "Searching");
		edt(maker::processFile);
		assertTrue(read("Help/search.html").contains("<h1>Searching</h1>"));
	}

	@Test public void aFailedSaveKeepsTheEditsInTheEditor() throws Exception
	{
		JHelpMaker maker = makerOn(tmp.getRoot());
		select(maker, "Details");
		click(maker, "Edit File");
		click(maker, "File Name");
		// Deleting the page and its folder makes the save on switching fail. The edits stay in the
		// editor, the newest dialog reports an error, and once the folder exists again the next
		// switch saves them.
		File sub = new File(tmp.getRoot(), "helpsrc/sub");
		new File(sub, "details.html").delete();
		sub.delete();
		select(maker, "Searching");
		edt(maker::readDocument);
		assertTrue(editorText(maker).startsWith("%%[_file]<jhelp>"));
		assertTrue(messages.get(messages.size() - 1).startsWith("Error: "));
		sub.mkdir();
		edt(maker::readDocument);
		assertTrue(read("helpsrc/sub/details.html").startsWith("%%[_file]<jhelp>"));
	}

	@Test public void exitSavesWhenAskedEvenWithAutoSaveOff() throws Exception
	{
		JHelpMaker maker = makerOn(tmp.getRoot());
		// Auto-save is turned off, and reply answers the save question with yes.
		click(maker, "Auto-Save");
		select(maker, "Searching");
		click(maker, "Edit File");
		click(maker, "File Name");
		reply = JOptionPane.YES_OPTION;
		// System.exit is turned into a SecurityException that carries the exit status, so the test
		// survives exit. checkPermission allows everything else, including removing this manager
		// in finally.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) { }
			public void checkExit(int status) { throw new SecurityException("exit " + status); }
		});
		try { edt(() -> { maker.exit(); return null; }); fail("no exit"); }
		catch (SecurityException e) { assertEquals("exit 0", e.getMessage()); }
		finally { System.setSecurityManager(null); }
		assertTrue(read("helpsrc/search.html").startsWith("%%[_file]<jhelp>"));
	}

	@Test public void newIndexAndAMissingDocumentAreWrittenByAutoSave() throws Exception
	{
		JHelpMaker maker = makerOn(tmp.getRoot());
		// A new index named guide.jhdx opens with sample text in the editor. reloadIndex must
		// write it to disk before the tree shows its root.
		answer = new File(tmp.getRoot(), "helpsrc/guide.jhdx");
		edt(maker::newIndex);
		assertTrue(editorText(maker).contains("\nSample Root Title\n"));
		edt(maker::reloadIndex);
		assertTrue(read("helpsrc/guide.jhdx").contains("\nSample Root Title\n"));
		assertEquals("Sample Root Title", node(maker, "Sample Root Title").toString());

		select(maker, "Sample Root Title");
		// The page for the new root does not exist yet, so an empty skeleton is shown and nothing
		// is written. The second readDocument auto-saves it, adding a trailing newline.
		edt(maker::readDocument);
		assertEquals("<jhelp>\n\n</jhelp>", editorText(maker));
		assertTrue(messages.contains("Document not found. Starting with empty document"));
		assertFalse(exists("helpsrc/guide.html"));
		edt(maker::readDocument);
		assertEquals("<jhelp>\n\n</jhelp>\n", read("helpsrc/guide.html"));
	}

	@Test public void previewAutoSaveAndLookOptions() throws Exception
	{
		JHelpMaker maker = makerOn(tmp.getRoot());
		processAndIndex(maker);
		click(maker, "Preview");
		JHelp preview = frame(JHelp.class);
		assertEquals("Example Help - Example Help", preview.getTitle());

		// With auto-save off a warning is shown, and switching topics after inserting a key leaves
		// the source file unchanged.
		click(maker, "Auto-Save");
		assertTrue(messages.contains("Warning: NO files are saved until you check 'auto-save' again."));
		select(maker, "Searching");
		click(maker, "Edit File");
		click(maker, "Root Directory");
		select(maker, "Details");
		click(maker, "Edit File");
		assertFalse(read("helpsrc/search.html").contains("%%[_root]<jhelp>"));

		// The look-and-feel menu items replace the UIManager look and feel; the Java item gives
		// Metal.
		click(maker, "Kunststoff");
		assertEquals("Kunststoff", UIManager.getLookAndFeel().getName());
		click(maker, "Java");
		assertEquals("Metal", UIManager.getLookAndFeel().getName());
	}
}
