package bgw.help;

import bgw.util.JImageButton;
import bgw.util.JPanelBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.EmptyStackException;
import java.util.Stack;

import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

//
//  JHelpPage.java - HTML Page viewer for JHelp
//

public class JHelpPage extends JPanel implements HyperlinkListener, ActionListener  {

   private JHelp parent = null;
   private JPanelBox title = null;
   private JEditorPane page = new JEditorPane();
   private JHelpNode currentNode = null;
   /**
    * Both stacks hold JHelpNode objects. Back holds the visited pages and next holds pages left by
    * going back.
    */
   private Stack stackBack = new Stack();
   private Stack stackNext = new Stack();
   private JImageButton next = null;
   private JImageButton back = null;
   private JImageButton print = null;
   
//
//  public JHelpPage(JHelp _parent) - Page viewer
//
	
   public JHelpPage(JHelp _parent) {
    super(new BorderLayout());
    parent = _parent;
     
    try {
     // The icons are resolved against the program base, not against the help base.
     back = new JImageButton(new URL(parent.getPrgBase(), JHelp.ICON_PREFIX + "backward.gif"), "Previous Topic");
     next = new JImageButton(new URL(parent.getPrgBase(), JHelp.ICON_PREFIX + "forward.gif"), "Next Topic");    
     print = new JImageButton(new URL(parent.getPrgBase(), JHelp.ICON_PREFIX + "print.gif"), "Print Topic");    
    } catch (MalformedURLException murle) {
     System.err.println("Invalid name for image file: " + murle.getMessage());
    }
     
    // Create upper-level panel and stick buttons there
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(back);
    buttons.add(next);
    buttons.add(print);
    
    // Set page options
    page.setContentType("text/html");
    
    // title wraps its own scroll pane around page.
    title = new JPanelBox(new JScrollPane(page), parent.getTitle() + " Topic");
    
    add("North", buttons);
    // The titled box with the page sits in the centre.
    add("Center", title);
     
    // Navigation buttons stay disabled until there is history
    next.setEnabled(false);
    back.setEnabled(false);
     
    next.addActionListener(this);
    back.addActionListener(this);
    print.addActionListener(this);
     
    page.addHyperlinkListener(this);
    page.setEditable(false);
   }

//
//  public void setPage(JHelpNode node) - Set a particular document page
//	- node: HTML page node
//

   public void setPage(JHelpNode node) {
    // The title changes even when the page then fails to load.
    title.setTitle(parent.getTitle() + " - " + node.getText());
    try {
     // Set the page
     if (node.getURL(parent.getBase()) != null) {
      // Push the current page on the back stack, if there is one
      if (currentNode != null) {
       // The page being left is pushed before currentNode is replaced, so back returns to it.
       stackBack.push(currentNode);
       back.setToolTipText(currentNode.getText());
       back.setEnabled(true);
      }
      currentNode = node;
      // setPage can throw IOException after currentNode has already been updated.
      page.setPage(node.getURL(parent.getBase()));
     } else {
      page.setText("<html><h3>JHelp 1.0 Error:</h3>" +
              "Index file does not include relative URL for<blockquote>" +
              node.getText() + "</blockquote></html>");
     }
    } catch (IOException ioe) {
     page.setText("<html><h3>JHelp 1.0 Error:</h3>Page<blockquote>" +
             node.getURL(parent.getBase()) + "</blockquote>not found, sorry.</html>");
    }    
   }

//
//  private void nextPage() - Moves to the next page from the next stack
//
	
   private void nextPage() {
    try {
     // The popped node is handed to the parent by URL. If the stack is now empty, the following
     // peek throws, which clears the tooltip and disables the button.
     parent.setIndexTo(((JHelpNode)stackNext.pop()).getURL(parent.getBase()));    
     next.setToolTipText(((JHelpNode)stackNext.peek()).getText());
    } catch (EmptyStackException ese) { 
     next.setToolTipText("");
     next.setEnabled(false);

    }
   }

//
//  private void backPage() - Moves to the previous page from the back stack
//

   private void backPage() {
    try {  
     // The current page goes onto the next stack before moving back, so Next can return to it.
     stackNext.push(currentNode);
     next.setToolTipText(((JHelpNode)stackNext.peek()).getText());
     next.setEnabled(true);
     parent.setIndexTo(((JHelpNode)stackBack.pop()).getURL(parent.getBase()));    
     stackBack.pop();
     back.setToolTipText(((JHelpNode)stackBack.peek()).getText());
    } catch (EmptyStackException ese) { 
     back.setToolTipText("");
     back.setEnabled(false);
    }
   }

//
//  public void hyperlinkUpdate(HyperlinkEvent hle) - When a link has been activated
//	- hle: Hyperlink event
//
		
   public void hyperlinkUpdate(HyperlinkEvent hle) {
    // Only clicks are followed; hover enter and exit events are ignored.
    if (hle.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
     parent.setIndexTo(hle.getURL());   
    }   
   }

//
//  public void actionPerformed(ActionEvent ae) - Next, back and print buttons
//	- ae: Action event
//
	
   public void actionPerformed(ActionEvent ae) {
    if (ae.getSource() == next) {
     nextPage();
    } else if (ae.getSource() == back) {
     backPage();
    } else if (ae.getSource() == print) {
     JOptionPane.showMessageDialog(parent, "Printing not implemented in version 1.0");
    }   
   }

//
//  public java.awt.Dimension getPreferredSize() - Returns the preferred size
//

   public Dimension getPreferredSize() { return new Dimension(JHelp.WIDTH_PAGE, JHelp.HEIGHT); }   

}
