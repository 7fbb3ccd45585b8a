package lorleTra;

import java.awt.Dimension;

import javax.swing.JComboBox;

/**
 * Combo box whose drop-down list is as wide as its widest entry, even where the layout makes the
 * box itself narrower.
 */
public class WideComboBox<E> extends JComboBox<E> {

	private static final long serialVersionUID = 8396240718573294425L;
	private boolean layingOut = false;

	@Override
	public void doLayout() {
		layingOut = true;
		try {
			super.doLayout();
		} finally {
			layingOut = false;
		}
	}

	/**
	 * The popup takes its width from here, while the box lays out its own parts at its real size.
	 */
	@Override
	public Dimension getSize() {
		Dimension size = super.getSize();
		if (!layingOut)
			size.width = Math.max(size.width, getPreferredSize().width);
		return size;
	}
}
