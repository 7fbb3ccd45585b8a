/*
 * Acceptance patterns in the Grappa syntax, built either by parsing Grappa text or by converting
 * an ADF pattern set tree by tree. parse runs Parser over the input, and walkTree collects accept
 * patterns and named definitions. allVariablesDefined then resolves each variable against those
 * definitions and binds it to its node; the patterns are added only when every check passes.
 * convertTree maps ADF boolean operators onto their Grappa counterparts and rewrites each ADF
 * variable as a Grappa comparison.
 */
package jalreTec;

import jalreTec.parser.IAcceptPattern;
import jalreTec.parserADF.ASTAcceptPattern;
import jalreTec.parserADF.ASTConditionalAndExpression;
import jalreTec.parserADF.ASTConditionalNotExpression;
import jalreTec.parserADF.ASTConditionalOrExpression;
import jalreTec.parserGrappa.ASTAdditiveExpression;
import jalreTec.parserGrappa.ASTBaseNode;
import jalreTec.parserGrappa.ASTDefinition;
import jalreTec.parserGrappa.ASTExpressionList;
import jalreTec.parserGrappa.ASTFunction;
import jalreTec.parserGrappa.ASTMultiplicativeExpression;
import jalreTec.parserGrappa.ASTRelationalExpression;
import jalreTec.parserGrappa.ASTVariable;
import jalreTec.parserGrappa.Node;
import jalreTec.parserGrappa.ParseException;
import jalreTec.parserGrappa.Parser;
import jalreTec.parserGrappa.ParserTreeConstants;

import com.thoughtworks.xstream.annotations.XStreamConverter;

import errHandler.ErrorHandler;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

