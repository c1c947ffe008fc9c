package bgw.help;

import bgw.util.VectorInt;
import bgw.util.VectorSet;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.URL;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.swing.ProgressMonitorInputStream;

/**
 * JHelpSearcher implements a simple word index. The index is implemented as a
 * pair of vectors. The index keys (String objects) are stored in the words
 * vector, while the VectorSet at location "i" in index holds the nodes
 * indexed under word "i". <code>VectorSet</code> is used to
 * store the attributes (in particular, to guarantee that only no more than one
 * item that satisfies <code>equals()</code> occurs). <p>
 *
 * No arrays are used; lookups are linear searches.
 * 
 * @see bgw.util.VectorSet
 */

public class JHelpSearcher implements Runnable
{
    public static final String WORD_DELIMS       = " \t\n\r\f\"'.:,;!?()[]{}";

    public static final int EXACT      = 0; ///< whole word must  match
    public static final int SUBSTRING  = 1; ///< word may be in a larger word
    public static final int STARTS_WITH= 2; ///< word may start a larger word 

    private static final int NO_ERROR             = 0;
    private static final int FILE_NOT_FOUND_ERROR = 1;
    private static final int IO_ERROR             = 2;
    private static final int CONVERSION_ERROR     = 3;

    private JHelpIndex parent = null;

    /**
     * index and words are parallel: entry i of index holds the nodes for word i, so both must keep
     * the same order and length.
     */
    private Vector index;     ///< set of nodes for each word
    private Vector words;     ///< list of words in index
    private Thread thread;
    private URL searchURL = null;
    private int error = NO_ERROR;


    public JHelpSearcher(JHelpIndex _parent)
    {
        parent    = _parent;
        index     = new Vector();
        words     = new Vector();
    }

    public JHelpSearcher()
    {
        index     = new Vector();
        words     = new Vector();
    }


    /**
     * Add an entry to the word index. Initialize a new entry or modify the
     * current entry to mean "also index 'key' under 'word'".
     */

    public void add(String word, JHelpNode key)
    {
        // add() never stores a word twice, so an EXACT lookup finds at most one position.
        VectorInt entries=findEntriesFor(word,EXACT);

        if (entries.size()==0) {
            words.add(word);
            index.add(new VectorSet(key));
        }
        else
            ((VectorSet)index.get(entries.getInt(0))).union(key);
    }

    public int getIndexSize()
    {
        return index.size();
    }

    public VectorSet getLinksFor(String[] words, int searchType)
    {
        // A node must match every word (intersection), and words must hold at least one element.
        // An empty result is returned as null.
        VectorSet results=new VectorSet(getLinksFor(words[0],searchType));

        if (results!=null)
            for (int i=1;i<words.length;i++)
                results.intersect(getLinksFor(words[i],searchType));

        if (results!=null && results.size()==0)
            results=null;

        return results;
    }

    private VectorSet getLinksFor(String word, int searchType)
    {
        VectorInt entries=findEntriesFor(word,searchType);

        if (entries.size()==0)
            return null;

        VectorSet results=new VectorSet();

        for (int i=0;i<entries.size();i++)
            results.union((VectorSet)index.get(entries.getInt(i)));

        return results;
    }


    private VectorInt findEntriesFor(String word, int searchType)
    {
        VectorInt entries=new VectorInt();

        // This is a linear, case-sensitive scan. A searchType other than the three constants
        // matches nothing.
        for (int i=0;i<words.size();i++) {
            if (searchType==EXACT && words.get(i).toString().equals(word))
                entries.add(i);
            else
                if (searchType==SUBSTRING && words.get(i).toString().
                    indexOf(word)>=0)
                    entries.add(i);
                else
                    if (searchType==STARTS_WITH &&
                        words.get(i).toString().startsWith(word))
                        entries.add(i);
        }

        return entries;
    }


    /**
     * Read the word index and associated nodes from the given URL
     * in a background thread, and wait for it to end so that its
     * error reaches the caller.
     */

