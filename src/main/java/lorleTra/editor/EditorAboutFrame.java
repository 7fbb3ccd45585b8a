/*
 * Builds a fixed-size, non-resizable about dialog in three stacked regions: a gradient header with
 * the title, a one-column grid of credit lines for four libraries, and a bottom bar with a Close
 * button. Each "(Licence)" button in the grid calls showLicence, which opens a modal LicenceInfo
 * dialog centred on this dialog's owner and blocks until it is hidden. Close, Enter and Escape all
 * hide the dialog rather than dispose it, so the same instance can be shown again.
 */
package lorleTra.editor;

import com.mxgraph.util.mxResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.eclipse.wb.swing.FocusTraversalOnArray;

/**
 * Graph Editor About Dialog.
 *
 */
@SuppressWarnings("serial")
public class EditorAboutFrame extends JDialog
{

	private static final long serialVersionUID = -3378029138434324390L;

	public EditorAboutFrame(final Frame owner)
	{
		super(owner);
		setTitle(mxResources.get("aboutGraphEditor"));
		getContentPane().setLayout(new BorderLayout());

		JPanel panel = new JPanel(new BorderLayout())
		{
			private static final long serialVersionUID = -5062895855016210947L;

			public void paintComponent(Graphics g)
			{
				// Painting after super.paintComponent lets the gradient cover the whole panel. It
				// runs from white at x = 0 to the panel's background colour at its right edge, so
				// on a 400 px wide panel the colour at x = 200 is halfway between the two.
				super.paintComponent(g);

				Graphics2D g2d = (Graphics2D) g;
				g2d.setPaint(new GradientPaint(0, 0, Color.WHITE, getWidth(),
						0, getBackground()));
				g2d.fillRect(0, 0, getWidth(), getHeight());
			}
		};

		// The matte border draws a one-pixel grey line on the bottom edge only, since top, left
		// and right are 0, which separates the header from the credits. The empty border pads the
		// text by 8 px at the top and sides and 12 px below.
		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createMatteBorder(0, 0, 1, 0, Color.GRAY), BorderFactory
				.createEmptyBorder(8, 8, 12, 8)));

		JLabel label = new JLabel(mxResources.get("aboutGraphEditor"));
		label.setFont(label.getFont().deriveFont(Font.BOLD));
		label.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));
		label.setOpaque(false);
		panel.add(label, BorderLayout.NORTH);
		
		// This label sits in CENTER of the header's BorderLayout, so it appears under the bold
		// title, and its 18 px left inset indents it relative to the title.
		JLabel loctnInfo=new JLabel("For more information visit http://www.research-group.example/ (Jane Doe)");
		loctnInfo.setBorder(BorderFactory.createEmptyBorder(4, 18, 0, 0));
		loctnInfo.setOpaque(false);
		panel.add(loctnInfo, BorderLayout.CENTER);
		getContentPane().add(panel, BorderLayout.NORTH);

		panel = new JPanel();
		panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		// The layout has one 234 px column and 22 rows, addressed as cells 0 0 to 0 21. Rows 8,
		// 13, 17 and 21 use [:14px:18px], a 14 px preferred height that may grow to 18 px, because
		// each of these rows also holds a (Licence) button. Adding a credit row means extending
		// this spec and shifting every later cell index.
		panel.setLayout(new MigLayout("insets 0, gapy 0", "[234px]", "[14px][14px][14px][14px][14px][14px][14px][14px][:14px:18px][14px][14px][14px][14px][:14px:18px][14px][14px][14px][:14px:18px][14px][14px][14px][:14px:18px]"));

		JLabel lblLorleTra = new JLabel("LorleTra");
		panel.add(lblLorleTra, "cell 0 0,alignx left,aligny center");

		JLabel lblCopyrightTu = new JLabel("Copyright (c) 2015, Example University");
		panel.add(lblCopyrightTu, "cell 0 1,alignx left,aligny center");

		JLabel lblAllRightsReserved = new JLabel("All rights reserved.");
		panel.add(lblAllRightsReserved, "cell 0 2,alignx left,aligny center");

		JLabel lblBlank = new JLabel(" ");
		panel.add(lblBlank, "cell 0 3,alignx left,aligny center");

		JLabel lblMakesUse = new JLabel("makes use of: ");
		panel.add(lblMakesUse, "cell 0 4,alignx left,aligny center");

		JLabel label_1 = new JLabel("  JGraph X - The Swing Portion of mxGraph");
		panel.add(label_1, "cell 0 5,alignx left,aligny center");

		JLabel label_2 = new JLabel("    mxGraph Version 3.3.0.0");
		panel.add(label_2, "cell 0 6,alignx left,aligny center");

		JLabel label_3 = new JLabel("    Copyright (C) 2009-2015 by JGraph Ltd.");
		panel.add(label_3, "cell 0 7,alignx left,aligny center");

		JLabel label_4 = new JLabel("    All rights reserved.");
		// flowx lays out cell 0 8 left to right, so the button added later to the same cell
		// appears after this text.
		panel.add(label_4, "flowx,cell 0 8,alignx left,aligny center");

		JLabel label_5 = new JLabel(" ");
		panel.add(label_5, "cell 0 9,alignx left,aligny center");

		JLabel label_6 = new JLabel("  XStream");
		panel.add(label_6, "cell 0 10,alignx left,aligny center");

		JLabel label_7 = new JLabel("    Copyright (c) 2003-2006, John Sample");
		panel.add(label_7, "cell 0 11,alignx left,aligny center");

		JLabel label_8 = new JLabel("    Copyright (c) 2006-2011, XStream Committers");
		panel.add(label_8, "cell 0 12,alignx left,aligny center");

		JLabel label_9 = new JLabel("    All rights reserved.");
		panel.add(label_9, "flowx,cell 0 13,alignx left,aligny center");

		JLabel label_10 = new JLabel(" ");
		panel.add(label_10, "cell 0 14,alignx left,aligny center");
		
		// The credits panel must be added before the panel variable is reassigned below. Labels
		// added after this line still appear, because they go into the same object.
		getContentPane().add(panel, BorderLayout.CENTER);
		
		JLabel lblJavacc = new JLabel("  JavaCC");
		panel.add(lblJavacc, "cell 0 15,alignx left,aligny center");
		
		JLabel lblNewLabel = new JLabel("    Copyright (c) 2006, Sun Microsystems");
		panel.add(lblNewLabel, "cell 0 16,alignx left,aligny center");
		
		JLabel lblNewLabel_1 = new JLabel("    All rights reserved.");
		panel.add(lblNewLabel_1, "flowx,cell 0 17,alignx left,aligny center");
		
		JButton btnlicence = new JButton("(Licence)");
		// Each licence listener passes a window title and a file name resolved against the working
		// directory. If that file cannot be read, the licence dialog keeps its placeholder text.
		btnlicence.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showLicence("JGraphX licence information", "LICENSE_jgraphx.txt");
			}
		});
		btnlicence.setForeground(Color.BLUE);
		panel.add(btnlicence, "cell 0 8");

		JButton button = new JButton("(Licence)");
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showLicence("XStream licence information", "LICENSE_xstream.txt");
			}
		});
		button.setForeground(Color.BLUE);
		panel.add(button, "cell 0 13");
		JButton button_1 = new JButton("(Licence)");
		button_1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showLicence("Javacc licence information", "LICENSE_javacc.txt");
			}
		});
		button_1.setForeground(Color.BLUE);
		panel.add(button_1, "cell 0 17");
		
		JLabel lblCommonscli = new JLabel("  Apache Commons CLI");
		panel.add(lblCommonscli, "cell 0 19");
		
		JLabel lblNewLabel_2 = new JLabel("    Copyright 2001-2015 The Apache Software Foundation");
		panel.add(lblNewLabel_2, "cell 0 20");
		
		JButton button_2 = new JButton("(Licence)");
		button_2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showLicence("Apache Commons CLI licence information", "LICENSE_commons_cli.txt");
			}
		});
		// Row 21 has no text before its button, so this blank flowx label goes in first to give
		// the button an indent.
		JLabel label_11 = new JLabel("    ");
		panel.add(label_11, "flowx,cell 0 21");
		button_2.setForeground(Color.BLUE);
		panel.add(button_2, "cell 0 21");

		// From here on, panel refers to the button bar. Its grey line is on the top edge,
		// mirroring the header's bottom line.
		panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createMatteBorder(1, 0, 0, 0, Color.GRAY), BorderFactory
				.createEmptyBorder(16, 8, 8, 8)));
		getContentPane().add(panel, BorderLayout.SOUTH);

		JButton btnClose = new JButton("Close");
		btnClose.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setVisible(false);
			}
		});

		panel.add(btnClose);
		// Pressing Enter in the dialog activates Close.
		getRootPane().setDefaultButton(btnClose);
		
		panel.setFocusTraversalPolicy(new FocusTraversalOnArray(new Component[]{btnClose}));

		setResizable(false);
		// With resizing off, this fixed height must hold the header, all 22 grid rows and the
		// button bar. Adding rows needs a larger value here.
		setSize(400, 542);
		
		setFocusTraversalPolicy(new FocusTraversalOnArray(new Component[]{btnClose}));
	}

	/**
	 * @see javax.swing.JDialog#createRootPane()
	 */
	protected JRootPane createRootPane()
	{
		// JDialog calls createRootPane while its own constructor runs, so this Escape binding
		// exists before the EditorAboutFrame constructor body starts. WHEN_IN_FOCUSED_WINDOW makes
		// it fire whichever component in the dialog has focus.
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		JRootPane rootPane = new JRootPane();
		rootPane.registerKeyboardAction(new ActionListener()
		{
			public void actionPerformed(ActionEvent actionEvent)
			{
				setVisible(false);
			}
		}, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

		return rootPane;
	}
	
	private void showLicence(String name, String filename) {
		// For a dialog, windowForComponent starts from its parent, which is the owner, so this
		// yields the owner frame. If the dialog has no owner, the result is null and nothing is
		// shown.
		JFrame frame = (JFrame) SwingUtilities.windowForComponent(this);
		if (frame != null) {
			LicenceInfo licence = new LicenceInfo(frame, name, new File(filename));
			// Because the dialog is modal, setVisible(true) below blocks until the licence dialog
			// is hidden.
			licence.setModal(true);

			// The dialog is centred on the owner. An owner at x = 100 that is 1000 px wide, with
			// the 800 px wide licence dialog, gives x = 100 + (1000 − 800) / 2 = 200. This relies
			// on LicenceInfo setting its size in its constructor; otherwise getWidth would still
			// be 0 here.
			int x = frame.getX() + (frame.getWidth() - licence.getWidth()) / 2;
			int y = frame.getY() + (frame.getHeight() - licence.getHeight()) / 2;
			licence.setLocation(x, y);

			licence.setVisible(true);
		}
	}

}
