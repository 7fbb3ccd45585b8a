/*
 * Parse-tree node for an accept pattern. It takes its ID from an enclosing ASTCondition and prints
 * as its first child. export adds one "ID: text" line to a shared map, keyed by that ID.
 */
package jalreTec.parserADF;

import jalreTec.parser.IAcceptPatternADF;

import java.io.Serializable;
import java.util.HashMap;

public class ASTAcceptPattern extends ASTBaseNode implements
		Serializable, IAcceptPatternADF {

	private static final long serialVersionUID = 4584521058733204012L;

	@Override
	public String getID() {
		// Any other parent, or no parent, gives an empty ID.
		if (jjtGetParent() !=null && jjtGetParent() instanceof ASTCondition) {
			ASTCondition c = ((ASTCondition)jjtGetParent());
			return c.getID();
		}
		return "";
	}

	public ASTAcceptPattern(int id) {
		super(id);
	}

	public ASTAcceptPattern(jalreTec.parserADF.ParserADF p, int id) {
		super(p, id);
	}
	
	public String toString() {
		return jjtGetChild(0).toString();
	}

	@Override
	public void export(HashMap<String, String> lines) {
		String line = "";
		line += getID() + ": ";
		line += toString(false);
		lines.put(getID(), line);
	}
}
