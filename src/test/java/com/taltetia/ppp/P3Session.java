package com.taltetia.ppp;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.taltetia.ppp.common.Manager;
import com.taltetia.ppp.common.P3Acount;
import com.taltetia.ppp.frames.UIMap;
import com.taltetia.ppp.oauth.AccessResult;
import com.taltetia.ppp.oauth.AccessToken;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.JTabbedPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import standin.StandIn;
import status.IStatusObject;

/** Test helper: P3 started the program's way against the stand-in, with a fresh home folder. */
public final class P3Session {
	/**
	 * Shared by all tests; start must run before the other helpers, and frame stays null until it
	 * does.
	 */
	public static StandIn standIn;
	public static File home;
	public static JFrame frame;

	private P3Session() {}

	/**
	 * Starts the stand-in and P3; signedInAs names the seed account already signed in, or null;
	 * settings are key and value pairs saved before the start.
	 */
	public static void start(String signedInAs, String password, String version, String... settings) throws Exception {
		// user.home is set before anything in the program is created, so any path taken from it
		// points into the fresh folder.
		home = Files.createTempDirectory("p3home").toFile();
		System.setProperty("user.home", home.getPath());
		standIn = new StandIn(0, new File("stubs/seed.json"), version);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(standIn.getPort()));
		if (signedInAs != null) {
			// Manager must exist before its properties path is used to save the account.
			Manager.getInstance();
			AccessResult result = new AccessToken(signedInAs, password).request();
			P3Acount.setUsername(signedInAs);
			P3Acount.setOauthToken(result.getOauthToken());
			P3Acount.setOauthTokenSecret(result.getOauthTokenSecret());
			// A null owner gives any error dialog no parent window.
			P3Acount.writeProperties(null);
		}
		if (settings.length > 0) {
			Properties saved = new Properties();
			// Settings come in key and value pairs; an odd count throws
			// ArrayIndexOutOfBoundsException. A repeated key keeps its last value.
			for (int i = 0; i < settings.length; i += 2) saved.setProperty(settings[i], settings[i + 1]);
			try (FileOutputStream out = new FileOutputStream(new File(Manager.getPropertiesPath(), "P3_Settings.xml"))) {
				saved.storeToXML(out, null, "UTF-8");
			}
		}
		// main only queues the start on the event thread and returns at once, so the window is
		// waited for.
		P3.main(new String[0]);
		waitFor("the main window", () -> UIMap.getFrame() != null && UIMap.getFrame().isShowing());
		frame = UIMap.getFrame();
	}

	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		// Polls every 100 ms for up to 20 seconds. A condition that throws counts as not met yet.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			boolean ok;
			try {
				ok = onEdt(condition);
			} catch (Exception e) {
				ok = false;
			}
			if (ok) return;
			Thread.sleep(100);
		}
		// fail throws an AssertionError, which ends the test.
		fail("timed out waiting for " + what);
	}

	public static <T> T onEdt(Callable<T> call) throws Exception {
		// Runs the call directly on the event thread, because invokeAndWait throws there.
		if (SwingUtilities.isEventDispatchThread()) return call.call();
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> error = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(call.call());
			} catch (Exception e) {
				error.set(e);
			}
		});
		// Exceptions from the call are thrown again on the caller's thread. Errors such as
		// AssertionError are not caught above, and invokeAndWait wraps them in
		// InvocationTargetException.
		if (error.get() != null) throw error.get();
		return result.get();
	}

	/** Every component of a kind in the showing windows. */
	public static <T extends Component> List<T> all(Class<T> type, Predicate<T> test) {
		// Walks live Swing components, so call it on the event thread. Hidden windows are skipped.
		List<T> found = new ArrayList<T>();
		for (Window window : Window.getWindows()) {
			if (window.isShowing()) collect(window, type, test, found);
		}
		return found;
	}

	private static <T extends Component> void collect(Component c, Class<T> type, Predicate<T> test, List<T> found) {
		if (type.isInstance(c) && test.test(type.cast(c))) found.add(type.cast(c));
		// A menu's items belong to its popup, not to its children, so they are walked separately.
		if (c instanceof JMenu) {
			for (Component item : ((JMenu) c).getMenuComponents()) collect(item, type, test, found);
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) collect(child, type, test, found);
		}
	}

	/** A menu item of the main window's menu bar, by its English label. */
	public static JMenuItem menuItem(String text) throws Exception {
		return onEdt(() -> {
			JMenuBar bar = frame.getJMenuBar();
			for (int i = 0; i < bar.getMenuCount(); i++) {
				for (Component item : bar.getMenu(i).getMenuComponents()) {
					// Only the items directly under each top menu are searched, not the items
					// inside submenus.
					if (item instanceof JMenuItem && text.equals(((JMenuItem) item).getText())) return (JMenuItem) item;
				}
			}
			throw new AssertionError("no menu item " + text);
		});
	}

	public static void click(AbstractButton button) throws Exception {
		// Clicks on the event thread and waits until the action listeners have run.
		SwingUtilities.invokeAndWait(button::doClick);
	}

	public static JTabbedPane tabs() throws Exception {
		// The first tabbed pane in the main window; if there is none, get(0) throws.
		return onEdt(() -> all(JTabbedPane.class, t -> SwingUtilities.getWindowAncestor(t) == frame).get(0));
	}

	/** The list shown under a tab title of the main window. */
	public static JList<?> list(String tabTitle) throws Exception {
		JTabbedPane tabs = tabs();
		return onEdt(() -> {
			for (int i = 0; i < tabs.getTabCount(); i++) {
				// Every "*" is removed before the title is compared.
				if (tabs.getTitleAt(i).replace("*", "").equals(tabTitle)) {
					// Each tab must hold a scroll pane whose view is a JList, or the casts throw.
					return (JList<?>) ((JScrollPane) tabs.getComponentAt(i)).getViewport().getView();
				}
			}
			throw new AssertionError("no tab " + tabTitle);
		});
	}

	/** The status texts a list holds, top first. */
	public static List<String> texts(JList<?> list) throws Exception {
		return onEdt(() -> {
			List<String> texts = new ArrayList<String>();
			// Every element of the list must be an IStatusObject.
			for (int i = 0; i < list.getModel().getSize(); i++) texts.add(((IStatusObject) list.getModel().getElementAt(i)).getStatusText());
			return texts;
		});
	}

	public static void waitForText(JList<?> list, String text) throws Exception {
		waitFor("\"" + text + "\" in the list", () -> texts(list).contains(text));
	}

	/** The message of the open option pane (a JOptionPane dialog), or null. */
	public static String optionPaneMessage() throws Exception {
		return onEdt(() -> {
			List<JOptionPane> panes = all(JOptionPane.class, p -> true);
			// Only the first pane found is read; the message object is turned into a string with
			// String.valueOf.
			return panes.isEmpty() ? null : String.valueOf(panes.get(0).getMessage());
		});
	}

	public static void closeDialogs() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Window window : Window.getWindows()) {
				// Option panes are shown in JDialogs, so this also closes them.
				if (window instanceof JDialog && window.isShowing()) window.dispose();
			}
		});
	}

	/** Selects the row holding a text in the list of a tab, and waits until the window shows it. */
	public static void select(String tabTitle, String text) throws Exception {
		JList<?> list = list(tabTitle);
		waitForText(list, text);
		JTabbedPane tabs = tabs();
		onEdt(() -> {
			for (int i = 0; i < tabs.getTabCount(); i++) {
				if (tabs.getTitleAt(i).replace("*", "").equals(tabTitle)) tabs.setSelectedIndex(i);
			}
			// With duplicate texts, the first row that holds the text is selected.
			list.setSelectedIndex(texts(list).indexOf(text));
			list.requestFocusInWindow();
			return null;
		});
		// Waits for the first 8 characters only: "hello world" waits for "hello wo", and shorter
		// texts are matched whole.
		waitFor("the preview of \"" + text + "\"", () -> previewText().contains(text.substring(0, Math.min(8, text.length()))));
	}

	/** The plain text of the preview pane. */
	public static String previewText() throws Exception {
		return onEdt(() -> {
			// The first editor pane in the main window is taken as the preview.
			JEditorPane pane = all(JEditorPane.class, p -> SwingUtilities.getWindowAncestor(p) == frame).get(0);
			return pane.getDocument().getText(0, pane.getDocument().getLength());
		});
	}

	/** Presses and releases a key on a component, as the keyboard does. */
	public static void key(Component target, int keyCode, char keyChar) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			long now = System.currentTimeMillis();
			// Both events share one timestamp and have no modifiers. No KEY_TYPED is sent, so
			// keyTyped listeners do not see the key.
			target.dispatchEvent(new KeyEvent(target, KeyEvent.KEY_PRESSED, now, 0, keyCode, keyChar));
			target.dispatchEvent(new KeyEvent(target, KeyEvent.KEY_RELEASED, now, 0, keyCode, keyChar));
		});
	}

	/** Right-clicks a component and clicks the item of the popup menu that shows. */
	public static void popup(Component target, String item) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			long now = System.currentTimeMillis();
			// The press has the button 3 mask but is not a popup trigger; the release is the
			// trigger. A listener that checks isPopupTrigger on either event can show the menu.
			target.dispatchEvent(new MouseEvent(target, MouseEvent.MOUSE_PRESSED, now, InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON3));
			target.dispatchEvent(new MouseEvent(target, MouseEvent.MOUSE_RELEASED, now, 0, 5, 5, 1, true, MouseEvent.BUTTON3));
		});
		// Looked up after invokeAndWait has returned, so the popup is already showing.
		JMenuItem menuItem = onEdt(() -> {
			for (JPopupMenu menu : all(JPopupMenu.class, m -> true)) {
				for (Component c : menu.getComponents()) {
					if (c instanceof JMenuItem && item.equals(((JMenuItem) c).getText())) return (JMenuItem) c;
				}
			}
			throw new AssertionError("no popup item " + item);
		});
		SwingUtilities.invokeAndWait(() -> {
			menuItem.doClick();
			// Every popup is hidden after the click, so none is left open for the next step.
			for (JPopupMenu menu : all(JPopupMenu.class, m -> true)) menu.setVisible(false);
		});
	}

	/** The input area (the wide one, as the default settings use). */
	public static JTextArea input() throws Exception {
		// The first text area in the main window is taken as the input.
		return onEdt(() -> all(JTextArea.class, a -> SwingUtilities.getWindowAncestor(a) == frame).get(0));
	}

	/** Clicks into the input, as the user does before editing it. */
	public static void focusInput() throws Exception {
		waitFor("the input focus", () -> {
			// Asks for focus again on each poll until the area owns it. Also waits until the area
			// is editable.
			if (!input().isFocusOwner()) input().requestFocusInWindow();
			return input().isFocusOwner() && input().isEditable();
		});
	}

	public static void type(String text) throws Exception {
		JTextArea input = input();
		onEdt(() -> {
			// Replaces the whole text without sending key events; only document listeners see the
			// change.
			input.setText(text);
			return null;
		});
	}

	public static JButton button(String text) throws Exception {
		// The label must match exactly; the first match is returned, and get(0) throws when there
		// is none.
		return onEdt(() -> all(JButton.class, b -> text.equals(b.getText()) && SwingUtilities.getWindowAncestor(b) == frame).get(0));
	}

	/** The latest status the stand-in holds from a user. */
	public static StandIn.Status latest(String screenName) {
		synchronized (standIn) {
			long id = standIn.byName(screenName).id;
			for (int i = standIn.statuses.size() - 1; i >= 0; i--) {
				if (standIn.statuses.get(i).userId == id) return standIn.statuses.get(i);
			}
			return null;
		}
	}

	/** A private field of a window, as the user sees it filled in (text areas, check boxes). */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) throws Exception {
		// getDeclaredField sees only fields declared on the exact class, not inherited ones. The
		// cast is unchecked, so a wrong type fails where the value is used.
		java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(owner);
	}

	/** The showing dialog with a title. */
	public static JDialog dialog(String title) throws Exception {
		waitFor("the dialog " + title, () -> !all(JDialog.class, d -> d.getTitle().equals(title)).isEmpty());
		return onEdt(() -> all(JDialog.class, d -> d.getTitle().equals(title)).get(0));
	}

	/** What the window manager sends when the user comes back to the main window. */
	public static void activate() throws Exception {
		// Only dispatches the event; the focus does not really move.
		SwingUtilities.invokeAndWait(() -> frame.dispatchEvent(new java.awt.event.WindowEvent(frame, java.awt.event.WindowEvent.WINDOW_ACTIVATED)));
	}

	public static List<String> tabTitles() throws Exception {
		JTabbedPane tabs = tabs();
		return onEdt(() -> {
			List<String> titles = new ArrayList<String>();
			for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTitleAt(i).replace("*", ""));
			return titles;
		});
	}

	public static void assertContains(String text, String part) {
		// A null text fails the assertion instead of throwing NullPointerException.
		assertTrue("\"" + text + "\" should contain \"" + part + "\"", text != null && text.contains(part));
	}
}
