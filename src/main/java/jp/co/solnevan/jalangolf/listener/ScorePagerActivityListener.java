package jp.co.solnevan.jalangolf.listener;

import android.view.View;

import java.util.EventListener;

import jp.co.solnevan.jalangolf.dto.NewScoreFormDto;
import jp.co.solnevan.jalangolf.fragment.score.ScorePlayerFragment;

/**
 * スコア入力画面リスナー
 */

public interface ScorePagerActivityListener extends EventListener{

	/**
	 * 初回時スコア登録
	 * @param btnScoreFreeChar タップ対象
	 */
	void firstVisitBubble( View btnScoreFreeChar);
	/**
	 * 打順取得
	 * @param hole ホール
	 * @param position ポジション
	 * @return 打順
	 */
	int getButtingOrderMap(int hole, int position);
	/**
	 * 打順更新(画面)
	 */
	void updateOrder(NewScoreFormDto mHolder,boolean isPar3);
	/**
	 * 打順更新(データ)
	 * @param hole ホール
	 * @param position ポジション
	 * @param order 打順
	 */
	void setButtingOrderMap(int hole,int position, int order);
	/**
	 * Totalスコア計算
	 */
	void total(NewScoreFormDto mHolder);
	/**
	 * Totalスコア更新(内訳)
	 */
	void updateTotal(NewScoreFormDto mHolder);
	/**
	 * Total更新(確定)
	 */
	void totalScore();
	/**
	 * 電卓モード
	 * @return 電卓モード中
	 */
	boolean isCalculator();
	/**
	 * スコアフリーモードフラグ
	 * @return スコアフリー中
	 */
	boolean isInputPuttFriend();
	/**
	 * 各人スコア取消処理
	 * @param playerFragment 対象Fragment
	 * @param indexString
	 */
	void scoreFreeButton(ScorePlayerFragment playerFragment, String indexString);
	/**
	 * 位置情報設定
	 * @param holeForUser ユーザ表示用ホール
	 */
	void setHoleRankingStartHole(String holeForUser);
	/**
	 * 位置情報設定
	 * @param position 位置
	 * @param indexString インデックス番号
	 */
	void setHoleRanking(int position, String indexString);
	/**
	 * ドライバー選択ダイアログ表示
	 * @param playerFragment 対象Fragment
	 * @param indexString　リターン用
	 */
	void showTeeOffClubDialog(ScorePlayerFragment playerFragment, String indexString);
	/**
	 * 電卓モード切替
	 * @param mode
	 */
	void toggleCalculatorMode(boolean mode);
	/**
	 * 電卓10未満表示切替
	 * @param under
	 * @param over
	 */
	void openCalculatorOver10(View under,View over);
	/**
	 * 初回判定
	 * @return boolean
	 */
	boolean isFirst();
	/**
	 * 順位自動登録
	 */
	void registerOrder();
}
