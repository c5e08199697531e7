/*
 * Compares dotted version strings segment by segment, returning -1 when the first is newer, 1 when
 * the second is newer and 0 when they match.
 */
package jp.co.solnevan.jalangolf.util;

import calvizo.core.util.StringUtil;

/**
 * バージョンチェックのユーティリティ。
 */
public class VersionUtil {

    private static final String SPLIT_MARK = "\\.";

    private VersionUtil() {
    }

    /**
     * バージョンを比較し、v1の方が新しければ-1、v2の方が新しければ1を返す。同じなら0を返す。
     *
     * @param v1 バージョン
     * @param v2 バージョン
     */
    public static int compareVersion(String v1, String v2) {
        // If either version is empty per StringUtil.isEmpty, the result is -1 at once, even when
        // both are empty.
        if (StringUtil.isEmpty(v1) || StringUtil.isEmpty(v2)) {
            return -1;
        }
        if (v1.equals(v2)) {
            return 0;
        }

        // split takes a regular expression, so the dot is escaped; "1.10.2" yields 1, 10 and 2.
        String[] version1 = v1.split(SPLIT_MARK);
        String[] version2 = v2.split(SPLIT_MARK);
        int maxLength = Math.min(version1.length, version2.length);
        for (int i = 0; i < maxLength; i++) {
            // Non-digits are removed before parsing, so "2b" counts as 2 and "1.10" is newer than
            // "1.9"; a segment with no digits becomes empty, and parseInt throws
            // NumberFormatException.
            int num1 = Integer.parseInt(version1[i].replaceAll("[^0-9]", ""));
            int num2 = Integer.parseInt(version2[i].replaceAll("[^0-9]", ""));
            if (num1 > num2) {
                return -1;
            } else if (num1 < num2) {
                return 1;
            }
        }
        // The longer version counts as newer: "1.2" against "1.2.0" gives 1, while "1.2.0" against
        // "1.2" gives -1.
        if (version1.length < version2.length) {
            return 1;
        } else if (version1.length > version2.length) {
            return -1;
        }

        return 0;
    }
}
