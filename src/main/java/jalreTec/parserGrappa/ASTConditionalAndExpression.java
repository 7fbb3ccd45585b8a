/*
 * Conjunction node: printed with AND between operands, defined as nested and(...) calls, and
 * joined with & in rules.
 */
package jalreTec.parserGrappa;

public class ASTConditionalAndExpression extends ASTConditionalExpression {
	public ASTConditionalAndExpression(int id) {
		super(id);
	}

	public ASTConditionalAndExpression(Parser p, int id) {
		super(p, id);
	}

	@Override
	protected String getOP() {
		return "AND";
	}

	@Override
	protected String getOPforAsp() {
		return "&";
	}
}
