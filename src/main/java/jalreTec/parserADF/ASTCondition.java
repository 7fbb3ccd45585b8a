/*
 * Condition node whose first child must be the ASTVariable naming it. That name is the ID an
 * ASTAcceptPattern child reports.
 */
package jalreTec.parserADF;

public class ASTCondition extends ASTBaseNode {
	public ASTCondition(int id) {
		super(id);
	}

	public ASTCondition(jalreTec.parserADF.ParserADF p, int id) {
		super(p, id);
	}
	
	public ASTVariable getVariable() {
		return (ASTVariable) jjtGetChild(0);
	}
	
	public String getID() {
		return getVariable().toString();
	}
}
