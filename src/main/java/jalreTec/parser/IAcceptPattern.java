/*
 * Acceptance pattern with an identifier, exporting its lines into a map.
 */
package jalreTec.parser;

import java.util.HashMap;

public interface IAcceptPattern extends IBaseNode {
	String getID();
    void export(HashMap<String,String> lines);
}
