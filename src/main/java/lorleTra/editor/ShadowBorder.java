package lorleTra.editor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * Thin frame with a small shadow to the right and below, used to mark the selected entry.
 */
public class ShadowBorder extends AbstractBorder {

	private static final long serialVersionUID = 6854989457150641240L;
	private static final ShadowBorder sharedInstance = new ShadowBorder();

	public static ShadowBorder getSharedInstance() {
		return sharedInstance;
	}

	@Override
	public Insets getBorderInsets(Component c) {
		return new Insets(1, 1, 3, 3);
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		g.setColor(Color.GRAY);
		g.drawRect(x, y, w - 3, h - 3);
		// Two lines of shadow, the outer one lighter.
		g.setColor(Color.DARK_GRAY);
		g.drawLine(x + 1, y + h - 2, x + w - 2, y + h - 2);
		g.drawLine(x + w - 2, y + 1, x + w - 2, y + h - 2);
		g.setColor(Color.LIGHT_GRAY);
		g.drawLine(x + 2, y + h - 1, x + w - 1, y + h - 1);
		g.drawLine(x + w - 1, y + 2, x + w - 1, y + h - 1);
	}
}
