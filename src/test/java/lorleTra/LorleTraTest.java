/*
 * Drives the editor window that showEditor builds once; all tests share it through static fields.
 * Each test therefore puts the editor into a known state first, through clear, importAdf,
 * importInstance or Settings. drawing turns the graph into sorted vertex and edge strings for
 * comparison, and errorCount reads the window's error tree. The tests cover ADF import, instance
 * import, random insertion from the menu, dropping a pattern id onto a statement, and saving and
 * reopening files.
 */
package lorleTra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import jalreTec.AcceptancePatternsAdf;
import jalreTec.AcceptancePatternsGrappa;
import jalreTec.Generator;
import jalreTec.Instance;
import lorleTra.editor.EditorMenuBar;

import java.awt.Point;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import utils.SettingsStorage;
import utils.Utils;
import utils.Vertex;

import com.mxgraph.model.mxCell;
import com.mxgraph.model.mxGeometry;
import com.mxgraph.model.mxGraphModel;
import com.mxgraph.swing.handler.mxGraphTransferHandler;
import com.mxgraph.swing.mxGraphComponent;
import com.mxgraph.swing.util.mxGraphTransferable;

import errHandler.ErrorHandler;

/**
 * The editor window as main builds it, under a display (Xvfb on machines without one).
 */
public class LorleTraTest {

	/**
	 * Set once in showEditor and used by every test, so state left by one test is visible to the
	 * next.
	 */
	private static LorleTra editor;
	private static EditorMenuBar menu;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void showEditor() {
		ErrorHandler.init();
		editor = new LorleTra();
		menu = new EditorMenuBar(editor);
		JFrame frame = editor.createFrame(menu);
		// Makes the frame visible, so the Swing components are realised before any test runs.
		frame.setVisible(true);
	}

	/** The drawn graph as sorted "label/pattern" vertices and "source>target:label" edges. */
	private static String drawing() {
		mxGraphComponent gc = editor.getGraphComponent();
		// Sorted sets make the string independent of the order in which the graph returns cells.
		TreeSet<String> vertices = new TreeSet<String>(), edges = new TreeSet<String>();
		for (Vertex v : Utils.getVertices(gc))
			vertices.add(v.toString());
		for (mxCell e : Utils.getEdges(gc))
			edges.add(((Vertex) e.getSource()).getLabel() + ">" + ((Vertex) e.getTarget()).getLabel() + ":" + e.getValue());
		return vertices + " " + edges;
	}

	/** The number of entries in the window's error tree, once the reports made so far are shown. */
	private static int errorCount() throws Exception {
		// An empty task run with invokeAndWait returns only after all events queued before it have
		// run, so reports still pending reach the tree first.
		SwingUtilities.invokeAndWait(() -> {});
		// Depends on the layout: a split pane as the editor's first component, with the error tree
		// in a scroll pane at its bottom.
		JTree errors = (JTree) ((JScrollPane) ((JSplitPane) editor.getComponent(0)).getBottomComponent()).getViewport().getView();
		return errors.getModel().getChildCount(errors.getModel().getRoot());
	}

	/** A statement drawn at x, as the palette's ellipse shape adds it. */
	private static Vertex statement(String label, String pattern, int x) {
		// The statement sits at x, y=40 and is 30 by 30, with the ellipse style.
		Vertex v = new Vertex(null, new mxGeometry(x, 40, 30, 30), "ellipse");
		v.setVertex(true);
		v.setLabel(label);
		v.setAcceptancePattern(pattern);
		editor.getGraphComponent().getGraph().addCell(v);
		return v;
	}

	private File adfFile() throws IOException {
		File f = folder.newFile("adf.txt");
		// a's condition is neg(b) and b's is and(a, b).
		Files.write(f.toPath(), "statement(a). statement(b).\nac(a, neg(b)).\nac(b, and(a, b)).\n".getBytes());
		return f;
	}

	@Test
	public void importAdfDrawsItsStatementsAndEachImportStartsAfresh() throws IOException {
		File f = adfFile();
		editor.importAdf(f);
		// The second import of the same file must replace the first, since the assertion below
		// expects one copy of each statement.
		editor.importAdf(f);
		assertEquals(SettingsStorage.AF_TYPE.ADF, Settings.getType());
		assertTrue(editor.getAccPatterns() instanceof AcceptancePatternsAdf);
		// Each pattern id equals its statement label. The edges follow the conditions: a>b and b>b
		// come from and(a, b), and b>a from neg(b), with each edge labelled by its source.
		assertEquals("[a/a, b/b] [a>b:a, b>a:b, b>b:b]", drawing());
	}

