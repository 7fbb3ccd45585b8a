/*
 * Definition node with a name variable as first child and an expression as second. getID returns
 * the name through getVar, while printing shows only the right-hand side.
 */
package jalreTec.parserGrappa;

public class ASTDefinition extends ASTBaseNode {
	public ASTDefinition(int id) {
		super(id);
	}

	public ASTDefinition(Parser p, int id) {
		super(p, id);
	}
	
	public String getID() {
		return ((ASTVariable)jjtGetChild(0)).getVar();
	}
	
	public Node getRHS() {
		return jjtGetChild(1);
	}

	public String toString() {
		return getRHS().toString();
	}
}
