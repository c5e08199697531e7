/*
 * Reads and rebuilds a highway master table through a content provider. findByArea zero-pads the
 * held prefecture codes, queries the table and turns each row into a HighwayDto whose icList holds
 * that row's comma-separated prefecture codes. merge overrides a hook of the inherited loader. It
 * wipes the table, writes one row per highway in the response with its deduplicated, padded
 * prefecture codes joined by commas, stores mHighwayNowVersion in the default preferences, then
 * notifies the registered Callbacks. loadByArea only hands the context and prefecture list to the
 * inherited asyncLoadJson.
 */
package jp.co.solnevan.jalangolf.ds.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.preference.PreferenceManager;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.activity.debug.DebugLogUtils;
import jp.co.solnevan.jalangolf.ds.columns.EnumMasterDataBaseColumns;
import jp.co.solnevan.jalangolf.dto.HighwayDto;
import jp.co.solnevan.jalangolf.dto.HighwayIcDto;
import jp.co.solnevan.jalangolf.ws.HighwayDataLoader;
import jp.co.solnevan.jalangolf.ws.dto.response.HighwayWsResponseDto;

import calvizo.core.util.DbUtil;

public class HighwayDao extends HighwayDataLoader {

    public static final String TAG = "HighwayDao";

    /**
     * Projection order matters because cursor2Dto reads columns by index 0, 1 and 2. Reordering
     * this array changes which value lands in id, name and icList.
     */
    private static final String[] COLUMNS = {
        "HIGHWAY_CODE",
        "HIGHWAY_NAME",
        "PREFECTURE_CODE",
        "CREATE_DATE"
    };
    public static final Uri HIGHWAY_URI = EnumMasterDataBaseColumns.findUriByTableName("HIGHWAY");
    /**
     * Same table URI with an extra path segment. merge deletes and inserts through it, while
     * findByArea queries the plain HIGHWAY_URI.
     */
    private static final Uri HIGHWAY_MERGE_URI = Uri.parse(HIGHWAY_URI.toString() + "/merge_jalangolf");

    //入れ物
    private ContentResolver resolver;
    private Context context;

    /**
     * Prefecture codes read by findByArea and loadByArea; only the list-taking constructors set
     * it.
     */
    private ArrayList<String> prefectureList;
    //高速マスタの最新バージョン
    private int mHighwayNowVersion;

    /**
     * Receiver of the end signal. merge calls it without a null check, so setHighwayCallbacks must
     * run before a merge happens.
     */
    private Callbacks mCallbacks;

    public interface Callbacks{
        /**
         * merge passes true here whether or not the response carried data.
         */
        public void endHighwaySignal(boolean isFinish);
    }

    /**
     * コンストラクタ
     * @param context
     * @param prefectureList
     */
    public HighwayDao(final Context context, final ArrayList<String> prefectureList) {
        this.context = context;
        this.resolver = context.getContentResolver();
        this.prefectureList = prefectureList;
    }
    /**
     * Also takes the version that merge writes to preferences. The other constructors leave it 0,
     * and merge would then store 0.
     */
    public HighwayDao(final Context context, final ArrayList<String> prefectureList, final int highwayNowVersion) {
        this.context = context;
        this.resolver = context.getContentResolver();
        this.prefectureList = prefectureList;
        this.mHighwayNowVersion = highwayNowVersion;
    }

    /**
     * コンストラクタ
     * @param context
     */
    public HighwayDao(final Context context) {
        // Leaves prefectureList null, so findByArea and loadByArea need an instance built with a
        // list.
        this.context = context;
        this.resolver = context.getContentResolver();
    }

    /**
     * エリアコードで検索して高速リストを返す
     * @return
     */
    public ArrayList<HighwayDto> findByArea() {

        Cursor cursor = null;
        try {
        	String[] strings = new String[prefectureList.size()];
        	strings = prefectureList.toArray(strings);
        	// Pads one-character codes to two, e.g. "1" becomes "01" while "13" stays as it is.
        	// This matches the padding merge applies when storing PREFECTURE_CODE.
        	for(int i=0; i < strings.length; i++) {
        		strings[i] = strings[i].length() == 1 ? "0" + strings[i] : strings[i];
        	}

            // The padded codes go as selection arguments with a null selection, so any filtering
            // by them is applied inside the provider.
            cursor = resolver.query(HIGHWAY_URI, COLUMNS, null, strings, null);
            return cursor2DtoLIst(cursor);
        } finally {
            DbUtil.closeQuietly(cursor);
        }
    }

    /**
     * データの参照を行う
     */
    public void loadByArea() {
    	asyncLoadJson(this.context, prefectureList);
    }

