package utils;

public class Dependency {
	private final String label;
	private final Statement source;
	private final Statement target;

	/**
	 * Create a new edge with the given label, source and target
	 * 
	 * @param label
	 * @param source
	 * @param target
	 */
	public Dependency(String label, Statement source, Statement target) {
		this(label, source, target, false);
	}

	/**
	 * Create a new edge with the given label, source and target. You can indicated using the last read parameter that
	 * the label read from an ADF. This will ignore the label and use the source label
	 * 
	 * @param label
	 * @param source
	 * @param target
	 * @param fromAdf
	 */
	public Dependency(String label, Statement source, Statement target, boolean fromAdf) {
		this.source = source;
		this.target = target;

		// With fromAdf the given label is ignored and may be null; the source's lowercased label
		// is used instead. Otherwise the label must be non-null because it is trimmed.
		if (fromAdf)
			this.label = source.getLabel();
		else
			this.label = label.trim();
	}

	/**
	 * @return the label of the edge
	 */
	public String getLabel() {
		// Stored as given and lowercased on every read, so callers see labels case-insensitively.
		return label.toLowerCase();
	}

	/**
	 * @return the source node of the edge
	 */
	public Statement getSource() {
		return source;
	}

	/**
	 * @return the target node of the edge
	 */
	public Statement getTarget() {
		return target;
	}
}
