/*
 * Requests highway data for a list of prefecture strings and reports the outcome to a subclass
 * through merge. A null or empty list calls merge(null) straight away, with no version check and
 * no request. Otherwise a HighwayRequestTask is started with this object as callback, and
 * onFinishTask passes its response to merge.
 */
package jp.co.solnevan.jalangolf.ws;

import android.content.Context;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.ws.dto.request.HighwayWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.response.HighwayWsResponseDto;
import jp.co.solnevan.jalangolf.ws.task.HighwayRequestTask;
import jp.co.solnevan.jalangolf.ws.task.callback.AsyncTaskCallback;

/**
 * api情報の取得のための、分割読み込み用ローダクラス。
 *
 */
public abstract class HighwayDataLoader implements
		AsyncTaskCallback<HighwayWsResponseDto> {

	/**
	 * 非同期読み込み
	 */
	protected void asyncLoadJson(Context context, ArrayList<String> highwayParameter){

		// ArrayList<String>がnullか、要素無しか判定へ。
		if(highwayParameter != null && !highwayParameter.isEmpty()){
			
			// api読み込みを行う。
			HighwayRequestTask task = new HighwayRequestTask(context, this);
			
			HighwayWsRequestDto dto = new HighwayWsRequestDto();
			// The DTO holds a reference to the caller's own list, not a copy of it.
			dto.prefecture = highwayParameter;
			
			task.execute(dto);
			
		}else{
			
			// nullまたは要素無しの場合データがないので、mergeを実行する。
			merge(null);
		}
		
	}

	@Override
	public void onFinishTask(HighwayWsResponseDto highwayWsResponseDto) {
		// Forwards the task's response unchanged, so merge sees either this response or the null
		// from the empty-list branch.
		merge(highwayWsResponseDto);		
	}

	/**
	 * 全ての部品の読み込み完了時に呼ばれる。
	 */
	protected abstract void merge(HighwayWsResponseDto highwayWsResponseDto);

}
