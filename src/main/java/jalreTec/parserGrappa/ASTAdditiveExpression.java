/*
 * Sum node whose children are added together. toString joins them with " + ". getTerm flattens
 * nested sums reached through ASTAddVariable children into numbered term facts, flipping the
 * inverse flag under negative ones. getRules adds numbered temporary-variable rules, the last of
 * which holds the sum.
 */
package jalreTec.parserGrappa;

import jalreTec.parser.IAdditiveExpressionGrappa;

import java.util.ArrayList;
import java.util.List;

import utils.Dependency;
import utils.SettingsStorage;
import utils.Statement;

public class ASTAdditiveExpression extends ASTBaseNode implements IAdditiveExpressionGrappa {
	public ASTAdditiveExpression(int id) {
		super(id);
	}

	public ASTAdditiveExpression(Parser p, int id) {
		super(p, id);
	}

	public String toString() {
		String result = "";
		// With no children, the final lookup uses index -1 and throws.
		for (int i = 0; i < jjtGetNumChildren() - 1; ++i) {
			result += jjtGetChild(i).toString();
			result += " + ";
		}
		result += jjtGetChild(jjtGetNumChildren() - 1).toString();
		return result;
	}
	
	/**
	 * Gathers the terms in order, then returns each followed by a newline; a sum with no children
	 * gives an empty string.
	 */
	public String getTerm(String id, Statement node, boolean inverse) {
		ArrayList<String> terms = new ArrayList<>();
		getTerm(id, node, inverse, terms);
		String result = "";
		for (String t: terms)
			result += t + "\n";
		return result;
	}
	
	/**
	 * The shared list both gathers results across the recursion and numbers them, since each index
	 * is terms.size() before adding. For children a, a negative AddVariable over (b, c), and d,
	 * the output is term(id,0,a), term(id,1,b inverted), term(id,2,c inverted), term(id,3,d).
	 */
	private void getTerm(String id, Statement node, boolean inverse, ArrayList<String> terms) {
		for (int i = 0; i < jjtGetNumChildren(); ++i) {
			if (getChild(i) instanceof ASTAddVariable) {
				ASTAddVariable v = (ASTAddVariable)getChild(i);
				// The add-variable's node must be another ASTAdditiveExpression, or this cast
				// throws.
				ASTAdditiveExpression addExp = (ASTAdditiveExpression)v.getNode();
				if (v.isNegative()) {
					addExp.getTerm(id, node, !inverse, terms);
				} else {
					addExp.getTerm(id, node, inverse, terms);
				}
			} else {
				String term = "";
				term += "term(" + id + "," + terms.size() + ",";
				term += getChild(i).getTerm(id, node, inverse);
				term += ").";
				terms.add(term);
			}
		}
	}

	@Override
	public void getRules(List<Dependency> incomingEdges, SettingsStorage settings, boolean inverse, List<String> rules, String var) {
		String sum = "";
		for (int i = 0; i < jjtGetNumChildren(); ++i) {
			if (getChild(i) instanceof ASTAddVariable) {
				ASTAddVariable v = (ASTAddVariable)getChild(i);
				if (v.isNegative()) {
					getChild(i).getRules(incomingEdges, settings, !inverse, rules, var);
				} else {
					getChild(i).getRules(incomingEdges, settings, inverse, rules, var);
				}
			} else {
				getChild(i).getRules(incomingEdges, settings, inverse, rules, var);
			}
			// Each child is expected to leave its result as the last rule, so rules.size()-1 names
			// it. With var x and children producing rules 0 and 1, sum becomes
			// TMP_VAR_x0+TMP_VAR_x1+.
			sum += getVar(var, rules.size() - 1) + "+";
		}
		// One child needs no sum rule, because its own last rule already stands for the result.
		if (jjtGetNumChildren() == 1) return;
		// Drops the trailing plus, then adds TMP_VAR_x2=TMP_VAR_x0+TMP_VAR_x1, numbered by the
		// list size before the add.
		sum = sum.substring(0, sum.length() - 1);
		rules.add(getVar(var, rules.size()) + "=" + sum);
	}
}
