/*
 * Tests the JHelp viewer on copies of the example help set. helpSet copies the sources,
 * unprocessed, into a folder under a temporary root; open builds a JHelp on that folder on the
 * event thread. Pages load in the background, so page polls the editor pane until the expected
 * file shows up. Most tests cover tree and history navigation, links, windows with their own
 * trees, a search index that fails to load, and show. The last test processes and indexes the set
 * with JHelpMaker first, then checks the search modes.
 */
package bgw.help;

import static bgw.help.Swing.*;
import static org.junit.Assert.*;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.HyperlinkEvent;

import bgw.util.JPanelBox;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JHelpTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@After public void close() { closeAll(); }

	/** The example's sources copied unprocessed to dir/Help, as a help set JHelp can show. */
	private URL helpSet(String dir) throws Exception
	{
		// exampleIn also makes the root the working directory and creates a Help folder there,
		// which the test of main with no arguments expects to open.
		exampleIn(tmp.getRoot());
		Path to = tmp.getRoot().toPath().resolve(dir);
		copyExample(to);
		return to.toUri().toURL();
	}

	private JHelp open(URL base) throws Exception
	{
		URL icons = java.nio.file.Paths.get("").toAbsolutePath().toUri().toURL();
		return edt(() -> new JHelp(base, icons, "index", false));
	}

	/** Waits for the page to load; HTML pages load in the background. */
	private static String page(JHelp help, String expected) throws Exception
	{
		// A one-element array lets the lambda hand back the last path it saw.
		String[] path = new String[1];
		waitFor(() -> {
			URL url = find(help, JEditorPane.class).getPage();
			// Everything up to a Help or HelpN folder is stripped, so
			// /tmp/x/Help2/sub/details.html becomes sub/details.html.
			path[0] = url == null ? null : url.getPath().replaceAll(".*/Help[0-9]*/", "");
			return expected.equals(path[0]);
		});
		// The last seen path is returned even if the wait timed out, so a failing assertEquals
		// shows what actually loaded.
		return path[0];
	}

	private static String selected(JHelp help) throws Exception
	{
		// Some node must be selected; the text of the last node on the selection path is returned.
		return edt(() -> find(help, JTree.class).getSelectionPath().getLastPathComponent().toString());
	}

	@Test public void mainShowsTheIndexTitleAndRootPage() throws Exception
	{
		helpSet("Help");
		edt(() -> JHelp.main(new String[0]));
		JHelp help = frame(JHelp.class);
		assertEquals("Example Help - Example Help", help.getTitle());
		assertEquals("index.html", page(help, "index.html"));
		// The editor pane sits inside a JPanelBox, whose border title is checked here.
		JPanelBox box = edt(() -> (JPanelBox)SwingUtilities.getAncestorOfClass(JPanelBox.class, find(help, JEditorPane.class)));
		assertTrue(box.isShowing());
		assertEquals("Example Help - Example Help - Example Help", ((TitledBorder)box.getBorder()).getTitle());
	}

	@Test public void navigationWalksTheTreeAndThePageHistory() throws Exception
	{
		JHelp help = open(helpSet("Help"));
		// Next Topic moves in tree order: from the root to Getting Started, then to its child
		// Details, whose page is in sub/.
		click(help, "Next Topic");
		click(help, "Next Topic");
		assertEquals("Details", selected(help));
		assertEquals("sub/details.html", page(help, "sub/details.html"));
		click(help, "Show Next Topic");
		assertEquals("Searching", selected(help));
		click(help, "Previous Topic");
		assertEquals("Details", selected(help));

		// The first button inside the JHelpPage is taken as the history back button. Two clicks
		// walk the pages back: Searching, then Details.
		AbstractButton back = edt(() -> findAll(find(help, JHelpPage.class), AbstractButton.class).get(0));
		edt(() -> back.doClick());
		assertEquals("Searching", selected(help));
		edt(() -> back.doClick());
		assertEquals("Details", selected(help));

		// Activating a link selects the tree node of the linked page.
		URL link = new URL(help.getBase(), "Start.html");
		edt(() -> find(help, JEditorPane.class).fireHyperlinkUpdate(new HyperlinkEvent(help,
			HyperlinkEvent.EventType.ACTIVATED, link)));
		assertEquals("Getting Started", selected(help));
		click(help, "Contents");
		assertEquals("Example Help", selected(help));

		click(help, "Print Topic");
		// The print message comes from a dialog, and the helper records it in messages.
		assertTrue(waitFor(() -> messages.contains("Printing not implemented in version 1.0")));
	}

	@Test public void twoWindowsKeepTheirOwnTrees() throws Exception
	{
		JHelp first = open(helpSet("Help"));
		URL other = helpSet("Help2");
		// The second set's index is replaced with a one-topic tree before the second window opens,
		// and the first window must still walk its own example tree.
		Files.write(new File(tmp.getRoot(), "Help2/index.jhdx").toPath(), "Other Help\nOnly|Start.html\n".getBytes());
		JHelp second = open(other);
		edt(first::showToc);
		assertEquals("Example Help", selected(first));
		assertEquals("Example Help - Example Help", first.getTitle());
		edt(first::nextTopic);
		assertEquals("Getting Started", selected(first));
		edt(second::nextTopic);
		assertEquals("Only", selected(second));
	}

	@Test public void aSearchIndexThatFailsToLoadIsReported() throws Exception
	{
		JHelp help = open(helpSet("Help"));
		JHelpSearcher searcher = new JHelpSearcher(find(help, JHelpIndex.class));
		// A help set served from afar: the search index answers late, then not at all.
		URL late = new URL(null, "late:index.jhsx", new URLStreamHandler() {
			protected URLConnection openConnection(URL u)
			{
				return new URLConnection(u) {
					public void connect() { }
					public InputStream getInputStream() throws IOException
					{
						try { Thread.sleep(200); } catch (InterruptedException e) { }
						throw new FileNotFoundException(u.toString());
					}
				};
			}
		});
		// fail runs only if read returns without throwing.
		try { searcher.read(late); fail("no error"); }
		catch (FileNotFoundException e) { assertEquals("Index file not found.", e.getMessage()); }
	}

	@Test public void showOpensAtTheTopic() throws Exception
	{
		JHelp help = open(helpSet("Help"));
		// show makes the window visible and selects the node of the given page.
		edt(() -> help.show("sub/details.html"));
		assertTrue(help.isShowing());
		assertEquals("Details", selected(help));
		assertEquals("sub/details.html", page(help, "sub/details.html"));
	}

	private List<String> search(JHelp help, String words, String mode) throws Exception
	{
		return edt(() -> {
			// Ticks the mode's check box but leaves the others as they are. postActionEvent runs
			// the search on the event thread, so the list is read in the same call.
			for (JCheckBox box : findAll(help, JCheckBox.class))
				if (box.getText().equals(mode))
					box.setSelected(true);
			JTextField field = find(help, JTextField.class);
			field.setText(words);
			field.postActionEvent();
			List<String> found = new ArrayList<String>();
			JList<?> list = find(help, JList.class);
			for (int i = 0; i < list.getModel().getSize(); i++)
				found.add(list.getModel().getElementAt(i).toString());
			return found;
		});
	}

	@Test public void createIndexThenSearchFindsThePages() throws Exception
	{
		processAndIndex(makerOn(tmp.getRoot()));
		JHelp help = open(new File(tmp.getRoot(), "Help").toURI().toURL());
		// The searcher loads index.jhsx in the background; the status label tells when it has
		// finished.
		assertTrue(waitFor(() -> hasLabel(help, "JHelp: Index loaded")));

		// Exact needs the whole word, so "detail" finds nothing. Starts With and Substring match
		// prefixes and inner parts. Adding "next" to "details" leaves only Getting Started, a
		// narrower list than for "details" alone.
		assertEquals(List.of("Example Help", "Getting Started", "Details"), search(help, "details", "Exact"));
		assertEquals(List.of(), search(help, "detail", "Exact"));
		assertEquals(List.of("Example Help", "Searching"), search(help, "sear", "Starts With"));
		assertEquals(List.of("Searching"), search(help, "ubstrin", "Substring"));
		assertEquals(List.of(), search(help, "ubstrin", "Starts With"));
		assertEquals(List.of("Getting Started"), search(help, "Details next", "Exact"));
		assertEquals(List.of(), search(help, "zebra", "Substring"));

		search(help, "sear", "Starts With");
		// Index 1 of the "sear" results is Searching; selecting it selects its tree node and loads
		// its page.
		edt(() -> find(help, JList.class).setSelectedIndex(1));
		assertEquals("Searching", selected(help));
		assertEquals("search.html", page(help, "search.html"));
	}
}
