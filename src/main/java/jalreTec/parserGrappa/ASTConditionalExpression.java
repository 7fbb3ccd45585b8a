/*
 * Shared base for n-ary logical nodes, where subclasses supply an operator word and its rule
 * symbol. toString places the upper-cased word between operands. getNodeDefinition nests
 * lower-cased binary calls. getRules chains each child's rule variable into one assignment.
 */
package jalreTec.parserGrappa;

import jalreTec.parser.IAdditiveExpressionGrappa;

import java.util.List;

import utils.Dependency;
import utils.IdGenerator;
import utils.SettingsStorage;

public abstract class ASTConditionalExpression extends ASTBaseNode {

	public ASTConditionalExpression(int i) {
		super(i);
	}

	public ASTConditionalExpression(Parser p, int id) {
		super(p, id);
	}
	
	protected abstract String getOP();
	protected abstract String getOPforAsp();

	public String toString() {
		String op = getOP().toUpperCase();
		String result = "";
		// With no children, the last lookup uses index -1 and throws.
		for (int i = 0; i < jjtGetNumChildren() - 1; ++i) {
			result += jjtGetChild(i).toString();
			result += " " + op + " ";
		}
		result += jjtGetChild(jjtGetNumChildren() - 1).toString();
		return result;
	}
	
	/**
	 * Builds a right-nested form. For children a, b, c and op and, one call opens per child but
	 * the last and all are closed at the end, giving and(a,and(b,c)).
	 */
	public String getNodeDefinition(IdGenerator<IAdditiveExpressionGrappa> ids) {
		String op = getOP().toLowerCase(); 
		String result = "";
		for (int i = 0; i < jjtGetNumChildren() - 1; ++i) {
			result += op + "(" + getChild(i).getNodeDefinition(ids) + ",";
		}
		result += getChild(jjtGetNumChildren() - 1).getNodeDefinition(ids);
		for (int i = 0; i < jjtGetNumChildren() - 1; ++i)
			result += ")";
		return result;
	}

	@Override
	public void getRules(List<Dependency> incomingEdges, SettingsStorage settings, boolean inverse, List<String> rules, String var) {
		String expr = "";
		// Each child must leave its result as the last rule, because rules.size()-1 is read right
		// after every call.
		getChild(0).getRules(incomingEdges, settings, inverse, rules, var);
		expr = getVar(var, rules.size() -1);
		for (int i = 1; i < jjtGetNumChildren(); ++i) {
			getChild(i).getRules(incomingEdges, settings, inverse, rules, var);
			expr += getOPforAsp() + getVar(var, rules.size() - 1);
		}
		// Unlike a sum, a single child still gets a rule here. For var x, children producing rules
		// 0 and 1, and &, this adds TMP_VAR_x2=TMP_VAR_x0&TMP_VAR_x1.
		rules.add(getVar(var, rules.size()) + "=" + expr);
	}
}
