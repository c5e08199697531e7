package jp.co.solnevan.jalangolf.listener;

import java.util.EventListener;

/**
 * 地域一覧Fragmentリスナー
 */
public interface AreaFragmentListener extends EventListener {
	/**
	 * 複数エリア選択
	 */
	void toSearchMultiple();
}
