/*
 * Decides whether the area and highway master data need refetching and hands the outcome to a
 * subclass through merge. asyncLoadJson compares the versions the caller passes in with those
 * saved in the default SharedPreferences. When both saved versions are current it calls
 * merge(null) at once, on the caller's stack. Otherwise it starts an AreaRequestTask with this
 * object as callback, and onFinishTask later forwards the task's response to merge, so subclasses
 * must accept both a null and a real response.
 */
package jp.co.solnevan.jalangolf.ws;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import jp.co.solnevan.jalangolf.ws.dto.request.AreaWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.response.AreaWsResponseDto;
import jp.co.solnevan.jalangolf.ws.task.AreaRequestTask;
import jp.co.solnevan.jalangolf.ws.task.callback.AsyncTaskCallback;

/**
 * Webサービスによるエリアマスター情報の取得のための、分割読み込み用ローダクラス。
 *
 */
public abstract class  AreaDataLoader implements
		AsyncTaskCallback<AreaWsResponseDto> {

	/**
	 * エリア情報読み込み時のパラメータ
	 */
	private static final String AREA_TYPE_PARAMETER = "1";
	
	/**
	 * 非同期読み込み
	 */
	protected void asyncLoadJson(Context context, int areaMasterVersion, int highwayMasterVersion){

		// シェアプリを作成
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		
		// SharedPreferencesからバージョン情報を取得
		int areaMasterSpVersion = sp.getInt("areaMasterVersion", 0);
		// A key that was never saved reads as 0, so any positive version from the API forces a
		// fetch.
		int highwayMasterSpVersion = sp.getInt("highwayMasterVersion", 0);
		
		// APIから取得したバージョン情報と、SpのバージョンをエリアマスタとIC情報、それぞれ比較する
		if(areaMasterSpVersion >= areaMasterVersion && highwayMasterSpVersion >= highwayMasterVersion){
			
			// 同じであれば、apiを呼び出さない。
			merge(null);
			
		}else{
			// 違う場合api読み込みを行う。
			AreaRequestTask task = new AreaRequestTask(context, this);
			
			// Reached when either saved version is lower. For example, saved 3 and 5 against
			// passed 3 and 6 lands here through the highway side, yet the request sent is the same
			// area request.
			AreaWsRequestDto dto = new AreaWsRequestDto();
			dto.areaType = AREA_TYPE_PARAMETER;
			
			task.execute(dto);
		}
	}

	@Override
	public void onFinishTask(AreaWsResponseDto areaWsResponseDto) {
		// Passes the response on unchanged, so merge is reached by both paths of asyncLoadJson.
		merge(areaWsResponseDto);		
	}

	/**
	 * 全ての部品の読み込み完了時に呼ばれる。
	 */
	protected abstract void merge(AreaWsResponseDto areaWsResponseDto);

}
