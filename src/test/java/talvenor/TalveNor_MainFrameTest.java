/*
 * Drives the main frame through its buttons and menu items as a user would. While a click runs on
 * the event thread, a Swing timer hands each other showing window to the test every 200 ms, so the
 * test can answer file choosers, option panes and dialogs. The tests cover merging the chosen
 * files, printing to a PDF printer, showing the manual, the about box and exit. After each test,
 * every window is disposed.
 */
package talvenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.io.File;
import java.security.Permission;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import talvenor.service.MergeFMYFilesTest;

/** The windows, driven as a user drives them; needs a display (Xvfb). */
public class TalveNor_MainFrameTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * JUnit makes a new instance for each test, so each test gets a fresh frame, and closeWindows
	 * disposes it afterwards.
	 */
	private final TalveNor_MainFrame frame = new TalveNor_MainFrame();

	@After
	public void closeWindows() {
		for (Window window : Window.getWindows()) {
			window.dispose();
		}
	}

	/** Every component of the given type inside the container. */
	static <T> List<T> find(Container container, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				found.add(type.cast(component));
			}
			if (component instanceof Container) {
				found.addAll(find((Container) component, type));
			}
		}
		return found;
	}

	/** Clicks the button of the frame on the event thread while a timer answers each dialog that shows. */
	private void click(AbstractButton button, Consumer<Window> answer) throws Exception {
		// The timer fires on the event thread even while invokeAndWait is blocked in doClick,
		// because a modal dialog runs its own event loop. A dialog may be handed over on more than
		// one tick, so each answer must stand being repeated.
		Timer timer = new Timer(200, e -> {
			for (Window window : Window.getWindows()) {
				if (window != frame && window.isShowing()) {
					answer.accept(window);
				}
			}
		});
		timer.start();
		try {
			SwingUtilities.invokeAndWait(button::doClick);
		} finally {
			// Stopping in finally keeps a failed click from leaving the timer answering windows in
			// later tests.
			timer.stop();
		}
	}

	private static void press(Window window, String text) {
		for (AbstractButton button : find(window, AbstractButton.class)) {
			if (text.equals(button.getText())) {
				// Every button with this text is clicked, not just the first one found.
				button.doClick();
			}
		}
	}

	@Test(timeout = 60000)
	public void mergesTheChosenFiles() throws Exception {
		File a = FmyFiles.write(dir.newFile("a.txt"), MergeFMYFilesTest.first());
		File b = FmyFiles.write(dir.newFile("b.txt"), MergeFMYFilesTest.second());
		File result = new File(dir.getRoot(), "result.txt");
		// The choosers take these in order: the first source, the second source, then the result
		// file, one for each chooser that shows.
		Deque<File> choices = new ArrayDeque<>(Arrays.asList(a, b, result));

		click(frame.jButtonOpen, window -> {
			for (JFileChooser chooser : find(window, JFileChooser.class)) {
				chooser.setSelectedFile(choices.remove());
				chooser.approveSelection();
			}
			for (JOptionPane pane : find(window, JOptionPane.class)) {
				// The first option of each pane is chosen for any question the merge asks.
				pane.setValue(pane.getOptions()[0]);
			}
		});

		// An empty deque shows that all three files were chosen.
		assertTrue(choices.isEmpty());
		assertTrue(frame.jEditorPane2.getDocument().getText(0, frame.jEditorPane2.getDocument().getLength())
				.contains("Τα αρχεία συγχωνεύθηκαν επιτυχώς στο αρχείο " + result.getPath()));
		assertTrue(result.exists());
	}

	@Test(timeout = 60000)
	public void printsTheMessagesOnThePrinterChosen() throws Exception {
		// The PDF printer of cups-pdf writes each job into the user's PDF folder.
		File pdfs = new File(System.getProperty("user.home"), "PDF");
		// The PDFs already in the folder are counted, so the loop below waits for a new one; the
		// test timeout ends the wait if none comes.
		int before = pdfs.exists() ? pdfs.list().length : 0;
		frame.jEditorPane2.setText("<html>Μηνύματα διαδικασίας συνένωσης</html>");

		click(frame.jButtonPrint, window -> press(window, "Print"));

		while (!pdfs.exists() || pdfs.list().length == before) {
			Thread.sleep(500);
		}
	}

	@Test(timeout = 60000)
	public void showsTheManual() throws Exception {
		UserManual.main(new String[0]);
		UserManual manual = null;
		for (Window window : Window.getWindows()) {
			if (window instanceof UserManual && window.isShowing()) {
				manual = (UserManual) window;
			}
		}
		assertEquals(new Dimension(800, 600), manual.getSize());
		// The wait repeats until the manual's text appears, since it may not be there yet when
		// main returns.
		while (!manual.jEditorPane1.getDocument().getText(0, manual.jEditorPane1.getDocument().getLength())
				.contains("Τι κάνει η συγχώνευση")) {
			Thread.sleep(100);
		}

		SwingUtilities.invokeAndWait(frame.jMenuItem2::doClick);
		assertTrue(frame.dlg2.isShowing());
	}

	@Test(timeout = 60000)
	public void aboutBoxNamesTheProgramAndCloses() throws Exception {
		List<String> shown = new ArrayList<>();
		// The about label shows the frame's title, so this also checks the main window's title.
		click(frame.jMenuItem3, window -> {
			for (JLabel label : find(window, JLabel.class)) {
				shown.add(label.getText());
			}
			press(window, "OK");
		});
		assertTrue(shown.contains("Συνένωση αρχείων ΦΜΥ"));
	}

	@Test
	public void exitEndsTheProgram() {
		// This security manager allows everything but turns System.exit into an exception. The
		// test can then read the exit status without the JVM stopping.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission permission) {
			}
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			frame.jMenuItem1.doClick();
			fail();
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Removing the manager in finally gives later tests a JVM that can exit normally.
			System.setSecurityManager(null);
		}
	}
}
