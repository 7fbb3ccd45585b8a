/*
 * List node that keeps the inherited child walk and printing unchanged.
 */
package jalreTec.parserADF;

public class ASTExpressionList extends ASTBaseNode {
	public ASTExpressionList(int id) {
		super(id);
	}

	public ASTExpressionList(ParserADF p, int id) {
		super(p, id);
	}
}
