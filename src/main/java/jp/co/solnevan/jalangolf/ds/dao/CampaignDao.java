/*
 * Stores campaign rows in the CAMPAIGN table through a ContentResolver and reads them back as
 * CampaignDto lists. insert writes one campaign stamped with the current time, and
 * deleteAllCampaign empties the table. findByOpenCampaign returns the rows the provider selects
 * for a given date, and findByAllCampaign returns the CREATE_DATE of the first row. onFinishTask,
 * required by AsyncTaskCallback, does nothing with the response.
 */
package jp.co.solnevan.jalangolf.ds.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.ds.columns.CampaignDataBaseColumns;
import jp.co.solnevan.jalangolf.dto.CampaignDto;
import jp.co.solnevan.jalangolf.ws.dto.response.CampaignWsResponseDto;
import jp.co.solnevan.jalangolf.ws.task.callback.AsyncTaskCallback;

import calvizo.core.util.DbUtil;

/**
 * キャンペーンのDAOクラス<br>
 *
 */
public class CampaignDao implements AsyncTaskCallback<CampaignWsResponseDto> {
	private ContentResolver resolver;

	public CampaignDao(Context context) {
		this.resolver = context.getContentResolver();
	}

	public final static Uri CAMPAIGN_URI = CampaignDataBaseColumns.findUriByTableName("CAMPAIGN");
    /**
     * cursor2Dto looks columns up by name, so the order of this projection does not affect the DTO
     * fields.
     */
    private static final String[] COLUMNS = new String[] {
                 "_id" , "CODE" , "NAME" , "IMAGE" , "URL"
                ,"URL" , "PUBLISH_FROM_DATE" , "PUBLISH_TO_DATE" , "VIEW_TYPE"
                ,"OPEN_FLG","CREATE_DATE"
               };

    /**
     * 公開中のキャンペーンだけ取得します。
     * @return ArrayList キャンペーンリスト
     */
    public ArrayList<CampaignDto> findByOpenCampaign(String currentDate) {
    	Cursor cursor = null;
    	try{
	        // The flag "1" and the date twice are passed as selection arguments with no selection
	        // string, so the provider for CAMPAIGN_URI decides which rows count as open.
	        String[] selectionArgs = new String[] {"1", currentDate, currentDate};
	        cursor = resolver.query(CAMPAIGN_URI, COLUMNS, null, selectionArgs, null);
	        return cursor2DtoLIst(cursor);
    	} finally {
    		DbUtil.closeQuietly(cursor);
    	}
    }

    /**
     * キャンペーンのデータ時間を取得します
     */
    public long findByAllCampaign() {
		Cursor cursor = null;
		try{
	        cursor = resolver.query(CAMPAIGN_URI, COLUMNS, null, null, null);
	        if (cursor != null) {
	        	// Moves to the first row. The CREATE_DATE of that row is returned, or 0 below when
	        	// the cursor is null or empty.
	        	cursor.moveToNext();
	        	if (cursor.getCount() != 0){
	        		return cursor.getLong(cursor.getColumnIndex("CREATE_DATE"));
	        	}
	        }
		} finally {
    		DbUtil.closeQuietly(cursor);
    	}
    	return 0;
    }


    /**
	 * キャンペーンの情報を登録する
	 * @param dto
	 */
	public void insert(CampaignDto dto) {
		ContentValues values = new ContentValues();
		values.put("CODE", dto.code);
		values.put("NAME", dto.name);
		values.put("IMAGE", dto.image);
		values.put("URL", dto.url);
		values.put("PUBLISH_FROM_DATE", dto.publishFromDate);
		values.put("PUBLISH_TO_DATE", dto.publishToDate);
		values.put("VIEW_TYPE", dto.viewType);
		values.put("OPEN_FLG", dto.openFlg);
		// CREATE_DATE is the insert time in milliseconds, which findByAllCampaign later returns.
		values.put("CREATE_DATE", System.currentTimeMillis());
		resolver.insert(CAMPAIGN_URI, values);
	}

	 /**
     * キャンペーンを全削除
     * @return 削除件数
     */
    public int deleteAllCampaign() {
    	// A null selection deletes every row, and the resolver returns the number of rows removed.
    	return resolver.delete(CAMPAIGN_URI, null, null);
    }

    /**
     * Cursorを配列へ変換します。
     * @param cursor カーソル
     */
    private ArrayList<CampaignDto> cursor2DtoLIst(Cursor cursor){
    	try{
	    	if (cursor != null) {
	    		// Empty and null cursors both give an empty list, never null.
	    		cursor.moveToFirst();
	    		int size = cursor.getCount();
	    	    if (size == 0) {
	    	        return new ArrayList<CampaignDto>(size);
	    	    }

	    		ArrayList<CampaignDto> list = new ArrayList<CampaignDto>(size);
	    		for(int i = 0; i < size; i++){
	    			list.add(cursor2Dto(cursor));
	    			cursor.moveToNext();
	    		}
				return list;
	    	} else {
	    		return new ArrayList<CampaignDto>(0);
	    	}
    	} finally {
            // This helper closes the cursor itself, so callers must not read from it afterwards.
            DbUtil.closeQuietly(cursor);
        }
    }

    /**
     * Cursorからオブジェクトへ変換します。
     * @param cursor カーソル
     */
    private CampaignDto cursor2Dto(final Cursor cursor) {
    	final CampaignDto obj = new CampaignDto();
    	// _id and CREATE_DATE are in the projection but are not copied into the DTO.
    	obj.code = cursor.getString(cursor.getColumnIndex("CODE"));
		obj.name = cursor.getString(cursor.getColumnIndex("NAME"));
		obj.image = cursor.getString(cursor.getColumnIndex("IMAGE"));
		obj.url = cursor.getString(cursor.getColumnIndex("URL"));
		obj.publishFromDate = cursor.getString(cursor.getColumnIndex("PUBLISH_FROM_DATE"));
		obj.publishToDate = cursor.getString(cursor.getColumnIndex("PUBLISH_TO_DATE"));
		obj.viewType = cursor.getString(cursor.getColumnIndex("VIEW_TYPE"));
		obj.openFlg = cursor.getString(cursor.getColumnIndex("OPEN_FLG"));
		return obj;
	}

	@Override
	public void onFinishTask(CampaignWsResponseDto dto) {

	}

}
