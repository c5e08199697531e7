/*
 * Caches CourseListDto objects as serialized blobs in the COURSE_CASSETTE table, keyed by a code
 * and a kind. insert and update put the DTO into a shared Bundle, marshal it to bytes and store
 * them in the CLUB column with the current time. insert first asks findBySame for a row with the
 * same CODE and KIND; when one exists, it rewrites that row through update instead of adding a
 * second one. The find methods return cursors ordered by CREATE_DATE ascending, split into club
 * rows (KIND 10) and rows of every other kind.
 */
package jp.co.solnevan.jalangolf.ds.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.provider.BaseColumns;

import jp.co.solnevan.jalangolf.ds.columns.CourseCassetteBaseColumns;
import jp.co.solnevan.jalangolf.dto.CourseListDto;

import calvizo.core.util.DbUtil;
import calvizo.core.util.StringUtil;

/**
 *
 * クラブリストキャッシュ用DAOクラスです.<br>
 * 詳細:全件取得、指定のIDを取得、IDの削除、登録<br>
 *
 */
public class CourseCassetteDao {
	public static final Uri CLUB_LIST_URI = CourseCassetteBaseColumns.findUriByTableName("COURSE_CASSETTE");
	/**
	 * Queried only by findBySame, with CODE and KIND as the selection arguments.
	 */
	public static final Uri CLUB_LIST_SAME_URI = Uri.parse("content://jp.co.solnevan.jalangolf.ds.provider.CourseCassetteContentProvider/jalangolf_course_cassette_same");
    private static final String[] COLUMNS = new String[] {
    	BaseColumns._ID, "CODE", "KIND", "CLUB", "CREATE_DATE"
    };
    /**
     * Has the same value as CLUB_CASSETTE_STYLE_NORMAL. Rows with this kind count as clubs, and
     * every other kind counts as a plan.
     */
    private final static int KIND_CLUB = 10;
    private ContentResolver resolver;
	/**
	 * One Bundle is reused by every insert and update, and each call overwrites the same key with
	 * the new DTO before marshalling.
	 */
	private Bundle bandle;

    /**
     * コンストラクタです。
     * @param context コンテキスト
     */
    public CourseCassetteDao(Context context){
    	this.resolver = context.getContentResolver();
    	bandle = new Bundle(context.getClassLoader());
    }


	public void insert(CourseListDto ConditionDto, int kind, String code) {
		final ContentValues values = new ContentValues();
		bandle.putParcelable(CourseListDto.class.getCanonicalName(), ConditionDto);
		final Parcel parcel = Parcel.obtain();
		bandle.writeToParcel(parcel, 0);
		// The whole Bundle, not just the DTO, is marshalled into the bytes kept in the CLUB
		// column.
		final byte[] byteArray = parcel.marshall();
		parcel.recycle();
		values.put("CODE", code);
		values.put("KIND", kind);
		values.put("CLUB", byteArray);
		values.put("CREATE_DATE", System.currentTimeMillis());
		//同じデータがあるかチェック
		String id = findBySame(values);
		// An empty or null id means no row with the same CODE and KIND was found.
		if (StringUtil.isEmpty(id)) {
			resolver.insert(CLUB_LIST_URI, values);
		} else {
			// 同じデータがあればUPDATE（日付更新のため）
			update(ConditionDto, kind, code);
		}
	}

	public void update(CourseListDto ConditionDto, int kind, String code) {
		final ContentValues values = new ContentValues();
		bandle.putParcelable(CourseListDto.class.getCanonicalName(), ConditionDto);
		final Parcel parcel = Parcel.obtain();
		bandle.writeToParcel(parcel, 0);
		final byte[] byteArray = parcel.marshall();
		parcel.recycle();
		values.put("CODE", code);
		values.put("KIND", kind);
		values.put("CLUB", byteArray);
		// Refreshing CREATE_DATE moves the updated row to the end of the ascending orderings used
		// by the find methods.
		values.put("CREATE_DATE", System.currentTimeMillis());
		StringBuilder whereClase = new StringBuilder();
		whereClase.append("CODE").append(" = ?");
		whereClase.append(" AND ");
		whereClase.append("KIND").append(" = ?");
		resolver.update(CLUB_LIST_URI, values, whereClase.toString(), new String[] {code, String.valueOf(kind)});
	}

