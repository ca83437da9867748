package talvenor;

import java.awt.print.PrinterException;

import javax.swing.JEditorPane;

/**
 * The editor pane of the main window and of the manual, which can print what it shows.
 */
public class PrintableEditorPane extends JEditorPane {

	/**
	 * Prints the pane's content on the printer that the user picks in the print dialog.
	 */
	public void doPrintActions() {
		try {
			print();
		} catch (PrinterException e) {
			e.printStackTrace();
		}
	}
}
