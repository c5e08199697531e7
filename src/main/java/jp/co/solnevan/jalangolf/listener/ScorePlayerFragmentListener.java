package jp.co.solnevan.jalangolf.listener;

import java.util.EventListener;

/**
 * Callbacks from a player's score page. yardage and par arrive as strings, so implementations must
 * parse them.
 */
public interface ScorePlayerFragmentListener extends EventListener{
	/**
	 * 画面更新
	 */
	void update();
	/**
	 * 位置初期化
	 * @param isFirst 初回判定
	 */
	void initPosition(boolean isFirst);
	/**
	 * Totalスコア更新
	 */
	void updateTotal();
	/**
	 * ヤード数取得(ティーショットクラブ選択時)
	 * @param yardage
	 */
	void yardage(String yardage);

	/**
	 * ドライバー選択
	 * @param position 位置
	 * @param teeOffClub クラブ名
	 */
	void teeOffClub(int position,String teeOffClub);
	/**
	 * パー取得
	 * @param par パーの数値
	 */
	void par(String par);
}
