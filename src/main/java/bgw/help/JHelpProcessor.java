package bgw.help;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * JHelpProcessor performs the processing of each HTML help file.<p>
 *
 * Replacement tokens (<code>&lt;name&gt;</code>) are substituted based on a
 * style description file. JHelpMaker tries to define many symbols, in
 * particular those needed to build hyperlinks between files. See
 * JHelpMakerMenu for a information on the symbols.
 * 
 * @see bgw.help.JHelpMaker
 */

public class JHelpProcessor implements Runnable
{
    private JHelpMaker parent=null;
    private URL baseURL=null;
    private URL outbaseURL=null;
    private URL inStyleURL;
    private URL inIndexURL;
    private URL outIndexURL;
    private Hashtable substitutionTable;
    private Thread thread;


    /**
     * Create a JHelpProcessor.
     * 
     * @param _parent JHelpMaker that created this processor 
     * @param _baseURL URL of the directory containing the help files
     * @param _outbaseURL URL of the directory that will hold the
     * processed help set
     * @param _indexFileName base name of the index file
     * @param _styleFileName name of the style file
     */

    public JHelpProcessor(JHelpMaker _parent, URL _baseURL, URL _outbaseURL,
                          String _indexFileName, String _styleFileName)
    {
        parent=_parent;
        baseURL=_baseURL;
        outbaseURL=_outbaseURL;
        // Style and index URLs are resolved against the input directory, and the copied index
        // against the output directory. An index name "help" gives "help.jhdx" in both. If a name
        // makes a malformed URL, the three fields stay null and only a message is printed.
        try {
            inStyleURL=new URL(baseURL,_styleFileName);
            inIndexURL=new URL(baseURL,_indexFileName+".jhdx");
            outIndexURL=new URL(outbaseURL,_indexFileName+".jhdx");
        }
        catch (MalformedURLException murle) {
            System.err.println("Error constructing URL's");
        }
    }


    public void start()
    {
        // Processing runs on its own thread, and run() reports back only through the parent's
        // messages and threadDone().
        thread=new Thread(this);
        thread.start();
    }

    /**
     * Go over each page pointed to by the tree model and preprocess it.
     */

    public void run()
    {
        try {
            DefaultMutableTreeNode curNode;

            int counter=0;
            JHelpNode cur;

            // The index is copied before the style table is read, so a missing or unreadable style
            // file still leaves the index in the output.
            parent.addMessage("Copying index file");
            JHelpMaker.saveContent(outIndexURL,
                                   JHelpMaker.getFileContent(inIndexURL));

            parent.addMessage("Reading style table");
            getSubstitutionTable(inStyleURL);

            // Preorder visits every node once, each parent before its children. Every node's user
            // object must be a JHelpNode.
            Enumeration nodes=parent.getRootNode().preorderEnumeration();

            while (nodes.hasMoreElements())
            {
                curNode=(DefaultMutableTreeNode)nodes.nextElement();
                cur=(JHelpNode)curNode.getUserObject();
                parent.addMessage("Processing ["+cur+"] ...");
                counter++;
                processFile(curNode);
                // Yielding after each file lets other threads, such as the one showing messages,
                // run between files.
                Thread.yield();
            }

            parent.addMessage("Done. Processed "+counter+" files.");
        }
        catch (FileNotFoundException fnfe)
        {
            parent.addMessage("ERROR: Index File not found: "+fnfe.getMessage());
        }
        catch (IOException ioe) {
            parent.addMessage("ERROR: Error reading index file: "+
                               ioe.getMessage());
        }
        catch (NoSuchElementException nse)
        {
            parent.addMessage("ERROR: Error reading substitution table: "+
                                nse.getMessage());
        }
        finally {
            // This runs on success and on every error, including ones not caught above, so the
            // parent always learns that the thread has ended.
            parent.threadDone();
        }
    }

    /**
     * Load an HTML file, make substitutions, save the result to the
     * output directory.
     */

    public void processFile(DefaultMutableTreeNode curNode)
        throws FileNotFoundException, IOException
    {
        // The table is loaded on first use, so this method also works when called outside run().
        if (substitutionTable==null)
            getSubstitutionTable(inStyleURL);

        JHelpNode curTopic=((JHelpNode)curNode.getUserObject());
        String oldContent= JHelpMaker.getFileContent(curTopic.getURL(baseURL));
        // Style tags are substituted first and keywords second, so keywords that appear in
        // substituted values are expanded as well.
        String newContent=replaceKeywords(replaceTokens(oldContent,curTopic),
                                          curNode);

        URL outURL=curTopic.getURL(outbaseURL);
        // Output subdirectories are created only when the parent asks for it. The path is taken
        // from the URL's file part.
        if (parent.getAutoDir())
            new File(outURL.getFile()).getParentFile().mkdirs();
        JHelpMaker.saveContent(outURL,newContent);
    }

    /**
     * Replace all tags enclosed in angle brackets.
     */

    private String replaceTokens(String oldContent, JHelpNode curTopic)
    {
        StringBuffer sb = new StringBuffer();

        // Each chunk after a '<' is split on '>': the first part is the tag name, the second is
        // the text after the tag. StringTokenizer drops empty tokens, so "<>" and runs of
        // delimiters yield nothing.
        for (StringTokenizer tokens1 = new StringTokenizer(oldContent, "<");
             tokens1.hasMoreTokens(); )
        {
            StringTokenizer tokens2 = new StringTokenizer(tokens1.nextToken(), ">");
            while (tokens2.hasMoreTokens())
            {
                if(tokens2.countTokens()==0 || tokens2.countTokens()>2)
                    parent.addMessage("WARNING: Wrong number of tags, missing <jhelp>, or "+
                                      "using < > instead of &lt; &gt; ["+
                                      curTopic.getFile()+"]");

                if (tokens2.hasMoreTokens()) {
                    sb.append(replaceToken(tokens2.nextToken(), curTopic));
                }
                if (tokens2.hasMoreTokens()) {
                    sb.append(tokens2.nextToken());
                }
            }
        }

        return sb.toString();
    }

