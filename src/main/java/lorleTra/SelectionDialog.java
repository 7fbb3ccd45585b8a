/*
 * Small dialog that asks whether a new instance should be GRAPPA or ADF and stores the choice with
 * Settings.setType. GRAPPA is preselected. Pressing OK or double-clicking either radio button
 * calls confirm, which hides the dialog and sets the type from the selected button's action
 * command.
 */
package lorleTra;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JRadioButton;

import net.miginfocom.swing.MigLayout;

import org.eclipse.wb.swing.FocusTraversalOnArray;

import utils.SettingsStorage;

public class SelectionDialog extends JDialog {

	private static final long serialVersionUID = 423143454127296404L;
	private ButtonGroup btnGroup;


	public SelectionDialog() {
		this(null);
	}

	public SelectionDialog(Component parent) {
		/*
		 * uses the location and size of the parent
		 * to set the location of the selection dialog
		 */
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent event) {
				if(parent != null) {
					Point parentLocation = parent.getLocation();
					Dimension parentSize = parent.getSize();
					// The integer cast applies to each sum before halving, so a parent at (100,
					// 50) of size 800x600 puts the dialog at (450, 325).
					event.getWindow().setLocation(
							(int) (parentSize.getWidth() + parentLocation
									.getX()) / 2, (int) (parentSize.getHeight() + parentLocation
											.getY()) / 2);
				}
			}
		});
		
		setAlwaysOnTop(true);
		setResizable(true);
		setTitle("Select Type");
		getContentPane().setLayout(new MigLayout("", "[434px,leading][434px,leading]", "[261px,top][grow,fill]"));
		btnGroup = new ButtonGroup();
		JRadioButton rdbtnNewGrappa = new JRadioButton("new GRAPPA instance");
		rdbtnNewGrappa.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if(e.getClickCount() == 2) {
					SelectionDialog.this.confirm();
				}
			}
		});
		rdbtnNewGrappa.setEnabled(true);
		// The action command carries the type's name, which is what confirm compares.
		rdbtnNewGrappa.setActionCommand(SettingsStorage.AF_TYPE.GRAPPA.toString());
		rdbtnNewGrappa.setSelected(true);
		getContentPane().add(rdbtnNewGrappa, "flowy,cell 0 0 2 1,grow");
		
		JRadioButton rdbtnNewAdf = new JRadioButton("new ADF instance");
		rdbtnNewAdf.setActionCommand(SettingsStorage.AF_TYPE.ADF.toString());
		rdbtnNewAdf.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if(e.getClickCount() == 2) {
					// The first click of a double-click already selects this button, so confirm
					// reads it as the selection.
					SelectionDialog.this.confirm();
				}
			}
		});
		getContentPane().add(rdbtnNewAdf, "cell 0 0 2 1,grow");
		
		JButton btnOk = new JButton("OK");
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SelectionDialog.this.confirm();
			}
		});
		getContentPane().add(btnOk, "cell 1 1,grow");
		
		// Grouping makes the two radio buttons exclusive, so exactly one type is chosen.
		btnGroup.add(rdbtnNewAdf);
		btnGroup.add(rdbtnNewGrappa);
		setFocusTraversalPolicy(new FocusTraversalOnArray(new Component[]{btnOk, getContentPane(), rdbtnNewGrappa, rdbtnNewAdf}));
		
		// The final size of 200x140 is set after all content is added.
		this.setSize(200, 140);
	}
	
	private void confirm() {
		this.setVisible(false);
		// getSelection has a value because GRAPPA starts selected, and clicks within a ButtonGroup
		// keep one button selected.
		if(btnGroup.getSelection().getActionCommand().equals(SettingsStorage.AF_TYPE.GRAPPA.toString())) {
			Settings.setType(SettingsStorage.AF_TYPE.GRAPPA);
		}
		else {
			// Any selection other than GRAPPA sets ADF.
			Settings.setType(SettingsStorage.AF_TYPE.ADF);
		}
	}
	
}
