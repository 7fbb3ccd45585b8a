/*
 * Negation node printed as neg(x), where x is the text of its first child.
 */
package jalreTec.parserADF;

public class ASTConditionalNotExpression extends ASTBaseNode {
	public ASTConditionalNotExpression(int id) {
		super(id);
	}

	public ASTConditionalNotExpression(ParserADF p, int id) {
		super(p, id);
	}

	public String toString() {
		return "neg(" + jjtGetChild(0) + ")";
	}
}
