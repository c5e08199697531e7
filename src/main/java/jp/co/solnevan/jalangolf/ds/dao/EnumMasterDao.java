/*
 * Keeps a set of local code/name master tables in step with an EnumMasterWsResponseDto, then
 * chains into area and highway loading before reporting completion. findAll starts the inherited
 * JSON load with the stored master version. The merge override walks each received list. For each
 * type it recognises, it deletes and then reinserts that type's rows through the matching merge
 * URI. It then records the version in shared preferences and starts AreaDao. The endAreaSignal and
 * endHighwaySignal callbacks decide whether HighwayDao runs, and endSignal on the registered
 * Callbacks closes the chain.
 */
package jp.co.solnevan.jalangolf.ds.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import androidx.preference.PreferenceManager;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.activity.debug.DebugLogUtils;
import jp.co.solnevan.jalangolf.ds.columns.EnumMasterDataBaseColumns;
import jp.co.solnevan.jalangolf.dto.CodeEnumDto;
import jp.co.solnevan.jalangolf.dto.EnumMasterDto;
import jp.co.solnevan.jalangolf.ws.EnumMasterDataLoader;
import jp.co.solnevan.jalangolf.ws.dto.response.EnumMasterWsResponseDto;

/**
 * Implements both DAO callback interfaces so this one object receives the area and highway
 * completion signals it started. Its own Callbacks listener then gets a single final result.
 */
