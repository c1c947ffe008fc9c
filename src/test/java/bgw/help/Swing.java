package bgw.help;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

/** Test helper: runs code on the event thread, answers dialogs, finds components. */
public class Swing
{
	/** Messages of the option dialogs closed so far. */
	public static final List<String> messages = new ArrayList<String>();
	/** File a file chooser is answered with; null cancels it. */
	public static volatile File answer = null;
	/** Text an input dialog, or option a confirm dialog, is answered with; null closes it. */
	public static volatile Object reply = null;

	/**
	 * Every 50 ms, answers open dialogs on the event thread. A modal dialog opened inside an edt
	 * call blocks that call until it is answered.
	 */
	static
	{
		Thread answerer = new Thread(() -> {
			while (true)
			{
				try { Thread.sleep(50); SwingUtilities.invokeAndWait(Swing::answerDialogs); }
				catch (Exception e) { }
			}
		});
		// Daemon, so the test JVM can exit while it is still running.
		answerer.setDaemon(true);
		answerer.start();
	}

	private static void answerDialogs()
	{
		for (Window w : Window.getWindows())
		{
			if (!(w instanceof JDialog) || !w.isShowing())
				continue;
			JFileChooser fc = find((JDialog)w, JFileChooser.class);
			JOptionPane op = find((JDialog)w, JOptionPane.class);
			// The chooser is approved with answer, or cancelled when answer is null.
			if (fc != null && answer != null)
			{
				fc.setSelectedFile(answer);
				fc.approveSelection();
			}
			else if (fc != null)
				fc.cancelSelection();
			else if (op != null)
			{
				synchronized (messages) { messages.add(String.valueOf(op.getMessage())); }
				// A string fills an input dialog, another non-null value picks a confirm option,
				// and null closes the dialog with no value.
				if (reply instanceof String)
					op.setInputValue(reply);
				else if (reply != null)
					op.setValue(reply);
				w.dispose();
			}
		}
	}

	public static <T> T edt(Callable<T> call) throws Exception
	{
		// Already on the event thread, so the call runs directly; invokeAndWait would throw here.
		if (SwingUtilities.isEventDispatchThread())
			return call.call();
		Object[] result = new Object[1];
		Exception[] error = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			// Exceptions are caught and rethrown on the caller's thread as they are. Errors escape
			// and come back wrapped by invokeAndWait.
			try { result[0] = call.call(); } catch (Exception e) { error[0] = e; }
		});
		if (error[0] != null)
			throw error[0];
		@SuppressWarnings("unchecked") T t = (T)result[0];
		return t;
	}

	public static void edt(Runnable run) throws Exception
	{
		if (SwingUtilities.isEventDispatchThread())
			run.run();
		else
			SwingUtilities.invokeAndWait(run);
	}

	/** Waits up to ten seconds for the condition. */
	public static boolean waitFor(Callable<Boolean> condition) throws Exception
	{
		// 200 tries, 50 ms apart, make ten seconds.
		for (int i = 0; i < 200; i++)
		{
			if (edt(condition))
				return true;
			Thread.sleep(50);
		}
		return false;
	}

	public static <T> T find(Container c, Class<T> type)
	{
		List<T> all = findAll(c, type);
		// The first match in depth-first order.
		return all.isEmpty() ? null : all.get(0);
	}

	public static <T> List<T> findAll(Container c, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		for (Component child : c.getComponents())
		{
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				found.addAll(findAll((Container)child, type));
			// Menu items sit in the menu's popup, not among its children, so it is searched
			// separately.
			if (child instanceof javax.swing.JMenu)
				found.addAll(findAll(((javax.swing.JMenu)child).getPopupMenu(), type));
		}
		if (c instanceof javax.swing.JFrame)
			found.addAll(findAll(((javax.swing.JFrame)c).getJMenuBar(), type));
		return found;
	}

	/** The newest showing frame of the type. */
	public static <T> T frame(Class<T> type)
	{
		T last = null;
		for (Frame f : Frame.getFrames())
			if (type.isInstance(f) && f.isShowing())
				last = type.cast(f);
		return last;
	}

	/** Clicks the button or menu item with the text, else the one with the tool tip. */
	public static void click(Container c, String text) throws Exception
	{
		edt(() -> {
			// A text match on any button wins over a tool tip match.
			for (AbstractButton b : findAll(c, AbstractButton.class))
				if (text.equals(b.getText()))
				{
					b.doClick();
					return;
				}
			for (AbstractButton b : findAll(c, AbstractButton.class))
				if (text.equals(b.getToolTipText()))
				{
					b.doClick();
					return;
				}
			throw new AssertionError("nothing to click named " + text);
		});
	}

	public static String editorText(JHelpMaker maker) throws Exception
	{
		return edt(() -> find(maker, JTextPane.class).getText());
	}

	public static boolean hasLabel(Container c, String start)
	{
		for (JLabel l : findAll(c, JLabel.class))
			if (l.getText() != null && l.getText().startsWith(start))
				return true;
		return false;
	}

	/** Copies the README's example help set sources to the folder. */
	public static void copyExample(Path to) throws Exception
	{
		Path src = Paths.get("helpsrc");
		for (Path p : (Iterable<Path>)Files.walk(src)::iterator)
		{
			// Files.walk lists each directory before its contents, so folders exist before files
			// are copied into them.
			if (Files.isDirectory(p))
				Files.createDirectories(to.resolve(src.relativize(p).toString()));
			else
				Files.copy(p, to.resolve(src.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/** Copies the example into dir/helpsrc, makes dir/Help and makes dir the working directory. */
	public static void exampleIn(File dir) throws Exception
	{
		copyExample(dir.toPath().resolve("helpsrc"));
		new File(dir, "Help").mkdir();
		// The relative paths the tests pass, such as helpsrc/index.jhdx, depend on this.
		System.setProperty("user.dir", dir.getPath());
	}

	/** Starts JHelpMaker by its main on the example in dir and returns its window. */
	public static JHelpMaker makerOn(File dir) throws Exception
	{
		exampleIn(dir);
		// The arguments are the index, the style file and the output folder.
		edt(() -> JHelpMaker.main(new String[] { "helpsrc/index.jhdx", "helpsrc/index.jhst", "Help" }));
		return frame(JHelpMaker.class);
	}

	/** Process All, then Create Index, each waited for. */
	public static void processAndIndex(JHelpMaker maker) throws Exception
	{
		edt(maker::processAll);
		// Processing runs in the background and reports its end in the editor.
		if (!waitFor(() -> editorText(maker).contains("Done. Processed")))
			throw new AssertionError("processing did not finish: " + editorText(maker));
		edt(maker::createIndex);
		if (!waitFor(() -> editorText(maker).contains("Done. Created index")))
			throw new AssertionError("indexing did not finish: " + editorText(maker));
	}

	public static void closeAll()
	{
		// Disposes every frame, shown or not.
		for (Frame f : Frame.getFrames())
			f.dispose();
	}
}
