/*
 * Builds a settings panel with a number spinner and checkboxes for list display, keeping windows
 * on top, task-tray messages and look-and-feel choice, stacked in one GridBagLayout column, and
 * copies their state to and from a Properties object. setteingGUI creates every control before
 * createPanel positions them, and one shared GridBagConstraints object is edited and reapplied for
 * each row. Parent checkboxes pass their selection to setActivate on the boxes beneath them, both
 * from listeners and when getProperties loads values. Tray and look-and-feel rows appear only on
 * some platforms, yet every control is still created, loaded and saved.
 */
package com.taltetia.ppp.dialog.gui;

import com.taltetia.ppp.common.Fonts;
import com.taltetia.ppp.common.Manager;
import com.taltetia.ppp.common.Platform;
import com.taltetia.ppp.common.Util;
import com.taltetia.ppp.language.WordsManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class PrintTabPanel extends JPanel
{
	
	/**
	 * One layout and one mutable constraints object serve all rows; GridBagLayout.setConstraints
	 * stores a copy, so changing constraints afterwards does not move components already
	 * registered.
	 */
	private GridBagLayout gridBag = new GridBagLayout();
	private GridBagConstraints constraints = createConstraints();
	
	private JLabel ellipsisLengthLabel;
	private JSpinner ellipsisLength;
	private CheckBox lookOneSide;
	private CheckBox listToolTip;
	private CheckBox lookThumbnail;
	private CheckBox lookPreviewThumbnail;
	private CheckBox alwaysOnTop;
	private CheckBox receiveOnTop;
	private CheckBox receiveStatusOnTop;
	private CheckBox onTaskTray;
	private CheckBox trayMessage;
	private CheckBox trayMessageReply;
	private CheckBox trayMessageExtract;
	private CheckBox trayMessageDM;
	private CheckBox useWinLF;
	private CheckBox useGTKLF;
	
	public PrintTabPanel()
	{
		super();
		add(createPanel());
	}
	
	private JPanel createPanel()
	{
		// The layout steps below register the fields this creates, so it has to run first.
		setteingGUI();
		
		// Row counter: row 0 holds the label/spinner pair, and each later checkbox takes the next
		// row, e.g. lookOneSide row 1, lookPreviewThumbnail row 2.
		int gridy = 0;
		
		setPearContains(gridy++, ellipsisLengthLabel, ellipsisLength);
		
		// setPearContains left gridx at 1 and gridwidth at 1, so both are reset; width 2 lets
		// single checkboxes span the label and spinner columns.
		constraints.gridx = 0;
		constraints.gridy = gridy++;
		constraints.gridwidth = 2;
		constraints.insets = new Insets(0,5,0,5);
		gridBag.setConstraints(lookOneSide, constraints);
		constraints.gridy = gridy++;
		gridBag.setConstraints(lookPreviewThumbnail, constraints);
		constraints.gridy = gridy++;
		gridBag.setConstraints(listToolTip, constraints);
		constraints.gridy = gridy++;
		// The wider left inset of 15 indents lookThumbnail under listToolTip, whose selection
		// controls it.
		constraints.insets = new Insets(0,15,0,5);
		gridBag.setConstraints(lookThumbnail, constraints);
		
		// アルタイマ
		constraints.gridy = gridy++;
		constraints.insets = new Insets(0,5,0,5);
		gridBag.setConstraints(alwaysOnTop, constraints);
		constraints.gridy = gridy++;
		gridBag.setConstraints(receiveOnTop, constraints);
		constraints.gridy = gridy++;
		constraints.insets = new Insets(0,15,0,5);
		gridBag.setConstraints(receiveStatusOnTop, constraints);
				
		// Positions come from the explicit gridx/gridy already registered, so the order of the add
		// calls does not change where components appear.
		JPanel panel = new JPanel();
		panel.setLayout(gridBag);
		
		panel.add(ellipsisLength);
		panel.add(ellipsisLengthLabel);
		panel.add(lookOneSide);
		panel.add(lookPreviewThumbnail);
		panel.add(listToolTip);
		panel.add(lookThumbnail);
		panel.add(alwaysOnTop);
		panel.add(receiveOnTop);
		panel.add(receiveStatusOnTop);
				
		// Java 5 の場合はタスクトレイ用の項目を追加しない
		if(!Platform.isSE5() && Platform.isSystemTraySupport())
		{
			constraints.gridy = gridy++;
			constraints.insets = new Insets(0,5,0,5);
			gridBag.setConstraints(onTaskTray, constraints);
			constraints.gridy = gridy++;
			constraints.insets = new Insets(0,15,0,5);
			gridBag.setConstraints(trayMessage, constraints);
			constraints.gridy = gridy++;
			// Inset 25 marks a third level: these three depend on trayMessage, which depends on
			// onTaskTray.
			constraints.insets = new Insets(0,25,0,5);
			gridBag.setConstraints(trayMessageReply, constraints);
			constraints.gridy = gridy++;
			gridBag.setConstraints(trayMessageExtract, constraints);
			constraints.gridy = gridy++;
			gridBag.setConstraints(trayMessageDM, constraints);
					
			panel.add(onTaskTray);
			panel.add(trayMessage);
			panel.add(trayMessageReply);
			panel.add(trayMessageExtract);
			panel.add(trayMessageDM);
		}
				
		// The row is reserved in every case, but a component is placed in it only on Windows or
		// where GTK is supported.
		constraints.gridy = gridy++;
		constraints.insets = new Insets(0,5,0,5);
		if(Platform.isWin())
		{
			gridBag.setConstraints(useWinLF, constraints);
			panel.add(useWinLF);
		}
		else if(Platform.isGTKSupport())
		{
			gridBag.setConstraints(useGTKLF, constraints);
			panel.add(useGTKLF);
		}
		
		return panel;
	}
	
	/**
	 * Puts component1 in column 0 with RELATIVE width and component2 in column 1 with width 1,
	 * both on row count, and leaves gridx=1 and gridwidth=1 in the shared constraints for the
	 * caller to reset.
	 */
	private void setPearContains(int count, JComponent component1, JComponent component2)
	{
		constraints.gridx = 0;
		constraints.gridy = count;
		constraints.gridwidth = GridBagConstraints.RELATIVE;
		constraints.insets = new Insets(0,5,0,5);
		gridBag.setConstraints(component1, constraints);
		constraints.gridx = 1;
		constraints.gridwidth = 1;
		gridBag.setConstraints(component2, constraints);
	}
	
	private void setteingGUI()
	{
		ellipsisLengthLabel = new JLabel(WordsManager.getConfigWord("messageEllipsisLength") + ":");
		ellipsisLengthLabel.setToolTipText(WordsManager.getConfigWord("messageEllipsisLength"));
		ellipsisLengthLabel.setFont(Fonts.getUiPro());
		// Range 1 to 3, starting at 2, step 1; grouping is switched off in the editor's number
		// format.
		ellipsisLength = new JSpinner(new SpinnerNumberModel(2, 1, 3, 1));
		((JSpinner.NumberEditor)ellipsisLength.getEditor()).getFormat().setGroupingUsed(false);
		ellipsisLength.setFont(Fonts.getUiPro());
		
		lookOneSide = new CheckBox(WordsManager.getConfigWord("ckbLookOneSided"),Fonts.getUiPro());
		listToolTip = new CheckBox(WordsManager.getConfigWord("ckbListToolTip"),Fonts.getUiPro());
		lookThumbnail = new CheckBox(WordsManager.getConfigWord("ckbLookThumbnail"),Fonts.getUiPro());
		// Runs on mouse release, after the click has changed the selection, so the dependent box
		// follows the new state.
		listToolTip.addMouseListener(new MouseAdapter(){
			public void mouseReleased(MouseEvent e){
				setBranchState(lookThumbnail,listToolTip.isSelected());
			}
		});
		// On space the handler toggles the box itself with doClick, then updates the dependent box
		// from the new selection.
		listToolTip.addKeyListener(new KeyAdapter(){
			public void keyReleased(KeyEvent e){
				if(e.getKeyCode() == KeyEvent.VK_SPACE){
					listToolTip.doClick();
					setBranchState(lookThumbnail,listToolTip.isSelected());
				}
			}
		});
		lookPreviewThumbnail = new CheckBox(WordsManager.getConfigWord("ckbLookPreviewThumbnail"),Fonts.getUiPro());
		
		alwaysOnTop = new CheckBox(WordsManager.getConfigWord("ckbAlwaysOnTop"),Fonts.getUiPro());
		receiveOnTop = new CheckBox(WordsManager.getConfigWord("ckbReceiveOnTop"),Fonts.getUiPro());
		receiveStatusOnTop = new CheckBox(WordsManager.getConfigWord("ckbReceiveStatusOnTop"),Fonts.getUiPro());
		receiveOnTop.addMouseListener(new MouseAdapter(){
			public void mouseReleased(MouseEvent e){
				setBranchState(receiveStatusOnTop,receiveOnTop.isSelected());
			}
		});
		receiveOnTop.addKeyListener(new KeyAdapter(){
			public void keyReleased(KeyEvent e){
				if(e.getKeyCode() == KeyEvent.VK_SPACE){
					receiveOnTop.doClick();
					setBranchState(receiveStatusOnTop,receiveOnTop.isSelected());
				}
			}
		});
		
		onTaskTray = new CheckBox(WordsManager.getConfigWord("ckbTaskTray"),Fonts.getUiPro());
		onTaskTray.addMouseListener(new MouseAdapter(){
			public void mouseReleased(MouseEvent e){
				// Cascades through setTrayBranchState to trayMessage and its three children.
				setTrayBranchState(onTaskTray.isSelected());
			}
		});
		onTaskTray.addKeyListener(new KeyAdapter(){
			public void keyReleased(KeyEvent e){
				if(e.getKeyCode() == KeyEvent.VK_SPACE){
					onTaskTray.doClick();
					setTrayBranchState(onTaskTray.isSelected());
				}
			}
		});
		trayMessage = new CheckBox(WordsManager.getConfigWord("ckbTrayMessage"),Fonts.getUiPro());
		trayMessage.addMouseListener(new MouseAdapter(){
			public void mouseReleased(MouseEvent e){
				setTrayMessageBranchState(trayMessage.isSelected());
			}
		});
		trayMessage.addKeyListener(new KeyAdapter(){
			public void keyReleased(KeyEvent e){
				if(e.getKeyCode() == KeyEvent.VK_SPACE){
					trayMessage.doClick();
					setTrayMessageBranchState(trayMessage.isSelected());
				}
			}
		});
		
		trayMessageReply = new CheckBox(WordsManager.getConfigWord("ckbTrayMessageReply"),Fonts.getUiPro());
		trayMessageExtract = new CheckBox(WordsManager.getConfigWord("ckbTrayMessageExtract"),Fonts.getUiPro());
		trayMessageDM = new CheckBox(WordsManager.getConfigWord("ckbTrayMessageDM"),Fonts.getUiPro());
		
		useWinLF = new CheckBox(WordsManager.getConfigWord("ckbWinLF"),Fonts.getUiPro());
		useGTKLF = new CheckBox(WordsManager.getConfigWord("ckbGTKLF"),Fonts.getUiPro());
	}
	
	/**
	 * Sets the dependent box's activation to match its parent's selection.
	 */
	public void setBranchState(CheckBox checkBox,boolean selected)
	{
		checkBox.setActivate(selected);
	}
	
	/**
	 * Gives trayMessage and all three message boxes the same value, ignoring whether trayMessage
	 * itself is selected.
	 */
	public void setTrayBranchState(boolean selected)
	{
		trayMessage.setActivate(selected);
		setTrayMessageBranchState(selected);
	}
	
	/**
	 * Applies to reply, extract and DM boxes alike.
	 */
	public void setTrayMessageBranchState(boolean selected)
	{
		trayMessageReply.setActivate(selected);
		trayMessageExtract.setActivate(selected);
		trayMessageDM.setActivate(selected);
	}
	
	/**
	 * Defaults for every row: weightx 1.0 shares extra width, anchor WEST keeps controls
	 * left-aligned.
	 */
	private GridBagConstraints createConstraints()
	{
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 1.0;
		constraints.gridheight = 1;
		constraints.gridwidth = GridBagConstraints.RELATIVE;
		constraints.insets = new Insets(0,5,0,5);
		constraints.anchor = GridBagConstraints.WEST;
		return constraints;
	}
	
	/**
	 * Returns the spinner's current number as text, e.g. "2".
	 */
	private String getEllipsisLength()
	{
		return ellipsisLength.getValue().toString();
	}
	
	/**
	 * A missing key gives null, and null or non-numeric text makes Integer.valueOf throw
	 * NumberFormatException, a subclass of the caught type; the spinner then takes
	 * Manager.getProperties().ellipsisLength.
	 */
	private void setEllipsisLength(String length)
	{
		try
		{
			ellipsisLength.setValue(Integer.valueOf(length));
		}
		catch(IllegalArgumentException e)
		{
			e.printStackTrace();
			ellipsisLength.setValue(Manager.getProperties().ellipsisLength);		
		}
	}
	
	/**
	 * Loads stored values into the controls; for each parent it sets the selection, then updates
	 * dependents' activation, then sets the dependents' own selection. Keys must match those
	 * written in setProperties exactly.
	 */
	public void getProperties(Properties configuration) throws Exception
	{
		setEllipsisLength(configuration.getProperty("ellipsislength"));
		lookOneSide.setSelected(Util.getBooleanProperty(configuration.getProperty("lookonesided")));
		listToolTip.setSelected(Util.getBooleanProperty(configuration.getProperty("listtooltip")));
		setBranchState(lookThumbnail,listToolTip.isSelected());
		lookThumbnail.setSelected(Util.getBooleanProperty(configuration.getProperty("lookthumbnail")));
		lookPreviewThumbnail.setSelected(Util.getBooleanProperty(configuration.getProperty("lookpreviewthumbnail")));
		alwaysOnTop.setSelected(Util.getBooleanProperty(configuration.getProperty("alwaysontop")));
		receiveOnTop.setSelected(Util.getBooleanProperty(configuration.getProperty("resieveontop")));
		setBranchState(receiveStatusOnTop,receiveOnTop.isSelected());
		receiveStatusOnTop.setSelected(Util.getBooleanProperty(configuration.getProperty("resievestatusontop")));
		onTaskTray.setSelected(Util.getBooleanProperty(configuration.getProperty("usetasktray")));
		setTrayBranchState(onTaskTray.isSelected());
		trayMessage.setSelected(Util.getBooleanProperty(configuration.getProperty("traymessage")));
		// Overrides the activation from the line above: children are active only when both boxes
		// are selected, e.g. tray on and message off leaves them inactive.
		setTrayMessageBranchState(onTaskTray.isSelected() && trayMessage.isSelected());
		trayMessageReply.setSelected(Util.getBooleanProperty(configuration.getProperty("traymessagereply")));
		trayMessageExtract.setSelected(Util.getBooleanProperty(configuration.getProperty("traymessageextract")));
		trayMessageDM.setSelected(Util.getBooleanProperty(configuration.getProperty("traymessagedm")));
		useWinLF.setSelected(Util.getBooleanProperty(configuration.getProperty("usewinlf")));
		useGTKLF.setSelected(Util.getBooleanProperty(configuration.getProperty("usegtklf")));
	}
	
	/**
	 * Writes every control as "true" or "false" (the spinner as its number), including tray and
	 * look-and-feel boxes that were never added to the panel.
	 */
	public void setProperties(Properties configuration) throws Exception
	{
		configuration.setProperty("ellipsislength",getEllipsisLength());
		configuration.setProperty("lookonesided",String.valueOf(lookOneSide.isSelected()));
		configuration.setProperty("listtooltip",String.valueOf(listToolTip.isSelected()));
		configuration.setProperty("lookthumbnail",String.valueOf(lookThumbnail.isSelected()));
		configuration.setProperty("lookpreviewthumbnail",String.valueOf(lookPreviewThumbnail.isSelected()));
		configuration.setProperty("alwaysontop",String.valueOf(alwaysOnTop.isSelected()));
		configuration.setProperty("resieveontop",String.valueOf(receiveOnTop.isSelected()));
		configuration.setProperty("resievestatusontop",String.valueOf(receiveStatusOnTop.isSelected()));
		configuration.setProperty("usetasktray",String.valueOf(onTaskTray.isSelected()));
		configuration.setProperty("traymessage",String.valueOf(trayMessage.isSelected()));
		configuration.setProperty("traymessagereply",String.valueOf(trayMessageReply.isSelected()));
		configuration.setProperty("traymessageextract",String.valueOf(trayMessageExtract.isSelected()));
		configuration.setProperty("traymessagedm",String.valueOf(trayMessageDM.isSelected()));
		configuration.setProperty("usewinlf",String.valueOf(useWinLF.isSelected()));
		configuration.setProperty("usegtklf",String.valueOf(useGTKLF.isSelected()));
	}
}
