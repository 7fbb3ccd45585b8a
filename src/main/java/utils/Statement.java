package utils;

public class Statement {
	private final String label;
	private String accPat;
	private int id;

	/**
	 * This counter is shared by every Statement. Ids start at 0 and are unique only within one run
	 * of the program.
	 */
	private static Integer idCnt = 0;

	/**
	 * Creates a new stmt with the label
	 * 
	 * @param label
	 */
	public Statement(String label) {
		this(label, (String) null);
	}

	/**
	 * Creates a new stmt with the given label and the accpet pattern
	 * 
	 * @param label
	 * @param accPat
	 */
	public Statement(String label, String accPat) {
		this.label = label;
		this.accPat = accPat;

		// lock on the class, the counter object itself is replaced on every increment
		synchronized (Statement.class) {
			id = idCnt++;
		}
	}

	/**
	 * creates a new stmt using the label and the acceptance pattern of the vertex
	 * 
	 * @param v
	 *            vertex from which the label and acceptance pattern are taken
	 */
	public Statement(Vertex v) {
		this(v, false);
	}

	/**
	 * creates a new stmt using the label and the acceptance pattern of the vertex. You can indicated using the last
	 * read parameter that the acceptancePattern was read from an ADF. This will ignore the acceptancePAttern and use
	 * the label
	 * 
	 * @param v
	 * @param fromAdf
	 */
	public Statement(Vertex v, boolean fromAdf) {
		// This constructor trims the vertex label, while the String constructors keep the label
		// exactly as given.
		this.label = v.getLabel().trim();
		// With fromAdf the vertex pattern is ignored. The pattern becomes the trimmed label, in
		// its original case.
		if (fromAdf)
			this.accPat = label;
		else
			this.accPat = v.getAcceptancePattern().trim();

		synchronized (Statement.class) {
			id = idCnt++;
		}
	}

	/**
	 * 
	 * @return label of the stmt
	 */
	public String getLabel() {
		// Lowercased on read, matching Dependency.getLabel.
		return label.toLowerCase();
	}

	/**
	 * 
	 * @return acceptance pattern of the stmt
	 */
	public String getAcceptancePattern() {
		return accPat;
	}

	/**
	 * Sets the acceptance pattern
	 * 
	 * @param pattern
	 */
	public void setAcceptancePattern(String pattern) {
		this.accPat = pattern;
	}

	/**
	 * Get the ID of the stmt. The id is unique.
	 * 
	 * @return the id
	 */
	public int getID() {
		return id;
	}
}
