/*
 * List node that forwards getNodeDefinition to its first child only, so later children never
 * appear in the definition. getRules and getVariables still visit all children through the base
 * class.
 */
package jalreTec.parserGrappa;

import jalreTec.parser.IAdditiveExpressionGrappa;

import utils.IdGenerator;

public class ASTExpressionList extends ASTBaseNode {
	public ASTExpressionList(int id) {
		super(id);
	}

	public ASTExpressionList(Parser p, int id) {
		super(p, id);
	}
	
	public ASTBaseNode getChild() {
		return (ASTBaseNode)jjtGetChild(0);
	}

	public String getNodeDefinition(IdGenerator<IAdditiveExpressionGrappa> ids) {
		return getChild().getNodeDefinition(ids);
	}
}
