/*
 * Grappa parse-tree node for an accept pattern that wraps a single child expression. It delegates
 * printing and node definitions to that child and takes its ID from an enclosing ASTDefinition.
 * export writes the pattern's own line into a shared map, then one line per referenced variable
 * not yet in the map. The node also holds listeners in a transient list that is rebuilt empty
 * after restoring.
 */
package jalreTec.parserGrappa;

import jalreTec.parser.IAcceptPatternGrappa;
import jalreTec.parser.IAdditiveExpressionGrappa;
import jalreTec.parser.IBaseNode;

import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import utils.IdGenerator;

public class ASTAcceptPattern extends ASTBaseNode implements
		Serializable, IAcceptPatternGrappa {

	private static final long serialVersionUID = -628541562896726581L;

	public ASTAcceptPattern(int id) {
		super(id);
	}

	public ASTAcceptPattern(Parser p, int id) {
		super(p, id);
	}
	
	/**
	 * Only child 0 is used; the cast throws if it is not an ASTBaseNode.
	 */
	public ASTBaseNode getChild() {
		return (ASTBaseNode)jjtGetChild(0);
	}
	
	public String toString() {
		return getChild().toString();
	}
	
	public String getNodeDefinition(IdGenerator<IAdditiveExpressionGrappa> ids) {
		return getChild().getNodeDefinition(ids);
	}

	@Override
	public String getID() {
		// Only an ASTDefinition parent supplies the ID, namely its left-hand variable name;
		// otherwise the ID is empty.
		if (jjtGetParent() !=null && jjtGetParent() instanceof ASTDefinition) {
			ASTDefinition c = ((ASTDefinition)jjtGetParent());
			return c.getID();
		}
		return "";
	}

	/**
	 * This field is transient and omitted by XStream. Restoring does not run the initializer, so
	 * readResolve gives a restored pattern an empty list.
	 */
	@XStreamOmitField
	private transient LinkedList<AcceptancePatternListener> listeners = new LinkedList<AcceptancePatternListener>();
	
	/**
	 * After this runs, addListener and removeListener can be used on a restored pattern without
	 * hitting a null list.
	 */
	private Object readResolve() {
		listeners = new LinkedList<AcceptancePatternListener>();
		return this;
	}
	
	public void addListener(AcceptancePatternListener l) {
		listeners.add(l);
	}
	
	public void removeListener(AcceptancePatternListener l) {
		listeners.remove(l);
	}
	
	public List<String> getTermsToInstantiate() {
		return new ArrayList<String>();
	}

	public HashSet<Integer> getNumbers() {
		return new HashSet<>();
	}

	@Override
	public void export(HashMap<String, String> lines) {
		// The pattern's line goes in first. If a variable has the same name as the pattern's ID,
		// the containsKey check below leaves the pattern's line in place.
		String line = "";
		line += getID() + ": ";
		line += toString(false);
		lines.put(getID(), line);

		HashMap<String, IBaseNode> vars = new HashMap<>();
		getVariables(vars);
		for (Map.Entry<String, IBaseNode> entry : vars.entrySet()) {
			// The first writer of a key wins, so a variable already exported by an earlier pattern
			// is not overwritten.
			if (!lines.containsKey(entry.getKey())) {
				String assign = ": ";
				// Additive-expression values get ":= " and all others ": ". For example, key x
				// whose value prints as a + b becomes "x:= a + b".
				if (entry.getValue() instanceof ASTAdditiveExpression) assign = ":= ";
				lines.put(entry.getKey(), entry.getKey() + assign + entry.getValue().toString(false));
			}
		}
	}
}
