/*
 * Builds the help window: a split pane with the topic index on the left and the page view on the
 * right, under a menu bar. The index reads the topic tree from the base URL, and whenever its tree
 * selection changes it calls setPage here, which retitles the frame and hands the node to the page
 * view. The index and page must both exist before showToc runs, because selecting the root fires
 * that callback at once. Closing the window goes through exit, which quits the VM only when
 * exitOnClose was set.
 */
package bgw.help;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;

/**************************************
 * Simple Help Tool                   *
 *                                    *
 * Version 1.0                        *
 **************************************/
public class JHelp extends JFrame
{
	/**
	 * Sends a window close to exit(), so the hide-or-quit choice stays in one place.
	 */
	private static class WindowCloser extends WindowAdapter
	{
        final JHelp help;
        private WindowCloser(JHelp help) { this.help = help; }
		public void windowClosing(WindowEvent we)  { help.exit(); }
	}

	private JHelpIndex index;
	private JHelpPage page;
	private URL base;
	private URL prgBase;

	private boolean exitOnClose = false;

	public static final String TITLE = "JHelp";
	public static final String VER = "1.0";
	public static final String COPYRIGHT = "(c) 2001, The 'Example Group')";

	public static final int HEIGHT = 400;
	public static final int WIDTH_INDEX = 200;
	public static final int WIDTH_PAGE = 400;
	public static final Font FONT_STATUS = new Font("Serif", Font.PLAIN, 10);
	public static final Font FONT_INDEX = new Font("SansSerif", Font.PLAIN, 10);

	public static final String ICON_PREFIX = "shu/help/icons/";

	public JHelp(URL base, URL prgBase, String indexName, boolean exitOnClose)
	{
		super(TITLE + " " + VER);

		this.base = base;
		this.prgBase = prgBase;
		this.exitOnClose = exitOnClose;

		index = new JHelpIndex(this, indexName);
		page = new JHelpPage(this);

		JSplitPane splitter = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitter.setOneTouchExpandable(true);
		splitter.setLeftComponent(index);
		splitter.setRightComponent(page);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add("Center", splitter);

		index.showToc();
		setJMenuBar(new JHelpMenu(this));

		addWindowListener(new WindowCloser(this));
		
		validate();
		
		pack();
		
	}

	public void setIndexTo(URL url)
	{
		index.setIndexTo(url);
	}

	public void show(String file)
	{
		try
		{
			// Resolves file against base, e.g. base file:/app/Help/ with "intro.html" gives
			// file:/app/Help/intro.html; a bad name only logs, and the window still opens on its
			// current page.
			setIndexTo(new URL(base, file));
		}
		catch (MalformedURLException murle)
		{
			System.err.println(TITLE + ": Attempting to located " + file + " failed.");

		}
		super.setVisible(true);
	}

	public void setPage(JHelpNode node)
	{
		// The title reads as the index title, then the node's text, e.g. "Manual - Intro".
		setTitle(index.getTitle() + " - " + node.getText());

		page.setPage(node);
	}

	public URL getBase() { return base; }
	public URL getPrgBase() { return prgBase; }

	public void exit()
	{
		setVisible(false);

		if (exitOnClose)
			System.exit(0);
	}

	public void showToc() { index.showToc(); }
	public void expandTopic() { index.expandTopic(); }
	public void collapseTopic() { index.collapseTopic(); }
	public void prevTopic() { index.prevTopic(); }
	public void nextTopic() { index.nextTopic();}

	public void showAbout()
	{
		JOptionPane.showMessageDialog(this,
	"<html><center><h1>" + TITLE + " " + VER + "</h1></center>" +
			"<center><b>A Java Help Tool</b></center>" +
			"<p><center>Part of the Thinklets Collection<br>at " +
			"http://help.example/thinklets" + "</center>" +
			"<p><center>(c) 2001, the 'Example Group'</center></html>");
	}

	public static void main(String args[])
	{
		try
		{
			File prgDir = new File(System.getProperty("user.dir"));
			// Help files sit in a Help folder under the working directory, e.g. index.jhdx and
			// index.jhsx there; prgBase is the directory itself and is used for the icons.
			URL base = new URL(prgDir.toURL(), "Help/");
			JHelp jh = new JHelp(base, prgDir.toURL(), "index", true);
			jh.setDefaultCloseOperation(EXIT_ON_CLOSE); 
			jh.setVisible(true);
		}
		catch(MalformedURLException murle)
		{
			System.err.println("Can not determine base URL");
		}
	}
}
