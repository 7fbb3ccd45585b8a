package lorleTra.editor;

import com.mxgraph.util.mxResources;

import errHandler.ErrorHandler;

import lorleTra.LorleTra;
import lorleTra.SelectionDialog;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The actions of the editor's menu. Each one finds its editor through the component that sent the
 * event.
 */
public class EditorActions {

	/**
	 * Returns the editor that holds the source component of the event, or null if there is none.
	 */
	public static BasicGraphEditor getEditor(ActionEvent e) {
		if (e.getSource() instanceof Component) {
			Component component = (Component) e.getSource();
			while (component != null && !(component instanceof BasicGraphEditor))
				component = component.getParent();
			return (BasicGraphEditor) component;
		}
		return null;
	}

	/**
	 * True if the editor holds no changes or the user agrees to lose them.
	 */
	protected static boolean mayLoseChanges(BasicGraphEditor editor) {
		return !editor.isModified() || JOptionPane.showConfirmDialog(editor,
				mxResources.get("loseChanges")) == JOptionPane.YES_OPTION;
	}

	private static JFileChooser createChooser(String lastDir) {
		JFileChooser fc = new JFileChooser((lastDir != null) ? lastDir : System.getProperty("user.dir"));
		fc.setFileFilter(new DefaultFileFilter(".mxe", mxResources.get("file") + " (.mxe)"));
		return fc;
	}

	public static class NewAction extends AbstractAction {

		private static final long serialVersionUID = 2250021540498513232L;

		public void actionPerformed(ActionEvent e) {
			LorleTra editor = (LorleTra) getEditor(e);
			if (mayLoseChanges(editor)) {
				editor.clear();
				// The dialog sets the type, and the editor follows with a set of patterns of that
				// type.
				new SelectionDialog(SwingUtilities.windowForComponent(editor)).setVisible(true);
			}
		}
	}

	public static class OpenAction extends AbstractAction {

		private static final long serialVersionUID = -4197526339573458733L;
		protected String lastDir;

		public void actionPerformed(ActionEvent e) {
			LorleTra editor = (LorleTra) getEditor(e);
			if (mayLoseChanges(editor)) {
				JFileChooser fc = createChooser(lastDir);
				if (fc.showOpenDialog(editor) == JFileChooser.APPROVE_OPTION) {
					lastDir = fc.getSelectedFile().getParent();
					try {
						editor.openFile(fc.getSelectedFile());
					} catch (IOException ex) {
						ErrorHandler.newError("Error on opening file", ex);
					}
				}
			}
		}
	}

	/**
	 * Saves to the file the editor was loaded from or last saved to, and asks for one otherwise.
	 */
	public static class SaveAction extends AbstractAction {

		private static final long serialVersionUID = 7439014553098839618L;
		protected String lastDir;

		public void actionPerformed(ActionEvent e) {
			LorleTra editor = (LorleTra) getEditor(e);
			File file = editor.getCurrentFile();
			if (file == null) {
				JFileChooser fc = createChooser(lastDir);
				if (fc.showSaveDialog(editor) != JFileChooser.APPROVE_OPTION)
					return;
				file = fc.getSelectedFile();
				lastDir = file.getParent();
				if (!file.getName().toLowerCase().endsWith(".mxe"))
					file = new File(file.getPath() + ".mxe");
			}
			try {
				editor.saveFile(file);
			} catch (IOException ex) {
				ErrorHandler.newError("Error on saving file", ex);
			}
		}
	}

	public static class ExitAction extends AbstractAction {

		private static final long serialVersionUID = -6547153542451839391L;

		public void actionPerformed(ActionEvent e) {
			if (mayLoseChanges(getEditor(e)))
				System.exit(0);
		}
	}

	public static class AboutAction extends AbstractAction {

		private static final long serialVersionUID = 1943718062573432567L;

		public void actionPerformed(ActionEvent e) {
			Frame frame = (Frame) SwingUtilities.windowForComponent(getEditor(e));
			EditorAboutFrame about = new EditorAboutFrame(frame);
			about.setModal(true);
			about.setLocationRelativeTo(frame);
			about.setVisible(true);
		}
	}
}
