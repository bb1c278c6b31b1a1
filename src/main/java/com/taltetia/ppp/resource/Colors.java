/*
 * Holds display colours as public static fields, one per text or background role; nothing here
 * converts or checks them.
 */
package com.taltetia.ppp.resource;

import java.awt.Color;

/**
 * 表示色。Manager.reader が設定値から入れる。
 */
public final class Colors {
    private Colors() {}

    /**
     * Each field is null until assigned.
     */
    public static Color textNormal;
    public static Color textMePost;
    public static Color textMention;
    public static Color textFiltering;
    public static Color textFilteringMention;
    public static Color textCursor;
    public static Color textMentionCursor;
    public static Color oddBack;
    public static Color evenBack;
    public static Color listCursor1;
    public static Color listCursor2;
    public static Color listCursor3;
    public static Color listCursor4;
    public static Color listCursor5;
}
