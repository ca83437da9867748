/*
 * Shows a fixed-size dialog with a padded label that repeats the parent frame's title and an OK
 * button below it. The dialog is its own listener for that button, and a click disposes it.
 */
package talvenor;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The Help → Σχετικά dialog: the program's name, as the main window's title gives it, and an OK
 * button that closes the dialog.
 */
public class TalveNor_MainFrame_AboutBox extends JDialog implements ActionListener {

	JPanel panel1 = new JPanel();
	JLabel label1 = new JLabel();
	JButton button1 = new JButton();

	public TalveNor_MainFrame_AboutBox(Frame parent) {
		super(parent);
		try {
			// jbInit reads the parent's title, so the parent must not be null; any exception is
			// printed and the dialog stays partly built.
			jbInit(parent);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit(Frame parent) throws Exception {
		this.setTitle("Σχετικά");
		label1.setText(parent.getTitle());
		// 20 pixels above and below and 40 at each side give the label room, since the dialog
		// cannot be resized to make space.
		label1.setBorder(BorderFactory.createEmptyBorder(20, 40, 20, 40));
		button1.setText("OK");
		button1.addActionListener(this);
		panel1.add(button1);
		this.getContentPane().add(label1, BorderLayout.CENTER);
		this.getContentPane().add(panel1, BorderLayout.SOUTH);
		this.setResizable(false);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == button1) {
			dispose();
		}
	}
}
