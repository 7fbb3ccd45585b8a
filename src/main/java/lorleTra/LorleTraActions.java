/*
 * Editor actions for loading a graph from a file and for inserting a randomly generated one. Both
 * import actions follow one path. They ask before discarding unsaved changes and let the user
 * choose a file starting in the last used directory. Only after a file is chosen do they empty the
 * graph and hand the file to the editor. InsertRandomGrappa generates an instance from acceptance
 * patterns, draws it into the graph component and applies a circle layout.
 */
package lorleTra;

import jalreTec.AcceptancePatternsGrappa;
import jalreTec.Generator;
import jalreTec.Instance;

import com.mxgraph.model.mxCell;
import com.mxgraph.swing.mxGraphComponent;
import com.mxgraph.util.mxResources;
import com.mxgraph.view.mxGraph;

import lorleTra.editor.BasicGraphEditor;
import lorleTra.editor.DefaultFileFilter;
import lorleTra.editor.EditorActions;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import utils.SettingsStorage;

public class LorleTraActions extends EditorActions 
{
	
	/**
	 * Empties the model before an import, which leaves the editor without a file.
	 */
	private static void emptyModel(LorleTra editor, mxGraph graph)
	{
		// The new root gets one child cell, which becomes the parent that later inserted cells go
		// under.
		mxCell root = new mxCell();
		root.insert(new mxCell());
		graph.getModel().setRoot(root);
		// Clearing the modified flag and current file leaves the editor with an unsaved, unnamed
		// graph.
		editor.setModified(false);
		editor.setCurrentFile(null);
		editor.getGraphComponent().zoomAndCenter();
	}
	
	public static class ImportADFAction extends AbstractAction
	{

		private static final long serialVersionUID = 5225036087312972750L;
		/**
		 * Remembers the directory of the last chosen file for this action object; while null, the
		 * dialog opens in the working directory.
		 */
		protected String lastDir;

		public void actionPerformed(ActionEvent e)
		{
			LorleTra editor = (LorleTra)getEditor(e);

			// The confirmation appears only when there are unsaved changes; any answer but Yes,
			// including closing it, aborts the import.
			if (!editor.isModified() || 
					JOptionPane.showConfirmDialog(editor, mxResources.get("loseChanges")) == JOptionPane.YES_OPTION)
			{
				mxGraph graph = editor.getGraphComponent().getGraph();

				if (graph != null)
				{
					String wd = (lastDir != null) ? lastDir : System
							.getProperty("user.dir");
					JFileChooser fc = new JFileChooser(wd);


					// The override accepts ".adf" and ".lp" names in any letter case, so
					// "graph.LP" is listed alongside ".adf" files.
					DefaultFileFilter defaultFilter = new DefaultFileFilter(
							".adf", mxResources.get("file") + " (.lp, .adf)")
					{

						public boolean accept(File file)
						{
							String lcase = file.getName().toLowerCase();
							return super.accept(file) || lcase.endsWith(".adf") || lcase.endsWith(".lp");
						}
					};
					fc.setFileFilter(defaultFilter);

					int rc = fc.showDialog(null, mxResources.get("openFile"));

					if (rc == JFileChooser.APPROVE_OPTION)
					{
						// The parent directory is stored so the next import opens where this one
						// ended.
						lastDir = fc.getSelectedFile().getParent();
						// Emptied only once a file is chosen, so a cancelled dialog keeps the graph.
						emptyModel(editor, graph);

						editor.importAdf(fc.getSelectedFile());
					}	
				}
			}	
		}

	}
	
	/**
	 * Same flow as ImportADFAction, but for ".xml" files handed to importInstance.
	 */
	public static class ImportInstanceAction extends AbstractAction
	{

		private static final long serialVersionUID = 5225036087312972750L;
		protected String lastDir;

		public void actionPerformed(ActionEvent e)
		{
			LorleTra editor = (LorleTra)getEditor(e);

			if (!editor.isModified() || 
					JOptionPane.showConfirmDialog(editor, mxResources.get("loseChanges")) == JOptionPane.YES_OPTION)
			{
				mxGraph graph = editor.getGraphComponent().getGraph();

				if (graph != null)
				{
					String wd = (lastDir != null) ? lastDir : System
							.getProperty("user.dir");
					JFileChooser fc = new JFileChooser(wd);


					DefaultFileFilter defaultFilter = new DefaultFileFilter(
							".xml", mxResources.get("file") + " (.xml)")
					{

						public boolean accept(File file)
						{
							String lcase = file.getName().toLowerCase();
							return super.accept(file) || lcase.endsWith(".xml");
						}
					};
					fc.setFileFilter(defaultFilter);

					int rc = fc.showDialog(null, mxResources.get("openFile"));

					if (rc == JFileChooser.APPROVE_OPTION)
					{
						lastDir = fc.getSelectedFile().getParent();
						// Emptied only once a file is chosen, so a cancelled dialog keeps the graph.
						emptyModel(editor, graph);

						editor.importInstance(fc.getSelectedFile());
					}	
				}
			}	
		}

	}
	
	public static class InsertRandomGrappa extends AbstractAction {

		private static final long serialVersionUID = 4010463992665008365L;

		/**
		 * In ADF mode a warning is shown and nothing is generated.
		 */
		public void actionPerformed(ActionEvent e) {
			//if type is ADF, insert random ADF not implemented
			if (Settings.getType() == SettingsStorage.AF_TYPE.ADF){
				JOptionPane.showMessageDialog(null, "Only in Grappa mode possible", "Warning", JOptionPane.WARNING_MESSAGE);
				return;
			}	
			//get the graph component
			if (e.getSource() instanceof mxGraphComponent) {
				// Acts only when the event comes from a graph component; any other source does
				// nothing.
				mxGraphComponent graphComponent = (mxGraphComponent) e.getSource();
				//grab the editor
				BasicGraphEditor editor = getEditor(e);
				
				Generator g = new Generator();
				AcceptancePatternsGrappa pat = new AcceptancePatternsGrappa();
				// The editor's own patterns are used when it is a LorleTra; otherwise a fresh
				// default set is used.
				if (editor instanceof LorleTra) {
					// The editor's patterns are cast to the GRAPPA kind, which the ADF check above
					// leads this code to expect.
					pat = (AcceptancePatternsGrappa) ((LorleTra) editor).getAccPatterns();
				}
				Instance inst = g.genInstance(pat, 10, 20);
				// The overlying-edge check is off while the generated graph is drawn and laid out,
				// then switched back on.
				Settings.setCheckOverlyingEdges(false);
				inst.drawGraph(graphComponent);
				
				Action action = editor.graphLayout("circleLayout", true);
				// The layout action runs at once with a null event.
				action.actionPerformed(null);
				Settings.setCheckOverlyingEdges(true);
			}
			
		}

	}
	
}
