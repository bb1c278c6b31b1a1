/*
 * Swing list model whose getStatus casts the element at an index to StatusObject.
 */
package com.taltetia.ppp.gui;

import javax.swing.DefaultListModel;

import status.StatusObject;

@SuppressWarnings("serial")
public class TimelineList extends DefaultListModel {
	public StatusObject getStatus(int index) {
		return (StatusObject) getElementAt(index);
	}
}
