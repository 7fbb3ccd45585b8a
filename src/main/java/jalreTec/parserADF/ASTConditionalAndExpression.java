/*
 * Conjunction node printed in prefix form as and(a,b), built from its first two children only.
 */
package jalreTec.parserADF;

public class ASTConditionalAndExpression extends ASTBaseNode {
	public ASTConditionalAndExpression(int id) {
		super(id);
	}

	public ASTConditionalAndExpression(ParserADF p, int id) {
		super(p, id);
	}
	
	public String toString() {
		return "and(" + jjtGetChild(0).toString() + "," + jjtGetChild(1).toString() + ")";
	}
}
