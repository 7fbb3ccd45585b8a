/*
 * Shows a text file in a scrolling, read-only text area inside a dialog with a close button. The
 * one-argument constructor builds the window with placeholder text. The three-argument one chains
 * to it, sets the title, and replaces the text with the file's contents when the file can be read.
 */
package lorleTra.editor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import net.miginfocom.swing.MigLayout;

public class LicenceInfo extends JDialog {

	private static final long serialVersionUID = -1941438078437651408L;
	private JTextArea txtrFileNotFound;

	/**
	 * Create the dialog.
	 */
	public LicenceInfo(Frame frame) {
		super(frame);
		setTitle("Licence Information");
		JScrollPane scrollPane = new JScrollPane();
		getContentPane().add(scrollPane, BorderLayout.CENTER);
		
		txtrFileNotFound = new JTextArea();
		scrollPane.setViewportView(txtrFileNotFound);
		// The placeholder stays visible whenever the file can't be opened or read, because both
		// exceptions below are caught and ignored.
		txtrFileNotFound.setText("File not found");
		txtrFileNotFound.setEditable(false);
		
		JPanel panel = new JPanel();
		getContentPane().add(panel, BorderLayout.SOUTH);
		// Column 0 grows and fills, which pushes the button in column 1 to the right edge.
		panel.setLayout(new MigLayout("insets 0", "[57px,grow,fill][fill]", "[23px]"));
		
		JButton btnClose = new JButton("close");
		btnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		panel.add(btnClose, "cell 1 0,alignx left,aligny top");
		setSize(new Dimension(800, 800));
	}
	public LicenceInfo(Frame frame, String name, File file) {
		// This call must come first: it creates the text area that read() fills.
		this(frame);
		setTitle(name);
		try (FileReader fr = new FileReader(file)) {
			// read replaces the area's whole content with the file text, and try-with-resources
			// closes the reader whether or not reading succeeds.
			txtrFileNotFound.read(fr, null);
		} catch (FileNotFoundException e) {
			
		} catch (IOException e) {
			
		}
	}

}
