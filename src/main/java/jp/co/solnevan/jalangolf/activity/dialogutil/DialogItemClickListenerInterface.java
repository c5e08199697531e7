package jp.co.solnevan.jalangolf.activity.dialogutil;

/**
 * AbstractDialogFragment のリスト項目のタップを受けるリスナー.<br>
 * itemClickListenerId は AbstractDialogFragment#setItemClickListener で渡したID.
 */
public interface DialogItemClickListenerInterface {

    /**
     * リスト項目のタップ
     * @param itemClickListenerId リスナーID
     * @param position タップされた項目の位置(setContents で渡したリストの順)
     */
    void onDialogItemClick(int itemClickListenerId, int position);
}
