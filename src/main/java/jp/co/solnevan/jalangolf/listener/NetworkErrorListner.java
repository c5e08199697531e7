package jp.co.solnevan.jalangolf.listener;

/**
 * errorNo is one of the codes declared here: 101 for no network, 111 for a weak one.
 */
public interface NetworkErrorListner {

	/** ネットワークエラー(ネットワークなし) */
	static final int NETWORK_NOT_AVAILABLE = 101;

	/** ネットワークエラー(ネットワーク弱) */
	static final int NETWORK_WEAK = 111;

	/**
	 * ネットワークエラーコールバック.
	 * @param errorNo エラー番号
	 */
	public void onNetworkError(final int errorNo);
}
