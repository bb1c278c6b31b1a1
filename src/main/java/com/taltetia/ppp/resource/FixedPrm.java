/*
 * Holds precompiled regular expressions for IDs, retweet and quote markers, hashtags and URLs. In
 * TAG_PATTERN the leading space or line start sits outside group 1, so "a #b" yields "#b". The URL
 * class ends a match at any unlisted character, e.g. a full-width stop.
 */
package com.taltetia.ppp.resource;

import java.util.regex.Pattern;

/**
 * 固定の正規表現。<br>
 * 呼び出し側は groupCount() 回だけ group() を読むので、どのパターンもグループを1つ持つ。
 */
public final class FixedPrm {
    /**
     * Pattern objects are immutable, so these shared constants can be used from any thread.
     */
    private FixedPrm() {}

    /** @ID */
    public static final Pattern ID_EXTRACT_PATTERN = Pattern.compile("(@[A-Za-z0-9_]+)");
    /** 公式RT風の引用(どこでも) */
    public static final Pattern RT_PATTERN = Pattern.compile("(RT @[A-Za-z0-9_]+)");
    /** QT(どこでも) */
    public static final Pattern QT_PATTERN = Pattern.compile("(QT @[A-Za-z0-9_]+)");
    /** 先頭のRT */
    public static final Pattern TOP_RT_PATTERN = Pattern.compile("^(RT @[A-Za-z0-9_]+)");
    /** 先頭のQT */
    public static final Pattern TOP_QT_PATTERN = Pattern.compile("^(QT @[A-Za-z0-9_]+)");
    /** ハッシュタグ(前が行頭か空白) */
    public static final Pattern TAG_PATTERN = Pattern.compile("(?:^|\\s)(#[A-Za-z0-9_]+)");
    /** ハッシュタグ本体 */
    public static final Pattern TAG_PATTERN2 = Pattern.compile("#[A-Za-z0-9_]+");
    /** URL */
    public static final Pattern URL_EXTRACT_PATTERN = Pattern.compile("(https?://[\\w\\.\\-/:\\?\\=\\&\\;\\,\\%\\~\\+#!@\\*]+)");
    /** リンクにする URL */
    public static final Pattern URL_LINK_PATTERN = Pattern.compile("(https?://[\\w\\.\\-/:\\?\\=\\&\\;\\,\\%\\~\\+#!@\\*]+)");
}
