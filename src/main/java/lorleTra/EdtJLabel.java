package lorleTra;

import javax.swing.JLabel;

/**
 * Label of one acceptance pattern in the list of the pattern palette.
 */
public class EdtJLabel extends JLabel {

	private static final long serialVersionUID = -3043283424466101433L;

	public EdtJLabel(String text) {
		super(text);
	}
}
