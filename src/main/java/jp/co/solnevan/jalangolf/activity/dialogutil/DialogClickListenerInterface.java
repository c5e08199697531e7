package jp.co.solnevan.jalangolf.activity.dialogutil;

/**
 * AbstractDialogFragment のボタンのタップを受けるリスナー.<br>
 * clickListenerId は AbstractDialogFragment#setClickListener で渡したID.
 */
public interface DialogClickListenerInterface {

    /**
     * 肯定ボタンのタップ
     * @param clickListenerId リスナーID
     */
    void positiveButtonPush(int clickListenerId);

    /**
     * 否定ボタンのタップ
     * @param clickListenerId リスナーID
     */
    void negativeButtonPush(int clickListenerId);

    /**
     * 中立ボタンのタップ
     * @param clickListenerId リスナーID
     */
    void newtoralButtonPush(int clickListenerId);
}
