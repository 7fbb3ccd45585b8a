/*
 * Each entry wraps its action with editor.bind, so the action gets the graph component as the
 * source of its event and can walk up from it to the editor. Every label is looked up in
 * mxResources by key.
 */
package lorleTra.editor;

import com.mxgraph.util.mxResources;

import lorleTra.LorleTraActions;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * Menu bar of the editor: the File menu with the file and import jobs, and Help.
 */
public class EditorMenuBar extends JMenuBar {

	private static final long serialVersionUID = 4060203894740766714L;

	public EditorMenuBar(final BasicGraphEditor editor) {
		// JMenuBar.add returns the menu it was given, so the entries below go into the File menu.
		// The same variable is later reused for Help.
		JMenu menu = add(new JMenu(mxResources.get("file")));
		menu.add(editor.bind(mxResources.get("new"), new EditorActions.NewAction()));
		menu.add(editor.bind(mxResources.get("openFile"), new EditorActions.OpenAction()));
		menu.add(editor.bind(mxResources.get("save"), new EditorActions.SaveAction()));
		menu.addSeparator();
		menu.add(editor.bind(mxResources.get("importAdf"), new LorleTraActions.ImportADFAction()));
		menu.add(editor.bind(mxResources.get("importInstance"), new LorleTraActions.ImportInstanceAction()));
		menu.add(editor.bind(mxResources.get("insertRandomGrappa"), new LorleTraActions.InsertRandomGrappa()));
		menu.addSeparator();
		menu.add(editor.bind(mxResources.get("exit"), new EditorActions.ExitAction()));

		menu = add(new JMenu(mxResources.get("help")));
		menu.add(editor.bind(mxResources.get("about"), new EditorActions.AboutAction()));
	}
}
