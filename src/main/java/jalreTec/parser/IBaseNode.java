package jalreTec.parser;

import java.util.HashMap;

/**
 * General abstraction of parsed acceptance pattern nodes.
 *
 */
public interface IBaseNode {
	/**
	 * collects all Variables of subtrees
	 */
	void getVariables(HashMap<String, IBaseNode> varSet);

	String toString(boolean replaceVars);
}
