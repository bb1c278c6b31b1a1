/*
 * Static registry that maps string keys to shared Swing components and holds the main frame, for
 * code that has no direct reference to them. Its constructor is private, so all access is through
 * the static methods.
 */
package com.taltetia.ppp.frames;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * 画面コンポーネントを保持する
 */
public class UIMap {

    private UIMap() {
    }

    private static JFrame frame;

    public static String ICON_BASE = "ICON_BASE";
    public static String SCREEN_NAME = "SCREEN_NAME";
    public static String POST_TIME = "POST_TIME";
    public static String WEB_BOTTON = "WEB_BOTTON";
    public static String DM_BOTTON = "DM_BOTTON";
    public static String PREVIEW = "PREVIEW";
    public static String TEXT_AREA = "TEXT_AREA";
    public static String TEXT_FIELD = "TEXT_FIELD";
    public static String TEXT_COUNTER = "TEXT_COUNTER";
    public static String RESULT_ICON = "RESULT_ICON";
    public static String POST_BOTTON = "POST_BOTTON";

    /**
     * Lookup table shared by all callers. setUI on an existing key replaces the stored component,
     * and getUI returns null for any key that was never set.
     */
    private static Map<String,JComponent> map = new HashMap<String,JComponent>();
    /**
     * メインフレームをセットする。<br>
     * 
     * @param フレーム
     * @return なし
     */
    public static void setFrame(JFrame frame) {
        // Keeps one frame for the whole program; a later call replaces it.
        UIMap.frame = frame;
    }
    /**
     * メインフレームを取得する。<br>
     * 
     * @return フレーム
     */
    public static JFrame getFrame() {
        return frame;
    }

    public static void setUI(String key,JComponent value){
        map.put(key, value);
    }

    public static JComponent getUI(String key){
        return map.get(key);
    }
}
