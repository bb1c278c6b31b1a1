/*
 * Runnable that makes the input field and input area editable or read-only together, so the change
 * can be queued onto the event thread.
 */
package com.taltetia.ppp.common;

import com.taltetia.ppp.frames.UIMap;

import javax.swing.text.JTextComponent;

/**
 * 入力欄(フィールドとエリア)の編集可否を切り替える。
 */
public class ChangeEditableInvoker implements Runnable {
  /**
   * Fixed at construction; every run applies the same value.
   */
  private boolean editable;

  public ChangeEditableInvoker(boolean editable) {
    this.editable = editable;
  }

  @Override
  public void run() {
    ((JTextComponent) UIMap.getUI(UIMap.TEXT_FIELD)).setEditable(editable);
    ((JTextComponent) UIMap.getUI(UIMap.TEXT_AREA)).setEditable(editable);
  }
}
