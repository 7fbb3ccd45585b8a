/*
 * Leaf node for a variable name, which is held as the node's value.
 */
package jalreTec.parserADF;

import jalreTec.parser.IBaseNode;

import java.util.HashMap;

public class ASTVariable extends ASTBaseNode {
	public ASTVariable(int id) {
		super(id);
	}

	public ASTVariable(ParserADF p, int id) {
		super(p, id);
	}
	
	public String toString() {
		// The node value must be a String, or this cast throws.
		return (String) this.jjtGetValue();
	}
	
	/**
	 * Records only its own name, with a null value, and does not descend; repeated names collapse
	 * into one key.
	 */
	@Override
	public void getVariables(HashMap<String, IBaseNode> list) {
		list.put(toString(), null);
	}
}
