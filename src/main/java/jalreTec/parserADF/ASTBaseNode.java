/*
 * Shared base for the ADF tree nodes. getVariables walks every child in order and passes the same
 * map down.
 */
package jalreTec.parserADF;

import jalreTec.parser.IBaseNode;

import java.util.HashMap;

public abstract class ASTBaseNode extends SimpleNode implements IBaseNode {
	public ASTBaseNode(int i) {
		super(i);
	}

	public ASTBaseNode(ParserADF p, int id) {
		super(p, id);
	}
	
	/**
	 * Throws ClassCastException if the child at i is not an ASTBaseNode.
	 */
	public ASTBaseNode getChild(int i) {
		return (ASTBaseNode)jjtGetChild(i);
	}

	@Override
	public void getVariables(HashMap<String, IBaseNode> list) {
		for (int i = 0; i < jjtGetNumChildren(); ++i)
			((ASTBaseNode)jjtGetChild(i)).getVariables(list);
	}

	/**
	 * The flag has no effect in this package; every node prints its plain toString.
	 */
	@Override
	public String toString(boolean replaceVars) {
		return toString();
	}
}