	@Test
	public void importInstanceAndInsertRandomGrappaFromTheMenu() throws IOException, InterruptedException {
		Instance inst = new Generator().genInstance(new AcceptancePatternsGrappa(), 4, 5);
		File f = folder.newFile("g.xml");
		// Per the assertions below, the generated instance has 4 statements and 5 dependencies.
		Generator.writeInstance(inst, f.getPath());
		editor.importInstance(f);
		assertEquals(SettingsStorage.AF_TYPE.GRAPPA, Settings.getType());
		assertEquals(4, Utils.getVertices(editor.getGraphComponent()).size());
		assertEquals(5, Utils.getEdges(editor.getGraphComponent()).size());
		for (Vertex v : Utils.getVertices(editor.getGraphComponent()))
			assertTrue(v.toString(), editor.getAccPatterns().getPattern(v.getAcceptancePattern()) != null);

		// Finds the menu item by position; the text check catches a reordered menu.
		JMenuItem insert = menu.getMenu(0).getItem(6);
		assertEquals("Insert random GRAPPA", insert.getText());
		insert.doClick();
		// 14 vertices means the click added 10 statements to the 4 already imported.
		assertEquals(14, Utils.getVertices(editor.getGraphComponent()).size());
		// the animated layout holds the model update open until the statements reach their places
		for (int i = 0; i < 100 && ((mxGraphModel) editor.getGraphComponent().getGraph().getModel()).getUpdateLevel() > 0; i++)
			Thread.sleep(100);
	}

	@Test
	public void droppedPatternIdSetsThePatternOfTheStatementUnderIt() {
		Settings.setType(SettingsStorage.AF_TYPE.GRAPPA);
		editor.clear();
		editor.getAccPatterns().parse("p1: #(+) > 0;\n", false);
		statement("s", null, 40);
		mxGraphTransferHandler handler = (mxGraphTransferHandler) editor.getGraphComponent().getTransferHandler();
		mxGraphTransferable id = new mxGraphTransferable(new Object[] { "p1" }, null);

		// (300, 300) lies outside the statement at 40..70 on both axes, so no cell is under the
		// drop and importData returns false.
		handler.setLocation(new Point(300, 300));
		assertFalse(handler.importData(editor.getGraphComponent(), id));
		// (55, 55) lies inside that 30 by 30 statement, so the drop sets its pattern.
		handler.setLocation(new Point(55, 55));
		assertTrue(handler.importData(editor.getGraphComponent(), id));
		assertEquals("[s/p1] []", drawing());
	}

	@Test
	public void saveAndOpenRestoreTheDrawing() throws Exception {
		editor.importAdf(adfFile());
		// A value stored in the file, which open must restore.
		Settings.setMaxDomain(7);
		String before = drawing();
		File f = new File(folder.getRoot(), "x.mxe");
		editor.saveFile(f);

		// Changes type and domain before opening, so the assertions below show that the file
		// restores both.
		Settings.setType(SettingsStorage.AF_TYPE.GRAPPA);
		Settings.setMaxDomain(10);
		editor.clear();
		// Counts errors before opening; an equal count afterwards shows that opening reported
		// none.
		int errors = errorCount();
		editor.openFile(f);
		assertEquals(errors, errorCount());
		assertEquals(before, drawing());
		assertEquals(SettingsStorage.AF_TYPE.ADF, Settings.getType());
		assertEquals(7, Settings.getMaxDomain());
		List<String> ids = new java.util.ArrayList<String>();
		for (Vertex v : Utils.getVertices(editor.getGraphComponent()))
			ids.add(editor.getAccPatterns().getPattern(v.getAcceptancePattern()).toString().replace(" ", ""));
		// The patterns come in vertex order: a's neg(b), then b's and(a,b).
		assertEquals("[neg(b), and(a,b)]", ids.toString());
	}

	@Test
	public void saveAndOpenKeepAnUnlabelledDependency() throws Exception {
		Settings.setType(SettingsStorage.AF_TYPE.GRAPPA);
		editor.clear();
		editor.getAccPatterns().parse("p: sum() > 0;\n", false);
		com.mxgraph.view.mxGraph graph = editor.getGraphComponent().getGraph();
		// Inserts an edge whose value is an empty string, which must survive saving and opening.
		graph.insertEdge(graph.getDefaultParent(), null, "", statement("a", "p", 40), statement("b", "p", 140));
		String before = drawing();
		File f = new File(folder.getRoot(), "g.mxe");
		editor.saveFile(f);
		editor.clear();
		editor.openFile(f);
		assertEquals(before, drawing());
	}
}
