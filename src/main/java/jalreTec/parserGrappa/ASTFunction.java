package jalreTec.parserGrappa;

import java.util.HashMap;
import java.util.List;

import utils.Dependency;
import utils.SettingsStorage;
import utils.Statement;

/**
 * A multiset function over the incoming dependencies of a node. The function field holds one of
 * the pattern type constants and the node value holds the argument.
 */
public class ASTFunction extends ASTBaseNode {
	// Pattern types
	public static final String ML = "#"; // LabelMultiset
	/**
	 * The plain forms depend on the variable of each dependency source; the _t forms use only the
	 * dependency labels.
	 */
	public static final String MTL = "#_t"; // LabelMultiset in target
	public static final String MIN = "min"; // Multiset minimum
	public static final String MINT = "min_t"; // Multiset minimum in target
	public static final String MAX = "max"; // Multiset maximum
	public static final String MAXT = "max_t"; // Multiset maximum in target
	public static final String SUM = "sum"; // Multiset sum
	public static final String SUM_T = "sum_t"; // Multiset sum in target
	public static final String CNT = "count"; // Multiset count
	public static final String CNT_T = "count_t"; // Multiset count in target

	// List of supported functions
	public static final String[] SupportedFunctions = { MTL, ML, MIN, MINT, MAX,
			MAXT, SUM, SUM_T, CNT, CNT_T };

	// Map to translate in-text function to Clingo function
	public static final HashMap<String, String> FunctionTranslater = new HashMap<String, String>();
	static {
		FunctionTranslater.put(ML, "activelabelcount");
		FunctionTranslater.put(MTL, "labelcount");
		FunctionTranslater.put(MIN, "minactivelabel");
		FunctionTranslater.put(MINT, "minlabel");
		FunctionTranslater.put(MAX, "maxactivelabel");
		FunctionTranslater.put(MAXT, "maxlabel");
		FunctionTranslater.put(SUM, "sumactivelabel");
		FunctionTranslater.put(SUM_T, "sumlabel");
		FunctionTranslater.put(CNT, "distinctactivelabel");
		FunctionTranslater.put(CNT_T, "distinctlabel");
	}

	// Private data
	private String function = ""; // Function

	public ASTFunction(int id) {
		super(id);
	}

	public ASTFunction(Parser p, int id) {
		super(p, id);
	}

	public String getFunction() {
		return function;
	}

	public void setFunction(String function) {
		this.function = function;
	}

	/**
	 * A null token leaves the function unchanged.
	 */
	public void setFunction(Token function) {
		if (function != null)
			this.function = function.image;
	}

	public String getArgument() {
		String str = "";

		// With no value the argument is empty, so toString prints e.g. min() and getTerm adds no
		// argument.
		if (jjtGetValue() != null) {
			str = jjtGetValue().toString();
		}

		return str;
	}

	/**
	 * Convert the function to a string
	 */
	@Override
	public String toString() {
		return function + "(" + getArgument() + ")";
	}

	/**
	 * Return Clingo statement concerning this node
	 * 
	 * @param var
	 *            First variable number
	 * @param node
	 *            Statement concerning this node
	 * @param inverse
	 *            Flag whether the node is inverted
	 * @return Clingo rule as string
	 */
	@Override
	public String getTerm(String var, Statement node, boolean inverse) {
		// A function name not in FunctionTranslater yields the text null as the predicate name.
		String func = FunctionTranslater.get(getFunction());
		String str = func + "(" + node.getLabel();

		// Append function-dependent arguments
		if (getArgument().length() > 0) {
			try {
				// A numeric argument stays a number and anything else is quoted. For #_t on node
				// label L, argument 3 gives labelcount(L,3) and argument a gives
				// labelcount(L,"a").
				Integer.parseInt(getArgument());
				str += "," + getArgument();
			} catch (NumberFormatException exc) {
				str += ",\"" + getArgument() + "\"";
			}
		}

		str += ")";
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
		String str = "";

		String tmp;

		switch (this.function) {
		case MTL:
			// #count counts distinct tuples, so matching edges from sources with the same label
			// count once.
			str += "#count{";

			// Count dependencies with matching label
			for (Dependency d : incomingEdges) {
				Statement vertex = d.getSource();
				String label = d.getLabel();

				if (label.equals(getArgument()))
					str += "\"" + vertex.getLabel() + "\";";
			}
			break;
		case ML:
			// The weight is the source's variable. The source label as second tuple element keeps
			// equal weights from different sources from merging.
			str += "#sum{";

			// Sum up dependency weights
			for (Dependency d : incomingEdges) {
				Statement vertex = d.getSource();
				String label = d.getLabel();

				if (label.equals(getArgument()))
					str += var + vertex.getID() + "," + vertex.getLabel() + ";";
			}
			break;
		case SUM_T:
			str += "#sum{";

			// Sum up dependency weights
			for (Dependency d : incomingEdges) {
				Statement vertex = d.getSource();
				String label = d.getLabel();

				// The dependency label is used as the weight, so it must be an integer.
				str += label + "," + vertex.getLabel() + ";";
			}
			break;
		case SUM:
			str += "#sum{";

			// Sum up dependency weights
			for (Dependency d : incomingEdges) {
				Statement vertex = d.getSource();
				String label = d.getLabel();

				// Only sources whose variable equals 1 contribute their label.
				str += label + "," + vertex.getLabel() + ":" + var
						+ vertex.getID() + "=1;";
			}
			break;
		case CNT:
			str += "#count{";

			// Count distinct dependency labels
			for (Dependency d : incomingEdges) {
				Statement vertex = d.getSource();
				String label = d.getLabel();

				str += "\"" + label + "\":" + var + vertex.getID() + "=1;";
			}
			break;
		case CNT_T:
			str += "#count{";

			// Count distinct dependency labels
			for (Dependency d : incomingEdges) {
				String label = d.getLabel();

				str += "\"" + label + "\";";
			}
			break;
		case MIN:
			str += "#min{";
			// The seed element is the result when no dependency applies; #min over an empty set
			// would otherwise give #sup.
			str += settings.getMaxDomain() + ";";

			// Add an element per dependency
			for (Dependency d : incomingEdges) {
				String label = d.getLabel();
				Statement vertex = d.getSource();

				str += label + ":" + var + vertex.getID() + "=1;";
			}

			break;
		case MINT:
			str += "#min{";
			str += settings.getMaxDomain() + ";";

			// Add an element per dependency
			for (Dependency d : incomingEdges) {
				String label = d.getLabel();

				str += label + ";";
			}

			break;
		case MAX:
			str += "#max{";
			// Seeding with the minimum domain value makes an empty set yield it rather than #inf.
			str += settings.getMinDomain() + ";";

			// Add an element per dependency
			for (Dependency d : incomingEdges) {
				String label = d.getLabel();
				Statement vertex = d.getSource();

				str += label + ":" + var + vertex.getID() + "=1;";
			}

			break;
		case MAXT:
			str += "#max{";
			str += settings.getMinDomain() + ";";

			// Add an element per dependency
			for (Dependency d : incomingEdges) {
				String label = d.getLabel();

				str += label + ";";
			}

			break;
		}

		// Adapt string
		if (str.contains(";"))
			str = str.substring(0, str.length() - 1);
		// Every element ends in ';' and the last one was cut above. With no element, e.g. #_t
		// without matching edges, the aggregate is #count{}.
		str += "}";

		// Add rule
		tmp = getVar(var, rules.size()) + "=" + str;
		// The result variable is numbered by the list size before adding, which is this rule's own
		// index. Enclosing nodes read it as rules.size()-1.
		rules.add(tmp);
	}
}
