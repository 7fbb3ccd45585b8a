/*
 * Exclusive-or node. Its word is lower case, but toString upper-cases it, so it prints as XOR,
 * defines as xor(...), and joins with ^ in rules.
 */
package jalreTec.parserGrappa;

public class ASTConditionalXOrExpression extends ASTConditionalExpression {
	public ASTConditionalXOrExpression(int id) {
		super(id);
	}

	public ASTConditionalXOrExpression(Parser p, int id) {
		super(p, id);
	}

	@Override
	protected String getOP() {
		return "xor";
	}

	@Override
	protected String getOPforAsp() {
		return "^";
	}

}
