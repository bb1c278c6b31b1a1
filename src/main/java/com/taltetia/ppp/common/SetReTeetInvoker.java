/*
 * Runnable that puts a given text into the main input box and uses the result icon as a progress
 * indicator: an arrow while working, the normal arrow on success and the NG arrow if anything
 * throws. The box is the text area or the text field depending on the wideInputField property.
 * Focus moves only when enterFocusMove is set.
 */
package com.taltetia.ppp.common;

import com.taltetia.ppp.frames.UIMap;
import com.taltetia.ppp.resource.P3Icon;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

public class SetReTeetInvoker implements Runnable {

  private boolean moveCaret = false;
  private String reTweet = "";

  public SetReTeetInvoker(boolean moveCaret, String reTweet) {
    this.reTweet = reTweet;
    this.moveCaret = moveCaret;
  }

  @Override
  public void run() {

    try {

      // Icon changes are queued with invokeLater, so they take effect later on the event dispatch
      // thread, not inside this method.
      SwingUtilities.invokeLater(
          new SetResultIconInvoker(
              UIMap.getUI(UIMap.RESULT_ICON),
              P3Icon.getIconArrow(), ""));

      String key = null;
      if (Manager.getProperties().wideInputField) {
        key = UIMap.TEXT_AREA;
      } else {
        key = UIMap.TEXT_FIELD;
      }
      JTextComponent textComponent = (JTextComponent) UIMap
          .getUI(key);

      textComponent.setText(reTweet);

      if (Manager.getProperties().enterFocusMove) {
        textComponent.requestFocus();
      }

      if (this.moveCaret) {
        // select(0, 0) places the caret at position 0 with nothing selected.
        textComponent.select(0, 0);
      }

      SwingUtilities.invokeLater(
          new SetResultIconInvoker(
              UIMap.getUI(UIMap.RESULT_ICON),
              P3Icon.getIconArrowNormal(), ""));

    } catch (Exception e) {

      SwingUtilities.invokeLater(
          new SetResultIconInvoker(
              UIMap.getUI(UIMap.RESULT_ICON),
              P3Icon.getIconArrowNG(), ""));

    }
  }

}
