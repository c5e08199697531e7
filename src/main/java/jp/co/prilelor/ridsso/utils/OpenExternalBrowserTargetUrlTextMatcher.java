package jp.co.prilelor.ridsso.utils;

import android.text.TextUtils;

import java.util.List;

/**
 * 外部ブラウザで開くURLの判定です。
 * <p>
 * Each entry of the client's list is the leading text of URLs to hand to the browser; a URL
 * matches when it starts with any non-empty entry. A null list matches nothing. The list is read
 * at each match, so later changes to it are seen.
 */
public class OpenExternalBrowserTargetUrlTextMatcher {

    private final List<String> targetUrlTexts;

    public OpenExternalBrowserTargetUrlTextMatcher(List<String> targetUrlTexts) {
        this.targetUrlTexts = targetUrlTexts;
    }

    public boolean match(String url) {
        if (targetUrlTexts == null || TextUtils.isEmpty(url)) {
            return false;
        }
        for (String text : targetUrlTexts) {
            if (!TextUtils.isEmpty(text) && url.startsWith(text)) {
                return true;
            }
        }
        return false;
    }
}
