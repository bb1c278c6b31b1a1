/*
 * Runnable that empties both the input field and the input area, looking each up through UIMap
 * when it runs.
 */
package com.taltetia.ppp.common;

import com.taltetia.ppp.frames.UIMap;

import javax.swing.text.JTextComponent;

/**
 * 入力欄(フィールドとエリア)を空にする。
 */
public class ClearTextAreaInvoker implements Runnable {
  @Override
  public void run() {
    ((JTextComponent) UIMap.getUI(UIMap.TEXT_FIELD)).setText("");
    ((JTextComponent) UIMap.getUI(UIMap.TEXT_AREA)).setText("");
  }
}
