package jalreTec.parserGrappa;

import jalreTec.parser.IAdditiveExpressionGrappa;
import jalreTec.parser.IBaseNode;

import java.util.HashMap;
import java.util.List;

import utils.Dependency;
import utils.IdGenerator;
import utils.SettingsStorage;

/**
 * Used to name a variable that is used twice in a definition part (lhs and rhs)
 * of an acceptance pattern.
 */
public class ASTVariable extends ASTBaseNode {
	/**
	 * Null until assigned. While null the variable adds no definition, rules or variables.
	 */
	private ASTBaseNode node; // Assigned node

	public ASTVariable(int id) {
		super(id);
	}

	public ASTVariable(Parser p, int id) {
		super(p, id);
	}

	/**
	 * Convert the variable to a string
	 */
	@Override
	public String toString() {
		// toString tolerates a missing value; getVar assumes one is set.
		if (jjtGetValue() == null)
			return "";

		return jjtGetValue().toString();
	}

	/**
	 * The variable itself is printed as string and it has no children! Hence,
	 * when the variable is used at several places (to avoid recursion), the
	 * parameter replaceVars does not affect the string output.
	 * 
	 * @param replaceVars
	 *            Flag whether variables are replaced
	 * @return String related to component
	 */
	@Override
	public String toString(boolean replaceVars) {
		// Both branches print the variable's own value. They differ only when no value is set,
		// where toString gives "" and getVar fails.
		if (replaceVars)
			return toString();
		else
			return getVar();
	}

	/**
	 * Return the node the variable refers to
	 * 
	 * @return The node the variable refers to
	 */
	public ASTBaseNode getNode() {
		return node;
	}

	/**
	 * Set the node the variable refers to
	 * 
	 * @param node
	 *            Node the variable refers to
	 */
	public void setNode(ASTBaseNode node) {
		this.node = node;
	}

	/**
	 * Return the variable label of the variable
	 * 
	 * @return The variable label of the variable
	 */
	public String getVar() {
		return jjtGetValue().toString();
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
		if (node == null)
			return "";

		// Each use of the variable asks the referenced node for its definition again.
		return node.getNodeDefinition(ids);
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
		if (node != null)
			node.getRules(incomingEdges, settings, inverse, rules, var);
	}

	/**
	 * Determine set of variables used in the pattern
	 * 
	 * @param list
	 *            List of variables where the new variables are added
	 */
	@Override
	public void getVariables(HashMap<String, IBaseNode> list) {
		if (node != null) {
			// The name is stored before recursing; a later entry under the same name overwrites
			// it.
			list.put(getVar(), node);

			// Determine variables recursively
			node.getVariables(list);
		}
	}
}
