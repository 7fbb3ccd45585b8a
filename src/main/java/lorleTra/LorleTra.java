package lorleTra;

import jalreTec.AcceptancePatterns;
import jalreTec.AcceptancePatternsAdf;
import jalreTec.AcceptancePatternsGrappa;
import jalreTec.AdfInstance;
import jalreTec.Instance;

import com.mxgraph.io.mxCodec;
import com.mxgraph.io.mxCodecRegistry;
import com.mxgraph.io.mxObjectCodec;
import com.mxgraph.model.mxGeometry;
import com.mxgraph.model.mxICell;
import com.mxgraph.swing.handler.mxGraphTransferHandler;
import com.mxgraph.swing.handler.mxKeyboardHandler;
import com.mxgraph.swing.mxGraphComponent;
import com.mxgraph.swing.util.mxGraphTransferable;
import com.mxgraph.util.mxConstants;
import com.mxgraph.util.mxPoint;
import com.mxgraph.util.mxResources;
import com.mxgraph.util.mxUtils;
import com.mxgraph.util.mxXmlUtils;
import com.mxgraph.view.mxGraph;

import errHandler.ErrorHandler;

import lorleTra.editor.BasicGraphEditor;
import lorleTra.editor.EditorMenuBar;
import lorleTra.editor.StatusPanel;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import utils.SettingsStorage;
import utils.Vertex;
import utils.VertexCodec;

/**
 * The editor window's panel: the pattern palettes on the left, the graph of statements and
 * dependencies in the centre, errors and the status bar below.
 */
public class LorleTra extends BasicGraphEditor {

	private static final long serialVersionUID = -5421862733102165313L;

	static {
		mxResources.add("lorleTra/resources/editor");
		// Vertices keep their label and acceptance pattern in saved files.
		mxCodecRegistry.register(new VertexCodec());
	}

	/**
	 * Exists before the palettes are built, since they register on it.
	 */
	private AcceptancePatterns accPatterns = createPatterns();
	private final StatusPanel statusPanel = new StatusPanel();

	public LorleTra() {
		super(new mxGraphComponent(new StatementGraph()));
		final mxGraph graph = graphComponent.getGraph();

		JTabbedPane palettes = new JTabbedPane();
		palettes.addTab("Patterns", new EditorPaletteAcceptPatterns(this));
		palettes.addTab("Compare", new EditorPaletteCompareAcceptPatterns(this));
		JSplitPane inner = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, palettes, graphComponent);
		inner.setDividerLocation(400);

		JTree errors = new JTree();
		ErrorHandler.addTree(errors);
		JSplitPane outer = new JSplitPane(JSplitPane.VERTICAL_SPLIT, inner, new JScrollPane(errors));
		outer.setResizeWeight(1);
		outer.setDividerLocation(520);

		setLayout(new BorderLayout());
		add(outer, BorderLayout.CENTER);
		add(statusPanel, BorderLayout.SOUTH);

		// Delete removes the selection.
		new mxKeyboardHandler(graphComponent);
		graphComponent.setTransferHandler(new PatternTransferHandler());

