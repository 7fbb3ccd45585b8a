/*
 * Shared base for the Grappa tree nodes. It names temporary rule variables and gives empty
 * defaults for getTerm and getNodeDefinition. By default getRules and getVariables pass through
 * every child in order, so subclasses override only where they produce output.
 */
package jalreTec.parserGrappa;

import jalreTec.parser.IAdditiveExpressionGrappa;
import jalreTec.parser.IBaseNode;

import java.util.HashMap;
import java.util.List;

import utils.Dependency;
import utils.IdGenerator;
import utils.SettingsStorage;
import utils.Statement;

public abstract class ASTBaseNode extends SimpleNode implements IBaseNode {
	public static final String RULE_VAR_PREF = "TMP_VAR";
	
	/**
	 * Var x with id 3 gives TMP_VAR_x3. Rule nodes pass a rule's index in the shared list as id,
	 * so names stay distinct for one var.
	 */
	public static String getVar(String var, int id) {
		return RULE_VAR_PREF + "_" + var + id;
	}
	
	public ASTBaseNode(int i) {
		super(i);
	}

	public ASTBaseNode(Parser p, int id) {
		super(p, id);
	}
	
	public ASTBaseNode getChild(int i) {
		return (ASTBaseNode)jjtGetChild(i);
	}
	
	public String getTerm(String id, Statement node, boolean inverse) {
		return "";
	}

	public String getNodeDefinition(IdGenerator<IAdditiveExpressionGrappa> ids) {
		return "";
	}
	
	/**
	 * Adds no rule itself, so afterwards rules.size()-1 still points at the last child's rule.
	 */
	public void getRules(List<Dependency> incomingEdges, SettingsStorage settings, boolean inverse, List<String> rules, String var) {
		for (int i = 0; i < jjtGetNumChildren(); ++i)
			getChild(i).getRules(incomingEdges, settings, inverse, rules, var);
	}

	@Override
	public void getVariables(HashMap<String, IBaseNode> list) {
		for (int i = 0; i < jjtGetNumChildren(); ++i)
			((ASTBaseNode)jjtGetChild(i)).getVariables(list);
	}

	@Override
	public String toString(boolean replaceVars) {
		return toString();
	}
}
