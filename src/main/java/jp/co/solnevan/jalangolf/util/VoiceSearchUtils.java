/*
 * Builds an Intent that starts voice input for a search, based on the voice settings of a
 * SearchableInfo. voiceSearch picks a mode from the searchable's flags and prepares a base intent
 * with NEW_TASK. It then hands that intent to one of two private builders, each of which copies it
 * and adds extras. In recognizer mode the recognizer delivers its results to the search activity
 * through an ACTION_SEARCH PendingIntent. In web-search mode only the calling package is added.
 */
package jp.co.solnevan.jalangolf.util;

import android.app.PendingIntent;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.speech.RecognizerIntent;

public final class VoiceSearchUtils {
    
    private VoiceSearchUtils(){}

    /**
     * ボイス検索用のIntentを生成
     * @param activity
     * @param searchManager
     * @param searchableInfo
     * @return 成功時はインテント、失敗時はnull
     */
    public static Intent voiceSearch(Context activity, SearchManager searchManager, SearchableInfo searchableInfo){
        // Stays null when the searchable enables neither voice mode, so callers must check the
        // result before starting it.
        Intent intent = null;
        // The web-search flag is tested first, so a searchable that sets both flags gets web
        // search.
        if (searchableInfo.getVoiceSearchLaunchWebSearch()) {
            // Google検索による検索をする場合
            intent = new Intent(RecognizerIntent.ACTION_WEB_SEARCH);
            // NEW_TASK lets the intent be started from a Context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
            // The builder returns a new copy, which replaces the base intent.
            intent = createVoiceWebSearchIntent(intent, searchableInfo);
        } else if (searchableInfo.getVoiceSearchLaunchRecognizer()) {
            // 音声認識による検索をする場合
            intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // As above, the returned copy with recognizer extras becomes the result.
            intent = createVoiceAppSearchIntent(activity, intent, searchableInfo);
        }

        return intent;
    }

    /**
     * 音声認識による検索結果を検索Activityで受け取るIntent
     * @param activity
     * @param baseIntent
     * @param searchableInfo
     * @return
     */
    private static Intent createVoiceAppSearchIntent(Context activity, Intent baseIntent, SearchableInfo searchableInfo) {
        // May be null; the calling_package extra below falls back to null in that case.
        ComponentName searchActivity = searchableInfo.getSearchActivity();
        Intent activityIntent = new Intent(Intent.ACTION_SEARCH);
        activityIntent.setComponent(searchActivity);
        // The search activity gets the recognizer's results through this ACTION_SEARCH
        // PendingIntent. Request code 0 with an equal intent yields the same PendingIntent each
        // time. Mutable, so that the recognizer can fill in its words (an immutable one drops them).
        PendingIntent pending = PendingIntent.getActivity(activity,
                0,
                activityIntent,
                PendingIntent.FLAG_MUTABLE);

        // Passed as the results bundle but left empty, so the recognizer adds no extra keys beyond
        // its own result data.
        Bundle queryExtras = new Bundle();
        Intent voiceIntent = new Intent(baseIntent); // baseIntentを破壊的に変更するのを防ぐために、コピーする

        // Each voice setting in the searchable metadata is a resource ID, where 0 means unset;
        // unset ones keep the defaults below.
        Resources resources = activity.getResources();

        // Add all of the configuration options supplied by the searchable's metadata
        String languageModel = RecognizerIntent.LANGUAGE_MODEL_FREE_FORM;
        String prompt = null;
        String language = null;
        // Defaults are the free-form model, no prompt, no language and one result. A configured
        // voiceMaxResults of 5, for example, replaces the 1.
        int maxResults = 1;
        if (searchableInfo.getVoiceLanguageModeId() != 0) {
            languageModel = resources.getString(searchableInfo.getVoiceLanguageModeId());
        }
        if (searchableInfo.getVoicePromptTextId() != 0) {
            prompt = resources.getString(searchableInfo.getVoicePromptTextId());
        }
        if (searchableInfo.getVoiceLanguageId() != 0) {
            language = resources.getString(searchableInfo.getVoiceLanguageId());
        }
        if (searchableInfo.getVoiceMaxResults() != 0) {
            maxResults = searchableInfo.getVoiceMaxResults();
        }
        voiceIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, languageModel);
        // A null prompt or language is still put, as a null extra.
        voiceIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, prompt);
        voiceIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
        voiceIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, maxResults);
        // Flattened short component name of the search activity, for example a package followed by
        // a slash and a relative class name.
        voiceIntent.putExtra("calling_package",
                searchActivity == null ? null : searchActivity.flattenToShortString());

        voiceIntent.putExtra(
                RecognizerIntent.EXTRA_RESULTS_PENDINGINTENT, pending);
        voiceIntent.putExtra(
                RecognizerIntent.EXTRA_RESULTS_PENDINGINTENT_BUNDLE,
                queryExtras);

        return voiceIntent;
    }

    /**
     * Web検索によるIntent
     * @param baseIntent
     * @param searchableInfo
     * @return
     */
    private static Intent createVoiceWebSearchIntent(Intent baseIntent, SearchableInfo searchableInfo) {
        // Copy so the caller's base intent is not modified.
        Intent voiceIntent = new Intent(baseIntent);

        // Add the calling package
        ComponentName searchActivity = searchableInfo.getSearchActivity();
        voiceIntent.putExtra("calling_package",
            searchActivity == null ? null : searchActivity.flattenToShortString());

        return voiceIntent;
    }
}
