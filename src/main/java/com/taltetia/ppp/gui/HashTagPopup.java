/*
 * Collects hashtags from text into a sorted static map and offers them as a keyboard-driven
 * completion popup over a text component. Everything is static: getInstance must run first because
 * only the constructor creates the map, putHashTag fills it, and show filters it by the typed
 * prefix, records the caret and options, and builds a fresh combo and popup each time. The chosen
 * entry, picked by Enter or a mouse click, goes to append, which deletes the typed prefix before
 * the recorded caret and inserts the tag. combo, popup, target, addSpace and caretPosition are
 * shared between show and append, so only the latest show's values are used.
 */
package com.taltetia.ppp.gui;

import com.taltetia.ppp.common.Waves;
import com.taltetia.ppp.resource.FixedPrm;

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
import java.util.regex.Matcher;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.DefaultComboBoxModel;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

public class HashTagPopup {
	/**
	 * Tag keys in natural String order, so matches are listed sorted; values are always null and
	 * only the keys matter.
	 */
	private static SortedMap<String, String> map;
	static JComboBox combo;
	private static BasicComboPopup popup;
	/**
	 * Prefix typed by the user, saved by show; append uses its length to know how many characters
	 * to delete.
	 */
	private static String target;
	private static boolean addSpace   = false;
	/**
	 * Caret offset recorded when the list was built; append deletes target.length() characters
	 * right before it.
	 */
	private static int     caretPosition = 0;

	private static final String UP    = "up";
	private static final String DOWN  = "down";
	private static final String ENTER = "enter";

	/**
	 * Reached only through getInstance, which calls it while map is still null.
	 */
	private HashTagPopup() {
		map = new TreeMap<>();
	}

	/**
	 * Builds a new combo box and popup for this one showing; the key bindings go in the popup's
	 * focused input map, which is why the popup reports itself focusable and show requests focus
	 * for it.
	 */
	private static void createPopup(final JTextComponent component, DefaultComboBoxModel model) {
		combo = new JComboBox<>(model);
		combo.setRenderer(new ComboBoxCellRenderer());
		popup = new BasicComboPopup(combo) {
			@Override
			public boolean isFocusable() {
				return true;
			}
			// Adds a click handler on the list so a mouse pick inserts the entry the same way
			// Enter does.
			protected void installListListeners() {
				super.installListListeners();
				list.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseClicked(MouseEvent e) {
						append(component, (ComboLabel)HashTagPopup.combo.getSelectedItem());
					}
				});
			}
		};
		// Up/down cycle the selection, wrapping around at both ends.
		Action up = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				// Example with 4 items: index 0 goes to 3, index 2 goes to 1.
				int index = combo.getSelectedIndex();
				combo.setSelectedIndex(
						index == 0 ? combo.getItemCount() - 1 : index - 1);
			}
		};
		Action down = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				// Example with 4 items: index 3 wraps to 0, index 1 goes to 2.
				int index = combo.getSelectedIndex();
				combo.setSelectedIndex(
						index == (combo.getItemCount() - 1) ? 0 : index + 1);
			}
		};
		Action enter = new AbstractAction() {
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
	 * Creates the tag map on the first call and does nothing later.
	 */
	public static void getInstance() {
		if (map == null) {
			new HashTagPopup();
		}
	}

	/**
	 * The event's source must be a JTextComponent; when no tag starts with target, only the error
	 * sound plays and no popup is made.
	 */
	public static void show(InputEvent e, String target, boolean addSpace) {
		HashTagPopup.target = target;
		HashTagPopup.addSpace = addSpace;

		JTextComponent component = (JTextComponent)e.getSource();

		DefaultComboBoxModel model = getHashTagList(component, target);
		if (model == null || model.getSize() == 0) {
			Waves.play("ng.wav");
			return;
		}
		createPopup(component, model);
		// The magic caret position can be null, so the popup falls back to the component's
		// top-left; the offsets place it 5 pixels right of and 30 pixels above that point.
		Point point = component.getCaret().getMagicCaretPosition();
		if (point == null) {
			point = new Point(0, 0);
		}
		popup.show(component, (int)point.getX() + 5, (int)point.getY() - 30);
		// Deferred to a later event so the popup is on screen before its window is raised and it
		// takes focus for the arrow and Enter keys.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				Waves.play("input_tf.wav");
				SwingUtilities.getWindowAncestor(popup).toFront();
				popup.requestFocusInWindow();
			}
		});
	}

	/**
	 * Prefix match ignoring case: indexOf(...) == 0 means the key starts with target, so target
	 * "ja" keeps "Java" but not "ninja". Each row's text is the tag padded with one space on each
	 * side.
	 */
	private static DefaultComboBoxModel getHashTagList(JTextComponent component, String target) {
		caretPosition = component.getCaretPosition();

		DefaultComboBoxModel model = new DefaultComboBoxModel<>();
		for (Map.Entry<String, String> tag : map.entrySet()) {
			if (tag.getKey().toLowerCase().indexOf(target.toLowerCase()) == 0) {
				ComboLabel label = new ComboLabel(
						new StringBuilder(" ").append(tag.getKey()).append(" ").toString(),
						null,
						null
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

	public static void putHashTag(String text) {
		// Scans text with TAG_PATTERN; for each match it runs TAG_PATTERN2 over groups 0 to
		// groupCount()-1 and stores the first TAG_PATTERN2 hit of each as a key. A tag already
		// present is left alone, so repeats add nothing.
		Matcher matcher = FixedPrm.TAG_PATTERN.matcher(text);
		while (matcher.find()) {
			int count = matcher.groupCount();
			for (int i = 0; i < count; i++) {
				Matcher matcher2 = FixedPrm.TAG_PATTERN2.matcher(matcher.group(i));
				if (matcher2.find()) {
					if (!map.containsKey(matcher2.group(0))) {
						map.put(matcher2.group(0), null);
					}
				}
			}
		}
	}

	/**
	 * Hides the popup first, then removes target.length() characters ending at the caret saved by
	 * show and inserts at the current caret. Example: caret 10 with target length 3 removes
	 * offsets 7 to 9. With addSpace the row " tag " loses its leading space and keeps the trailing
	 * one; without it every space is stripped, giving "tag". A bad offset only prints the stack
	 * trace.
	 */
	static void append(JTextComponent component, ComboLabel label) {
		popup.hide();

		try {
			Document doc = component.getDocument();
			doc.remove(caretPosition - target.length(), target.length());
			doc.insertString(component.getCaretPosition(), addSpace ? label.getText().substring(1) : label.getText().replace(" ", ""), null);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}
}