public class EnumMasterDao extends EnumMasterDataLoader
        implements AreaDao.Callbacks, HighwayDao.Callbacks {

	/**
	 * Passed to DebugLogUtils.print as the tag for every message written through log.
	 */
	public static final String TAG = "EnumMasterDao";
	
	/**
	 * Used as NAME of the section header row inserted for SearchEquipmentApi lists.
	 */
	private static final String EQUIPMENT_SECTION = "\u65bd\u8a2d";
	/**
	 * Used as NAME of the section header row for SearchOption lists.
	 */
	private static final String PLAN_SECTION = "\u30d7\u30e9\u30f3";
	/**
	 * Compared with each list's type in the option branch; a match gives that section sort number
	 * 2 instead of 1.
	 */
	private static final String SEARCH_EQUIPMENT_API = "SearchEquipmentApi";
	
	/**
	 * Each table has a base URI from findUriByTableName and a merge URI built by appending a fixed
	 * path to it. In this class the base URI is read only to build its merge URI, and all deletes
	 * and inserts go to the merge URIs.
	 */
	private static final Uri WEATHER_URI = EnumMasterDataBaseColumns.findUriByTableName("WEATHER");
    private static final Uri WEATHER_MERGE_URI = Uri.parse(WEATHER_URI.toString() + "/merge_jalangolf");
    private static final Uri GREENTYPE_URI = EnumMasterDataBaseColumns.findUriByTableName("GREENTYPE");
    private static final Uri GREENTYPE_MERGE_URI = Uri.parse(GREENTYPE_URI.toString() + "/merge_jalangolf");
    private static final Uri ATTENDERTYPE_URI = EnumMasterDataBaseColumns.findUriByTableName("ATTENDERTYPE");
    private static final Uri ATTENDERTYPE_MERGE_URI = Uri.parse(ATTENDERTYPE_URI.toString() + "/merge_jalangolf");
    private static final Uri WIND_URI = EnumMasterDataBaseColumns.findUriByTableName("WIND");
    private static final Uri WIND_MERGE_URI = Uri.parse(WIND_URI.toString() + "/merge_jalangolf");
    private static final Uri MARUBATSU_URI = EnumMasterDataBaseColumns.findUriByTableName("MARUBATSU");
    private static final Uri MARUBATSU_MERGE_URI = Uri.parse(MARUBATSU_URI.toString() + "/merge_jalangolf");
    private static final Uri ROUNDSORTTYPE_URI = EnumMasterDataBaseColumns.findUriByTableName("ROUNDSORTTYPE");
    private static final Uri ROUNDSORTTYPE_MERGE_URI = Uri.parse(ROUNDSORTTYPE_URI.toString() + "/merge_jalangolf");
    private static final Uri HOLEUNIT_URI = EnumMasterDataBaseColumns.findUriByTableName("HOLEUNIT");
    private static final Uri HOLEUNIT_MERGE_URI = Uri.parse(HOLEUNIT_URI.toString() + "/merge_jalangolf");
    private static final Uri SCORECOURSETYPE_URI = EnumMasterDataBaseColumns.findUriByTableName("SCORECOURSETYPE");
    private static final Uri SCORECOURSETYPE_MERGE_URI = Uri.parse(SCORECOURSETYPE_URI.toString() + "/merge_jalangolf");
    private static final Uri HOLEINTYPE_URI = EnumMasterDataBaseColumns.findUriByTableName("HOLEINTYPE");
    private static final Uri HOLEINTYPE_MERGE_URI = Uri.parse(HOLEINTYPE_URI.toString() + "/merge_jalangolf");
    private static final Uri TEE_URI = EnumMasterDataBaseColumns.findUriByTableName("TEE");
    private static final Uri TEE_MERGE_URI = Uri.parse(TEE_URI.toString() + "/merge_jalangolf");
    private static final Uri SCORETERM_URI = EnumMasterDataBaseColumns.findUriByTableName("SCORETERM");
    private static final Uri SCORETERM_MERGE_URI = Uri.parse(SCORETERM_URI.toString() + "/merge_jalangolf");
    private static final Uri HOLETYPE_URI = EnumMasterDataBaseColumns.findUriByTableName("HOLETYPE");
    private static final Uri HOLETYPE_MERGE_URI = Uri.parse(HOLETYPE_URI.toString() + "/merge_jalangolf");
    private static final Uri SCOREINSERTTYPE_URI = EnumMasterDataBaseColumns.findUriByTableName("SCOREINSERTTYPE");
    private static final Uri SCOREINSERTTYPE_MERGE_URI = Uri.parse(SCOREINSERTTYPE_URI.toString() + "/merge_jalangolf");
    private static final Uri TIME_URI = EnumMasterDataBaseColumns.findUriByTableName("TIME");
    private static final Uri TIME_MERGE_URI = Uri.parse(TIME_URI.toString() + "/merge_jalangolf");
    private static final Uri SEARCH_SEQUENCY_URI = EnumMasterDataBaseColumns.findUriByTableName("SEQUENCY");
    private static final Uri SEARCH_SEQUENCY_MERGE_URI = Uri.parse(SEARCH_SEQUENCY_URI.toString() + "/merge_jalangolf");
    private static final Uri IC_DISTANCE_URI = EnumMasterDataBaseColumns.findUriByTableName("IC_DISTANCE");
    private static final Uri IC_DISTANCE_MERGE_URI = Uri.parse(IC_DISTANCE_URI.toString() + "/merge_jalangolf");
    private static final Uri OPTION_URI = EnumMasterDataBaseColumns.findUriByTableName("OPTION");
    private static final Uri OPTION_MERGE_URI = Uri.parse(OPTION_URI.toString() + "/merge_jalangolf");
    private static final Uri SEARCH_PRICE_FROM_URI = EnumMasterDataBaseColumns.findUriByTableName("PRICE_FROM");
    private static final Uri SEARCH_PRICE_FROM_MERGE_URI = Uri.parse(SEARCH_PRICE_FROM_URI.toString() + "/merge_jalangolf");
    private static final Uri SEARCH_PRICE_TO_URI = EnumMasterDataBaseColumns.findUriByTableName("PRICE_TO");
    private static final Uri SEARCH_PRICE_TO_MERGE_URI = Uri.parse(SEARCH_PRICE_TO_URI.toString() + "/merge_jalangolf");
    private static final Uri SEARCH_EXCLUDES_URI = EnumMasterDataBaseColumns.findUriByTableName("SEARCHEXCLUDES");
    private static final Uri SEARCH_EXCLUDES_MERGE_URI = Uri.parse(SEARCH_EXCLUDES_URI.toString() + "/merge_jalangolf");

    /**
     * Taken from the context in the constructor and used for every delete and insert.
     */
    private ContentResolver resolver = null;
	
    private Context context = null;
    
    /**
     * Versions supplied by the caller. The enum master version goes to the load and to
     * preferences, while the area and highway versions go to the DAOs started later.
     */
    private int mEnumMasterNowVersion = 0;
    private int mAreaNowVersion = 0;
    private int mHighwayNowVersion = 0;
    /**
     * Set through setCallbacks and called in endAreaSignal and endHighwaySignal. Register it
     * before findAll so the chain's final signal has a receiver.
     */
    private Callbacks mCallbacks = null;
    
    /**
     * Interfaceコールバック
     */
    public interface Callbacks {
        /**
         * Receives true when the area step returns no codes. Otherwise it receives the highway
         * step's success value.
         */
        public void endSignal(boolean success);
    }
    
    /**
     * Only stores its arguments and resolves the ContentResolver; no loading starts until findAll.
     */
    public EnumMasterDao(Context context, int mEnumMasterNowVersion, int mAreaNowVersion, int mHighwayNowVersion) {
    	this.context = context;
    	this.resolver = context.getContentResolver();
    	this.mEnumMasterNowVersion = mEnumMasterNowVersion;
    	this.mAreaNowVersion = mAreaNowVersion;
    	this.mHighwayNowVersion = mHighwayNowVersion;
    }

    /**
     * EnumマスタWS実行
     */
	public void findAll() {
		// Hands the context and the stored master version to the inherited loader. The remaining
		// work continues in merge and the callbacks below, not in this method.
		asyncLoadJson(context, mEnumMasterNowVersion);
	}
	
	/**
	 * optionデフォルト値挿入を実行
	 */
	public void optionInsert() {
		// Sends an insert with no values to the URI built from getMasterOnlyInsertUri. The rows
		// written are decided by the provider that handles that URI.
		resolver.insert(Uri.parse(EnumMasterDataBaseColumns.getMasterOnlyInsertUri()), null);
	}
	
	/**
	 * Returns this so the call can be chained onto the constructor.
	 */
	public EnumMasterDao setCallbacks(Callbacks callbacks) {
		mCallbacks = callbacks;
		return this;
	} 
	
	/**
	 * A null result skips all table writes and the preference update, but the area load at the end
	 * still runs.
	 */
	@Override
	protected void merge(EnumMasterWsResponseDto result) {

		if (result != null) {
			// One ContentValues is reused for every insert in the loop. CODE, NAME and CREATE_DATE
			// are overwritten per row, so only keys added elsewhere need removing.
			ContentValues values = new ContentValues();
			
			// Both SearchOption and SearchEquipmentApi write into the OPTION table. This flag
			// makes the delete run once, on whichever of them arrives first, so the second list
			// does not wipe the first one's rows.
			int optionActiveFlgFirst = 0;
			
			// Each entry is matched by exact, case-sensitive type string. A type matching no
			// branch is skipped without any write.
			for (EnumMasterDto enumMasterDto : result.enumMasterList) {
				if ("GreenType".equals(enumMasterDto.type)) {
					// Issued before the inserts so that the received list replaces the table's
					// rows instead of adding to them. With an empty codeEnumList the delete still
					// runs and no rows follow.
					resolver.delete(GREENTYPE_MERGE_URI, "", new String[] {});
					log("GREENTYPE.sql >>");
					for (CodeEnumDto code : enumMasterDto.codeEnumList) {
						values.put("CODE", code.code);
						values.put("NAME", code.name);
						// Each row is stamped with the current time at its own insert, so rows of
						// one list can carry slightly different CREATE_DATE values.
						values.put("CREATE_DATE", System.currentTimeMillis());
						resolver.insert(GREENTYPE_MERGE_URI, values);
					}
					log("<< GREENTYPE.sql");
				} else if ("AttenderType".equals(enumMasterDto.type)) {
					resolver.delete(ATTENDERTYPE_MERGE_URI, "", new String[] {});
					log("ATTENDERTYPE.sql >>");
					for (CodeEnumDto code : enumMasterDto.codeEnumList) {
						values.put("CODE", code.code);
						values.put("NAME", code.name);
						values.put("CREATE_DATE", System.currentTimeMillis());
						resolver.insert(ATTENDERTYPE_MERGE_URI, values);
					}
					log("<< ATTENDERTYPE.sql");
				} else if ("Weather".equals(enumMasterDto.type)) {
					resolver.delete(WEATHER_MERGE_URI, "", new String[] {});
					log("WEATHER.sql >>");
					for (CodeEnumDto code : enumMasterDto.codeEnumList) {
						values.put("CODE", code.code);
						values.put("NAME", code.name);
						values.put("CREATE_DATE", System.currentTimeMillis());
						resolver.insert(WEATHER_MERGE_URI, values);
					}
					log("<< WEATHER.sql");
				} else if ("Wind".equals(enumMasterDto.type)) {
					resolver.delete(WIND_MERGE_URI, "", new String[] {});
					log("WIND.sql >>");
					for (CodeEnumDto code : enumMasterDto.codeEnumList) {
						values.put("CODE", code.code);
						values.put("NAME", code.name);
						values.put("CREATE_DATE", System.currentTimeMillis());
						resolver.insert(WIND_MERGE_URI, values);
					}
					log("<< WIND.sql");
				} else if ("Marubatsu".equals(enumMasterDto.type)) {
					resolver.delete(MARUBATSU_MERGE_URI, "", new String[] {});
					log("MARUBATSU.sql >>");
					for (CodeEnumDto code : enumMasterDto.codeEnumList) {
						values.put("CODE", code.code);
						values.put("NAME", code.name);
						values.put("CREATE_DATE", System.currentTimeMillis());
						resolver.insert(MARUBATSU_MERGE_URI, values);
					}
					log("<< MARUBATSU.sql");
				} else if ("RoundSortType".equals(enumMasterDto.type)) {
					resolver.delete(ROUNDSORTTYPE_MERGE_URI, "", new String[] {});
					log("ROUNDSORTTYPE.sql >>");
					for (CodeEnumDto code : enumMasterDto.codeEnumList) {
						values.put("CODE", code.code);
						values.put("NAME", code.name);
						values.put("CREATE_DATE", System.currentTimeMillis());
						resolver.insert(ROUNDSORTTYPE_MERGE_URI, values);
					}
					log("<< ROUNDSORTTYPE.sql");
				} else if ("HoleUnit".equals(enumMasterDto.type)) {
					resolver.delete(HOLEUNIT_MERGE_URI, "", new String[] {});
					log("HOLEUNIT.sql >>");
					for (CodeEnumDto code : enumMasterDto.codeEnumList) {
						values.put("CODE", code.code);
						values.put("NAME", code.name);
						values.put("CREATE_DATE", System.currentTimeMillis());
						resolver.insert(HOLEUNIT_MERGE_URI, values);
					}
					log("<< HOLEUNIT.sql");
				} else if ("ScoreCourseType".equals(enumMasterDto.type)) {
					resolver.delete(SCORECOURSETYPE_MERGE_URI, "", new String[] {});
					log("SCORECOURSETYPE.sql >>");
					for (CodeEnumDto code : enumMasterDto.codeEnumList) {
						values.put("CODE", code.code);
						values.put("NAME", code.name);
						values.put("CREATE_DATE", System.currentTimeMillis());
						resolver.insert(SCORECOURSETYPE_MERGE_URI, values);
					}
					log("<< SCORECOURSETYPE.sql");
				} else if ("HoleInType".equals(enumMasterDto.type)) {
					resolver.delete(HOLEINTYPE_MERGE_URI, "", new String[] {});
					log("HOLEINTYPE.sql >>");
					for (CodeEnumDto code : enumMasterDto.codeEnumList) {
						values.put("CODE", code.code);
						values.put("NAME", code.name);
						values.put("CREATE_DATE", System.currentTimeMillis());
						resolver.insert(HOLEINTYPE_MERGE_URI, values);
					}
					log("<< HOLEINTYPE.sql");
				} else if ("Tee".equals(enumMasterDto.type)) {
					resolver.delete(TEE_MERGE_URI, "", new String[] {});
					log("TEE.sql >>");
					for (CodeEnumDto code : enumMasterDto.codeEnumList) {
						values.put("CODE", code.code);
						values.put("NAME", code.name);
						values.put("CREATE_DATE", System.currentTimeMillis());
						resolver.insert(TEE_MERGE_URI, values);
					}
					log("<< TEE.sql");
				} else if ("ScoreTerm".equals(enumMasterDto.type)) {
					resolver.delete(SCORETERM_MERGE_URI, "", new String[] {});
					log("SCORETERM.sql >>");
					for (CodeEnumDto code : enumMasterDto.codeEnumList) {
						values.put("CODE", code.code);
						values.put("NAME", code.name);
						values.put("CREATE_DATE", System.currentTimeMillis());
						resolver.insert(SCORETERM_MERGE_URI, values);
					}
					log("<< SCORETERM.sql");
				} else if ("HoleType".equals(enumMasterDto.type)) {
					resolver.delete(HOLETYPE_MERGE_URI, "", new String[] {});
					log("HOLETYPE.sql >>");
					for (CodeEnumDto code : enumMasterDto.codeEnumList) {
						values.put("CODE", code.code);
						values.put("NAME", code.name);
						values.put("CREATE_DATE", System.currentTimeMillis());
						resolver.insert(HOLETYPE_MERGE_URI, values);
					}
					log("<< HOLETYPE.sql");
				} else if ("ScoreInsertType".equals(enumMasterDto.type)) {
					resolver.delete(SCOREINSERTTYPE_MERGE_URI, "", new String[] {});
					log("SCOREINSERTTYPE.sql >>");
					for (CodeEnumDto code : enumMasterDto.codeEnumList) {
						values.put("CODE", code.code);
						values.put("NAME", code.name);
						values.put("CREATE_DATE", System.currentTimeMillis());
						resolver.insert(SCOREINSERTTYPE_MERGE_URI, values);
					}
					log("<< SCOREINSERTTYPE.sql");
				} else if ("SearchTime".equals(enumMasterDto.type)) {
					resolver.delete(TIME_MERGE_URI, "", new String[] {});
					log("SEARCHTIME.sql >>");
					for (CodeEnumDto code : enumMasterDto.codeEnumList) {
						values.put("CODE", code.code);
						values.put("NAME", code.name);
						values.put("CREATE_DATE", System.currentTimeMillis());
						resolver.insert(TIME_MERGE_URI, values);
					}
					log("<< SEARCHTIME.sql");
				} else if ("SearchSequency".equals(enumMasterDto.type)) {
					resolver.delete(SEARCH_SEQUENCY_MERGE_URI, "", new String[] {});
					log("SEARCHSEQUENCY.sql >>");
					for (CodeEnumDto code : enumMasterDto.codeEnumList) {
						values.put("CODE", code.code);
						values.put("NAME", code.name);
						values.put("CREATE_DATE", System.currentTimeMillis());
						resolver.insert(SEARCH_SEQUENCY_MERGE_URI, values);
					}
					log("<< SEARCHSEQUENCY.sql");
				} else if ("SearchIcDistance".equals(enumMasterDto.type)) {
					resolver.delete(IC_DISTANCE_MERGE_URI, "", new String[] {});
					log("SEARCHICDISTANCE.sql >>");
					for (CodeEnumDto code : enumMasterDto.codeEnumList) {
						values.put("CODE", code.code);
						values.put("NAME", code.name);
						values.put("CREATE_DATE", System.currentTimeMillis());
						resolver.insert(IC_DISTANCE_MERGE_URI, values);
					}
					log("<< SEARCHICDISTANCE.sql");
				} else if ("SearchOption".equals(enumMasterDto.type) || "SearchEquipmentApi".equals(enumMasterDto.type)) {
					// 一回目のOPTION関連テーブルが来た場合に削除
					if (optionActiveFlgFirst == 0) {
						// The flag is set after this delete, so a later option-type list in the
						// same response inserts without deleting.
						resolver.delete(OPTION_MERGE_URI, "", new String[] {});
						optionActiveFlgFirst = 1;
					}
					// Writes a section header row first. SECTION_FLG "1" and an empty CODE tell it
					// apart from the item rows that follow, which use SECTION_FLG "0".
					values.put("SECTION_TYPE", enumMasterDto.type);
					values.put("SECTION_FLG", "1");
					values.put("CODE", "");
					// The section sort number comes from the type. For example, a SearchOption
					// list gives header and items SECTION_SORT_NO 1, while a SearchEquipmentApi
					// list gives 2. A header row is written even when the list holds no codes.
					int typeNo = 1;
					if (SEARCH_EQUIPMENT_API.equals(enumMasterDto.type)) {
	    				typeNo = 2;
	    				values.put("NAME", EQUIPMENT_SECTION);
	    				values.put("SECTION_SORT_NO", typeNo);
	    			} else {
	    				values.put("NAME", PLAN_SECTION);
	    				values.put("SECTION_SORT_NO", typeNo);
	    			}
					values.put("CREATE_DATE", System.currentTimeMillis());
					resolver.insert(OPTION_MERGE_URI, values);
					// Each item row repeats SECTION_TYPE and SECTION_SORT_NO from its header,
					// which links it to the right section.
					for (CodeEnumDto code : enumMasterDto.codeEnumList) {
						values.put("SECTION_TYPE", enumMasterDto.type);
						values.put("SECTION_FLG", "0");
						values.put("CODE", code.code);
						values.put("NAME", code.name);
						values.put("SECTION_SORT_NO", typeNo);
						values.put("CREATE_DATE", System.currentTimeMillis());
						resolver.insert(OPTION_MERGE_URI, values);
					}
					// These keys exist only in OPTION rows. They are removed so that types handled
					// later in the loop insert with just CODE, NAME and CREATE_DATE through the
					// shared values object.
					values.remove("SECTION_TYPE");
					values.remove("SECTION_FLG");
					values.remove("SECTION_SORT_NO");
				} else if ("SearchPriceFrom".equals(enumMasterDto.type)) {
					resolver.delete(SEARCH_PRICE_FROM_MERGE_URI, "", new String[] {});
					log("SEARCHPRICEFROM.sql >>");
					for (CodeEnumDto code : enumMasterDto.codeEnumList) {
						values.put("CODE", code.code);
						values.put("NAME", code.name);
						values.put("CREATE_DATE", System.currentTimeMillis());
						resolver.insert(SEARCH_PRICE_FROM_MERGE_URI, values);
					}
					log("<< SEARCHPRICEFROM.sql");
				} else if ("SearchPriceTo".equals(enumMasterDto.type)) {
					resolver.delete(SEARCH_PRICE_TO_MERGE_URI, "", new String[] {});
					log("SEARCHPRICETO.sql >>");
					for (CodeEnumDto code : enumMasterDto.codeEnumList) {
						values.put("CODE", code.code);
						values.put("NAME", code.name);
						values.put("CREATE_DATE", System.currentTimeMillis());
						resolver.insert(SEARCH_PRICE_TO_MERGE_URI, values);
					}
					log("<< SEARCHPRICETO.sql");
				} else if ("SearchExcludes".equals(enumMasterDto.type)) {
					// Works like the other single-table branches (delete, then one insert per
					// code) but writes no log lines.
					resolver.delete(SEARCH_EXCLUDES_MERGE_URI, "", new String[]{});
					for(CodeEnumDto code:enumMasterDto.codeEnumList){
						values.put("CODE", code.code);
						values.put("NAME", code.name);
						values.put("CREATE_DATE", System.currentTimeMillis());
						resolver.insert(SEARCH_EXCLUDES_MERGE_URI, values);
					}
				}
			}

			// Written only when the result was non-null and after every list has been handled.
			// commit writes synchronously before the area step starts.
			PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(
					"enumMasterVersion", mEnumMasterNowVersion).commit();
		}
		
		// AreaDaoインスタンス化
		AreaDao areaDao = new AreaDao(context, mAreaNowVersion);
		// Registers this object so endAreaSignal receives the area result.
		areaDao.setAreaCallbacks(this);
		// Runs whether or not any master data was merged, so the area and highway steps follow
		// every merge call.
		areaDao.findTime(mAreaNowVersion, mHighwayNowVersion);
	}

	@Override
	public void endAreaSignal(boolean success, ArrayList<String> listCodes) {
		
		// A null or empty code list ends the chain here and reports true regardless of the success
		// argument. HighwayDao is created only when at least one area code came back.
		if (listCodes == null || listCodes.isEmpty()) {
			mCallbacks.endSignal(true);
			return;
		}
		
		// HighwayDaoインスタンス化
		HighwayDao highwayDao = new HighwayDao(context, listCodes, mHighwayNowVersion);
		// Registers this object so endHighwaySignal receives the highway result.
		highwayDao.setHighwayCallbacks(this);
		// The listCodes from the area step are passed to the HighwayDao constructor, and this call
		// starts the load for those areas.
		highwayDao.loadByArea();
	}

	@Override
	public void endHighwaySignal(boolean success) {

		// The highway step's success value is passed on unchanged as the result of the whole
		// chain.
		mCallbacks.endSignal(success);
	}
	
	/* === ヘルパーメソッド === */
	
	private void log(String text) {
		// Every log call uses this object's context and TAG.
		DebugLogUtils.print(context, TAG, text);
	}
}
