/*
 * Holds shared lookup tables and a list of scroll panes as public static fields, created when the
 * class loads. Any code can read and change them directly, and the private constructor blocks
 * instances. They are plain HashMap and ArrayList objects with no locking of their own, so code
 * that uses them from several threads must coordinate access itself.
 */
package com.taltetia.ppp.resource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;

/**************************************************************************************
 *【ClassName】P3Maps
 *【ClassAbstract】P3マップリソース
 *【Description】
 *  プログラムで管理する静的マップリソースを保持するクラス。
 **************************************************************************************/
public class P3Maps {
    
    private P3Maps(){}

    /**██staticリソース██****************************************************************************/
    /**ユーザープロファイルアイコン*/
    public static Map<String, ImageIcon> userIcon = new HashMap<String, ImageIcon>();

    /**ユーザーID*/
    public static Map<String, Long> userID = new HashMap<String, Long>();

    /**TabName:TabOrder*/
    public static Map<String, Integer> tabName = new HashMap<String, Integer>();

    /**自分をフォローしてくれている人*/
    public static Map<Long, Boolean> followers = new HashMap<Long, Boolean>();

    /**スクロールペインを入れるリスト*/
    public static ArrayList<JScrollPane> jspList = new ArrayList<JScrollPane>();
}
