/*
 * Decides whether the enum master data needs refetching and reports the result to a subclass
 * through merge. asyncLoadJson reads the version saved under enumMasterVersion in the default
 * SharedPreferences, which defaults to 0. If the saved version is at least the one the caller
 * passes, merge(null) runs immediately. Otherwise an EnumMasterDataLoadTask is started with this
 * object as its callback, and onFinishTask hands its response to merge.
 */
package jp.co.solnevan.jalangolf.ws;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import jp.co.solnevan.jalangolf.ws.dto.request.EnumMasterWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.response.EnumMasterWsResponseDto;
import jp.co.solnevan.jalangolf.ws.task.EnumMasterDataLoadTask;
import jp.co.solnevan.jalangolf.ws.task.callback.AsyncTaskCallback;

/**
 * Webサービスのカテゴリー情報の取得のための、分割読み込み用ローダクラス。
 *
 */
public abstract class EnumMasterDataLoader implements
		AsyncTaskCallback<EnumMasterWsResponseDto> {

	/**
	 * マスター情報読み込み時のパラメータ（必須）
	 */
	private static final String ENUM_TYPE_PARAMETER
	= "SearchTime,SearchSequency,SearchIcDistance,SearchOptionApi,SearchPriceFrom,SearchPriceTo,SearchEquipmentApi,SearchExcludes";
		
	/**
	 * マスター情報読み込み時のパラメータ（省略可）
	 */
	private static final String ADD_ENUM_TYPE_PARAMETER
	= ",Weather,Wind,Tee,HoleType";
	
	/**
	 * 非同期読み込み
	 */
	protected void asyncLoadJson(Context context, int enumMasterVersion){

		// シェアプリを作成
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		
		// SharedPreferencesからバージョン情報を取得
		int enumAreaMasterVersion = sp.getInt("enumMasterVersion", 0);
		
		// APIから取得したバージョン情報と、Spのバージョンを比較する
		if(enumAreaMasterVersion >= enumMasterVersion){
			
			// 同じであれば、apiを呼び出さない。
			merge(null);
			
		}else{
			
			// 違う場合api読み込みを行う。
			EnumMasterDataLoadTask enumMasterTask = new EnumMasterDataLoadTask(context,	this);

			// A saved 4 against a passed 5 reaches this branch; equal or higher saved values never
			// do.
			EnumMasterWsRequestDto enumMasterDto = new EnumMasterWsRequestDto();
			// The optional part begins with a comma, so plain concatenation yields one
			// comma-separated list of twelve type names ending in HoleType.
			enumMasterDto.enumType
			= ENUM_TYPE_PARAMETER + ADD_ENUM_TYPE_PARAMETER;
			
			enumMasterTask.execute(enumMasterDto);
		}
	}

	@Override
	public void onFinishTask(
			EnumMasterWsResponseDto enumMasterWsResponseDto) {
		// In the shown code, a task response reaches merge only through this method; the other
		// path always passes null.
		merge(enumMasterWsResponseDto);		
	}

	/**
	 * 全ての部品の読み込み完了時に呼ばれる。
	 */
	protected abstract void merge(EnumMasterWsResponseDto enumMasterWsResponseDto);

}
