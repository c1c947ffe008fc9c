/*
 * Left-hand panel with two tabs: a topic tree and a full-text search. The constructor builds the
 * tree from the .jhdx outline and loads the .jhsx word index, both named after the index string
 * and resolved against the help base URL. Selecting a tree node tells the JHelp frame to show that
 * page. Picking a search result finds the tree node with the same file URL and selects it, so both
 * routes end in the same tree selection callback. The navigation methods move the tree selection
 * in preorder and rely on that callback too.
 */
package bgw.help;

import bgw.util.JImageButton;
import bgw.util.JPanelBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**************************************
 * Simple Help Tool - Index           *
 *                                    *
 * Version 1.0                        *
 **************************************/
public class JHelpIndex extends JPanel implements ListSelectionListener, TreeSelectionListener, ActionListener
{
	private JHelp parent = null;
	private JHelpToolbar icons = null;
	private JHelpSearcher searcher = null;

	private DefaultTreeModel data = null;
	private JTree indexTree = null;
	private DefaultMutableTreeNode rootNode = null;
	private JTextField searchField = new JTextField();
	private JCheckBox searchOptionExact = new JCheckBox("Exact", false);
	private JCheckBox searchOptionSubstring = new JCheckBox("Substring", false);
	private JCheckBox searchOptionStartsWith = new JCheckBox("Starts With", true);
	private JList linkList = new JList();
	private JImageButton searchButton = null;
	private JLabel status = new JLabel("JHelp Status Bar");
	private String index;

	public JHelpIndex(JHelp _parent, String _index)
	{
		super(new BorderLayout());

		parent = _parent;
		index = _index;

		searcher = new JHelpSearcher(this);

		icons = new JHelpToolbar(parent);

		try
		{
			searchButton = new JImageButton(new URL(parent.getPrgBase(),JHelp.ICON_PREFIX + "search.gif"));

			// The root gets the title Contents and the page index.html for the name index;
			// readIndex later replaces its text with the outline's title line.
			rootNode = new DefaultMutableTreeNode(new JHelpNode("Contents|" + index + ".html"));
			data = new DefaultTreeModel(rootNode);
			indexTree = new JTree(data);
			indexTree.setEditable(false);
			indexTree.setFont(JHelp.FONT_INDEX);
			indexTree.addTreeSelectionListener(this);

			//Tables of contents
			Vector toc0 = new Vector();
			Vector toc1 = new Vector();
			Vector toc2 = new Vector();
			Vector toc3 = new Vector();

			URL indexFile = new URL(parent.getBase(), index +".jhdx");

			readIndex(rootNode, toc0, toc1, toc2, toc3, indexFile, parent.getBase());

			URL searchIndex = new URL(parent.getBase(), index +".jhsx");

			searcher.read(searchIndex);
		}
		catch(MalformedURLException murle)
		{
			System.err.println("Error: " + murle);
			JOptionPane.showMessageDialog(parent, "Invalid URL: " + murle.getMessage());
		}
		catch(FileNotFoundException fnfe)
		{
			System.err.println("Index File not found (searching not available)");
			JOptionPane.showMessageDialog(parent, "Index File not found (searching not available)");
		}
		catch(IOException ioe)
		{
			System.err.println("Error reading index file: " + ioe.getMessage());
			JOptionPane.showMessageDialog(parent, "Error reading index file: " + ioe.getMessage());
		}

		// The group keeps exactly one match mode on; Starts With is on at start.
		ButtonGroup options = new ButtonGroup();
		options.add(searchOptionExact);
		options.add(searchOptionSubstring);
		options.add(searchOptionStartsWith);

		JPanel treePanel = new JPanel(new BorderLayout());
		treePanel.add("North",icons);
		treePanel.add("Center", new JScrollPane(indexTree));

		JPanel searchInputPanel = new JPanel(new BorderLayout());
		searchInputPanel.add("Center",searchField);
		searchInputPanel.add("East",searchButton);

		JPanel searchChoicesPanel = new JPanel(new FlowLayout());
		searchChoicesPanel.add(searchOptionExact);
		searchChoicesPanel.add(searchOptionStartsWith);
		searchChoicesPanel.add(searchOptionSubstring);

		JPanel searchOptionsPanel = new JPanel(new GridLayout(2,1));
		searchOptionsPanel.add(searchInputPanel);
		searchOptionsPanel.add(searchChoicesPanel);

		JPanel searchPanel = new JPanel(new BorderLayout());
		searchPanel.add("North", new JPanelBox(searchOptionsPanel, "Search for:"));
		searchPanel.add("Center", new JPanelBox(new JScrollPane(linkList), "Search Results"));
		searchPanel.add("South", status);

		JTabbedPane tabs = new JTabbedPane();
		tabs.add("Index", treePanel);
		tabs.add("Search", searchPanel);

		add("Center", tabs);

		status.setFont(JHelp.FONT_STATUS);
		linkList.setFont(JHelp.FONT_INDEX);
		searchOptionExact.setFont(JHelp.FONT_INDEX);
		searchOptionSubstring.setFont(JHelp.FONT_INDEX);
		searchOptionStartsWith.setFont(JHelp.FONT_INDEX);

		searchField.addActionListener(this);
		searchButton.addActionListener(this);
		linkList.addListSelectionListener(this);

	}

