/*
 * Holds a framework's statements in a map keyed by label and its dependencies in a list. These are
 * built from a graph component's vertices and edges, from an ADF pattern set's condition
 * variables, or from serialized XML. serialize writes each statement as an s(label, pattern) line
 * and each dependency as an e(source, target, label) line, wrapped with the settings and patterns
 * by XStream. deserialize picks the subclass by pattern type and replays those lines. saveToFile
 * nests that XML in an "Instance" element, loadInstance finds and removes that element to rebuild
 * the instance, and drawGraph puts statements back onto a graph.
 */
package jalreTec;

import jalreTec.parser.IAcceptPattern;
import jalreTec.parser.IBaseNode;

import com.mxgraph.io.mxCodec;
import com.mxgraph.model.mxCell;
import com.mxgraph.model.mxGeometry;
import com.mxgraph.swing.mxGraphComponent;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.core.util.QuickWriter;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.io.xml.DomReader;
import com.thoughtworks.xstream.io.xml.DomWriter;
import com.thoughtworks.xstream.io.xml.PrettyPrintWriter;
import com.thoughtworks.xstream.io.xml.XppDriver;

import errHandler.ErrorHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import utils.Dependency;
import utils.SettingsStorage;
import utils.Statement;
import utils.Utils;
import utils.Vertex;

/**
 * Instance of an argumentation framework. It contains a list of statements
 * and the dependencies between them.
 *
 */
public abstract class Instance {
	protected static final String ROOT_INST = "Instance";
	/**
	 * Keyed by statement label; adding a second statement with the same label replaces the first
	 * and reports an error.
	 */
	private final HashMap<String,Statement> statements = new HashMap<>();
	/**
	 * May hold several dependencies between the same pair, because only addDependency(Dependency)
	 * checks for duplicates.
	 */
	private final ArrayList<Dependency> dependencies = new ArrayList<>();
	private final AcceptancePatterns accPatterns;
	private SettingsStorage settings;

	public Instance(SettingsStorage settings, mxGraphComponent graph, AcceptancePatterns accPatterns, boolean isAdf) {
		this.settings = new SettingsStorage(settings);
		this.accPatterns = accPatterns;
		// Vertices are added before edges so edge endpoints are usually found rather than created.
		for (Vertex v : Utils.getVertices(graph))
			addStatement(v, isAdf);
		
		for (mxCell e : Utils.getEdges(graph))
			addDependency(e,isAdf);
	}
	Instance(SettingsStorage settings, AcceptancePatternsGrappa pattern) {
		this.settings = new SettingsStorage(settings);
		this.accPatterns = pattern;
	}
	
	public Instance(SettingsStorage settings, AcceptancePatternsAdf pattern) {
		this.settings = new SettingsStorage(settings);
		this.accPatterns = pattern;
		// Every statement with a condition, each with its incoming dependencies.
		for (String n : pattern.patterns.keySet()){
			HashMap<String,IBaseNode> list = new HashMap<>();
			// getVariables fills the map with the variable names in n's condition; each becomes a
			// dependency from that variable to n, labelled with the variable name. For example, a
			// condition of "a" naming "b" and "c" yields b→a labelled b and c→a labelled c.
			pattern.getPattern(n).getVariables(list);
			for(String s : list.keySet()){
				addDependency(s,n,s);
			}
		}
	}



	/**
	 * Chooses the subclass from the settings type; if the pattern set does not match that type, an
	 * error is reported and null is returned.
	 */
	public static Instance getInstance(SettingsStorage settings, mxGraphComponent graph, AcceptancePatterns accPatterns) {
		Instance inst = null;
		if (settings.getType() == SettingsStorage.AF_TYPE.GRAPPA) {
			if (accPatterns instanceof AcceptancePatternsGrappa)
				inst = new GrappaInstance(settings, graph, (AcceptancePatternsGrappa) accPatterns);
			else {
				ErrorHandler.newError("Wrong settings for Grappa instance");
			}
		} else {
			if (accPatterns instanceof AcceptancePatternsAdf)
				inst = new AdfInstance(settings, graph, (AcceptancePatternsAdf) accPatterns);
			else {
				ErrorHandler.newError("Wrong settings for ADF instance");
			}

		}
		return inst;
	}

	public Statement addStatement(Vertex v,boolean isAdf){
		Statement s = new Statement(v,isAdf);
		addStatement(s);
		return s;
	}
	public Statement addStatement(Vertex v) {
		return addStatement(v,false);
	}

