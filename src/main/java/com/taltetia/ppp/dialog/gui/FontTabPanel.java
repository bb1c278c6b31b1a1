package com.taltetia.ppp.dialog.gui;

import com.taltetia.ppp.common.Fonts;
import com.taltetia.ppp.common.Manager;
import com.taltetia.ppp.language.WordsManager;

import java.util.Properties;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * This class represents the panel for font settings.
 * This class contains two fonts for the timeline.
 * These two fonts to a mono-and non-mono. 
 * Also in this class are two fonts to the interface, too.
 * Non-mono and Mono.
 */
public class FontTabPanel extends JPanel {
	
	private ComboBoxPanel tlMono;
	private ComboBoxPanel tlPro;
	private ComboBoxPanel uiMono;
	private ComboBoxPanel uiPro;
	
	/**
	 * This method initializes a panel.
	 */
	public FontTabPanel() {
		add(createPanel());// Adding the panel
	}

	/**
	 * This method initializes this panel.
	 */
	private JPanel createPanel(){
		// Each combo box gets a label, the current font name, and the default font name.
		tlMono = new ComboBoxPanel(WordsManager.getConfigWord("lblFontTLMono"),
				Manager.getProperties().fontTLMono, Manager.getProperties().baseFontTLMono);
		tlPro = new ComboBoxPanel(WordsManager.getConfigWord("lblFontTLPro"), 
				Manager.getProperties().fontTLPro, Manager.getProperties().baseFontTLPro);
		
		uiMono = new ComboBoxPanel(WordsManager.getConfigWord("lblFontUIMono"), 
				Manager.getProperties().fontUIMono, Manager.getProperties().baseFontUIMono);
		uiPro = new ComboBoxPanel(WordsManager.getConfigWord("lblFontUIPro"), 
				Manager.getProperties().fontUIPro, Manager.getProperties().baseFontUIPro);
		
		JPanel panel = new JPanel();
		// The four rows are stacked vertically with 5-pixel gaps between them.
		panel.setLayout(new BoxLayout(panel ,BoxLayout.Y_AXIS));
		
		panel.add(tlMono);
		panel.add(Box.createVerticalStrut(5));
		panel.add(tlPro);
		panel.add(Box.createVerticalStrut(5));
		panel.add(uiMono);
		panel.add(Box.createVerticalStrut(5));
		panel.add(uiPro);
		
		return panel;
	}
	/**
	 * This method allows to receive settings from the file 
	 * that contains a collection of properties.
	 * @param configuration - Properties files
	 * @throws Exception if the <code>Properties</code> is not found
	 * or lack of necessary elements
	 */
	public void getProperties(Properties configuration) throws Exception{
		// A missing key gives null to setSelectedItem.
		uiMono.setSelectedItem(configuration.getProperty("fontnameuimono"));
		uiPro.setSelectedItem(configuration.getProperty("fontnameuipro"));
		
		tlMono.setSelectedItem(configuration.getProperty("fontnametlmono"));
		tlPro.setSelectedItem(configuration.getProperty("fontnametlpro"));
	}
	/**
	 * This method allows to save a file to the settings
	 * that contains a collection of properties.
	 * @param configuration - Properties files
	 * @throws Exception if the <code>Properties</code> is not found
	 * or lack of necessary elements
	 */
	public void setProperties(Properties configuration) throws Exception{
		// The screen name follows the UI proportional font, and it is set before that font itself.
		Fonts.setScreenName(uiPro.getSelectedItem());
		Fonts.setUiPro(uiPro.getSelectedItem());
		Fonts.setUiMono(uiMono.getSelectedItem());
		// Only the font name changes for the timeline fonts; each keeps its current size.
		Fonts.setTlPro(tlPro.getSelectedItem(), Fonts.getTlPro().getSize());
		Fonts.setTlMono(tlMono.getSelectedItem(), Fonts.getTlMono().getSize());		
		
		// The saved names are read back from Fonts, not from the combo boxes, so they record the
		// font that was actually created.
		configuration.setProperty("fontnameuimono", Fonts.getUiMono().getName());
		configuration.setProperty("fontnameuipro", Fonts.getUiPro().getName());
		configuration.setProperty("fontnametlmono", Fonts.getTlMono().getName());
		configuration.setProperty("fontnametlpro", Fonts.getTlPro().getName());
	}
}
