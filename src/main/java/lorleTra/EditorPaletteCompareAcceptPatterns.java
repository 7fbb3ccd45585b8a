/*
 * Lets the user pick two run configurations, compare them on the editor's current graph, and see
 * the result sets found only under A, only under B, and under both in three lists. The Compare
 * button calls startStop. That method builds a CompareSemantics from two Instance objects made
 * from the same settings, graph component and acceptance patterns. It then starts the comparison.
 * Its finish callbacks post work to the Swing thread, which adds timing labels to the status bar
 * and fills the list models. Selecting an entry in any list recolours the graph's vertices by that
 * result's in and out sets. The compare field is the shared run state: non-null means a comparison
 * is in progress.
 */
package lorleTra;

import jalreTec.Instance;

import com.mxgraph.model.mxCell;
import com.mxgraph.model.mxICell;
import com.mxgraph.model.mxIGraphModel;
import com.mxgraph.util.mxConstants;
import com.mxgraph.util.mxStyleUtils;

import encoder.CompareSemantics;
import encoder.Encoder;
import encoder.ResultSet;
import encoder.RunConfiguration;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.TreeSet;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

import utils.Vertex;

public class EditorPaletteCompareAcceptPatterns extends JPanel{

	/**
	 * Both choosers hold the run configurations for the current Settings type and are refilled by
	 * updateChooser.
	 */
	private final WideComboBox<RunConfiguration> semanticChooserA = new WideComboBox<RunConfiguration>();
	private final WideComboBox<RunConfiguration> semanticChooserB = new WideComboBox<RunConfiguration>();
	/**
	 * The three models back the both, only-in-A and only-in-B lists; they are filled only in
	 * finishedLast and emptied by clearResults.
	 */
	private final DefaultListModel<ResultSet> listModel = new DefaultListModel<ResultSet>();
	private final DefaultListModel<ResultSet> listModelOnlyA = new DefaultListModel<ResultSet>();
	private final DefaultListModel<ResultSet> listModelOnlyB = new DefaultListModel<ResultSet>();
	private final JList<ResultSet> listResults = new JList<ResultSet>(listModel);
	private final JList<ResultSet> listResultsOnlyA = new JList<ResultSet>(listModelOnlyA);
	private final JList<ResultSet> listResultsOnlyB = new JList<ResultSet>(listModelOnlyB);
	/**
	 * The button text doubles as the run indicator: it reads "Stop" while compare is non-null and
	 * "Compare" otherwise.
	 */
	private JButton btnRun = null;
	private final LorleTra editor;
	
	private static final long serialVersionUID = 2909890058807422722L;
	
	/**
	 * Create the panel.
	 */
	public EditorPaletteCompareAcceptPatterns(LorleTra editor) {
		JPanel upperPanel = new JPanel();
		JPanel lowerPanel = new JPanel();
		// Columns are label, growing chooser, and a button column with a 20% minimum and 100px
		// preferred width; the last row grows to hold the only-in-A list.
		upperPanel.setLayout(new MigLayout("", "[leading][grow,fill][20%:100px,fill]", "[top][][][grow,fill]"));

		this.setLayout(new BorderLayout(0, 0));
		
		// The upper half holds the choosers and the only-in-A list; the lower half is split again
		// into the both list and the only-in-B list.
		JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,upperPanel,lowerPanel);
		
		lowerPanel.setLayout(new BorderLayout(0, 0));
		JSplitPane splitPane_1 = new JSplitPane();
		splitPane_1.setOrientation(JSplitPane.VERTICAL_SPLIT);
		lowerPanel.add(splitPane_1);

		JPanel panel = new JPanel();
		splitPane_1.setLeftComponent(panel);		
		panel.setLayout(new MigLayout("", "[grow]", "[][139.00px,grow,fill]"));
		
		JLabel lblResultsInA = new JLabel("Results in A and B:");
		panel.add(lblResultsInA, "cell 0 0");
		
		JScrollPane scrollPane = new JScrollPane();
		panel.add(scrollPane, "flowx,cell 0 1,grow");
		scrollPane.setViewportView(listResults);
		
		// One listener serves all three lists, since it reads the list to act on from the event
		// source.
		ListSelectionListenerImpl listener = new ListSelectionListenerImpl();
		listResults.addListSelectionListener(listener);
		listResultsOnlyA.addListSelectionListener(listener);
		listResultsOnlyB.addListSelectionListener(listener);

		listResults.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		
		JPanel panel_1 = new JPanel();
		splitPane_1.setRightComponent(panel_1);
		panel_1.setLayout(new MigLayout("", "[grow,fill]", "[][grow,fill]"));
		
		JLabel lblResultsOnlyIn_1 = new JLabel("Results only in B:");
		panel_1.add(lblResultsOnlyIn_1, "cell 0 0");
		
