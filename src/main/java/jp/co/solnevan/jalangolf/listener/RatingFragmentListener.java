package jp.co.solnevan.jalangolf.listener;

/**
 * RatingFragmentリスナー
 *
 */
public interface RatingFragmentListener extends AbstractFragmentListener{
	/**
	 *
	 * @param scrolled スクロール量
	 */
	void onListChangePlanButton(float scrolled);

}