    /**
     * Replace current tag ("oldToken") with its value in the substitution
     * table, if it exists. If not, the function replaces this tag with
     * itself to ensure no stray "<>" is left in the HTML description.
     */

    private String replaceToken(String oldToken, JHelpNode curTopic)
    {
        // Lookup ignores case: a tag <Title> in the page becomes the key "<title>", which also
        // matches a style line named <TITLE>.
        Object newToken=substitutionTable.
            get("<"+oldToken.toLowerCase()+">");

        if (newToken!=null)
            return newToken.toString();
        else
            return "<"+oldToken+">";
    }

    /**
     * Read the style file and load the substitution table.
     * The style file is text file of the form "name|value" where name
     * is the name of the tag, which should be enclosed in angle brackets,
     * as it appears in the HTML file, while value can be any arbitrary
     * string of characters, which will be substituted in place of the
     * tag. Lines starting with "#", and lines that are not such a pair,
     * are skipped. Keywords
     * are internally stored in lowercase. 
     */

    private void getSubstitutionTable(URL _styleURL)
        throws FileNotFoundException, IOException, NoSuchElementException
    {
        // A fresh table replaces any earlier one, so rereading the style file drops names that are
        // no longer present.
        substitutionTable=new Hashtable();
        BufferedReader styleFile =
            new BufferedReader(new InputStreamReader(_styleURL.openStream()));

        String line = new String();
        StringTokenizer tokens;

        try {
            while (line!=null)
            {
                line=styleFile.readLine();
                // Only the first two '|' fields are used, and StringTokenizer skips empty fields:
                // "<a>|x|y" gives "x", "<a>||x" gives "x", and "|x" is dropped. A later line with
                // the same name replaces an earlier one.
                if (line!=null && !line.startsWith("#"))
                {
                    tokens = new StringTokenizer(line, "|");
                    // Blank lines and lines without a name and a value are skipped.
                    if (tokens.countTokens()>=2)
                        substitutionTable.put(tokens.nextToken().trim().toLowerCase(),
                                              tokens.nextToken().trim());
                }
            }
        }
        finally {
            // Closing in finally releases the stream even when reading fails.
            styleFile.close();
        }
    }

    /**
     * Append a path separator to "s" if it does not end with one.
     */

    public static String appendSlash(String s)
    {
        if (s.endsWith("/"))
            return s;
        else
            return s+"/";
    }


    /**
     * Replace all instances of a substring in a string.
     * 
     * @param expression The String to be searched
     * @param searchFor Substring to replace
     * @param replace Replacement for the substring
     * @return "expression" with all instances of "searchFor" processed
     */

    public static String replaceAll(String expression, String searchFor,
                                   String replace)
    {
        // An empty searchFor would match at every position and never advance, so empty input is
        // returned unchanged.
        if (expression.length()>0 && searchFor.length()>0)
        {
            StringBuffer sb=new StringBuffer(expression.length());
            int start = 0;
            int end   = expression.indexOf(searchFor);

            // Matches are replaced left to right without overlap, and replacement text is not
            // searched again: replaceAll("aaa", "aa", "b") gives "ba".
            while (end>=0)
            {
                sb.append(expression.substring(start, end));
                sb.append(replace);
                start = end + searchFor.length();
                end   = expression.indexOf(searchFor, start);
            }
            sb.append(expression.substring(start));

            return sb.toString();
        }
        else
            return expression;
    }


    /**
     * Replace JHelpMaker keywords (title, file name, directory,
     * path to root). See JHelpMakerMenu for the current list of
     * keywords.
     */

    private static String replaceKeywords(String content,
                                          DefaultMutableTreeNode curNode)
    {
        JHelpNode curTopic= ((JHelpNode)curNode.getUserObject());

        // Each keyword is replaced only when present in the page.
        if (content.indexOf(JHelpMakerMenu.KEYS[0][0])>=0)
            content=replaceAll(content,
                               JHelpMakerMenu.KEYS[0][0],
                               curTopic.getText());
        if (content.indexOf(JHelpMakerMenu.KEYS[1][0])>=0)
            content=replaceAll(content,
                               JHelpMakerMenu.KEYS[1][0],
                               curTopic.getFile());
        if (content.indexOf(JHelpMakerMenu.KEYS[2][0])>=0)
            content=replaceAll(content,
                               JHelpMakerMenu.KEYS[2][0],
                               curTopic.getDir());
        if (content.indexOf(JHelpMakerMenu.KEYS[3][0])>=0)
            content=replaceAll(content,
                               JHelpMakerMenu.KEYS[3][0],
                               getRelativeRootFor(curTopic));

        return content;
    }

    /**
     * Get the relative path to the root directory of the JHelpSystem ({@link
     *JHelp} basedir) by counting the number of "/" separators in the current
     *dir().
     */

    private static String getRelativeRootFor(JHelpNode curTopic)
    {
        StringBuffer sb=new StringBuffer();

        // This adds one "../" per '/' in the directory: "a/b/" gives "../../", and an empty
        // directory gives "".
        for (int i=0;i<curTopic.getDir().length();i++)
            if (curTopic.getDir().charAt(i)=='/')
                sb.append("../");

        return sb.toString();
    }

}
