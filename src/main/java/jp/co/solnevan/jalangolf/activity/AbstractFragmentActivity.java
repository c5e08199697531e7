package jp.co.solnevan.jalangolf.activity;

import androidx.fragment.app.FragmentActivity;

/**
 * ツールバーを持たない全画面表示(説明・チュートリアル・ピッカー等)の画面の基底クラス.
 */
public abstract class AbstractFragmentActivity extends FragmentActivity {
}