	public void addStatement(Statement s){
		// The new statement stays in the map even when an older one with the same label is
		// displaced.
		Statement old = statements.put(s.getLabel(),s);
		if (old!=null){
			ErrorHandler.newError("non unique label of vertex '" + old.getLabel() + "'");
		}
	}
	public boolean addDependency(mxCell edge,boolean isAdf) {
		if (edge.isEdge() && edge.getSource() instanceof Vertex && edge.getTarget() instanceof Vertex) {
			Vertex source = (Vertex) edge.getSource();
			Vertex target = (Vertex) edge.getTarget();
			// The lookup key is the lowercased vertex label.
			Statement s = statements.get(source.getLabel().toLowerCase());
			if (s == null) {
				// Uses the one-argument form, so a missing endpoint is built with isAdf false even
				// in ADF mode.
				s = addStatement(source);
			}
			Statement t = statements.get(target.getLabel().toLowerCase());
			if (t == null) {
				t = addStatement(target);
			}
			
			String lbl = edge.getValue().toString();
			// In ADF mode the edge's own value is ignored and the source label is used, matching
			// how the ADF constructor labels dependencies.
			if (isAdf) {
				lbl = s.getLabel();
			}
			Dependency dep = new Dependency(lbl, s, t);
			return dependencies.add(dep);
		}
		return false;
	}
	/**
	 * Missing endpoints are created with their pattern set to their own name; no duplicate check
	 * is made.
	 */
	protected boolean addDependency(String source,String target, String lbl){
		Statement s = statements.get(source);
		if (s==null){
			s = new Statement(source,source);
			addStatement(s);
		}
		Statement t =statements.get(target);
		if (t==null){
			t = new Statement(target,target);
			addStatement(t);
		}

		Dependency dep =new Dependency(lbl, s, t);
		return dependencies.add(dep);
	}
	/**
	 * Duplicates are detected by reference equality of source and target statements only; the
	 * label is not compared.
	 */
	public boolean addDependency(Dependency dep){


		for (Dependency d:dependencies){
			if (d.getSource()==dep.getSource() && d.getTarget()==dep.getTarget())
				return false;
		}
		dependencies.add(dep);
		return true;
	}
	public Collection<Statement> getStatements(){
		return statements.values();
	}

	public ArrayList<Dependency> getDependencies(){
		return dependencies;
	}
	/**
	 * Returns s's incoming dependencies, matched by reference, in list order.
	 */
	public ArrayList<Dependency> getDependencies(Statement s){
		ArrayList<Dependency> list = new ArrayList<>();
		for (Dependency d:dependencies){
			if (d.getTarget()==s)
				list.add(d);
		}
		return list;
	}
	public IAcceptPattern getAcceptancePattern(Statement s){
		return accPatterns.getPattern(s.getAcceptancePattern());
	}

	public AcceptancePatterns getAcceptancePatterns() {
		return accPatterns;
	}

	public SettingsStorage getSettings() {
		return settings;
	}

	/**
	 * Reset on each serialize call and rebuilt from scratch.
	 */
	String text = "";

	public ByteArrayOutputStream serialize() {


		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// The custom writer emits the text of "entities" and "patterns" elements as CDATA, so it
		// is written without XML escaping.
		XStream xstream = new XStream(new XppDriver() {
			public HierarchicalStreamWriter createWriter(Writer out) {
				return new PrettyPrintWriter(out) {
					// write cdata for certain tags:
					boolean cdata = false;

					@Override
					public void startNode(String name, Class clazz) {
						super.startNode(name, clazz);
						// Set on every opened element, so it governs the text of the most recently
						// started node.
						cdata = name.equals("entities")||name.equals("patterns");
					}

					protected void writeText(QuickWriter writer, String text) {
						if (cdata) {
							writer.write("<![CDATA[");
							writer.write(text);
							writer.write("]]>");
						} else {
							writer.write(text);
						}
					}
				};
			}
		});
		text = "";
		// For example, statement a with pattern p and dependency a→b labelled x give "s(a, p)\n"
		// and "e(a, b, x)\n". Statement order follows HashMap iteration.
		for (Statement s : statements.values()) {

			text += "s(";
			text += s.getLabel();
			text += ", ";
			text += s.getAcceptancePattern();
			text += ")\n";
		}

		for (Dependency e : dependencies) {

			text += "e(";
			text += e.getSource().getLabel();
			text += ", ";
			text += e.getTarget().getLabel();
			text += ", ";
			text += e.getLabel();
			text += ")\n";
		}
		// The helper's field names become the XML element names, which is how the CDATA check
		// above matches "entities" and "patterns".
		SerializingHelper obj = new SerializingHelper(text, settings, accPatterns);
		xstream.autodetectAnnotations(true);
		xstream.toXML(obj, buf);
		return buf;
	}
	public static Instance deserialize(InputStream in) {

		XStream xstream = new XStream(new DomDriver());
		xstream.autodetectAnnotations(true);
		SerializingHelper hlp = (SerializingHelper) xstream.fromXML(in);

		Instance inst = null;
		// Any pattern set that is not Grappa is cast to the ADF type.
		if(hlp.patterns instanceof AcceptancePatternsGrappa){
			inst = new GrappaInstance(hlp.settings, (AcceptancePatternsGrappa)hlp.patterns);
		}else{
			inst = new AdfInstance(hlp.settings, (AcceptancePatternsAdf)hlp.patterns);
		}
		
		
		String s = hlp.entities;
		// All whitespace is stripped, then the text is split on ')'. For example, "s(a, p)\ne(a,
		// b, x)\n" becomes "s(a,p)e(a,b,x)", giving "s(a,p" and "e(a,b,x)".
		s = s.replaceAll("\\s", "");
		String[] lines = s.split("[)]");
		// The ADF constructor already made the statements and dependencies that the conditions name.
		boolean isAdf = inst instanceof AdfInstance;
		for (String line : lines) {
			// The limit -1 keeps an empty label or pattern at the end as an empty field.
			String[] l = line.split("[(,]", -1);
			// For "s(a,p", l is ["s","a","p"]; in ADF mode statements already created by the
			// constructor are kept as they are.
			if (l[0].trim().equals("s") && !(isAdf && inst.statements.containsKey(l[1]))) {
				
				inst.addStatement(new Statement(l[1],l[2]));
			}
			// ADF uses the duplicate-checking overload with existing statements; Grappa uses the
			// string form, which creates missing endpoints.
			if (l[0].trim().equals("e")){
				if (isAdf)
					inst.addDependency(new Dependency(l[3], inst.statements.get(l[1]), inst.statements.get(l[2])));
				else
					inst.addDependency(l[1],l[2],l[3]);
			}

		}
		return inst;
	}

