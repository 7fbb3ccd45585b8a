package jalreTec.parserGrappa;

import jalreTec.parser.IAdditiveExpressionGrappa;

import java.util.List;

import utils.Dependency;
import utils.IdGenerator;
import utils.SettingsStorage;

/**
 * A comparison of an additive expression with a number, a variable or a
 * nested expression.
 */
public class ASTRelationalExpression extends ASTBaseNode {
	private String comparator = ""; // Comparator
	/**
	 * Stays 0 unless set.
	 */
	private int number; // Number

	public ASTRelationalExpression(int id) {
		super(id);
	}

	public ASTRelationalExpression(Parser p, int id) {
		super(p, id);
	}

	public String getComparator() {
		return this.comparator;
	}

	public void setComparator(String comparator) {
		this.comparator = comparator;
	}

	public int getNumber() {
		return this.number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setNumber(Token number) {
		// A non-numeric image throws NumberFormatException.
		this.number = Integer.parseInt(number.image);
	}

	/**
	 * Return whether the relational expression has an expression as child
	 * without any comparator
	 * 
	 * @return True, if the relational expression has an expression as child
	 *         without any comparator; otherwise, false
	 */
	public boolean isExpression() {
		// Any child that is neither an additive expression nor a variable counts as a nested
		// expression.
		if (isAdditiveExpression() || isVariable())
			return false;
		else
			return true;
	}

	/**
	 * Return whether the relational expression has a additive expression (in
	 * a comparison) as child
	 * 
	 * @return True or false, if the if the relational expression has a additive
	 *         expression (in a comparison) as child
	 */
	public boolean isAdditiveExpression() {
		return (getChild(0) instanceof ASTAdditiveExpression);
	}

	/**
	 * Return whether the relational expression has a variable as child (without
	 * any comparator)
	 * 
	 * @return True or false, if the relational expression has a variable as
	 *         child (without any comparator)
	 */
	public boolean isVariable() {
		return (getChild(0) instanceof ASTVariable);
	}

	/**
	 * Return the variable the relational expression has as child (if it has)
	 * 
	 * @return The variable the relational expression has as child; null, if it
	 *         has not
	 */
	public String getVariable() {
		if (isVariable())
			return ((ASTVariable) getChild(0)).getVar();
		else
			return null;
	}

	/**
	 * Convert the relational expression to a string
	 */
	@Override
	public String toString() {
		if (isExpression()) {
			return "(" + jjtGetChild(0) + ")";
		} else if (isVariable()) {
			return getVariable();
		} else {
			return jjtGetChild(0) + " " + comparator + " " + number;
		}
	}

	/**
	 * Return Clingo statement concerning this node
	 * 
	 * @param ids
	 *            Collection to generate unique identifiers
	 * @return Clingo rule as string
	 */
	@Override
	public String getNodeDefinition(IdGenerator<IAdditiveExpressionGrappa> ids) {
		String id, str;

		if (isExpression()) {
			return getChild(0).getNodeDefinition(ids);
		} else if (isVariable()) {
			return getChild(0).getNodeDefinition(ids);
		} else {
			// Only a comparison gets an id of its own, e.g. basicpattern(id,">=",2). The
			// comparator is quoted and "==" kept as written.
			id = ids.newId((IAdditiveExpressionGrappa) getChild(0));

			str = "basicpattern";
			str += "(" + id + "," + "\"" + this.comparator + "\"," + this.number
					+ ")";

			return str;
		}
	}

	/**
	 * Append the Clingo rules concerning this pattern node to a list
	 * 
	 * @param incomingEdges
	 *            List of (incoming) dependencies to this node
	 * @param settings
	 *            Settings storage containing global algorithm settings
	 * @param inverse
	 *            Flag whether the node is inverted
	 * @param rules
	 *            List of rules where the respective rules are appended to
	 * @param var
	 *            First variable number
	 */
	@Override
	public void getRules(List<Dependency> incomingEdges,
			SettingsStorage settings, boolean inverse, List<String> rules,
			String var) {
		// For a variable or nested expression no rule is added here, so the child's last rule is
		// the result.
		String str = "";
		String label;

		// First add child rules
		getChild(0).getRules(incomingEdges, settings, inverse, rules, var);

		// Append rule concerning additive expression
		if (isAdditiveExpression()) {
			label = getComparator();
			// Only the generated rule uses "="; other comparators pass unchanged.
			if (label.equals("=="))
				label = "=";
			// The sum is 1 when the comparison holds and 0 otherwise. With the child at index 5,
			// ">=" and 3, this gives getVar(var,6)=#sum{1:getVar(var,5)>=3}.
			str += getVar(var, rules.size()) + "=#sum{" + "1:"
					+ getVar(var, rules.size() - 1) + label + getNumber() + "}";

			rules.add(str);
		}
	}
}
