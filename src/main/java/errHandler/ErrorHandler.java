package errHandler;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Installed as the default uncaught exception handler. Every report is queued on the Swing event
 * thread, so the tree and root are changed only there.
 */
public class ErrorHandler implements Thread.UncaughtExceptionHandler {
    /*
     * Collects errors and warnings and shows them in a tree, or prints them to stderr
     * as long as no tree is attached.
     */
    private final static DefaultMutableTreeNode root = new DefaultMutableTreeNode();
    private static JTree dispTree = null;
    /**
     * True until the first entry is shown. That entry expands and then hides the root, so entries
     * appear as top-level rows.
     */
    private static boolean firstEntry = true;
    
    private static class ExcEntry {
        Throwable e;
        
        public ExcEntry(Throwable e) {
            this.e = e;
        }
        
        @Override
        public String toString() {
            // The message is appended only when it is non-empty, e.g. "CustError: file missing".
            // Otherwise only the class name is shown.
            String str = e.getClass().getSimpleName();
            if (e.getMessage() != null && e.getMessage().length() > 0)
                str += ": " + e.getMessage();
            return str;
        }
    }
    
    /** register the Exception Handler as soon as the class is loaded */
    static {
        // Loading the class, for example by the first newError call, already installs the handler.
        registerExceptionHandler();
    }
    
    private ErrorHandler() {
        // Nothing
    }
    
    /**
     * Initialize the ErrorHandler (mainly the {@link Thread.UncaughtExceptionHandler}).
     * <p>
     * Registers the {@link ErrorHandler} as the default uncaught exception handler.
     */
    public static void init() {
        // A repeated call installs a new instance in place of the previous one.
        registerExceptionHandler();
    }
    
    public static void addTree(JTree tree) {
        dispTree = tree;
        
        // The root is made visible and given a temporary child so expandRow(0) can expand it. It
        // is then hidden and the child removed, leaving an empty list ready for entries.
        DefaultTreeModel model = new DefaultTreeModel(root);
        dispTree.setModel(model);
        dispTree.setRootVisible(true);
        root.add(new DefaultMutableTreeNode());
        dispTree.expandRow(0);
        dispTree.setRootVisible(false);
        root.removeAllChildren();
        dispTree.updateUI();

        dispTree.addMouseListener(new MouseListener(){
            @Override
            public void mouseReleased(MouseEvent e) {}
            @Override
            public void mousePressed(MouseEvent e) {}
            @Override
            public void mouseExited(MouseEvent e) {}
            @Override
            public void mouseEntered(MouseEvent e) {}
            @Override
            public void mouseClicked(MouseEvent e) {
                // A double click with the right button clears all entries and re-arms the
                // first-entry expansion.
                if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON3) {
                    // Reset view
                    root.removeAllChildren();
                    firstEntry = true;
                    dispTree.updateUI();
                }
            }
        });
    }
    
    /**
     * Report a new error.
     * 
     * @param msg
     *        the message to display to the user
     */
    public static void newError(String msg) {
        addException(new CustError(msg));
    }
    
    public static void newError(final String msg, final List<String> lines) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ExcEntry entry = new ExcEntry(new CustError(msg));
                DefaultMutableTreeNode node = new DefaultMutableTreeNode(entry);
                // The newest report goes on top. Each line becomes a child of it.
                root.insert(node, 0);
                printOut(entry.toString());
                for (String line : lines) {
                    entry = new ExcEntry(new CustError(line));
                    DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(entry);
                    node.add(childNode);
                    printOut("\t" + entry.toString());
                }
                if (dispTree != null) {
                    if (firstEntry) {
                        dispTree.expandRow(0);
                        dispTree.setRootVisible(false);
                        firstEntry = false;
                    }

                    dispTree.updateUI();
                }
            }
        });
    }
    
    /**
     * Report a new error.
     * 
     * @param msg
     *        the message to display to the user
     * @param inner
     *        the inner throwable or null, if there is no inner error
     */
    public static void newError(String msg, Throwable inner) {
        addException(new CustError(msg, inner));
    }
    
    /**
     * Report a new warning.
     * 
     * @param msg
     *        the message to display to the user
     */
    public static void newWarning(String msg) {
    	addException(new CustWarning(msg));
    }
    
    /**
     * Report a new warning.
     * 
     * @param msg
     *        the message to display to the user
     * @param inner
     *        the inner throwable or null, if there is no inner error
     */
    public static void newWarning(String msg, Throwable inner) {
        addException(new CustWarning(msg, inner));    
    }
    
    public static void addException(final Throwable e) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // dispTree is checked when the event thread runs the task, not when the report was
                // made. Without a tree the entry, its stack trace and its causes are printed.
                ExcEntry entry = new ExcEntry(e);
                DefaultMutableTreeNode node = new DefaultMutableTreeNode(entry);
                root.insert(node, 0);
                printOut(entry.toString());
                
                if (dispTree == null)
                    e.printStackTrace(System.err);
                // Each nested cause becomes a child of the previous one. The console indentation
                // grows by one tab per level.
                String preMsg = "\t" ;
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                    entry = new ExcEntry(cause);
                    DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(entry);
                    node.add(childNode);
                    node = childNode;
                    printOut(preMsg + entry.toString());
                    preMsg += "\t";
                }
                
                
                if (dispTree != null) {
                    if (firstEntry) {
                        dispTree.expandRow(0);
                        dispTree.setRootVisible(false);
                        firstEntry = false;
                    }

                    dispTree.updateUI();
                }

            }
        });
    }
    
    private static void printOut(String msg) {
        if (dispTree == null)
            System.err.println(msg);
    }
    
    /**
     * Handle an exception (mostly an {@link Error}) by the {@link ErrorHandler}.
     * <p>
     * This method may be registered as an {@link Thread.UncaughtExceptionHandler} to catch unhandled exceptions in all
     * threads.
     * 
     * @param t
     *        the throwable, i.e. Error or Exception, to handle
     */
    public static void handle(Throwable t) {
        // The stack trace always goes to stderr, even when a tree is attached.
        try {
            t.printStackTrace();
            addException(t);

        } catch (Throwable e) {
            /* Catch exceptions and discard it to prevent Errors from being thrown in the error handler that 
             * we can not correct at all */
        }
    }
    
    private static void registerExceptionHandler() {
        Thread.setDefaultUncaughtExceptionHandler(new ErrorHandler());
        // Also names this class in the AWT property for exceptions on the event dispatch thread.
        System.setProperty("sun.awt.exception.handler", ErrorHandler.class.getName());
    }
    
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // The thread is not used. Only the throwable is reported.
        handle(e);
    }

}