@XStreamConverter(value=AcceptancePatternsGrappa.PatternConverterGrappa.class)
public class AcceptancePatternsGrappa extends AcceptancePatterns
 {
	private static final long serialVersionUID = 7688826489752586194L;
	
	public static class PatternConverterGrappa extends PatternConverter {
		@Override
		@SuppressWarnings("unchecked")
		public boolean canConvert(Class type) {
			return type.equals(AcceptancePatternsGrappa.class);
		}

		@Override
		public Object fromString(String input) {
			AcceptancePatternsGrappa pat = new AcceptancePatternsGrappa();
			pat.parse(input, true);
			return pat;
		}
	}

	

	public AcceptancePatternsGrappa() 
	{
		
	}
	
	public AcceptancePatternsGrappa(AcceptancePatternsAdf adfPatterns) 
	{
		// Each ADF pattern's tree is converted and added non-silently, so duplicate IDs are
		// reported; a newly built object has no listeners, so no events are sent.
		for (Map.Entry<String, IAcceptPattern> entry : adfPatterns.patterns.entrySet())
		{
			ASTBaseNode n = convertTree((jalreTec.parserADF.ASTBaseNode)entry.getValue());
			this.addPattern((IAcceptPattern) n, false);
		}
	}

	
	/*
	 * Converts an ADF syntax tree into the corresponding Grappa syntax tree
	 */
	private ASTBaseNode convertTree(jalreTec.parserADF.ASTBaseNode node) {
		ASTBaseNode n = null;
		
		// An accept pattern becomes a Grappa accept pattern placed as child 1 of a new definition
		// whose child 0 is a variable holding the pattern ID. The method returns the accept
		// pattern, whose parent is that definition.
		if (node instanceof ASTAcceptPattern)
		{
			ASTAcceptPattern pat = (ASTAcceptPattern)node;
			ASTDefinition def = new ASTDefinition(ParserTreeConstants.JJTDEFINITION);
			ASTVariable var = new ASTVariable(ParserTreeConstants.JJTVARIABLE);
			var.jjtSetValue(pat.getID());
			var.jjtSetParent(def);
			n = new jalreTec.parserGrappa.ASTAcceptPattern(ParserTreeConstants.JJTACCEPTPATTERN);
			n.jjtSetParent(def);
			def.jjtAddChild(var,0);
			def.jjtAddChild(n,1);
			
			ASTBaseNode tmp;
			// The ADF accept pattern's single child becomes the body.
			tmp = convertTree(pat.getChild(0));
			tmp.jjtSetParent(n);
			n.jjtAddChild(tmp,0);
		}
		else if (node instanceof ASTConditionalAndExpression)
		{
			// AND and OR keep both operands in order, and NOT keeps its one operand; each
			// converted child gets its parent set before it is added.
			ASTConditionalAndExpression con = (ASTConditionalAndExpression)node;
			n = new jalreTec.parserGrappa.ASTConditionalAndExpression(ParserTreeConstants.JJTCONDITIONALANDEXPRESSION);
			ASTBaseNode tmp;
			tmp = convertTree(con.getChild(0));
			tmp.jjtSetParent(n);
			n.jjtAddChild(tmp,0);
			tmp = convertTree(con.getChild(1));
			tmp.jjtSetParent(n);
			n.jjtAddChild(tmp,1);	
		}
		else if (node instanceof ASTConditionalOrExpression)
		{
			ASTConditionalOrExpression con = (ASTConditionalOrExpression)node;
			n = new jalreTec.parserGrappa.ASTConditionalOrExpression(ParserTreeConstants.JJTCONDITIONALOREXPRESSION);
			ASTBaseNode tmp;
			tmp = convertTree(con.getChild(0));
			tmp.jjtSetParent(n);
			n.jjtAddChild(tmp,0);
			tmp = convertTree(con.getChild(1));
			tmp.jjtSetParent(n);
			n.jjtAddChild(tmp,1);	
		}
		else if (node instanceof ASTConditionalNotExpression)
		{
			ASTConditionalNotExpression con = (ASTConditionalNotExpression)node;
			n = new jalreTec.parserGrappa.ASTConditionalNotExpression(ParserTreeConstants.JJTCONDITIONALNOTEXPRESSION);
			ASTBaseNode tmp;
			tmp = convertTree(con.getChild(0));
			tmp.jjtSetParent(n);
			n.jjtAddChild(tmp,0);	
		}
		else if (node instanceof jalreTec.parserADF.ASTVariable)
		{
			// An ADF variable v becomes a relational expression with comparator "==" and number 1.
			// Beneath it sit an additive expression, then a multiplicative expression with factor
			// 1, then a "#" function whose value is v's value.
			jalreTec.parserADF.ASTVariable var = (jalreTec.parserADF.ASTVariable) node; 
			ASTRelationalExpression rel = new ASTRelationalExpression(ParserTreeConstants.JJTRELATIONALEXPRESSION);
			rel.setComparator("==");
			rel.setNumber(1);
			ASTAdditiveExpression add = new ASTAdditiveExpression(ParserTreeConstants.JJTADDITIVEEXPRESSION);
			add.jjtSetParent(rel);
			ASTMultiplicativeExpression mult = new ASTMultiplicativeExpression(ParserTreeConstants.JJTMULTIPLICATIVEEXPRESSION);
			mult.jjtSetParent(add);
			mult.setFactor(1);
			ASTFunction func = new ASTFunction(ParserTreeConstants.JJTFUNCTION);
			func.jjtSetParent(mult);
			func.setFunction("#");
			func.jjtSetValue(var.jjtGetValue());
			mult.jjtAddChild(func,0);
			add.jjtAddChild(mult,0);
			rel.jjtAddChild(add, 0);
			n = rel;
		}
		
		
		
		// Node types not handled above return null.
		return n;
	}

	@Override
	public void parse(String input, boolean silent) {
		ASTExpressionList expressions = null;
		try {
			Parser p = new Parser(new StringReader(input));
			expressions = p.ExpressionList();
		} catch (ParseException e) {
			ErrorHandler.newError("Error on parsing", e);
			e.printStackTrace();
			return;
		}
		
		// Reached only after a successful parse; patterns are gathered into a list first, so
		// nothing is added when a variable check fails.
		ArrayList<IAcceptPattern> newpatterns = new ArrayList<IAcceptPattern>();
		Hashtable<String, Node> defs = new Hashtable<String,Node>();
		walkTree(expressions, newpatterns, defs);
		
		// silent is passed on, so with silent set a pattern whose ID already exists replaces the
		// old one; stored patterns are not cleared beforehand.
		if (allVariablesDefined(expressions, newpatterns,defs))
		{
			this.addPatterns(newpatterns, silent);
		}
		
		
	}
	
	/**
	 * Collects accept patterns anywhere in the tree, including ones nested inside other accept
	 * patterns, and records each definition's right-hand side under its lower-cased ID. A repeated
	 * ID is reported, but put has already replaced the earlier entry.
	 */
	private static void walkTree(Node node, ArrayList<IAcceptPattern> patterns, Hashtable<String,Node> defs) {
		if (node instanceof jalreTec.parserGrappa.ASTAcceptPattern)
			patterns.add((jalreTec.parserGrappa.ASTAcceptPattern)node);
		else if (node instanceof ASTDefinition)
		{
			ASTDefinition def = (ASTDefinition)node;
			String id = def.getID();
			Object ret = defs.put(id.toLowerCase(), def.getRHS());
			if (ret != null)
				ErrorHandler.newError("Non unique id for a definition");
			walkTree(def.getRHS(),patterns,defs);
			return;	// do not traverse static definitions!
		}
		for (int i = 0; i < node.jjtGetNumChildren(); i++) {
			 walkTree(node.jjtGetChild(i), patterns,defs);
		}
	}
	
	/**
	 * Checks every variable reachable from node and stops at the first failure. An unknown ID is
	 * reported; a variable directly under a relational expression must name an accept pattern, and
	 * one under an additive expression must name an additive expression. A node without children
	 * returns true.
	 */
	private static boolean allVariablesDefined(Node node, ArrayList<IAcceptPattern> patterns, Hashtable<String,Node> defs)
	{
		if (node instanceof ASTDefinition)
		{
			return allVariablesDefined(node.jjtGetChild(1), patterns, defs);	// do not check variable definitions, we do on usage!
		}
		for (int i = 0; i < node.jjtGetNumChildren(); i++) {
			if (node.jjtGetChild(i) instanceof ASTVariable)
			{
				ASTVariable var = (ASTVariable)node.jjtGetChild(i);
				String id = var.getVar();
				Node refNode = defs.get(id);
				if (refNode == null)
				{
					ErrorHandler.newError("Variable " + id + " is not defined!");
					return false;
				}
				else
				{
					if (node instanceof ASTRelationalExpression)
					{
						if (!(refNode instanceof jalreTec.parserGrappa.ASTAcceptPattern))
						{
							ErrorHandler.newError("Variable " + id + " refers to a wrong type!");
							return false;
						}							
					}
					else if (node instanceof ASTAdditiveExpression)
					{
						if (!(refNode instanceof ASTAdditiveExpression))
						{
							ErrorHandler.newError("Variable " + id + " refers to a wrong type!");
							return false;
						}
					}
					// Binding happens only after the type checks pass, so variables checked before
					// a later failure stay bound.
					var.setNode((ASTBaseNode)refNode);
				}
			}
			else
			{
				if (!allVariablesDefined((Node)node.jjtGetChild(i),patterns,defs)) return false;
				
			}
		}
		return true;
	}
}
