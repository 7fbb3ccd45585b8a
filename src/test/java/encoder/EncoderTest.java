package encoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import jalreTec.AcceptancePatternsAdf;
import jalreTec.AcceptancePatternsGrappa;
import jalreTec.AdfInstance;
import jalreTec.Instance;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

import utils.SettingsStorage;
import utils.Vertex;

import com.mxgraph.model.mxGeometry;
import com.mxgraph.swing.mxGraphComponent;
import com.mxgraph.view.mxGraph;

/**
 * Runs every configuration of semantics.properties, as the program starts them, on the
 * interpretation-wise same framework: a and b attack each other, b attacks c. Worked out by hand:
 * adm are the empty interpretation, {a in, b out} with or without c in, and {b in, a out} with or
 * without c out; com the empty one and the two two-valued ones; prf the two two-valued ones.
 */
@RunWith(Parameterized.class)
public class EncoderTest {

	private static final List<String> ADM = Arrays.asList("<empty>", "a,-b", "a,-b,c", "-a,b", "-a,b,-c");
	private static final List<String> COM = Arrays.asList("<empty>", "a,-b,c", "-a,b,-c");
	private static final List<String> PRF = Arrays.asList("a,-b,c", "-a,b,-c");

	@Parameterized.Parameters(name = "{index}: {0}")
	public static Collection<Object[]> data() {
		ArrayList<Object[]> list = new ArrayList<Object[]>();
		for (RunConfiguration conf : RunConfiguration.getRunConfigurations())
			list.add(new Object[] { conf.getName(), conf });
		return list;
	}

	private final RunConfiguration conf;

	public EncoderTest(String name, RunConfiguration conf) {
		this.conf = conf;
	}

	/** The framework as a drawn GRAPPA graph: c is in when the labels of its in parents sum to 1 at most. */
	static Instance grappaInstance() {
		AcceptancePatternsGrappa p = new AcceptancePatternsGrappa();
		p.parse("att: #(-) == 0;\nsc: sum() <= 1;\n", false);
		mxGraph graph = new mxGraph();
		Vertex a = vertex(graph, "a", "att"), b = vertex(graph, "b", "att"), c = vertex(graph, "c", "sc");
		graph.insertEdge(graph.getDefaultParent(), null, "-", a, b);
		graph.insertEdge(graph.getDefaultParent(), null, "-", b, a);
		graph.insertEdge(graph.getDefaultParent(), null, "2", b, c);
		return Instance.getInstance(new SettingsStorage(), new mxGraphComponent(graph), p);
	}

	private static Vertex vertex(mxGraph graph, String label, String pattern) {
		Vertex v = new Vertex(null, new mxGeometry(0, 0, 30, 30), "ellipse");
		v.setVertex(true);
		v.setLabel(label);
		v.setAcceptancePattern(pattern);
		graph.addCell(v);
		return v;
	}

	/** The framework as an ADF file, read as the editor's import reads it. */
	static Instance adfInstance() {
		AcceptancePatternsAdf p = new AcceptancePatternsAdf();
		p.parse("statement(a). statement(b). statement(c).\nac(a, neg(b)).\nac(b, neg(a)).\nac(c, neg(b)).\n", false);
		SettingsStorage settings = new SettingsStorage();
		settings.setType(SettingsStorage.AF_TYPE.ADF);
		return new AdfInstance(settings, p);
	}

	/** Runs one encoder to its end and gives its answers, "-" marking out. */
	static TreeSet<String> solve(RunConfiguration conf, Instance inst) throws InterruptedException {
		final List<TreeSet<ResultSet>> res = new ArrayList<TreeSet<ResultSet>>();
		Encoder enc = conf.createEncoder(inst);
		assertNotNull(conf.getName(), enc);
		enc.addFinishedListener(new Encoder.ComputationFinished() {
			@Override
			public void finished(Encoder sender, TreeSet<ResultSet> result) {
				res.add(result);
			}
		});
		enc.start();
		enc.join(60000);
		assertEquals(conf.getName() + " did not finish", 1, res.size());
		TreeSet<String> answers = new TreeSet<String>();
		for (ResultSet r : res.get(0))
			answers.add(r.toString().replace(" ", ""));
		return answers;
	}

	/** GRAPPA as ADF dynamic (16, 21, 22) fails here unless its conditions are built and flushed. */
	@Test
	public void configurationGivesTheHandWorkedInterpretations() throws InterruptedException {
		boolean grappa = RunConfiguration.getRunConfigurationsForType(SettingsStorage.AF_TYPE.GRAPPA).contains(conf);
		String name = conf.getName();
		List<String> expected = name.endsWith("adm") ? ADM : name.endsWith("com") ? COM : PRF;
		assertEquals(name, new TreeSet<String>(expected), solve(conf, grappa ? grappaInstance() : adfInstance()));
	}
}
