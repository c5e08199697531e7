package calvizo.core.task;

import android.os.AsyncTask;

/**
 * AsyncTask を並列に実行するランナーを作る。
 */
public class AsyncTaskRunnerFactory {

	private AsyncTaskRunnerFactory() {
	}

	public static <Params> AsyncTaskRunner<Params> newAsyncTaskRunner(AsyncTask<Params, ?, ?> task) {
		return new AsyncTaskRunner<Params>(task);
	}

	public static class AsyncTaskRunner<Params> {

		private final AsyncTask<Params, ?, ?> mTask;

		AsyncTaskRunner(AsyncTask<Params, ?, ?> task) {
			mTask = task;
		}

		/**
		 * AsyncTask.THREAD_POOL_EXECUTOR で実行する (execute() の直列実行と違い、他のタスクを待たない)。
		 *
		 * @throws java.util.concurrent.RejectedExecutionException プールが一杯の場合
		 */
		@SafeVarargs
		public final void start(Params... params) {
			mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		}
	}
}
