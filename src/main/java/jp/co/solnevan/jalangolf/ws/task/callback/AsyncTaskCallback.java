package jp.co.solnevan.jalangolf.ws.task.callback;

/**
 * 非同期タスク終了時のコールバック.
 *
 * @param <T> タスクの結果
 */
public interface AsyncTaskCallback<T> {

    /**
     * タスク終了時に呼ばれる(UIスレッド). 通信できなかった場合はnull.
     *
     * @param result 結果
     */
    void onFinishTask(T result);
}
