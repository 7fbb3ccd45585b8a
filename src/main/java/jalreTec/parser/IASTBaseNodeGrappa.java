/*
 * Grappa node rendering a term for a statement, optionally inverted.
 */
package jalreTec.parser;

import utils.Statement;

public interface IASTBaseNodeGrappa extends IBaseNode {
	String getTerm(String id, Statement node, boolean inverse);
}
