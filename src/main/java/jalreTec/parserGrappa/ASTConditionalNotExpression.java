/*
 * Negation node over one argument. It prints as NOT x and defines as neg(x). In rules it adds one
 * assignment applying ^1 to the argument's result variable, with the inverse flag passed down
 * unchanged.
 */
package jalreTec.parserGrappa;

import jalreTec.parser.IAdditiveExpressionGrappa;

import java.util.List;

import utils.Dependency;
import utils.IdGenerator;
import utils.SettingsStorage;

public class ASTConditionalNotExpression extends ASTBaseNode {
	public ASTConditionalNotExpression(int id) {
		super(id);
	}

	public ASTConditionalNotExpression(Parser p, int id) {
		super(p, id);
	}

	public ASTBaseNode getArgument() {
		return (ASTBaseNode)jjtGetChild(0);
	}
	
	public String toString() {
		return "NOT " + getArgument();
	}


	public String getNodeDefinition(IdGenerator<IAdditiveExpressionGrappa> ids) {
		return "neg(" + getArgument().getNodeDefinition(ids) + ")";
	}

	@Override
	public void getRules(List<Dependency> incomingEdges, SettingsStorage settings, boolean inverse, List<String> rules, String var) {
		getArgument().getRules(incomingEdges, settings, inverse, rules, var);
		// Both indices are read before the add. If the argument left its result at index 4, this
		// adds TMP_VAR_x5=TMP_VAR_x4^1.
		String rule = getVar(var, rules.size()) + "=" + getVar(var, rules.size() - 1) + "^1";
		rules.add(rule);
	}
}
