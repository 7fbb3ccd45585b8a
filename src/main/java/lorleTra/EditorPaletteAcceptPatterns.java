/*
 * A Swing side panel that lists the editor's acceptance patterns, lets the user import, reload,
 * delete or drag them onto the graph, and runs the chosen run configuration's encoder, listing
 * each result set and colouring graph vertices by the selected one. Each pattern is shown as an
 * EdtJLabel, and two inverse maps link labels and patterns. AcceptancePatternsListenerImpl adds
 * and removes labels and their drag support as patterns appear, change or are deleted.
 * SettingsChangedListener keeps the domain fields and the semantics chooser in step with Settings.
 * The Run button toggles between starting an encoder and interrupting it, and
 * ComputationFinishedListener moves finished results onto the Swing event thread, but only for the
 * current worker.
 */
package lorleTra;

import jalreTec.AcceptancePatterns;
import jalreTec.AcceptancePatternsAdf;
import jalreTec.AcceptancePatternsGrappa;
import jalreTec.AcceptancePatternsListener;
import jalreTec.AdfInstance;
import jalreTec.Instance;
import jalreTec.parser.IAcceptPattern;
import jalreTec.parser.IBaseNode;

import com.mxgraph.model.mxCell;
import com.mxgraph.model.mxICell;
import com.mxgraph.model.mxIGraphModel;
import com.mxgraph.swing.util.mxGraphTransferable;
import com.mxgraph.swing.util.mxSwingConstants;
import com.mxgraph.util.mxConstants;
import com.mxgraph.util.mxStyleUtils;

import encoder.Encoder;
import encoder.ResultSet;
import encoder.RunConfiguration;

import errHandler.ErrorHandler;

import lorleTra.editor.ShadowBorder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeSet;

import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

import utils.SettingsStorage;
import utils.Vertex;

public class EditorPaletteAcceptPatterns extends JPanel
{

	/**
	 * Holds one label per pattern, stacked top to bottom; labels are added and removed together
	 * with the two maps below.
	 */
	private JPanel mainList; //List of the patterns
	/**
	 * The highlighted label, or null; "Delete selection" looks it up in labelPatternMap, so a null
	 * or unknown entry deletes nothing.
	 */
	private EdtJLabel selectedEntry;

	/**
	 * The combobox of all possible semantics
	 */
	private WideComboBox<RunConfiguration> semanticChooser = new WideComboBox<>();
	/**
	 * The set of results from the computation shown in the list
	 */
	private final DefaultListModel<ResultSet> listModel = new DefaultListModel<>();
	/**
	 * The list including the sets for display
	 */
	private final JList<ResultSet> listResults = new JList<>(listModel);

	/**
	 * Kept as exact inverses: addAcceptancePattern puts into both and removePattern removes from
	 * both.
	 */
	private HashMap<EdtJLabel, IAcceptPattern> labelPatternMap = new HashMap<>();
	private HashMap<IAcceptPattern, EdtJLabel> patternLabelMap = new HashMap<>();

	/**
	 * Start folder for the file chooser, moved to the parent folder of each imported file.
	 */
	private String lastDir = System.getProperty("user.dir");
	/**
	 * Null until the first import; the Reload button stays hidden until then, so reloadFile only
	 * runs with a file set.
	 */
	private File lastFile = null;
	private JButton btnReload = null;
	JButton btnRun  = null;
	/**
	 * Each flag is true only while its text field pushes its text into Settings, so the settings
	 * listener does not write back into the document that is firing; Swing throws if a document is
	 * changed inside its own notification.
	 */
	private boolean minUpdateInProgress = false;
	private boolean maxUpdateInProgress = false;
	private final SettingsChangedListener settingsChangedListener = new SettingsChangedListener();

	private static final long serialVersionUID = 2909890058807422722L;
	private final LorleTra editor;