		// A double click on an empty spot inserts a statement there and starts editing it.
		graphComponent.getGraphControl().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)
						&& graphComponent.getCellAt(e.getX(), e.getY()) == null) {
					double scale = graph.getView().getScale();
					mxPoint translate = graph.getView().getTranslate();
					Vertex v = new Vertex(null, new mxGeometry(e.getX() / scale - translate.getX() - 15,
							e.getY() / scale - translate.getY() - 15, 30, 30), "ellipse");
					v.setVertex(true);
					v.setConnectable(true);
					graph.addCell(v);
					graphComponent.startEditingAtCell(v);
				}
			}
		});

		// A new type comes with an empty set of patterns of that type.
		Settings.addSettingsChangedListener(new Settings.SettingsChanged() {
			public void typeChanged() {
				if ((Settings.getType() == SettingsStorage.AF_TYPE.ADF) != (accPatterns instanceof AcceptancePatternsAdf))
					setAccPatterns(createPatterns());
			}

			public void minDomainChanged() {
			}

			public void maxDomainChanged() {
			}
		});
	}

	private static AcceptancePatterns createPatterns() {
		if (Settings.getType() == SettingsStorage.AF_TYPE.ADF)
			return new AcceptancePatternsAdf();
		return new AcceptancePatternsGrappa();
	}

	public AcceptancePatterns getAccPatterns() {
		return accPatterns;
	}

	/**
	 * Makes the given set current. Its listeners learn that the old patterns are gone and the new
	 * ones are there.
	 */
	public void setAccPatterns(AcceptancePatterns patterns) {
		if (patterns != accPatterns) {
			accPatterns.deleteAll();
			patterns.copyListeners(accPatterns);
			accPatterns = patterns;
		}
		accPatterns.notifyListeners();
	}

	public void addToStatusBar(JComponent item, String migConf) {
		statusPanel.addItem(item, migConf);
	}

	public void resetStatusBar() {
		statusPanel.reset();
	}

	/**
	 * Removes every statement, dependency and pattern.
	 */
	public void clear() {
		mxGraph graph = graphComponent.getGraph();
		graph.removeCells(graph.getChildCells(graph.getDefaultParent()));
		accPatterns.deleteAll();
		setCurrentFile(null);
		setModified(false);
	}

	/**
	 * Reads a file of statement and ac facts and shows it as a new ADF instance.
	 */
	public void importAdf(File file) {
		String content;
		try {
			content = mxUtils.readFile(file.getAbsolutePath());
		} catch (IOException e) {
			ErrorHandler.newError("Error on opening file", e);
			return;
		}
		Settings.setType(SettingsStorage.AF_TYPE.ADF);
		AcceptancePatternsAdf patterns = new AcceptancePatternsAdf();
		setAccPatterns(patterns);
		patterns.parse(content, false);
		showInstance(new AdfInstance(Settings.getSettingValues(), patterns));
	}

	/**
	 * Reads an instance as the generator writes it, with its settings and patterns.
	 */
	public void importInstance(File file) {
		Instance inst;
		try (InputStream in = new FileInputStream(file)) {
			inst = Instance.deserialize(in);
		} catch (IOException e) {
			ErrorHandler.newError("Error on opening file", e);
			return;
		}
		Settings.loadSettings(inst.getSettings());
		setAccPatterns(inst.getAcceptancePatterns());
		showInstance(inst);
	}

	private void showInstance(Instance inst) {
		mxGraph graph = graphComponent.getGraph();
		graph.removeCells(graph.getChildCells(graph.getDefaultParent()));
		Settings.setCheckOverlyingEdges(false);
		inst.drawGraph(graphComponent);
		graphLayout("circleLayout", false).actionPerformed(null);
		Settings.setCheckOverlyingEdges(true);
		setCurrentFile(null);
		setModified(false);
		// The pattern list lays out its new entries.
		revalidate();
	}

	/**
	 * Writes the graph with the settings, the patterns and the instance as children of its root
	 * element.
	 */
	public void saveFile(File file) throws IOException {
		mxCodec codec = new mxCodec();
		Element root = (Element) codec.encode(graphComponent.getGraph().getModel());
		Document document = codec.getDocument();
		root.appendChild(Settings.saveSettings(document));
		root.appendChild(accPatterns.savePatterns(document));
		Instance inst = Instance.getInstance(Settings.getSettingValues(), graphComponent, accPatterns);
		if (inst != null)
			root.appendChild(inst.saveToFile(codec));
		mxUtils.writeFile(mxXmlUtils.getXml(root), file.getAbsolutePath());
		setCurrentFile(file);
		setModified(false);
	}

	/**
	 * Reads a file written by saveFile. The settings come first, so the patterns are read into a
	 * set of the right type.
	 */
	public void openFile(File file) throws IOException {
		Document document = mxXmlUtils.parseXml(mxUtils.readFile(file.getAbsolutePath()));
		Settings.loadSettings(document);
		accPatterns.loadPatterns(document);
		// Takes the saved instance out of the document; the graph itself holds the drawing.
		Instance.loadInstance(document);
		new StatementCodec(document).decode(document.getDocumentElement(), graphComponent.getGraph().getModel());
		setCurrentFile(file);
		setModified(false);
		revalidate();
	}

	/**
	 * Decodes a statement with the vertex codec. JGraphX decodes every cell whose value is an
	 * element, as a statement's is, with the codec of mxCell, which makes it a plain cell without
	 * parent.
	 */
	static class StatementCodec extends mxCodec {

		StatementCodec(Document document) {
			super(document);
		}

		@Override
		public mxICell decodeCell(Node node, boolean restoreStructures) {
			Node inner = node.getFirstChild();
			mxObjectCodec decoder = (inner == null) ? null : mxCodecRegistry.getCodec(inner.getNodeName());
			if (!(decoder instanceof VertexCodec))
				return super.decodeCell(node, restoreStructures);
			mxICell cell = (mxICell) decoder.decode(this, node);
			if (restoreStructures)
				insertIntoGraph(cell);
			return cell;
		}
	}

	/**
	 * Graph of statements: a vertex shows "label/pattern", and text typed in that form sets both.
	 * At most one dependency joins two statements in the same direction while the overlap check is
	 * on.
	 */
	static class StatementGraph extends mxGraph {

		/**
		 * Statements are drawn with the style named ellipse.
		 */
		StatementGraph() {
			Map<String, Object> ellipse = new HashMap<String, Object>(getStylesheet().getDefaultVertexStyle());
			ellipse.put(mxConstants.STYLE_SHAPE, mxConstants.SHAPE_ELLIPSE);
			ellipse.put(mxConstants.STYLE_PERIMETER, mxConstants.PERIMETER_ELLIPSE);
			getStylesheet().putCellStyle("ellipse", ellipse);
		}

		@Override
		public String convertValueToString(Object cell) {
			if (cell instanceof Vertex)
				return cell.toString();
			return super.convertValueToString(cell);
		}

		@Override
		public void cellLabelChanged(Object cell, Object value, boolean autoSize) {
			if (cell instanceof Vertex && value instanceof String) {
				String[] parts = ((String) value).split("/", 2);
				value = vertexValue((Vertex) cell, parts[0].trim(), (parts.length > 1) ? parts[1].trim() : null);
			}
			super.cellLabelChanged(cell, value, autoSize);
		}

		@Override
		public boolean isMultigraph() {
			return !Settings.getCheckOverlyingEdges();
		}

		/**
		 * A copy of the vertex value with the given label and pattern; null keeps the old one.
		 */
		static Element vertexValue(Vertex v, String label, String pattern) {
			Element value = (Element) ((Element) v.getValue()).cloneNode(true);
			if (label != null)
				value.setAttribute(Vertex.LABEL, label);
			if (pattern != null)
				value.setAttribute(Vertex.JALRETEC, pattern);
			return value;
		}
	}

	/**
	 * Takes pattern IDs dragged from the pattern list: dropped on a statement, the ID becomes its
	 * pattern; dropped elsewhere, nothing changes. Other transfers are handled as usual.
	 */
	class PatternTransferHandler extends mxGraphTransferHandler {

		private static final long serialVersionUID = 3460458564386312386L;

		@Override
		protected boolean importGraphTransferable(mxGraphComponent component, mxGraphTransferable gt) {
			Object[] cells = gt.getCells();
			if (cells.length != 1 || !(cells[0] instanceof String))
				return super.importGraphTransferable(component, gt);
			Object cell = (location == null) ? null : component.getCellAt(location.x, location.y);
			if (!(cell instanceof Vertex))
				return false;
			component.getGraph().getModel().setValue(cell,
					StatementGraph.vertexValue((Vertex) cell, null, (String) cells[0]));
			return true;
		}
	}

	public static void main(String[] args) {
		ErrorHandler.init();
		LorleTra editor = new LorleTra();
		EditorMenuBar menu = new EditorMenuBar(editor);
		editor.createFrame(menu).setVisible(true);
	}
}
