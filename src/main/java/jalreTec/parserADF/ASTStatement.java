/*
 * Statement node whose first child is cast to the ASTVariable it assigns.
 */
package jalreTec.parserADF;

public class ASTStatement extends ASTBaseNode {
	public ASTStatement(int id) {
		super(id);
	}

	public ASTStatement(ParserADF p, int id) {
		super(p, id);
	}
	
	public ASTVariable getVariable() {
		return (ASTVariable) jjtGetChild(0);
	}
}