    public void read(URL file)
        throws FileNotFoundException, IOException
    {
        // Reading requires the constructor that takes a parent, which is used for the status line
        // and the progress dialog.
        searchURL=file;

        error=NO_ERROR;

        parent.setStatus("Loading index ...");
        thread=new Thread(this);
        thread.start();
        // join() makes the load synchronous for the caller, and the thread's outcome comes back
        // only through the error field.
        try {
            thread.join();
        }
        catch (InterruptedException ie) { }

        if (error==FILE_NOT_FOUND_ERROR)
            throw new FileNotFoundException("Index file not found.");
        else if (error==IO_ERROR)
            throw new IOException("Error while loading search index.");
        else if (error==CONVERSION_ERROR)
            throw new IOException("Conversion error while loading search index.");
    }

    public void run()
    {
        ObjectInputStream bi=null;

        try {
            bi=new ObjectInputStream(
                 new BufferedInputStream(
                  new GZIPInputStream(
                   new ProgressMonitorInputStream(
                    parent, "Loading index, please wait ...",
                   searchURL.openStream())))) {
                protected Class resolveClass(ObjectStreamClass desc)
                    throws IOException, ClassNotFoundException
                {
                    // Any class not accepted by isIndexClass stops reading with
                    // InvalidClassException, which surfaces as IO_ERROR.
                    if (!isIndexClass(desc.getName()))
                        throw new InvalidClassException(desc.getName(),
                            "Unexpected class in search index");
                    return super.resolveClass(desc);
                }
            };

            /* read the words,index vectors */
            words=(Vector)bi.readObject();
            // The objects must be read in the order write() stores them: words first, then index.
            index=(Vector)bi.readObject();

            error=NO_ERROR;
            parent.setStatus("Index loaded with "+getIndexSize()+" entries.");
        }
        catch (ClassNotFoundException cnfe) {
            error=CONVERSION_ERROR;
        }
        catch (FileNotFoundException fnfe) {
            // FileNotFoundException is an IOException, so it has to be caught before the general
            // case.
            error=FILE_NOT_FOUND_ERROR;
        }
        catch (IOException ioe) {
            error=IO_ERROR;
        }
        finally {
            try {
                if (bi!=null)
                    bi.close();
            }
            catch (IOException ioe) { }
        }
    }



    /**
     * Tell whether a class may appear in a serialized search index.
     */

    private static boolean isIndexClass(String name)
    {
        // Array names such as "[[Ljava.lang.String;" are reduced to the element class
        // "java.lang.String". Arrays of primitives such as "[I" are always accepted.
        int i=0;
        while (i<name.length() && name.charAt(i)=='[')
            i++;
        if (i>0) {
            if (i>=name.length() || name.charAt(i)!='L')
                return true;
            name=name.substring(i+1, name.length()-1);
        }
        return name.startsWith("java.lang.") || name.startsWith("java.util.")
            || name.startsWith("bgw.");
    }

    /**
     * Write the search index as an object file
     */

    public void write(File output)
        throws FileNotFoundException, IOException
    {
        ObjectOutputStream bo;

        bo=new ObjectOutputStream(
             new BufferedOutputStream(
              new GZIPOutputStream(
               new FileOutputStream(output))));

        try {
            bo.writeObject(words);
            bo.writeObject(index);
        }
        finally {
            // Closing writes the GZIP trailer; without it the file is incomplete.
            bo.close();
        }
    }

    public void writeAsText(File output)
        throws FileNotFoundException, IOException
    {
        DataOutputStream uo;
        VectorSet curVector;

        // The format is an int word count, then for each word its UTF string, an int node count,
        // and each node as written by JHelpNode.write. writeUTF limits a word to 65535 encoded
        // bytes.
        uo=new DataOutputStream(
             new GZIPOutputStream(
              new FileOutputStream(output)));

        try {
            uo.writeInt(words.size());

            for (int i=0;i<words.size();i++)
            {
                curVector=(VectorSet)index.get(i);
                uo.writeUTF(words.get(i).toString());
                uo.writeInt(curVector.size());
                for (int j=0;j<curVector.size();j++)
                    ((JHelpNode)curVector.get(j)).write(uo);
            }
        }
        finally {
            uo.close();
        }
    }

}