	public EditorPaletteAcceptPatterns(LorleTra editor)
	{

		JPanel upperPanel = new JPanel();
		JPanel lowerPanel = new JPanel();
		// Upper panel: a growing chooser column beside a Run column of 20% up to 100px, above a
		// growing result list and the domain row.
		upperPanel.setLayout(new MigLayout("", "[grow,fill][20%:100px,fill]", "[top][grow,fill][grow]"));
		lowerPanel.setLayout(new MigLayout("", "[50%,grow,fill][50%,grow,fill]", "[23px][][][126.00,grow,fill]"));
		JButton button = new JButton("show Syntax");
		button.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					SyntaxFrame frame = new SyntaxFrame();
					frame.setVisible(true);
				}
			});
		button.setForeground(Color.BLUE);
		lowerPanel.add(button, "cell 0 0 2 1,grow");
		JButton btnImport = new JButton("Import...");
		btnImport.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					importFile();
				}
			});
		lowerPanel.add(btnImport, "cell 0 1,grow");
		JButton btnDelete = new JButton("Delete selection");
		btnDelete.addActionListener(new ActionListener()
			{
				
				@Override
				public void actionPerformed(ActionEvent e)
				{
					// The pattern's label is removed later by the deletedPattern callback, not
					// here.
					IAcceptPattern pattern = labelPatternMap.get(selectedEntry);
					if(pattern != null)
						editor.getAccPatterns().deleteAcceptancePattern(pattern);
					
				}
			});
		btnReload = new JButton("Reload");
		btnReload.setVisible(false);
		btnReload.addActionListener(new ActionListener()
			{
				
				@Override
				public void actionPerformed(ActionEvent e)
				{
					reloadFile();
				}
			});
		lowerPanel.add(btnReload, "cell 1 1,grow");
		lowerPanel.add(btnDelete, "cell 0 2,grow");
		mainList = new JPanel();
		mainList.setLayout(new BoxLayout(mainList,BoxLayout.Y_AXIS));
		JScrollPane jp = new JScrollPane(mainList, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		lowerPanel.add(jp, "cell 0 3 2 1,grow");
		setLayout(new BorderLayout(0, 0));
		JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, upperPanel, lowerPanel);

		// Offers only the run configurations for the current framework type; typeChanged refills
		// the chooser the same way.
		for(RunConfiguration sem : RunConfiguration.getRunConfigurationsForType(Settings.getType()))
			semanticChooser.addItem(sem);
		/* Run Button */
		btnRun = new JButton("Run");
		btnRun.addActionListener(new ActionListener()
			{
				
				@Override
				public void actionPerformed(ActionEvent e)
				{
					startStop();
				}
			});
		upperPanel.add(semanticChooser, "cell 0 0,wmax 70%,grow");
		upperPanel.add(btnRun, "cell 1 0,grow");
		/* Result panel */
		listResults.addListSelectionListener(new ListSelectionListener()
			{
				
				@Override
				public void valueChanged(ListSelectionEvent e)
				{
					// Skips intermediate events while a selection is still changing, and -1, which
					// occurs when clearResults empties the model.
					if(e.getValueIsAdjusting())
						return;
					int selIndex = listResults.getSelectedIndex();
					if(selIndex == -1)
						return;
					showResult(listModel.get(selIndex));
					
				}
			});
		listResults.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		JScrollPane scrollResults = new JScrollPane(listResults);
		upperPanel.add(scrollResults, "cell 0 1 2 1,grow");
		JPanel panel = new JPanel();
		upperPanel.add(panel, "cell 0 2 2 1,grow");
		panel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		
		JLabel lblDomain = new JLabel("Domain: ");
		panel.add(lblDomain);
		
		txtMinDomain = new JTextField();
		// Every keystroke pushes the raw text to Settings; turning it into a number is left to
		// Settings.
		txtMinDomain.getDocument().addDocumentListener(new DocumentListener()
			{
				@Override
				public void removeUpdate(DocumentEvent e)
				{
					setValue();
					
				}
				
				@Override
				public void insertUpdate(DocumentEvent e)
				{
					setValue();
					
				}
				
				@Override
				public void changedUpdate(DocumentEvent e)
				{
					setValue();
				}
				private void setValue()
				{
					minUpdateInProgress = true;
					Settings.setMinDomain(txtMinDomain.getText());
					minUpdateInProgress = false;
				}
			});
		txtMinDomain.setHorizontalAlignment(SwingConstants.CENTER);
		// This fires insertUpdate, so -10 reaches Settings at construction; the settings listener
		// is registered only at the end of the constructor, so nothing echoes back.
		txtMinDomain.setText("-10");
		txtMinDomain.setToolTipText("Minimum of the domain");
		panel.add(txtMinDomain);
		txtMinDomain.setColumns(5);
		
		JLabel label = new JLabel(" - ");
		label.setHorizontalAlignment(SwingConstants.CENTER);
		panel.add(label);
		
		txtMaxDomain = new JTextField();
		txtMaxDomain.getDocument().addDocumentListener(new DocumentListener()
		{
			@Override
			public void removeUpdate(DocumentEvent e)
			{
				setValue();
				
			}
			
			@Override
			public void insertUpdate(DocumentEvent e)
			{
				setValue();
				
			}
			
			@Override
			public void changedUpdate(DocumentEvent e)
			{
				setValue();
			}
			private void setValue()
			{
				maxUpdateInProgress = true;
				Settings.setMaxDomain(txtMaxDomain.getText());
				maxUpdateInProgress = false;
			}
		});
		txtMaxDomain.setHorizontalAlignment(SwingConstants.CENTER);
		txtMaxDomain.setText("10");
		txtMaxDomain.setToolTipText("Maximum of the domain");
		panel.add(txtMaxDomain);
		txtMaxDomain.setColumns(5);
		JButton btnClear = new JButton("Delete all");
		btnClear.addActionListener(new ActionListener()
			{
				
				@Override
				public void actionPerformed(ActionEvent e)
				{
					editor.getAccPatterns().deleteAll();
					
				}
			});
		lowerPanel.add(btnClear, "cell 1 2,grow");
		// Gives the run controls and result list 200 pixels of height.
		splitPane.setDividerLocation(200);
		add(splitPane);
		this.editor = editor;
		// With a null editor no pattern listener is registered, so the list stays empty.
		if(editor != null)
			editor.getAccPatterns().addListener(new AcceptancePatternsListenerImpl());
		Settings.addSettingsChangedListener(settingsChangedListener);
	}

	/**
	 * Returns the removed label, or null for an unknown pattern, in which case only the maps are
	 * touched. The selection is always cleared, even if another label was selected, and updateUI
	 * makes the panel lay out again.
	 */
	private EdtJLabel removePattern(IAcceptPattern pattern)
	{
		EdtJLabel l = patternLabelMap.get(pattern);
		patternLabelMap.remove(pattern);
		labelPatternMap.remove(l);
		if(l != null)
			mainList.remove(l);
		clearSelection();
		mainList.updateUI();
		return l;
	}

	public void clearSelection()
	{
		setSelectionEntry(null, null);
	}
	
	/**
	 * Leaves one empty ResultSet in the list and selects it, which fires the selection listener
	 * and passes that set to showResult before a new run fills the list.
	 */
	public void clearResults()
	{
		listModel.clear();
		listModel.addElement(new ResultSet());
		listResults.setSelectedIndex(0);
	}

	/**
	 * The old label loses its border and opacity. The new one gets the shared shadow border and
	 * turns opaque so its background shows. Passing null only clears. The Transferable is accepted
	 * but not used here.
	 */
	public void setSelectionEntry(EdtJLabel entry, Transferable t)
	{
		EdtJLabel previous = selectedEntry;
		selectedEntry = entry;
		if(previous != null)
		{
			previous.setBorder(null);
			previous.setOpaque(false);
		}
		if(selectedEntry != null)
		{
			selectedEntry.setBorder(ShadowBorder.getSharedInstance());
			selectedEntry.setOpaque(true);
		}
	}
	/**
	 * Builds the label text as "ID: pattern". For any type but ADF, the tooltip lists the
	 * pattern's variables; one variable x bound to a gives "<HTML>x: a<br><br></HTML>". For ADF
	 * the variable map stays empty, so no tooltip is set.
	 */
	public void addAcceptancePattern(IAcceptPattern pattern)
	{
		final Transferable t = new mxGraphTransferable(new Object[] {pattern}, null);
		String toolTip = "<HTML>";
		HashMap<String, IBaseNode> list = new HashMap<>();
		if(Settings.getType() != SettingsStorage.AF_TYPE.ADF)
		{
			pattern.getVariables(list);
			for(Map.Entry<String, IBaseNode> v : list.entrySet())
			{
				toolTip += v.getKey() + ": ";
				toolTip += v.getValue().toString();
				toolTip += "<br>";
			}
			toolTip += "<br>";
			toolTip += "</HTML>";
		}
		final EdtJLabel entry = new EdtJLabel(pattern.getID() + ": " + pattern.toString());
		if(!list.isEmpty())
			entry.setToolTipText(toolTip);
		labelPatternMap.put(entry, pattern);
		patternLabelMap.put(pattern, entry);
		// Only visible once the label is opaque; setColor later replaces this with the list
		// background.
		entry.setBackground(this.getBackground().brighter());
		entry.setFont(new Font(entry.getFont().getFamily(), Font.PLAIN, 20));
		entry.setMinimumSize(new Dimension(100, 20));
		entry.addMouseListener(new MouseListener()
			{
				
				@Override
				public void mouseReleased(MouseEvent e)
				{
				}
				
				@Override
				public void mousePressed(MouseEvent e)
				{
					setSelectionEntry(entry, t);
					
				}
				
				@Override
				public void mouseExited(MouseEvent e)
				{
				}
				
				@Override
				public void mouseEntered(MouseEvent e)
				{
				}
				
				@Override
				public void mouseClicked(MouseEvent e)
				{
				}
			});
		// The label is added without a revalidate; the listener then installs its drag support.
		mainList.add(entry);

	}
	
	private void importFile()
	{
		JFileChooser fc = new JFileChooser(lastDir);
		int res = fc.showOpenDialog(this);
		if(res == JFileChooser.APPROVE_OPTION)
		{
			lastFile = fc.getSelectedFile();
			lastDir = fc.getSelectedFile().getParent();
			btnReload.setText("Reload " + lastFile.getName());
			btnReload.setVisible(true);
			reloadFile();
		}
	}

	/**
	 * Reads the whole file and replaces the editor's pattern collection with a fresh one before
	 * parsing into it. GRAPPA gets a Grappa collection; every other type takes the ADF path.
	 */
	private void reloadFile()
	{
		Scanner input = null;
		try
		{
			input = new Scanner(lastFile, StandardCharsets.UTF_8.name());
		}
		catch(FileNotFoundException e)
		{
			ErrorHandler.newError("Error on opening file", e);
			return;
		}
		// The \Z delimiter makes the whole file one token; an empty file has none.
		String content = input.useDelimiter("\\Z").hasNext() ? input.next() : "";
		input.close();
		if(Settings.getType() == SettingsStorage.AF_TYPE.GRAPPA)
		{
			AcceptancePatterns p = new AcceptancePatternsGrappa();
			editor.setAccPatterns(p);

			p.parse(content, true);
		}
		else
		{
			AcceptancePatternsAdf pAdf = new AcceptancePatternsAdf();
			editor.setAccPatterns(pAdf);
			pAdf.parse(content, true);
			// For ADF, the graph's edges are removed and redrawn from an AdfInstance of the parsed
			// patterns, then laid out in a circle, with the overlying-edge check switched off for
			// that span and back on afterwards.
			pAdf.removeAllEdges(editor.getGraphComponent());
			Settings.setCheckOverlyingEdges(false);
			Instance inst = new AdfInstance(Settings.getSettingValues(),  pAdf);
			inst.drawEdges(editor.getGraphComponent());
			Action action = editor.graphLayout("circleLayout", true);
			action.actionPerformed(null);
			Settings.setCheckOverlyingEdges(true);
		}
	}
	/**
	 * Starts a copy drag whose payload is only the pattern's ID, wrapped in an
	 * mxGraphTransferable, with an empty drag image at offset (0,0).
	 */
	private static class DragGestureListenerImpl implements DragGestureListener
	{
		private IAcceptPattern pattern;

		public DragGestureListenerImpl(IAcceptPattern pattern)
		{
			this.pattern = pattern;
		}

		@Override
		public void dragGestureRecognized(DragGestureEvent e)
		{
			Transferable t = new mxGraphTransferable(new Object[] {pattern.getID()}, null);
			e.startDrag(null, mxSwingConstants.EMPTY_IMAGE, new Point(), t, null);
		}
	}

	/**
	 * Remembers each label's recognizer and listener, so a deleted pattern's drag listener can be
	 * detached.
	 */
	private class AcceptancePatternsListenerImpl implements AcceptancePatternsListener
	{
		private final DragSource dragSource = DragSource.getDefaultDragSource();
		private final HashMap<EdtJLabel, DragGestureRecognizer> mapLabelRecognizer = new HashMap<>();
		private final HashMap<EdtJLabel, DragGestureListener> mapLabelListener = new HashMap<>();
		
		@Override
		public void patternChanged(IAcceptPattern pattern)
		{
			// Assumes the pattern already has a label; installDrag does nothing if that label
			// already has a recognizer.
			installDrag(pattern);
			setColor(pattern);
		}
		@Override
		public void newPattern(IAcceptPattern pattern)
		{
			// The label must exist first, because installDrag and setColor find it through
			// patternLabelMap.
			addAcceptancePattern(pattern);
			installDrag(pattern);
			setColor(pattern);
		}

		@Override
		public void deletedPattern(IAcceptPattern pattern)
		{
			// For an unknown pattern the entry is null; containsKey(null) is then false and
			// removeDrag does nothing.
			EdtJLabel entry = removePattern(pattern);
			removeDrag(entry);
		}
		
		private void setColor(IAcceptPattern pattern)
		{
			EdtJLabel entry = patternLabelMap.get(pattern);
			entry.setBackground(mainList.getBackground());
		}

		private void installDrag(IAcceptPattern pattern)
		{
			EdtJLabel entry = patternLabelMap.get(pattern);
			// Ensures at most one recognizer per label, however often patternChanged fires.
			if(!mapLabelRecognizer.containsKey(entry))
			{
				DragGestureListener dragGestureListener = new DragGestureListenerImpl(pattern);
				DragGestureRecognizer dgr = dragSource.createDefaultDragGestureRecognizer(entry,
							DnDConstants.ACTION_COPY, dragGestureListener);
				mapLabelRecognizer.put(entry, dgr);
				mapLabelListener.put(entry, dragGestureListener);
			}
		}
		private void removeDrag(EdtJLabel entry)
		{
			if(mapLabelRecognizer.containsKey(entry))
			{
				DragGestureRecognizer dgr = mapLabelRecognizer.get(entry);
				DragGestureListener dgl = mapLabelListener.get(entry);
				// Detaching the listener means later gestures on this label start no drag.
				dgr.removeDragGestureListener(dgl);
				mapLabelRecognizer.remove(entry);
				mapLabelListener.remove(entry);
			}
			
		}
		
	};
	private class SettingsChangedListener implements Settings.SettingsChanged
	{

		@Override
		public void minDomainChanged()
		{
			if(!minUpdateInProgress)
				txtMinDomain.setText("" + Settings.getMinDomain());
			
		}

		@Override
		public void maxDomainChanged()
		{
			if(!maxUpdateInProgress)
				txtMaxDomain.setText("" + Settings.getMaxDomain());
		}

		@Override
		public void typeChanged()
		{
			// Refills the chooser for the new type; the selection falls back to the first new
			// item.
			semanticChooser.removeAllItems();
			for(RunConfiguration sem : RunConfiguration.getRunConfigurationsForType(Settings.getType()))
				semanticChooser.addItem(sem);
		}
		
	};
	/**
	 * Runs on the encoder's side, so all UI work is posted to the Swing event thread with
	 * invokeLater.
	 */
	private class ComputationFinishedListener implements Encoder.ComputationFinished
	{

		@Override
		public void finished(final Encoder sender, final TreeSet<ResultSet> result)
		{
			SwingUtilities.invokeLater(new Runnable()
				{
					
					@Override
					public void run()
					{
						// A run that was stopped or replaced meanwhile is no longer shown.
						if(worker != sender)
							return;
						// Appended after the empty ResultSet that clearResults left, in the
						// TreeSet's sorted order.
						for(ResultSet set : result)
							listModel.addElement(set);
						btnRun.setText("Run");
						listResults.doLayout();
						editor.addToStatusBar(new PerformanceHint("A", worker.getTime()), "cell 2 0,grow");
						// Back to idle, so the next Run press starts a new encoder.
						worker = null;
					}
				});
		}
	};
	private final ComputationFinishedListener finishedListener = new ComputationFinishedListener();
	private JTextField txtMinDomain;
	private JTextField txtMaxDomain;
	/**
	 * Null when idle, set while a run is active; finished results are matched against it by
	 * identity.
	 */
	Encoder worker = null;
	/**
	 * Stopping removes the finish listener before interrupting, so a late finish from that encoder
	 * is not delivered. Starting resets the status bar and results, then creates an encoder from
	 * the settings, graph and patterns.
	 */
	private void startStop()
	{
		if(worker != null)
		{
			worker.removeFinishedListener(finishedListener);
			worker.interrupt();
			worker = null;
			btnRun.setText("Run");
		}
		else
		{
			editor.resetStatusBar();
			clearResults();
			RunConfiguration runConf = (RunConfiguration) semanticChooser.getSelectedItem();
			worker = runConf.createEncoder(Settings.getSettingValues(), editor.getGraphComponent(), editor.getAccPatterns());
			// A configuration that yields no encoder leaves worker null, so the button keeps
			// saying Run.
			if(worker == null)
			{
				ErrorHandler.newError("Invalid runconfiguration");
				return;
			}
			worker.addFinishedListener(finishedListener);
			worker.start();
			btnRun.setText("Stop");
		}
	}
	
	/**
	 * Walks the children of the root's first child, or of the root itself when it has none. Every
	 * vertex is treated as a Vertex. Its fill and gradient are cleared, and it is coloured green
	 * if its lowercased label is in set.in, else red if it is in set.out. A name in both sets
	 * turns green.
	 */
	private void showResult(ResultSet set)
	{
		mxIGraphModel model = editor.getGraphComponent().getGraph().getModel();
		Object r = model.getRoot();
		if(!(r instanceof mxCell))
		{
			return;
		}
		mxICell root = (mxCell) r;
		if(root.getChildCount() > 0)
			root = root.getChildAt(0);
		for(int i = 0; i < root.getChildCount(); i++)
		{
			mxICell c = root.getChildAt(i);
			if(c.isVertex())
			{
				Vertex v = (Vertex) c;
				String l = v.getLabel().toLowerCase();
				String s = v.getStyle();
				// Setting a style key to null removes it, so vertices in neither set lose colours
				// from an earlier result.
				s = mxStyleUtils.setStyle(s, mxConstants.STYLE_FILLCOLOR, null);
				s = mxStyleUtils.setStyle(s, mxConstants.STYLE_GRADIENTCOLOR, null);
				if(set.in.contains(l))
				{
					s = mxStyleUtils.setStyle(s, mxConstants.STYLE_FILLCOLOR, "#00FF33");
					s = mxStyleUtils.setStyle(s, mxConstants.STYLE_GRADIENTCOLOR, "#00CC33");
				}
				else if(set.out.contains(l))
				{
					s = mxStyleUtils.setStyle(s, mxConstants.STYLE_FILLCOLOR, "#FF3300");
					s = mxStyleUtils.setStyle(s, mxConstants.STYLE_GRADIENTCOLOR, "#CC3300");
				}
				v.setStyle(s);
			}
		}
		// Repaints the graph so the new styles show.
		editor.getGraphComponent().refresh();
	}
}
