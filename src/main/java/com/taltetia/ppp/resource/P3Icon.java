/*
 * Loads a fixed set of image files once into a static map keyed by file name and hands them out
 * through static accessors. getInstance must run before any accessor is used: it builds the single
 * instance, and that constructor fills the map. Until then the map is null and every accessor
 * throws NullPointerException. Each image is read from IMAGES_PATH plus its file name, resolved
 * against the working directory. The same file-name constant is both the path suffix and the map
 * key. getInstance returns nothing and is called only for this loading side effect.
 */
package com.taltetia.ppp.resource;

import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**************************************************************************************
 *【ClassName】P3Icon
 *【ClassAbstract】P3アイコン
 *【Description】
 *  アイコン画像を一度だけ読み込むクラス。
 **************************************************************************************/
public class P3Icon {
    
    /**アイコンイメージ*/
    private static Map<String, ImageIcon> icon;

    /**Singleton自分自身*/
    private static P3Icon instance;


    /**ベースアイコン*/           //アイコン画像のパス
    private static final String IMAGES_PATH = "P3_Resources/Images/";
    /**
     * Each constant here is both the file name appended to IMAGES_PATH and the key in icon, so two
     * constants with equal values would make the later put overwrite the earlier entry.
     */
    private static final String BASEICON         = "base.png";
    private static final String ICONIMAGE        = "iconimage.png";
    private static final String TRAYICONIMAGE    = "trayiconimage.png";
    private static final String BLANKICON        = "brank.png";
    private static final String ONESIDED         = "oneside.png";
    private static final String FAVSTAR          = "favstar.gif";
    private static final String FAVSTARMINI      = "favstarmini.gif";
    private static final String PROTECT_KEY      = "protectkey.png";
    /**
     * RT_PARH is loaded at the very end of loadImages, together with NEWICON_RT.
     */
    private static final String RT_PARH          = "rt.png";

    /**新着アイコン*/
    private static final String NEWICON          = "new.png";
    private static final String NEWICON_ONESIDE  = "new_onedeside.png";
    private static final String NEWICON_PROTECT  = "new_protect.png";
    private static final String NEWICON_RT       = "new_rt.png";
    private static final String DMICON           = "dm.png";
    private static final String NEWDMICON        = "new_dm.png";

    /**タスクバーイコン*/
    private static final String ARROW            = "now.gif";
    private static final String ARROW_NORMAL     = "standby.gif";
    private static final String ARROW_NG         = "error.gif";

    /**
     * Loaded like every other entry; the accessor getIconTrayMac returns it.
     */
    private static final String MACTRAY_ICON     = "macmenuicon.png"; //Macのトレイアイコンは小

    private static final String SPLASH_ICON      = "splash_icon.png";
    private static final String ABOUTIMAGE       = "about_twittan.png";

    private static final String UPDATE_NEW       = "updater_happy.png";
    private static final String UPDATE_NON       = "updater_sad.png";

    /** Singleton パターン
     * コンストラクタ。アイコンイメージの読み込みを行う。*/
    private P3Icon() {
        // The map is filled while the instance is constructed, so loading happens exactly when
        // getInstance creates the instance.
        loadImages();
    }

    /**P3Iconの初期化をする。
     * 初回呼び出し時のみ画像をロードする。*/
    public static void getInstance() {
        // After the first call instance is non-null, so later calls do nothing and the files are
        // not read again.
        if (instance == null) {
            instance = new P3Icon();
        }
    }

