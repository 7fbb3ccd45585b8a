package jalreTec.parserGrappa;

import java.util.List;

import utils.Dependency;
import utils.SettingsStorage;
import utils.Statement;

/**
 * A function multiplied by a constant factor.
 */
public class ASTMultiplicativeExpression extends ASTBaseNode {
	/**
	 * A factor of 1 means no scaling rule and a plain toString.
	 */
	private int factor = 1; // Factor

	public ASTMultiplicativeExpression(int id) {
		super(id);
	}

	public ASTMultiplicativeExpression(Parser p, int id) {
		super(p, id);
	}

	public ASTFunction getFunction() {
		return (ASTFunction) getChild(0);
	}

	public int getFactor() {
		return factor;
	}

	public void setFactor(int factor) {
		this.factor = factor;
	}

	public void setFactor(Token factor) {
		// A null token keeps the factor; a non-numeric image throws NumberFormatException.
		if (factor != null)
			this.factor = Integer.parseInt(factor.image);
	}

	public void invertFactor() {
		// Negating Integer.MIN_VALUE leaves it unchanged.
		this.factor *= -1;
	}

	/**
	 * Convert the multiplicative expression to a string
	 */
	@Override
	public String toString() {
		// Negative factors are parenthesised, e.g. -2 gives "(-2)*" followed by the function.
		if (factor != 1) {
			if (factor < 0)
				return "(" + factor + ")*" + jjtGetChild(0);
			else
				return factor + "*" + jjtGetChild(0);
		} else {
			return jjtGetChild(0).toString();
		}
	}

	/**
	 * Return Clingo statement concerning this node
	 * 
	 * @param var
	 *            First variable number
	 * @param node
	 *            Statement concerning this node
	 * @param inverse
	 *            Flag whether the factor is inverted
	 * @return Clingo rule as string
	 */
	@Override
	public String getTerm(String var, Statement node, boolean inverse) {
		String str = "";
		int f = getFactor();

		if (inverse)
			f *= -1;

		// The term pairs the signed factor with the function term, e.g. "-2,minlabel(...)".
		str += f + "," + getFunction().getTerm(var, node, inverse);
		return str;
	}

	/**
	 * Append the Clingo rules concerning this pattern node to a list
	 * 
	 * @param incomingEdges
	 *            List of (incoming) dependencies to this node
	 * @param settings
	 *            Settings storage containing global algorithm settings
	 * @param inverse
	 *            Flag whether the factor is inverted
	 * @param rules
	 *            List of rules where the respective rules are appended to
	 * @param var
	 *            First variable number
	 */
	@Override
	public void getRules(List<Dependency> incomingEdges,
			SettingsStorage settings, boolean inverse, List<String> rules,
			String var) {
		int f = getFactor();

		if (inverse)
			f *= -1;

		// The child's rules go first, so its result is the last rule when the factor rule reads
		// index rules.size()-1.
		getChild(0).getRules(incomingEdges, settings, inverse, rules, var);

		// Add condition rule
		if (f != 1) {
			String tmp = getVar(var, rules.size()) + "=" + f + "*"
					+ getVar(var, rules.size() - 1);
			rules.add(tmp);
		}
	}
}
