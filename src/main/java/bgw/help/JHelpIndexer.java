/*
 * Builds the full-text search index in a background thread. makeIndex resolves the .jhsx name
 * against the base URL and starts run. run walks the topic tree in preorder, fetches each page's
 * text and feeds the words outside HTML tags to a JHelpSearcher, then writes the searcher to the
 * .jhsx file. Progress and errors go to the JHelpMaker as messages, and threadDone is called at
 * the end however run finishes.
 */
package bgw.help;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.tree.DefaultMutableTreeNode;

/**************************************
 * Simple Help Tool - HTML Indexer    *
 *                                    *
 * Version 1.0                        *
 **************************************/
public class JHelpIndexer implements Runnable
{

	private JHelpSearcher searcher = new JHelpSearcher();

	private DefaultMutableTreeNode rootNode = null;
	private URL baseURL = null;
	private URL indexURL = null;
	private URL searchURL = null;
	private JTextArea display;
	private JScrollPane textScroller;

	private JHelpMaker parent = null;
	private Thread thread;

	public JHelpIndexer(JHelpMaker parent)
	{
		this.parent = parent;
	}

	public void makeIndex(URL baseURL, String index, DefaultMutableTreeNode rootNode)
	{
		try
		{
			// Stored in a field that run() reads on the new thread.
			this.rootNode = rootNode;
			this.baseURL = baseURL;
			indexURL = new URL(baseURL, index +".jhdx");
			searchURL = new URL(baseURL, index +".jhsx");

			thread = new Thread(this);

			thread.start();
		}
		catch(MalformedURLException murle)
		{
			parent.addMessage("ERROR: " + murle);
		}
	}

	public void run()
	{
		try
		{
			for (Enumeration nodes = rootNode.preorderEnumeration(); nodes.hasMoreElements(); )
			{
				DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)nodes.nextElement();
				JHelpNode node = (JHelpNode)treeNode.getUserObject();
				parent.addMessage("Indexing [" + node + "] ...");
				createIndexFor(JHelpMaker.getFileContent(node.getURL(baseURL)), node);
				// Yields after each page so other threads get to run between pages.
				Thread.yield();
			}

			// The URL's path is used as a local file path, which matches the page location for
			// file: URLs.
			searcher.write(new File(searchURL.getFile()));

			parent.addMessage("Done. Created index with " + searcher.getIndexSize() + " entries.");

		}
		catch(FileNotFoundException fnfe)
		{
			parent.addMessage("ERROR: Index File not found: " + fnfe.getMessage());
		}
		catch(IOException ioe)
		{
			parent.addMessage("ERROR: Error reading index file: " + ioe.getMessage());
		}
		finally
		{
			// The parent is told the thread ended, however it ended.
			parent.threadDone();
		}
	}

	private void createIndexFor(String content, JHelpNode node)
	throws FileNotFoundException, IOException
	{
		// Each piece after a < should be "tag>text". For example, "<p>Hello world</p>" gives
		// "p>Hello world" and "/p>", so hello and world are indexed and the bare /p adds nothing.
		// Text before the first < is taken as a tag and skipped.
		for (StringTokenizer tokens1 = new StringTokenizer(content,"<"); tokens1.hasMoreTokens(); )
		{
			for (StringTokenizer tokens2 = new StringTokenizer(tokens1.nextToken(),">"); tokens2.hasMoreTokens(); )
			{
				// More than one > in a piece, e.g. "b>x>y", gives a warning; then only x is
				// indexed and y is dropped as if it were a tag.
				if (tokens2.countTokens() == 0 || tokens2.countTokens() > 2)
				{
					parent.addMessage("WARNING: Wrong number of tags, missing <jhelp>, or using < > instead of &lt; &gt; [" + node.getFile() + "]");
				}

				tokens2.nextToken();

				if (tokens2.hasMoreTokens())
				{
					String text = tokens2.nextToken();

					StringTokenizer words = new StringTokenizer(text, JHelpSearcher.WORD_DELIMS);

			 		while (words.hasMoreTokens())
			 		{
						searcher.add(words.nextToken().toLowerCase(), node);
			 		}
				}
			}
		}
	}
}
