/*
 * Acceptance patterns written in the ADF syntax. parse runs ParserADF over the text, clears the
 * current patterns and the shared statement set, and walks the tree, recording statement labels
 * and adding each accept-pattern node through addPattern. The nested converter lets XStream store
 * an instance as ADF text and rebuild it by parsing that text silently.
 */
package jalreTec;

import jalreTec.parser.IAcceptPattern;
import jalreTec.parser.IBaseNode;
import jalreTec.parserADF.ASTExpressionList;
import jalreTec.parserADF.ASTStatement;
import jalreTec.parserADF.Node;
import jalreTec.parserADF.ParseException;
import jalreTec.parserADF.ParserADF;

import com.mxgraph.swing.mxGraphComponent;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import errHandler.ErrorHandler;

import java.io.StringReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import utils.Utils;
import utils.Vertex;

@XStreamConverter(value=AcceptancePatternsAdf.PatternConverterAdf.class)
public class AcceptancePatternsAdf extends AcceptancePatterns{
	
	private static final long serialVersionUID = -2916788564331014963L;

	public static class PatternConverterAdf extends PatternConverter {
		@Override
		@SuppressWarnings("unchecked")
		public boolean canConvert(Class type) {
			return type.equals(AcceptancePatternsAdf.class);
		}

		@Override
		public Object fromString(String input) {
			AcceptancePatternsAdf pat = new AcceptancePatternsAdf();
			pat.parse(input, true);
			return pat;
		}

		/**
		 * Writes the patterns as an ADF file, the form that fromString parses.
		 */
		@Override
		public String toString(Object value) {
			String str = "\n";
			for (IAcceptPattern pat : ((AcceptancePatternsAdf) value).patterns.values())
				str += "statement(" + pat.getID() + ").\nac(" + pat.getID() + ", " + pat + ").\n";
			return str;
		}

	}
	
	/**
	 * Static, so one set is shared by all instances; parse clears it before each walk, so
	 * duplicate statements are found within one input.
	 */
	private static HashSet<String> statements =	new HashSet<String>();
	
	@Override
	public void parse(String input, boolean silent) {
		
		ASTExpressionList expressions = null;
		try {
			ParserADF p = new ParserADF(new StringReader(input));
			expressions = p.ExpressionList();
		} catch (ParseException e) {
			ErrorHandler.newError("Error on parsing", e);
			e.printStackTrace();
			return;
		}

		// Reached only after a successful parse, so input that fails to parse leaves the stored
		// patterns untouched.
		this.deleteAll();
		AcceptancePatternsAdf.statements.clear();
		walkTree(expressions);
	}

	private void walkTree(Node node) {
		for (int i = 0; i < node.jjtGetNumChildren(); i++) {
			// Statement and accept-pattern nodes are not descended into; any other node is
			// searched recursively. Accept patterns are added non-silently, so a repeated ID is
			// reported and the first pattern is kept.
			if (node.jjtGetChild(i) instanceof ASTStatement) {
				ASTStatement s = (ASTStatement) node.jjtGetChild(i);
				String lbl = s.getVariable().toString();
				boolean ret = AcceptancePatternsAdf.statements.add(lbl);
				if (!ret) {
					ErrorHandler.newError("Statement "
							+ s.getVariable().toString()
							+ " appears more than once");
				}
			} else if (node.jjtGetChild(i) instanceof IAcceptPattern) {
				IAcceptPattern con = (IAcceptPattern) node.jjtGetChild(i);
				this.addPattern(con, false);
			} else
				walkTree(node.jjtGetChild(i));
		}
	}

	/**
	 * Removes from the component's graph every edge attached to any vertex that Utils.getVertices
	 * returns; the patterns themselves are not touched.
	 */
	public void removeAllEdges(mxGraphComponent graphComponent) {
		List<Vertex> vertices = Utils.getVertices(graphComponent);
		for(Vertex v : vertices)
			graphComponent.getGraph().removeCells(graphComponent.getGraph().getEdges(v));
			
	}

	Set<String> getStatements() {
		HashSet<String> statements = new HashSet<String>();
		// The map is reused across loop turns, so keys accumulate and the result holds the
		// variable names used by any pattern.
		HashMap<String, IBaseNode> list = new HashMap<String,IBaseNode>();
		for (IAcceptPattern p: this.patterns.values()) {
			p.getVariables(list);
			for (String s: list.keySet())
				statements.add(s);
		}
		return statements;
	}

}