	public JHelpNode getRootNode()
	{
		return (JHelpNode)rootNode.getUserObject();
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(JHelp.WIDTH_INDEX, JHelp.HEIGHT);
	}

	public String getTitle()
	{
		// rootNode is still null if building the icon URL failed in the constructor.
		if (rootNode != null)
			return ((JHelpNode)rootNode.getUserObject()).getText();
		else
			return "Help Contents";
	}

	public void setIndexTo(URL url)
	{
		// Selecting the node fires the tree selection callback, which shows its page; a URL with
		// no matching node leaves the selection and page as they are.
		DefaultMutableTreeNode node = searchFor(url);

		if (node != null)
		{
			indexTree.setSelectionPath(new TreePath(node.getPath()));
			indexTree.scrollPathToVisible(indexTree.getSelectionPath());
		}
	}


	public void showToc()
	{
		if ( indexTree != null )
		{
			// Selecting the root shows the contents page through the tree callback.
			indexTree.setSelectionPath(new TreePath(rootNode.getPath()));

			// depthFirstEnumeration is postorder, so children are collapsed before their parents;
			// the root is then reopened to show just the top-level topics.
			for (Enumeration nodes = rootNode.depthFirstEnumeration(); nodes.hasMoreElements(); )
			{
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)nodes.nextElement();

				indexTree.collapsePath(new TreePath(node.getPath()));
			}

			indexTree.expandPath(new TreePath(rootNode.getPath()));

		}
	}

	public void collapseTopic()
	{
		TreePath path = indexTree.getSelectionPath();
		if ( path != null )
		{
			indexTree.collapsePath(path);

		}
	}

	public void expandTopic()
	{
		TreePath path = indexTree.getSelectionPath();
		if ( path != null )
		{
			indexTree.expandPath(path);
		}
	}

	public void nextTopic()
	{
		TreePath path = indexTree.getSelectionPath();

		if ( path != null )
		{
			DefaultMutableTreeNode choice = (DefaultMutableTreeNode)path.getLastPathComponent();

			// getNextNode is the next node in preorder: the first child if any, else the next
			// sibling, else the next sibling of the nearest ancestor that has one.
			DefaultMutableTreeNode next = choice.getNextNode();

			if ( next != null )
			{
				// Expanding first makes the child about to be selected visible, e.g. from a topic
				// with children the selection moves to its first child.
				if(!choice.isLeaf())
					indexTree.expandPath(path);

				indexTree.setSelectionPath(new TreePath(next.getPath()));
			}
		}
		else
			//path is null, start at the beginning
			indexTree.setSelectionPath(new TreePath(rootNode.getPath()));

		indexTree.scrollPathToVisible(indexTree.getSelectionPath());
	}

	public void prevTopic()
	{
		TreePath path = indexTree.getSelectionPath();

		// With no selection the walk starts at the root, whose previous node is null, so nothing
		// moves.
		if ( path == null )
			path = new TreePath(rootNode.getPath());

		DefaultMutableTreeNode choice = (DefaultMutableTreeNode)path.getLastPathComponent();

		DefaultMutableTreeNode prev = choice.getPreviousNode();

			if( prev != null )
			{
				// prev is the preorder predecessor: from a first child it is the parent topic, and
				// from a later sibling it is the last node under the sibling before. Its parent is
				// opened so it shows.
				DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)prev.getParent();

				if (parentNode != null)
					indexTree.expandPath(new TreePath(parentNode.getPath()));

				indexTree.setSelectionPath(new TreePath(prev.getPath()));

				indexTree.scrollPathToVisible(indexTree.getSelectionPath());
	    	}
	}

	public static void readIndex(DefaultMutableTreeNode rootNode, Vector toc0,
								 Vector toc1, Vector toc2, Vector toc3,
								 URL url, URL base)
	throws FileNotFoundException, IOException
	{
		// The first non-# line is the root's title; every later line is a topic, and lines
		// starting with # are skipped anywhere.
		BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));

		JHelpNode titleNode = (JHelpNode)rootNode.getUserObject();

		String line = in.readLine();
		while (line != null && line.startsWith("#"))
			line = in.readLine();

		titleNode.setText(line);

		while (line != null)
		{
			line = in.readLine();
			if (line != null && !line.startsWith("#"))
			{
				// Leading tabs give the depth, tested from most to fewest so that a two-tab line
				// does not match the one-tab case; four or more tabs also land at depth 3. A line
				// must come after one a level above it, or get(size() - 1) on the empty list
				// throws.
				if (line.startsWith("\t\t\t")) //depth 3
				{
					addNode(toc3, (DefaultMutableTreeNode)toc2.get(toc2.size() - 1), line);
				}
	   			else if (line.startsWith("\t\t")) //depth 2
				{
					addNode(toc2, (DefaultMutableTreeNode)toc1.get(toc1.size() - 1), line);
				}
				else if (line.startsWith("\t")) //depth 1
				{
					addNode(toc1, (DefaultMutableTreeNode)toc0.get(toc0.size() - 1), line);
				}
				else // depth 0
				{
					addNode(toc0,rootNode,line);
				}
			}
		}

		in.close();
	}

	private DefaultMutableTreeNode searchFor(URL url)
	{
		// Preorder, so the root is checked first and the first match wins; sameFile compares URLs
		// without the part after #.
		Enumeration<?> nodes = rootNode.preorderEnumeration();

		while (nodes.hasMoreElements())
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)nodes.nextElement();
			if (((JHelpNode)node.getUserObject()).getURL(parent.getBase()).sameFile(url))
				return node;
		}
		return null;
	}

	public static void addNode(Vector toc, DefaultMutableTreeNode parentNode, String topic)
	{
		// Empty lines make no node, so blank lines in the outline are ignored.
		if (!topic.equals(""))
		{
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(new JHelpNode(topic));
	   		toc.add(node);
	   		parentNode.add(node);
		}
	}

	private void search()
	{
		// Words are split with the same delimiters the indexer uses and lowercased, since the
		// indexer stores words in lowercase.
		StringTokenizer tokens = new StringTokenizer(searchField.getText().trim(), JHelpSearcher.WORD_DELIMS);

	    int numTokens = tokens.countTokens();
		// Blank input does nothing, leaving the previous results in the list.
		if (numTokens > 0)
		{
			String[] words = new String[numTokens];
			for (int i = 0; i < numTokens; i++)
				words[i] = tokens.nextToken().toLowerCase();

			Vector results = null;

			if (searchOptionExact.isSelected())
				results = searcher.getLinksFor(words, JHelpSearcher.EXACT);
			else if (searchOptionStartsWith.isSelected())
				results = searcher.getLinksFor(words, JHelpSearcher.STARTS_WITH);
			else if (searchOptionSubstring.isSelected())
				results = searcher.getLinksFor(words, JHelpSearcher.SUBSTRING);

			// A null result clears the list and reports that nothing was found.
			if (results != null)
			{
				linkList.setListData(results);
				setStatus("found " + results.size() + " entries");
			}
			else
			{
				linkList.setListData(new Vector());
				setStatus("found nothing ...");
			}
		}
	}

	public void valueChanged(ListSelectionEvent lse)
	{
		// Skips events sent while the selection is still moving, and the null value seen when the
		// list is cleared.
		if ( !lse.getValueIsAdjusting() && linkList.getSelectedValue() != null )
		{
			// Goes through the tree rather than straight to the page, so the tree shows where the
			// hit sits and the tree callback shows the page.
			setIndexTo(((JHelpNode)linkList.getSelectedValue()).getURL(parent.getBase()));
		}
	}

	public void valueChanged(TreeSelectionEvent tse)
	{
		DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)tse.getPath().getLastPathComponent();
		// The tree's tooltip is set to the selected topic's text before the page is shown.
		indexTree.setToolTipText(((JHelpNode)(treeNode.getUserObject())).getText());

		parent.setPage((JHelpNode)(treeNode.getUserObject()));
	}

	/**
	 * Set a message in the status bar
	 * @param msg The Message
	 */
	public void setStatus(String msg)
	{
		status.setText(JHelp.TITLE + ": " + msg);
	}

	public void actionPerformed(ActionEvent ae)
	{
		// Enter in the field and a click on the button both start a search.
		if (ae.getSource() == searchButton || ae.getSource() == searchField)
		{
			search();
		}
	}
}