		JScrollPane scrollPane_1 = new JScrollPane();
		panel_1.add(scrollPane_1, "flowx,cell 0 1");

		listResultsOnlyB.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		scrollPane_1.setViewportView(listResultsOnlyB);	
		
		btnRun = new JButton("Compare");
		btnRun.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The status bar is reset on every press, whether it starts or stops a run.
				editor.resetStatusBar();
				EditorPaletteCompareAcceptPatterns.this.startStop();

			}
		});

		
		JLabel lblA = new JLabel("A:");
		lblA.setHorizontalAlignment(SwingConstants.TRAILING);
		upperPanel.add(lblA, "cell 0 0,grow");
		upperPanel.add(semanticChooserA, "cell 1 0,wmax 60%,grow");
		upperPanel.add(btnRun, "cell 2 0 1 2,grow");
		
		JLabel lblB = new JLabel("B:");
		lblB.setHorizontalAlignment(SwingConstants.TRAILING);
		upperPanel.add(lblB, "cell 0 1,alignx trailing");
		upperPanel.add(semanticChooserB, "cell 1 1,wmax 60%,grow");
	
		JLabel lblResultsOnlyIn = new JLabel("Results only in A:");
		upperPanel.add(lblResultsOnlyIn, "cell 0 2 2 1,grow");
		
		JScrollPane scrollResults = new JScrollPane();
		upperPanel.add(scrollResults, "cell 0 3 3 1,grow");

		listResultsOnlyA.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		
		scrollResults.setViewportView(listResultsOnlyA);		
		
	    splitPane.setDividerLocation(200);
		splitPane_1.setDividerLocation(200);
		this.add(splitPane); 
		
		/* setting members */
		this.editor = editor;
		
		/* Settings */
		Settings.addSettingsChangedListener(new Settings.SettingsChanged() {
			@Override
			public void typeChanged() {
				// A type change refills both choosers so they only offer configurations for the
				// new type; domain changes need no action here.
				EditorPaletteCompareAcceptPatterns.this.updateChooser();
				
			}
			
			@Override
			public void minDomainChanged() {
				
			}
			
			@Override
			public void maxDomainChanged() {
				
			}
		});
		
		this.updateChooser();
	}

	/**
	 * Each chooser is emptied and refilled from getRunConfigurationsForType, so any earlier
	 * selection is lost.
	 */
	private void updateChooser() {
		
		this.semanticChooserA.removeAllItems();
		for(RunConfiguration sem : RunConfiguration.getRunConfigurationsForType(Settings.getType())) {
			this.semanticChooserA.addItem(sem);
		}
		
		this.semanticChooserB.removeAllItems();
		for(RunConfiguration sem : RunConfiguration.getRunConfigurationsForType(Settings.getType())) {
			this.semanticChooserB.addItem(sem);
		}
	}
	
	
	public void clearResults() {
		this.listModel.clear();
		this.listModelOnlyA.clear();
		this.listModelOnlyB.clear();
	}
	
	/**
	 * Non-null only while a comparison runs; set back to null by the Stop branch and by
	 * finishedLast.
	 */
	CompareSemantics compare = null;
	/**
	 * Starts a comparison when none runs, otherwise interrupts the running one. Old results are
	 * cleared before a new run, so the lists stay empty until finishedLast fills them.
	 */
	private void startStop() {
		if(compare == null) {
			this.clearResults();
			btnRun.setText("Stop");
		
			RunConfiguration confA = (RunConfiguration) this.semanticChooserA.getSelectedItem();
			RunConfiguration confB = (RunConfiguration) this.semanticChooserB.getSelectedItem();
			// Each side gets its own Instance, built with identical arguments, paired with its
			// configuration.
			this.compare = new CompareSemantics(Instance.getInstance(Settings.getSettingValues(),this.editor.getGraphComponent(), this.editor.getAccPatterns()), confA,
					Instance.getInstance(Settings.getSettingValues(),this.editor.getGraphComponent(), this.editor.getAccPatterns()), confB);
			compare.addFinishedListener(new CompareSemantics.ComparisonFinished() {
				
				@Override
				public void finished(final int id, final Encoder.ExecutionTime time) {
					
					// invokeLater runs the status-bar change on the Swing event thread, whatever
					// thread reports the finish.
					SwingUtilities.invokeLater(new Runnable() {
						
						@Override
						public void run() {
							// id 0 is shown as A in cell 1 0; any other id is shown as B in cell 2
							// 0.
							if(id == 0) {
								EditorPaletteCompareAcceptPatterns.this.editor.addToStatusBar(new PerformanceHint("A", time), "cell 1 0,grow");
							}
							else {
								EditorPaletteCompareAcceptPatterns.this.editor.addToStatusBar(new PerformanceHint("B", time), "cell 2 0,grow");
							}
						}
					});
				}
				
				@Override
				public void finishedLast(final List<TreeSet<ResultSet>> onlyIn, final TreeSet<ResultSet> both, List<Encoder.ExecutionTime> time) {
					SwingUtilities.invokeLater(new Runnable() {
						
						@Override
						public void run() {
							EditorPaletteCompareAcceptPatterns.this.btnRun.setText("Compare");
							// Clearing compare here means the next press starts a new comparison
							// instead of stopping one.
							EditorPaletteCompareAcceptPatterns.this.compare = null;
							// Index 0 of onlyIn holds A's exclusive results and index 1 holds B's;
							// iterating each TreeSet adds entries in its sorted order.
							for(ResultSet set : onlyIn.get(0)) {
								EditorPaletteCompareAcceptPatterns.this.listModelOnlyA.addElement(set);
							}
							for(ResultSet set : onlyIn.get(1)) {
								EditorPaletteCompareAcceptPatterns.this.listModelOnlyB.addElement(set);
							}
							for(ResultSet set : both) {
								EditorPaletteCompareAcceptPatterns.this.listModel.addElement(set);
							}
							EditorPaletteCompareAcceptPatterns.this.listResults.doLayout();
							EditorPaletteCompareAcceptPatterns.this.listResultsOnlyA.doLayout();
							EditorPaletteCompareAcceptPatterns.this.listResultsOnlyB.doLayout();
						}
					});
				}
			});
			// The finish listener is registered before start, so it is in place when the
			// comparison reports.
			compare.start();
		}
		else {
			// Stopping resets the label and drops the reference, so the next press builds a fresh
			// comparison.
			btnRun.setText("Compare");
			compare.interrupt();
			compare = null;
		}
	}
	
	/**
	 * Colours every vertex directly under the root's first child: green when its label is in
	 * set.in, red when it is in set.out, default otherwise.
	 */
	private void showResult(ResultSet set) {
		mxIGraphModel model = editor.getGraphComponent().getGraph().getModel();
		Object r = model.getRoot();
		if(r instanceof mxCell) {
			mxICell root = (mxCell)r;
			// The root's first child is used as the parent of the vertices; when the root has no
			// children, the loop runs over the root itself.
			if(root.getChildCount() > 0) {
				root = root.getChildAt(0);
			}

			for(int i=0; i<root.getChildCount(); i++) {
				mxICell c = root.getChildAt(i);
				if(c.isVertex()) {
					// The cast expects every vertex cell in this graph to be a Vertex.
					Vertex v = (Vertex)c;
					
					// Labels are lowercased before lookup, so a vertex labelled "A" matches the
					// entry "a" in set.in or set.out.
					String label = v.getLabel().toLowerCase();
					String style = v.getStyle();
					// Fill and gradient are removed first, so a vertex in neither set loses the
					// colour left by a previously shown result.
					style = mxStyleUtils.setStyle(style, mxConstants.STYLE_FILLCOLOR, null);
					style = mxStyleUtils.setStyle(style, mxConstants.STYLE_GRADIENTCOLOR, null);
					
					// set.in is checked first, so a label in both sets is painted green.
					if(set.in.contains(label)) {
						style = mxStyleUtils.setStyle(style, mxConstants.STYLE_FILLCOLOR, "#00FF33");
						style = mxStyleUtils.setStyle(style, mxConstants.STYLE_GRADIENTCOLOR, "#00CC33");
					}
					else if(set.out.contains(label)) {
						style = mxStyleUtils.setStyle(style, mxConstants.STYLE_FILLCOLOR, "#FF3300");
						style = mxStyleUtils.setStyle(style, mxConstants.STYLE_GRADIENTCOLOR, "#CC3300");
					}
					
					v.setStyle(style);
				}
			}
			// Style changes take effect on screen after the refresh.
			editor.getGraphComponent().refresh();
		}
	}
	
    private class ListSelectionListenerImpl implements ListSelectionListener {    
        @SuppressWarnings("unchecked")
		public void valueChanged(ListSelectionEvent e) {
        	// Intermediate events during a selection drag are skipped; only the final selection is
        	// handled.
        	if(e.getValueIsAdjusting()) {
        		return;
        	}
            JList<ResultSet> list = (JList<ResultSet>)e.getSource(); 
            int selIndex = list.getSelectedIndex();
            // -1 means nothing is selected, for example after the models are cleared.
            if(selIndex == -1) {
            	return;
            }
            // Every list here is built on a DefaultListModel, which the cast relies on.
            DefaultListModel<ResultSet> model = (DefaultListModel<ResultSet>) list.getModel();
            EditorPaletteCompareAcceptPatterns.this.showResult(model.get(selIndex));
        }
    }
}
