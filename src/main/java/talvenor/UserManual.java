/*
 * A separate window that loads an HTML help page from the classpath into a printable editor pane,
 * with a print button at the bottom. It is created once by the main frame and reused, and also has
 * its own main method that opens it on its own.
 */
package talvenor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class UserManual extends JFrame{
  JScrollPane jScrollPane1 = new JScrollPane();
  PrintableEditorPane jEditorPane1 = new PrintableEditorPane();
  JPanel jPanel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JButton jButton1 = new JButton();

  public UserManual() {
    try {
      // Init and jbInit run in separate try blocks, so a failure part-way through Init (for
      // example a missing icon resource) skips the rest of Init but still builds the window.
      Init();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }
/** Main method **/
  public static void main(String[] args) {
    UserManual manual = new UserManual();
    // Dispose on close applies only when run on its own; as the main frame's helper, the default
    // hide-on-close keeps the instance ready for reuse.
    manual.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    manual.setSize(800, 600);
    manual.setVisible(true);
  }
  private void Init() throws Exception{
			// The resource name is resolved relative to this class's package, so the image must
			// sit beside the class on the classpath.
			ImageIcon imageicon= new ImageIcon(this.getClass().getResource("help1.jpg"));
			this.setIconImage(imageicon.getImage());
			this.setTitle("Οδηγίες Χρήσης");
			this.setResizable(false);
			jPanel1.setMinimumSize(new Dimension(50, 50));
			jPanel1.setPreferredSize(new Dimension(500, 50));
			getContentPane().setLayout(borderLayout1);
			jButton1.setText("Εκτύπωση");
			jButton1.addActionListener(new talvenor.UserManual_jButton1_actionAdapter(this));
			jScrollPane1.getViewport().add(jEditorPane1);
			this.getContentPane().add(jScrollPane1, BorderLayout.CENTER);
			this.getContentPane().add(jPanel1, BorderLayout.SOUTH);
			jPanel1.add(jButton1);
			URL helpURL =this.getClass().getResource("UserManual.htm");
			if (helpURL != null) {
					try {
							// setPage reads the help page from the classpath URL; a read failure
							// is only logged and leaves the pane empty.
							jEditorPane1.setPage(helpURL);
					} catch (IOException e2) {
							System.err.println(e2.getMessage()+"Attempted to read a bad URL: " + helpURL);
					}
			} else {
				System.err.println("Couldn't find file: UserMAnual.html");
			}

	}


	private void jbInit() throws Exception {
	}

	public void jButton1_actionPerformed(ActionEvent e) {
		// Prints whatever page the pane currently displays.
		jEditorPane1.doPrintActions();

	}
}

class UserManual_jButton1_actionAdapter implements java.awt.event.ActionListener {
  UserManual adaptee;

  UserManual_jButton1_actionAdapter(UserManual adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButton1_actionPerformed(e);
  }
}
