package utils;

import java.util.HashMap;

public class IdGenerator<T> {

	/**
	 * Hashtable with id and the content
	 */
	private HashMap<String, T> ids;
	private int idCnt;

	/**
	 * ctor
	 */
	public IdGenerator() {
		this.ids = new HashMap<String, T>();
		this.idCnt = 0;
	}

	/**
	 * create new id
	 * 
	 * @param node
	 *            the source node of the id
	 * @return id new id
	 */
	public String newId(T node) {
		String id = "";
		// Ids run "a_0", "a_1", and so on. Keys already in the map that getIds exposes are
		// skipped, and the counter never goes back.
		do {
			id = "a_" + idCnt;
			idCnt++;
		} while (ids.containsKey(id));
		ids.put(id, node);
		return id;
	}

	/**
	 * @return the ids
	 */
	public HashMap<String, T> getIds() {
		return ids;
	}
}
