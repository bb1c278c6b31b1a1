/*
 * Offers known users as a completion popup over a text component, showing each key with the user's
 * icon and a tooltip built from true name and description. All state is static: getInstance
 * creates the sorted map once, putUser adds users, and show filters by the typed prefix, records
 * the caret and options, and builds a new combo and popup. Enter or a mouse click on the list
 * passes the selected row to append, which replaces the typed prefix with the key. The popup
 * fields and target, addSpace and caretPosition are shared, so they hold the most recent show's
 * values.
 */
package com.taltetia.ppp.gui;

import com.taltetia.ppp.common.Waves;
import com.taltetia.ppp.resource.P3Icon;
import com.taltetia.ppp.resource.P3Maps;
import com.taltetia.ppp.resource.UserObject;

import java.awt.EventQueue;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

public class ScreenNamePopup {
	/**
	 * Keys in natural String order; the first UserObject stored for a key stays, since putUser
	 * never replaces one.
	 */
	private static SortedMap<String, UserObject> map;
	static JComboBox                             combo;
	private static BasicComboPopup               popup;
	private static String                        target;
	private static boolean                       addSpace      = false;
	/**
	 * Caret offset taken when the list was built; append deletes target.length() characters right
	 * before it.
	 */
	private static int                           caretPosition = 0;
	private static final String                  UP            = "up";
	private static final String                  DOWN          = "down";
	private static final String                  ENTER         = "enter";

	private ScreenNamePopup() {
		map = new TreeMap<>();
	}

	/**
	 * Rebuilt on every show; the popup is made focusable because the arrow and Enter bindings sit
	 * in its focused input map.
	 */
	private static void createPopup(final JTextComponent component, DefaultComboBoxModel model) {
		combo = new JComboBox<>(model);
		combo.setRenderer(new ComboBoxCellRenderer());
		popup = new BasicComboPopup(combo) {
			@Override
			public boolean isFocusable() {
				return true;
			}
			@Override
			protected void installListListeners() {
				super.installListListeners();
				list.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseClicked(MouseEvent e) {
						append(component, (ComboLabel)ScreenNamePopup.combo.getSelectedItem());
					}
				});
			}
		};
		// Up/down cycle the selection, wrapping around at both ends.
		Action up = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Example with 3 items: index 0 goes to 2, index 2 goes to 1.
				int index = combo.getSelectedIndex();
				combo.setSelectedIndex(
						index == 0 ? combo.getItemCount() - 1 : index - 1);
			}
		};
		Action down = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Example with 3 items: index 2 wraps to 0, index 0 goes to 1.
				int index = combo.getSelectedIndex();
				combo.setSelectedIndex(
						index == combo.getItemCount() - 1 ? 0 : index + 1);
			}
		};
		Action enter = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				append(component, (ComboLabel)combo.getSelectedItem());
			}
		};
		ActionMap actionMap = popup.getActionMap();
		actionMap.put(UP, up);
		actionMap.put(DOWN, down);
		actionMap.put(ENTER, enter);

		InputMap inputMap = popup.getInputMap();
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), UP);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), DOWN);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), ENTER);
	}

	/**
	 * Creates the user map on the first call and does nothing later.
	 */
	public static void getInstance() {
		if (map == null) {
			new ScreenNamePopup();
		}
	}

	/**
	 * The event's source must be a JTextComponent; when no key starts with target, only the error
	 * sound plays and no popup is made.
	 */
	public static void show(InputEvent e, String target, boolean addSpace) {
		ScreenNamePopup.target = target;
		ScreenNamePopup.addSpace = addSpace;

		JTextComponent component = (JTextComponent)e.getSource();

		DefaultComboBoxModel model = getUserList(component, target);
		if (model == null || model.getSize() == 0) {
			Waves.play("ng.wav");
			return;
		}
		createPopup(component, model);
		// The magic caret position can be null, so the popup falls back to the top-left; the
		// offsets put it 5 pixels right of and 30 pixels above that point.
		Point point = component.getCaret().getMagicCaretPosition();
		if (point == null) {
			point = new Point(0, 0);
		}
		popup.show(component, (int)point.getX() + 5, (int)point.getY() - 30);
		// Deferred so the popup is already showing before its window is raised and it takes focus
		// for the key bindings.
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				Waves.play("input_tf.wav");
				SwingUtilities.getWindowAncestor(popup).toFront();
				popup.requestFocusInWindow();
			}
		});
	}

	/**
	 * Keeps keys that start with target, ignoring case. The tooltip text is "trueName :
	 * description"; when both parts are empty the builder is exactly " : " and the row gets no
	 * tooltip.
	 */
	private static DefaultComboBoxModel getUserList(JTextComponent component, String target) {
		caretPosition = component.getCaretPosition();

		DefaultComboBoxModel model = new DefaultComboBoxModel<>();
		for (Map.Entry<String, UserObject> user : map.entrySet()) {
			if (user.getKey().toLowerCase().indexOf(target.toLowerCase()) == 0) {
				StringBuilder builder = new StringBuilder();
				if (user.getValue().getTrueName().length() > 0) {
					builder.append(user.getValue().getTrueName());
				}
				builder.append(" : ");
				if (user.getValue().getDescription().length() > 0) {
					builder.append(user.getValue().getDescription());
				}
				StringBuilder resultBuilder = new StringBuilder();
				if (!builder.toString().equals(" : ")) {
					char[] charsResult = builder.toString().toCharArray();
					// Example: a 120-character string gets <br> before characters 51 and 101,
					// giving lines of 50, 50 and 20.
					int count = 0;
					// Break the tooltip into lines of 50 characters.
					for (char c : charsResult) {
						if (count > 0 && count % 50 == 0) {
							resultBuilder.append("<br>");
						}
						resultBuilder.append(c);
						++count;
					}
				}

				// Icon looked up by the user's icon name, with P3Icon.getIconBase() used when the
				// map has none.
				ImageIcon icon = P3Maps.userIcon.get(user.getValue().getIconName());

				// Row text is the key followed by one space; the "<html>" prefix makes Swing
				// render the tooltip's <br> tags as line breaks.
				ComboLabel label = new ComboLabel(
						new StringBuilder(user.getKey()).append(" ").toString(),

						icon == null ? P3Icon.getIconBase() : icon,

						builder.toString().equals(" : ") ? null :
							new StringBuilder("<html>").append(resultBuilder.toString()).toString()
						);

				model.addElement(label);
			}
		}

		return model;
	}

	public static int getMapSize() {
		return map.size();
	}

	public static boolean isShowing() {
		if (popup == null) {
			return false;
		}
		return popup.isShowing();
	}

	/**
	 * Synchronized on the map so the check and the put happen as one step for concurrent callers;
	 * an existing key keeps its first user.
	 */
	public static void putUser(String key, UserObject user) {
		synchronized (map) {
			if (!map.containsKey(key)) {
				map.put(key, user);
			}
		}
	}

	/**
	 * Removes target.length() characters before the caret saved by show, then inserts at the
	 * current caret. With addSpace the row text "name " goes in with its trailing space; otherwise
	 * every space is removed, giving "name". Bad offsets only print a stack trace.
	 */
	static void append(JTextComponent component, ComboLabel label) {
		popup.hide();

		try {
			Document doc = component.getDocument();
			doc.remove(caretPosition - target.length(), target.length());
			doc.insertString(component.getCaretPosition(), addSpace ? label.getText() : label.getText().replace(" ", ""), null);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}
}
