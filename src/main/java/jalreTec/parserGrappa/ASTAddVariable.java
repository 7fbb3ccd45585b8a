package jalreTec.parserGrappa;

/**
 * A variable used as a term of an additive expression. It refers to the additive expression
 * defined under its name and may stand with a minus, e.g. the a1 in "sum() - a1".
 */
public class ASTAddVariable extends ASTVariable {
	private boolean negative = false;

	public ASTAddVariable(int id) {
		super(id);
	}

	public ASTAddVariable(Parser p, int id) {
		super(p, id);
	}

	/**
	 * Return whether a minus stands before the variable
	 * 
	 * @return True, if the referenced sum is subtracted; otherwise, false
	 */
	public boolean isNegative() {
		return negative;
	}

	public void setNegative(boolean negative) {
		this.negative = negative;
	}

	/**
	 * A negative variable prints as "-a1", which the parser reads back after a "+" as well.
	 */
	@Override
	public String toString() {
		if (negative)
			return "-" + super.toString();
		return super.toString();
	}
}
