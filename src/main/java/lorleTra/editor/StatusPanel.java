/*
 * A status bar whose first grid cell holds one text label. Callers change its message, add extra
 * components into later MigLayout cells, and clear them with reset, which puts back only the
 * label.
 */
package lorleTra.editor;

import com.mxgraph.util.mxResources;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

@SuppressWarnings("serial")
public class StatusPanel extends JPanel {
	private static final long serialVersionUID = -7820849375014174326L;
	private JLabel statusLabel;

	public StatusPanel() {
		setBorder(new TitledBorder(null, "", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		// Column 0 grows, so the label takes the spare width and added items sit to its right.
		setLayout(new MigLayout("insets 3", "[grow][fill][fill]", "[center]"));
		statusLabel = new JLabel(mxResources.get("ready"));
		statusLabel.setHorizontalAlignment(SwingConstants.LEFT);
		reset();
	}

	public void setStatus(String msg) {
		statusLabel.setText(msg);
	}

	public void addItem(JComponent item, String migConf) {
		this.add(item, migConf);
		// revalidate and repaint make a panel that is already shown lay out and redraw its changed
		// children.
		revalidate();
		repaint();
	}

	public void reset() {
		removeAll();
		add(statusLabel, "cell 0 0,grow");
		revalidate();
		repaint();
	}
}