    /**
     * インスタンス化したあとに呼ぶセットメソッド。こっちで必要なインスタンスを渡す
     * @param callback
     */
    public HighwayDao setHighwayCallbacks(Callbacks callback){
    	mCallbacks = callback;
    	// Returns this so the call can be chained onto the constructor.
    	return this;
    }

    /**
     * カーソルをDtoリストに変換する
     * @param cursor
     * @return
     * @see HighwayDao#cursor2Dto(android.database.Cursor)
     */
    private ArrayList<HighwayDto> cursor2DtoLIst(final Cursor cursor) {

        // A null cursor yields an empty list instead of failing.
        if (cursor == null) {
            return new ArrayList<HighwayDto>(0);
        }
        cursor.moveToFirst();
        int cnt = cursor.getCount();
        if (cnt == 0) {
            return new ArrayList<HighwayDto>(cnt);
        }
        final ArrayList<HighwayDto> dtoList = new ArrayList<HighwayDto>(cnt);
        // Walks exactly getCount rows from the first, advancing in the loop update. The
        // moveToFirst above must run before the first cursor2Dto.
        for (int i = 0; i < cnt; i++, cursor.moveToNext()) {
            final HighwayDto dto = cursor2Dto(cursor);
            dtoList.add(dto);
        }
        return dtoList;
    }

    /**
     * カーソルを高速Dtoに変換する
     * @param cursor
     */
    private HighwayDto cursor2Dto(final Cursor cursor) {
        final HighwayDto dto = new HighwayDto();
        dto.id = cursor.getString(0); // ID
        dto.name = cursor.getString(1); // 名前
        // PREFECTURE_CODE holds codes joined by commas. For example, "01,13" gives two
        // HighwayIcDto entries with prefectureId "01" and "13".
        dto.icList = listFromString(cursor.getString(2));

        dto.isChecked = false; // 選択済み
        return dto;
    }
    /**
     * DB内で','区切りで連結された文字列をArrayListにして返すメソッド
     * @param str
     * @return
     */
    private ArrayList<HighwayIcDto> listFromString(String str) {
    	ArrayList<HighwayIcDto> list = new ArrayList<HighwayIcDto>();
    	// Each comma-separated piece becomes one entry, so a single code with no comma gives a
    	// one-item list.
    	for(String prefectureId : str.split(",")) {
    		HighwayIcDto dto = new HighwayIcDto();
    		dto.prefectureId = prefectureId;
    		list.add(dto);
    	}
    	return list;
    }

    @Override
    protected void merge(HighwayWsResponseDto responseDto) {

        // A null response skips the wipe, the inserts and the version update, but still reaches
        // the end signal below.
        if (responseDto != null) {
            ContentValues cv = null;
            //既存削除
            resolver.delete(HIGHWAY_MERGE_URI, "", new String[0]);
            //再登録
            String prefecture = null;
            for (HighwayDto highway : responseDto.highwayList) {

                cv = new ContentValues();
                cv.put("HIGHWAY_CODE", highway.id);
                cv.put("HIGHWAY_NAME", highway.name);
                // INFO: PREFECTURE_CODEを','区切りで連結して一気に抜くことで対応
                StringBuilder sb_list = new StringBuilder();
                for (HighwayIcDto icDto : highway.icList) {
                	// 1桁のコードは0埋めする
                	if(icDto.prefectureId.length() == 1) {
            			prefecture = "0" + icDto.prefectureId;
                	}else {
            			prefecture = icDto.prefectureId;
                	}
                	// 未登録のコードのみ追加
                	if(sb_list.indexOf(prefecture) == -1) {
                		sb_list.append(prefecture+",");
                	}
                }
                // 末尾の','を除く
                if (sb_list.length() > 0) {
                	// Drops the comma appended after the last code. An empty icList leaves an
                	// empty string.
                	sb_list.setLength(sb_list.length() - 1);
                }
                cv.put("PREFECTURE_CODE", sb_list.toString());
                cv.put("CREATE_DATE", System.currentTimeMillis());
                // Writes an INSERT-shaped text of the row to the debug log only. The row itself is
                // stored by the provider insert below, using the timestamp held in cv.
                log("INSERT INTO HIGHWAY ( HIGHWAY_CODE ,HIGHWAY_NAME ,PREFECTURE_CODE ,CREATE_DATE ) " +
            			"VALUES ('" +
            			highway.id + "','" + highway.name + "','" + sb_list.toString() + "','" +
            			"1322476726');");
                resolver.insert(HIGHWAY_MERGE_URI, cv);
            }
            //最新に修正
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("highwayMasterVersion", mHighwayNowVersion).commit();
        }
        // Signals completion with true on both the null and the non-null path.
        mCallbacks.endHighwaySignal(true);
    }

    private final void log(final String msg) {

        DebugLogUtils.print(context, TAG, msg);
    }
}
