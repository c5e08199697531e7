/*
 * Callback that reports when the on-screen keyboard is shown or hidden.
 */
package jp.co.solnevan.jalangolf.listener;

public interface OnKeyboardVisibilityListener {
    void onVisibilityChanged(boolean visible);
}
