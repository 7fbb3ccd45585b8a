/*
 * Disjunction node printed as or(a,b); like the and node, it reads only its first two children.
 */
package jalreTec.parserADF;

public class ASTConditionalOrExpression extends ASTBaseNode {
	public ASTConditionalOrExpression(int id) {
		super(id);
	}

	public ASTConditionalOrExpression(ParserADF p, int id) {
		super(p, id);
	}

	public String toString() {
		return "or(" + jjtGetChild(0) + "," + jjtGetChild(1) + ")";
	}
}