	/**
	 * 同じデータがあればIDを返す
	 */
	public String findBySame(ContentValues values) {
		Cursor cursor = null;
		String result = null;
		try{
			String[] conditionValues = new String[] { values.getAsString("CODE"),
															values.getAsString("KIND")
													};
			cursor = resolver.query(CLUB_LIST_SAME_URI, COLUMNS, null, conditionValues, null);
			if (cursor != null) {
				if (cursor.getCount() != 0) {
					// Only the first matching row's _id is returned, and result stays null when
					// the cursor is null or empty.
					cursor.moveToNext();
					result = cursor.getString(cursor.getColumnIndex(BaseColumns._ID));
				}
			}
		} finally {
			if (cursor != null) {
				DbUtil.closeQuietly(cursor);
			}
		}
		return result;
	}

	public static final int CLUB_CASSETTE_STYLE_NORMAL = 10;
	/** 以下はプランカセットの表示種別です。  */
	public static final int PLAN_CASSETTE_STYLE_NORMAL = 20;
	public static final int PLAN_CASSETTE_STYLE_TOP = 21;
	public static final int PLAN_CASSETTE_STYLE_TOP_BOTTOM = 22;
	public static final int PLAN_CASSETTE_STYLE_BOTTOM = 23;
	public static final int PLAN_CASSETTE_STYLE_BOTTOM_BUTTON = 24;
	public static final int PLAN_CASSETTE_STYLE__THIS_PLAN = 25;
	public static final int PLAN_CASSETTE_STYLE_MAP_PLAN = 26;
	public static final int PLAN_CASSETTE_STYLE_READ_NEXT_BUTTON = 27;
	public static final int PLAN_CASSETTE_STYLE_NORMAL_READ_NEXT = 28;
	public static final int PLAN_CASSETTE_STYLE_BOTTOM_READ_NEXT = 29;


	/**
	 * 指定IDのデータを削除
	 */
	public int deleteId(String deleteId) {
		return resolver.delete(CLUB_LIST_URI, BaseColumns._ID + " = ?", new String[] {deleteId});
	}

    /**
     * 全て取得します。
     * @return クラブリスト
     */
	public Cursor findByAll() {
		// The caller owns the returned cursor and must close it.
		return resolver.query(CLUB_LIST_URI, COLUMNS, null, null , "CREATE_DATE" + " ASC");
	}


    /**
     * クラブリストを全て取得します。
     * @return クラブリスト
     */
    public Cursor findByClub() {
        // The caller owns the returned cursor and must close it.
        return resolver.query(CLUB_LIST_URI, COLUMNS, "KIND" + " = ?", new String[] { String.valueOf(KIND_CLUB)}, "CREATE_DATE" + " ASC");
    }

    /**
     * クラブリストを全て取得して、件数を返します。
     * @return 件数
     */
    public int findByClubCount() {
    	Cursor cursor = null;
    	try{
	        // Returns 0 when the resolver gives a null cursor, otherwise the number of rows whose
	        // KIND is 10.
	        cursor = resolver.query(CLUB_LIST_URI, COLUMNS, "KIND" + " = ?", new String[] { String.valueOf(KIND_CLUB)}, "CREATE_DATE" + " ASC");
	        if(cursor == null){
	        	return 0;
	        }else{
	        	return cursor.getCount();
	        }
    	} finally {
    		if(cursor != null){
    			DbUtil.closeQuietly(cursor);
    		}
    	}
    }

    /**
     * クラブ以外(プラン)を全て取得します。
     * @return プランリスト
     */
    public Cursor findByPlan() {
		// Returns rows of every kind except 10, including any plan style value from 20 to 29, and
		// the caller must close the cursor.
		return resolver.query(CLUB_LIST_URI, COLUMNS, "KIND" + " != ?", new String[] { String.valueOf(KIND_CLUB)}, "CREATE_DATE" + " ASC");
	}


    /**
     * 全て削除します。
     * @return 削除件数
     */
    public int deleteAll() {
    	return resolver.delete(CLUB_LIST_URI, "", new String[0]);
    }
}
