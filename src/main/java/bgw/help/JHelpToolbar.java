/*
 * Builds a toolbar of six image buttons whose icons are resolved against the owning JHelp's
 * program base URL, and sends each button's clicks back to the matching JHelp method. Through
 * addButton, the toolbar registers itself as the action listener on every button, so
 * actionPerformed dispatches by comparing the event source with the stored button fields.
 */
package bgw.help;

import bgw.util.JImageButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JToolBar;

/**
 * JHelpToolbar implements the standard JHelp toolbar, for invoking the
 * most commonly used actions in JHelp.
 *
 * @see bgw.help.JHelp
 */

public class JHelpToolbar extends JToolBar implements ActionListener
{
    private JImageButton        toc;
    private JImageButton        expand, collapse;
    private JImageButton        prev,next;
    private JImageButton       about;

    /**
     * The owning JHelp, which supplies the base URL for the icons and receives every dispatched
     * command.
     */
    private JHelp parent;

    /**
     * Create the toolbar.
     * 
     * @param _parent JHelp object that owns the toolbar.
     */

    public JHelpToolbar(JHelp _parent)
    {
        super("JHelp 1.0 Toolbar");

        parent=_parent;

        // All six buttons are built before any is added, so one malformed icon URL leaves the
        // toolbar empty; the fields after the failing one stay null, and the error is only
        // printed.
        try {
            toc     = new JImageButton(
                      new URL(parent.getPrgBase(),JHelp.ICON_PREFIX + "toc.gif"),
                      "Table of Contents");
            expand  = new JImageButton(
                      new URL(parent.getPrgBase(),JHelp.ICON_PREFIX + "expand.gif"),
                      "Expand Topic");
            collapse= new JImageButton(
                      new URL(parent.getPrgBase(),JHelp.ICON_PREFIX + "collapse.gif"),
                      "Collapse Topic");
            prev    = new JImageButton(
                      new URL(parent.getPrgBase(),JHelp.ICON_PREFIX + "prev.gif"),
                      "Show Previous Topic");
            next    = new JImageButton(
                      new URL(parent.getPrgBase(),JHelp.ICON_PREFIX + "next.gif"),
                      "Show Next Topic");
            about   = new JImageButton(
                      new URL(parent.getPrgBase(),JHelp.ICON_PREFIX + "about.gif"),
                      "About JHelp");

            addButton(toc);
            addButton(expand);
            addButton(collapse);
            addButton(prev);
            addButton(next);
            // The separator sets the about button apart from the navigation buttons.
            add(new Separator());
            addButton(about);
        }
        catch (MalformedURLException murle) {
            System.err.println("Invalid name for image file: "+
                               murle.getMessage());
        }
    }

    /**
     * Process some actions for this toolbar, and ignoring others.
     */

    public void actionPerformed(ActionEvent ae)
    {
        // Sources are matched by reference; an event from any other component falls through every
        // branch and does nothing.
        if (ae.getSource() == toc)
        {
            parent.showToc();
        }
        else if (ae.getSource() == expand )
        {
            parent.expandTopic();
        }
        else if (ae.getSource() == collapse )
        {
            parent.collapseTopic();
        }
        else if (ae.getSource() == prev)
        {
            parent.prevTopic();
        }
        else if (ae.getSource() == next)
        {
            parent.nextTopic();
        }
        else if (ae.getSource() == about)
        {
            parent.showAbout();
        }
    }

    /**
     * Add an image button to the toolbar.
     */

    private void addButton(JImageButton button)
    {
        add(button);
        // Without this registration, the button's clicks would never reach actionPerformed.
        button.addActionListener(this);
    }
}
