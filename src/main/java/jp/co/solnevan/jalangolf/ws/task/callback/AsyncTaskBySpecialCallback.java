package jp.co.solnevan.jalangolf.ws.task.callback;

/**
 * 特集取得タスク終了時のコールバック.
 *
 * @param <T> タスクの結果
 */
public interface AsyncTaskBySpecialCallback<T> {

    /**
     * タスク終了時に呼ばれる(UIスレッド). 通信できなかった場合はnull.
     *
     * @param result 結果
     */
    void onFinishTaskBySpecial(T result);
}
