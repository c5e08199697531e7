/*
 * Callback contract for handing window focus changes to an implementing object.
 */
package jp.co.solnevan.jalangolf.listener;

public interface IonFocusListenable {
    void onWindowFocusChanged(boolean hasFocus);
}