	private static class SerializingHelper {
		private String entities;
		private SettingsStorage settings;
		private AcceptancePatterns patterns;


		public SerializingHelper( String text,SettingsStorage s , AcceptancePatterns p) {
			entities = text;
			settings = s;
			patterns=p;

		}

	}

	public Node saveToFile(mxCodec codec) {



		// The element is created in the codec's document, and the serialized XML is marshalled
		// into it as one string via DomWriter.
		Element accNode = codec.getDocument().createElement(ROOT_INST);


		ByteArrayOutputStream out  = serialize();
		XStream xstream = new XStream(new DomDriver());
		xstream.autodetectAnnotations(true);
		try {
			// If UTF-8 is reported unsupported, the element is returned without content.
			xstream.marshal(out.toString("UTF-8"), new DomWriter(accNode));
		} catch (UnsupportedEncodingException e) {
		}
		return accNode;
	}
	public static Instance loadInstance(Document document){
		// Only children of the document's last child are searched; the matching element is removed
		// from the document before decoding.
		Node root = document.getLastChild();
		NodeList nodeList = root.getChildNodes();
		for (int j = 0; j < nodeList.getLength(); j++) {
			Node node = nodeList.item(j);

			if (node.getNodeName().equals(Instance.ROOT_INST)) {
				root.removeChild(node);
				XStream xstream = new XStream(new DomDriver());
				Node n = node.getChildNodes().item(0);
				// The first child is unmarshalled; an Instance is returned directly, otherwise its
				// string form is treated as serialized XML and passed to deserialize.
				Object inst = xstream.unmarshal(new DomReader((Element)n));
				if (inst instanceof Instance)
					return (Instance)inst;
				ByteArrayInputStream in = new ByteArrayInputStream(inst.toString().getBytes(Charset.forName("UTF-8")));
				return Instance.deserialize(in);





			}
		}
		// Null when no "Instance" child exists.
		return null;
	}

	public void drawGraph(mxGraphComponent graphComponent) {
		for (Statement s : statements.values()) {
			// Every vertex gets the same position, 500,500, and size, 30 by 30.
			mxGeometry geometry = new mxGeometry(500, 500, 30, 30);
			Vertex v = new Vertex(null, geometry, "ellipse");
			v.setVertex(true);
			v.setConnectable(true);
			v.setLabel(s.getLabel());
			v.setAcceptancePattern(s.getAcceptancePattern());
			graphComponent.getGraph().addCell(v);
		}

		// Edges are drawn after vertices because drawEdges finds endpoints by label in the graph.
		drawEdges(graphComponent);
	}
	public void drawEdges(mxGraphComponent graphComponent) {
		for (Dependency dep : dependencies) {
			Vertex target = Utils.getVertex(dep.getTarget().getLabel(),graphComponent);

			// Dependencies whose endpoint has no vertex in the graph are skipped.
			if (target==null)
				continue;
			Vertex source= Utils.getVertex(dep.getSource().getLabel(),graphComponent);

			if (source==null)
				continue;

			Object[] n =  graphComponent.getGraph().getEdgesBetween(source, target, true);
			// An edge is inserted only when no directed edge already links source to target.
			if (n.length==0)
				graphComponent.getGraph().insertEdge(null, null, dep.getLabel(), source, target);
		}
	}
}
