package com.taltetia.ppp.jobs;

import static com.taltetia.ppp.P3Session.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taltetia.ppp.common.Manager;
import com.taltetia.ppp.dialog.gui.CheckBox;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandIn;

/** The settings dialog, the display modes and the operation menu. */
public class SettingsAndDisplayTest {
	@BeforeClass
	public static void signedIn() throws Exception {
		start("alice", "alice-pass", "4.35");
		click(menuItem("Get Timeline"));
		waitFor("the timeline", () -> texts(list("Timeline")).size() == 2);
	}

	@Test
	public void settingsAreSavedAndApplied() throws Exception {
		click(menuItem("Settings"));
		JDialog dialog = dialog("Settings");
		JSpinner interval = field(field(dialog, "twitterTabPanel"), "interval");
		JSpinner statusCount = field(field(dialog, "twitterTabPanel"), "statusCount");
		CheckBox listToolTip = field(field(dialog, "printTabPanel"), "listToolTip");
		CheckBox commandF = field(field(dialog, "commandTabPanel"), "commandF");
		onEdt(() -> {
			interval.setValue(90);
			statusCount.setValue(150);
			listToolTip.setSelected(false);
			commandF.setSelected(false);
			return null;
		});
		// Tab or Shift+Tab onto a button: the key release lands there and clicks nothing.
		Object colours = field(dialog, "colorTabPanel");
		JLabel normalText = field(field(colours, "normalText"), "label"), oddLine = field(field(colours, "oddLineColor"), "label");
		onEdt(() -> {
			normalText.setForeground(Color.GREEN);
			oddLine.setBackground(Color.GREEN);
			return null;
		});
		JButton ok = onEdt(() -> all(JButton.class, b -> "OK".equals(b.getText()) && b.getTopLevelAncestor() == dialog).get(0));
		JButton cancel = onEdt(() -> all(JButton.class, b -> "Cancel".equals(b.getText()) && b.getTopLevelAncestor() == dialog).get(0));
		for (JButton button : new JButton[] { field(field(colours, "normalText"), "button"), field(field(colours, "oddLineColor"), "button"), ok, cancel }) {
			key(button, KeyEvent.VK_SHIFT, KeyEvent.CHAR_UNDEFINED);
		}
		assertEquals(Color.GREEN, onEdt(() -> normalText.getForeground()));
		assertEquals(Color.GREEN, onEdt(() -> oddLine.getBackground()));
		assertTrue(onEdt(() -> dialog.isShowing()));
		click(field(field(colours, "normalText"), "button"));
		click(field(field(colours, "oddLineColor"), "button"));
		click(ok);
		String saved = new String(Files.readAllBytes(new File(home, ".P3_PeraPeraPrv/Properties/P3_Settings.xml").toPath()), "UTF-8");
		assertContains(saved, "<entry key=\"update_interval\">90</entry>");
		assertContains(saved, "<entry key=\"status_max\">150</entry>");
		assertContains(saved, "<entry key=\"listtooltip\">false</entry>");
		assertEquals(90, Manager.getProperties().intervalTimer);
		assertEquals(false, Manager.getProperties().listToolTip);
		assertEquals("SansSerif.plain", Manager.getProperties().fontTLPro);

		StandIn.Status status = standIn.post(standIn.byName("bob"), "not to be liked", -1);
		click(menuItem("Get Timeline"));
		select("Timeline", "not to be liked");
		key(list("Timeline"), KeyEvent.VK_F, 'f');
		Thread.sleep(500);
		assertTrue(status.favoritedBy.isEmpty());
	}

	@Test
	public void listModesRowHeightNameWidthAndInputSize() throws Exception {
		JList<?> timeline = list("Timeline");
		click(menuItem("List icon / simple"));
		assertEquals(2, Manager.getProperties().listMode);
		click(menuItem("Wider list rows"));
		assertEquals("22", Manager.getProperties().heightMode[1]);
		assertEquals(22, (int) onEdt(() -> timeline.getFixedCellHeight()));
		click(menuItem("Narrower list rows"));
		click(menuItem("Narrower list rows"));
		assertEquals("20", Manager.getProperties().heightMode[1]);
		click(menuItem("Full list icon / standard"));
		assertEquals(7, Manager.getProperties().listMode);
		assertEquals(48, (int) onEdt(() -> timeline.getFixedCellHeight()));
		click(menuItem("List icon / standard"));

		boolean shortName = Manager.getProperties().shortListName;
		click(menuItem("Screen name width"));
		assertEquals(!shortName, Manager.getProperties().shortListName);

		JTextField field = onEdt(() -> all(JTextField.class, f -> f.getTopLevelAncestor() == frame).get(0));
		type("carried over");
		click(menuItem("Input area size"));
		assertEquals(false, Manager.getProperties().wideInputField);
		assertEquals("carried over", onEdt(() -> field.getText()));
		assertEquals(true, onEdt(() -> field.isVisible() && !input().isShowing()));
		click(menuItem("Input area size"));
		assertEquals(true, onEdt(() -> input().isShowing()));
	}

	@Test
	public void operationMenuMovesTabsFocusAndCursor() throws Exception {
		onEdt(() -> {
			tabs().setSelectedIndex(0);
			return null;
		});
		click(menuItem("Next tab (>)"));
		assertEquals(1, (int) onEdt(() -> tabs().getSelectedIndex()));
		click(menuItem("Previous tab (<)"));
		assertEquals(0, (int) onEdt(() -> tabs().getSelectedIndex()));

		JList<?> timeline = list("Timeline");
		onEdt(() -> {
			timeline.setSelectedIndex(1);
			return null;
		});
		click(menuItem("Cursor to list top"));
		assertEquals(0, (int) onEdt(() -> timeline.getSelectedIndex()));
		click(menuItem("Focus to input"));
		waitFor("the input focus", () -> input().isFocusOwner());
		click(menuItem("Focus to list"));
		waitFor("the list focus", () -> timeline.isFocusOwner());
	}
}