    /**画像のロードを行う。
     * パスは作業ディレクトリからの相対パス。*/
    private void loadImages() {
        // A new map replaces the static field; because the constructor runs only once, this
        // assignment also happens once.
        icon = new HashMap<String, ImageIcon>();

        /**共通アイコン*/
        icon.put(BASEICON,           new ImageIcon(IMAGES_PATH + BASEICON));
        // ImageIcon with a file name loads the file in its constructor; a missing file gives an
        // icon whose image failed to load rather than an exception.
        icon.put(ICONIMAGE,          new ImageIcon(IMAGES_PATH + ICONIMAGE));
        icon.put(TRAYICONIMAGE,      new ImageIcon(IMAGES_PATH + TRAYICONIMAGE));
        icon.put(BLANKICON,          new ImageIcon(IMAGES_PATH + BLANKICON));
        icon.put(ONESIDED,           new ImageIcon(IMAGES_PATH + ONESIDED));
        icon.put(FAVSTAR,            new ImageIcon(IMAGES_PATH + FAVSTAR));
        icon.put(FAVSTARMINI,        new ImageIcon(IMAGES_PATH + FAVSTARMINI));
        icon.put(PROTECT_KEY,        new ImageIcon(IMAGES_PATH + PROTECT_KEY));
        /**新着アイコン*/
        icon.put(NEWICON,            new ImageIcon(IMAGES_PATH + NEWICON));
        icon.put(NEWICON_ONESIDE,    new ImageIcon(IMAGES_PATH + NEWICON_ONESIDE));
        icon.put(NEWICON_PROTECT,    new ImageIcon(IMAGES_PATH + NEWICON_PROTECT));
        icon.put(DMICON,             new ImageIcon(IMAGES_PATH + DMICON));
        icon.put(NEWDMICON,          new ImageIcon(IMAGES_PATH + NEWDMICON));
        /**タスクバーアイコン*/
        icon.put(ARROW,              new ImageIcon(IMAGES_PATH + ARROW));
        icon.put(ARROW_NORMAL,       new ImageIcon(IMAGES_PATH + ARROW_NORMAL));
        icon.put(ARROW_NG,           new ImageIcon(IMAGES_PATH + ARROW_NG));
        /**Macトレイアイコン*/
        icon.put(MACTRAY_ICON,       new ImageIcon(IMAGES_PATH + MACTRAY_ICON));
        /**スプラッシュイメージ*/
        icon.put(SPLASH_ICON,        new ImageIcon(IMAGES_PATH + SPLASH_ICON));
        /**About*/
        icon.put(ABOUTIMAGE,         new ImageIcon(IMAGES_PATH + ABOUTIMAGE));
        /**Update*/
        icon.put(UPDATE_NEW,         new ImageIcon(IMAGES_PATH + UPDATE_NEW));
        icon.put(UPDATE_NON,         new ImageIcon(IMAGES_PATH + UPDATE_NON));
        /**RT_Path*/
        icon.put(RT_PARH,            new ImageIcon(IMAGES_PATH + RT_PARH));
        // Every key that an accessor below asks for is put here, so after loading no accessor
        // returns null.
        icon.put(NEWICON_RT,         new ImageIcon(IMAGES_PATH + NEWICON_RT));

       }

    /**アイコン画像を返す。アクセサメソッド。*/
    public static ImageIcon getIconBase()     { return icon.get(BASEICON); }
    /**
     * Each accessor reads the static map directly and does no loading of its own.
     */
    public static ImageIcon getIconImage()    { return icon.get(ICONIMAGE); }
    public static ImageIcon getIconTray()     { return icon.get(TRAYICONIMAGE); }
    public static ImageIcon getIconBlank()    { return icon.get(BLANKICON); }
    public static ImageIcon getIconOneSide()  { return icon.get(ONESIDED); }
    public static ImageIcon getIconFav()      { return icon.get(FAVSTAR); }
    public static ImageIcon getIconFavMini()  { return icon.get(FAVSTARMINI); }
    public static ImageIcon getIconProtect()  { return icon.get(PROTECT_KEY); }
    /**新着アイコン*/
    public static ImageIcon getIconNew()          { return icon.get(NEWICON); }
    /**
     * Returns the entry stored under NEWICON_ONESIDE.
     */
    public static ImageIcon getIconNewOndeSide()  { return icon.get(NEWICON_ONESIDE); }
    public static ImageIcon getIconNewProtect()   { return icon.get(NEWICON_PROTECT); }
    public static ImageIcon getIconDM()           { return icon.get(DMICON); }
    public static ImageIcon getIconNewDM()        { return icon.get(NEWDMICON); }
    /**タスクバートレイアイコン*/
    public static ImageIcon getIconArrow()        { return icon.get(ARROW); }
    public static ImageIcon getIconArrowNormal()  { return icon.get(ARROW_NORMAL); }
    public static ImageIcon getIconArrowNG()      { return icon.get(ARROW_NG); }

    public static ImageIcon getIconTrayMac()      { return icon.get(MACTRAY_ICON); }

    public static ImageIcon getIconSplash()       { return icon.get(SPLASH_ICON); }

    public static ImageIcon getIconAbout()        { return icon.get(ABOUTIMAGE); }

    public static ImageIcon getIconUpdateNew()    { return icon.get(UPDATE_NEW); }
    public static ImageIcon getIconUpdateNon()    { return icon.get(UPDATE_NON); }

    /**
     * Returns the entry stored under RT_PARH.
     */
    public static ImageIcon getRtParh()           { return icon.get(RT_PARH); }
    public static ImageIcon getNewiconRt()        { return icon.get(NEWICON_RT); }
}
