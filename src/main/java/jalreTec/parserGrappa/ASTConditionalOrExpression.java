/*
 * Disjunction node: printed with OR, defined as nested or(...) calls, and joined with ? in rules.
 */
package jalreTec.parserGrappa;

public class ASTConditionalOrExpression extends ASTConditionalExpression {
	public ASTConditionalOrExpression(int id) {
		super(id);
	}

	public ASTConditionalOrExpression(Parser p, int id) {
		super(p, id);
	}

	@Override
	protected String getOP() {
		return "OR";
	}

	@Override
	protected String getOPforAsp() {
		return "?";
	}
}
