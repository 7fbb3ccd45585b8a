package jalreTec.parserGrappa;

/**
 * Listener for changes of acceptance patterns
 */
interface AcceptancePatternListener {
	/**
	 * Upon the id of a pattern component has changed
	 * 
	 * @param pattern
	 *            The pattern the component within has changed
	 * @param oldID
	 *            The old identifier the component had
	 * @param newID
	 *            The new identifier the component has
	 * @return true if the id modification was accepted; false otherwise
	 */
	boolean idChanged(ASTAcceptPattern pattern, String oldID, String newID);

	/**
	 * Upon the definition of a pattern component has changed
	 * 
	 * @param pattern
	 *            The pattern the component within has changed
	 */
	void patternChanged(ASTAcceptPattern pattern);
}
