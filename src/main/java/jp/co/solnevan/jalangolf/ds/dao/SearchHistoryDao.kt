/*
 * Stores club search conditions as rows in a content provider and rebuilds them as ClubSearchDto
 * objects, with every call going through one ContentResolver taken from the Context. On insert,
 * the DTO is flattened into ContentValues. List fields become comma-joined strings, each LatLng
 * becomes a "lat,lng" string, and many nulls become empty strings. Those values are then used to
 * look for an existing row with the same condition: a match is deleted before the new row goes in,
 * and otherwise the oldest row is evicted once 50 or more are stored. Reads query the table URI
 * sorted by CREATE_DATE and split the stored strings back into lists and LatLng values. Deletes
 * use a separate fixed delete URI.
 */
package jp.co.solnevan.jalangolf.ds.dao

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

import com.google.android.gms.maps.model.LatLng

import java.util.Date

import jp.co.solnevan.jalangolf.ds.columns.SearchHistoryDataBaseColumns
import jp.co.solnevan.jalangolf.dto.ClubSearchDto
import jp.co.solnevan.jalangolf.util.DateFormatUtils
import jp.co.solnevan.jalangolf.util.JGFDateUtils

import calvizo.core.util.DateUtil
import calvizo.core.util.DbUtil
import calvizo.core.util.StringUtil

/*
 * 検索履歴データContentProviderのアクセス
 */
class SearchHistoryDao {
      /**
       * Resolver obtained once in the constructor from the given Context; every query, insert,
       * update and delete in this class goes through it, so an instance holds no other state.
       */
      private val resolver: ContentResolver

      // Context
      constructor(context: Context) {
          this.resolver = context.contentResolver
      }

      /**
       * URIs and projection shared by all instances; insert and table reads use the table URI
       * looked up by name, while deletes and the duplicate lookup use their own fixed provider
       * URIs.
       */
      companion object {
          // 検索履歴データContentProvider URI、insert用uri
          private val SEARCH_HISTORY_URI = SearchHistoryDataBaseColumns.findUriByTableName("SEARCH_HISTORY")
          /**
           * Insert URI is the table URI with one more path segment appended, so inserts reach the
           * provider on a path distinct from plain table queries.
           */
          private val SEARCH_HISTORY_INSERT_URI = Uri.parse(SEARCH_HISTORY_URI.toString() + "/" + "jalangolf_search_history_init")
          // 検索画面データContentProvider URI、delete用uri
          private val SEARCH_HISTORY_DELETE_URI = Uri.parse("content://jp.co.solnevan.jalangolf.ds.provider.SearchHistoryDataContentProvider/" + "jalangolf_search_history_delete_all")
          // 検索画面データContentProvider URI、同一条件検索用uri
          private val SEARCH_HISTORY_SAME_CONDITION_URI = Uri.parse("content://jp.co.solnevan.jalangolf.ds.provider.SearchHistoryDataContentProvider/" + "jalangolf_search_history_same_condition")

          // 検索履歴データContentProviderの全カラム
          private val COLUMNS = arrayOf("_id",
                                        "AREA_CODE",
                                        "AREA_NAME",
                                        "MAX_PRICE",
                                        "MINIMUM_PRICE",
                                        "SEQUENCY",
                                        "START_TIME_CODE",
                                        "START_TIME_NAME",
                                        "HIGHWAY_CODE",
                                        "HIGHWAY_NAME",
                                        "DISTANCE_CODE",
                                        "DISTANCE_NAME",
                                        "CATEGORY_CODE",
                                        "CATEGORY_NAME",
                                        "IS_CHECKED",
                                        "SEARCH_DATE",
                                        "PLAY_AROUND_DAYS",
                                        "SEARCH_YMD_TYPE",
                                        "CREATE_DATE",
                                        "EXCLUDES_OPTION_CODE",
                                        "EXCLUDES_OPTION_NAME",
                                        "DISCOUNT_CODE",
                                        "DISCOUNT_CODE_NAME",
                                        "LATITUDE",
                                        "LONGITUDE",
                                        "MOVE_TIME",
                                        "MOVE_TIME_DESCRIPTION",
                                        "IS_MOVE_TIME",
                                        "START_PLACE_NAME",
                                        "START_PLACE_LAT_LNG_1",
                                        "START_PLACE_LAT_LNG_2",
                                        "START_PLACE_LAT_LNG_3",
                                        "START_PLACE_LAT_LNG_4",
                                        "PLACE_WAY_POINT_LAT_LNG_1_1",
                                        "PLACE_WAY_POINT_LAT_LNG_1_2",
                                        "PLACE_WAY_POINT_LAT_LNG_1_3",
                                        "PLACE_WAY_POINT_LAT_LNG_2_1",
                                        "PLACE_WAY_POINT_LAT_LNG_2_2",
                                        "PLACE_WAY_POINT_LAT_LNG_2_3",
                                        "PLACE_WAY_POINT_LAT_LNG_3_1",
                                        "PLACE_WAY_POINT_LAT_LNG_3_2",
                                        "PLACE_WAY_POINT_LAT_LNG_3_3",
                                        "PLACE_WAY_POINT_LAT_LNG_4_1",
                                        "PLACE_WAY_POINT_LAT_LNG_4_2",
                                        "PLACE_WAY_POINT_LAT_LNG_4_3",
                                        "VIA_PLACE_1_NAME",
                                        "VIA_PLACE_2_NAME",
                                        "VIA_PLACE_3_NAME",
                                        "VIA_PLACE_4_NAME",
                                        "MULTIPLE_PLACE_SEARCH_RADIUS",
                                        "MULTIPLE_POINT_LAT",
                                        "MULTIPLE_POINT_LNG",
                                        "START_PLACE_ADDRESS",
                                        "VIEW_VIA_PLACE_1_LIST",
                                        "VIEW_VIA_PLACE_2_LIST",
                                        "VIEW_VIA_PLACE_3_LIST",
                                        "VIEW_VIA_PLACE_4_LIST",
                                        "VIEW_START_PLACE_LIST")

      }

      // 検索条件追加
      fun insert(clubSearchDto: ClubSearchDto) {
          // Builds one row from the DTO, then uses the same ContentValues both as the
          // duplicate-lookup arguments and as the inserted row, so any change to how a column is
          // encoded here also changes what counts as the same condition.
          val contentValues = ContentValues()

          // バリュー値をコンテンツバリューに詰める
          contentValues.put("AREA_CODE", setStringConcatenation(clubSearchDto.prefecture)) // 都道府県選択コード
          // List fields are joined by setStringConcatenation, e.g. ["13","14"] is stored as
          // "13,14"; a null or empty list is stored as "", and cursor2Dto turns it back into null,
          // not an empty list.
          contentValues.put("AREA_NAME", setStringConcatenation(clubSearchDto.prefectureNameList)) // 都道府県選択ネーム
          // Nulls are stored as empty strings, so getAsString in the duplicate lookup yields ""
          // rather than null for these columns, and a read gives back "" instead of null.
          contentValues.put("MAX_PRICE", clubSearchDto.maxPrice ?: "") // 上限プライス
          contentValues.put("MINIMUM_PRICE", clubSearchDto.minimumPrice ?: "") // 下限プライス
          contentValues.put("SEQUENCY", clubSearchDto.sequency ?: "") // ソーティング表示順
          contentValues.put("START_TIME_CODE", setStringConcatenation(clubSearchDto.startTime)) // 時間帯指定コード
          contentValues.put("START_TIME_NAME", setStringConcatenation(clubSearchDto.startTimeNameList)) // 時間帯指定
          contentValues.put("HIGHWAY_CODE", clubSearchDto.highway ?: "") // 高速道路指定コード
          // The name columns are put without a null fallback; they are not among the
          // duplicate-lookup arguments, so they never decide whether two searches match.
          contentValues.put("HIGHWAY_NAME", clubSearchDto.highwayName) // 高速道路指定名
          contentValues.put("DISTANCE_CODE", clubSearchDto.distance ?: "") // 距離指定コード
          contentValues.put("DISTANCE_NAME", clubSearchDto.distanceName) // 距離指定名
          contentValues.put("CATEGORY_CODE", setStringConcatenation(clubSearchDto.option)) // カテゴリーコード
          contentValues.put("CATEGORY_NAME", setStringConcatenation(clubSearchDto.optionNameList)) // カテゴリー名
          // Every insert, including a replacement of a matching row, stores the checked flag as
          // "0", so a replaced row loses any earlier "1" that deleteCheckedBySearchHistory would
          // act on.
          contentValues.put("IS_CHECKED", "0") // チェック状態
          contentValues.put("SEARCH_DATE", clubSearchDto.searchDate) //検索日付
          contentValues.put("PLAY_AROUND_DAYS", clubSearchDto.playAroundDays) //回る日数
          contentValues.put("SEARCH_YMD_TYPE", clubSearchDto.searchYmdType) //日数指定
          // Creation time in epoch milliseconds drives all ordering: ascending order picks the row
          // to evict, descending order makes findByAll and findByRecentOne return the newest
          // first, and re-inserting a matched condition moves it to the top.
          contentValues.put("CREATE_DATE", System.currentTimeMillis()) // 作成日付
          contentValues.put("EXCLUDES_OPTION_CODE", setStringConcatenation(clubSearchDto.excludesOption)) // 除外指定コード
          contentValues.put("EXCLUDES_OPTION_NAME", setStringConcatenation(clubSearchDto.excludesNameList)) // 除外指定名
          contentValues.put("DISCOUNT_CODE", setStringConcatenation(clubSearchDto.discount)) // ディスカウントコード
          contentValues.put("DISCOUNT_CODE_NAME", setStringConcatenation(clubSearchDto.discountNameList)) // ディスカウント指定名
          contentValues.put("LATITUDE", clubSearchDto.latitude ?: "") // 近くのゴルフ場用緯度
          contentValues.put("LONGITUDE", clubSearchDto.longitude ?: "") // 近くのゴルフ場用経度
          contentValues.put("MOVE_TIME", clubSearchDto.moveTime ?: "") // 移動時間
          contentValues.put("MOVE_TIME_DESCRIPTION", clubSearchDto.moveTimeDescription ?: "") // 移動時間表記
          // A true flag is stored as "true" and a null flag as ""; cursor2Dto reads the value with
          // parseBoolean, so "" comes back as false rather than null.
          contentValues.put("IS_MOVE_TIME", (clubSearchDto.isMoveTime ?: "").toString()) //移動時間検索地有無
          // String arrays go through changeStringListToString, which gives null for a null array
          // (then "" here) and "" for an empty one, so both are stored the same way.
          contentValues.put("START_PLACE_NAME", changeStringListToString(clubSearchDto.startPlaceNameList) ?: "") //出発地点名
          // Each LatLng is stored as "latitude,longitude", e.g. LatLng(35.5, 139.25) becomes
          // "35.5,139.25"; a missing point becomes "".
          contentValues.put("START_PLACE_LAT_LNG_1", changeLatLngToString(clubSearchDto.startPlaceLatLng1) ?: "") //出発地点緯度経度1
          contentValues.put("START_PLACE_LAT_LNG_2", changeLatLngToString(clubSearchDto.startPlaceLatLng2) ?: "") //出発地点緯度経度2
          contentValues.put("START_PLACE_LAT_LNG_3", changeLatLngToString(clubSearchDto.startPlaceLatLng3) ?: "") //出発地点緯度経度3
          contentValues.put("START_PLACE_LAT_LNG_4", changeLatLngToString(clubSearchDto.startPlaceLatLng4) ?: "") //出発地点緯度経度4
          contentValues.put("PLACE_WAY_POINT_LAT_LNG_1_1", changeLatLngToString(clubSearchDto.placeWaypointLatLng1_1) ?: "") //経由地緯度経度1-ゴルフ場1
          contentValues.put("PLACE_WAY_POINT_LAT_LNG_1_2", changeLatLngToString(clubSearchDto.placeWaypointLatLng1_2) ?: "") //経由地緯度経度1-ゴルフ場2
          contentValues.put("PLACE_WAY_POINT_LAT_LNG_1_3", changeLatLngToString(clubSearchDto.placeWaypointLatLng1_3) ?: "") //経由地緯度経度1-ゴルフ場3
          contentValues.put("PLACE_WAY_POINT_LAT_LNG_2_1", changeLatLngToString(clubSearchDto.placeWaypointLatLng2_1) ?: "") //経由地緯度経度2-ゴルフ場1
          contentValues.put("PLACE_WAY_POINT_LAT_LNG_2_2", changeLatLngToString(clubSearchDto.placeWaypointLatLng2_2) ?: "") //経由地緯度経度2-ゴルフ場2
          contentValues.put("PLACE_WAY_POINT_LAT_LNG_2_3", changeLatLngToString(clubSearchDto.placeWaypointLatLng2_3) ?: "") //経由地緯度経度2-ゴルフ場3
          contentValues.put("PLACE_WAY_POINT_LAT_LNG_3_1", changeLatLngToString(clubSearchDto.placeWaypointLatLng3_1) ?: "") //経由地緯度経度3-ゴルフ場1
          contentValues.put("PLACE_WAY_POINT_LAT_LNG_3_2", changeLatLngToString(clubSearchDto.placeWaypointLatLng3_2) ?: "") //経由地緯度経度3-ゴルフ場2
          contentValues.put("PLACE_WAY_POINT_LAT_LNG_3_3", changeLatLngToString(clubSearchDto.placeWaypointLatLng3_3) ?: "") //経由地緯度経度3-ゴルフ場3
          contentValues.put("PLACE_WAY_POINT_LAT_LNG_4_1", changeLatLngToString(clubSearchDto.placeWaypointLatLng4_1) ?: "") //経由地緯度経度4-ゴルフ場1
          contentValues.put("PLACE_WAY_POINT_LAT_LNG_4_2", changeLatLngToString(clubSearchDto.placeWaypointLatLng4_2) ?: "") //経由地緯度経度4-ゴルフ場2
          contentValues.put("PLACE_WAY_POINT_LAT_LNG_4_3", changeLatLngToString(clubSearchDto.placeWaypointLatLng4_3) ?: "") //経由地緯度経度4-ゴルフ場3
          contentValues.put("VIA_PLACE_1_NAME", changeStringListToString(clubSearchDto.viaPlace1NameList) ?: "") //経由地1名称
          contentValues.put("VIA_PLACE_2_NAME", changeStringListToString(clubSearchDto.viaPlace2NameList) ?: "") //経由地2名称
          contentValues.put("VIA_PLACE_3_NAME", changeStringListToString(clubSearchDto.viaPlace3NameList) ?: "") //経由地3名称
          contentValues.put("VIA_PLACE_4_NAME", changeStringListToString(clubSearchDto.viaPlace4NameList) ?: "") //経由地4名称
          // StringUtil.isEmpty folds null and empty into "", so these four columns never hold
          // null; none of them are duplicate-lookup arguments.
          contentValues.put("MULTIPLE_PLACE_SEARCH_RADIUS", if (StringUtil.isEmpty(clubSearchDto.radius)) "" else clubSearchDto.radius) //複数箇所検索-ゴルフ場半径
          contentValues.put("MULTIPLE_POINT_LAT", if (StringUtil.isEmpty(clubSearchDto.multiplePointLat)) "" else clubSearchDto.multiplePointLat) //複数箇所検索-緯度
          contentValues.put("MULTIPLE_POINT_LNG", if (StringUtil.isEmpty(clubSearchDto.multiplePointLng)) "" else clubSearchDto.multiplePointLng) //複数箇所検索-経度
          contentValues.put("START_PLACE_ADDRESS", if (StringUtil.isEmpty(clubSearchDto.startPlaceAddress)) "" else clubSearchDto.startPlaceAddress) //出発地点-住所
          // The display lists are stored for restoring the screen only and are not passed to the
          // duplicate lookup.
          contentValues.put("VIEW_VIA_PLACE_1_LIST", changeStringListToString(clubSearchDto.viewViaPlace1List) ?: "") //経由地1表示リスト
          contentValues.put("VIEW_VIA_PLACE_2_LIST", changeStringListToString(clubSearchDto.viewViaPlace2List) ?: "") //経由地2表示リスト
          contentValues.put("VIEW_VIA_PLACE_3_LIST", changeStringListToString(clubSearchDto.viewViaPlace3List) ?: "") //経由地3表示リスト
          contentValues.put("VIEW_VIA_PLACE_4_LIST", changeStringListToString(clubSearchDto.viewViaPlace4List) ?: "") //経由地4表示リスト
          contentValues.put("VIEW_START_PLACE_LIST", changeStringListToString(clubSearchDto.viewStartPlaceList) ?: "") //出発地表示リスト

          // 条件を同じくする履歴情報有無をDBから確認する
          val findId = findBySameSearchCondition(contentValues)
          // An empty or null id means no stored row has the same condition, so room is made under
          // the 50-row cap before inserting; otherwise the matched row is replaced.
          if (StringUtil.isEmpty(findId)) {
              var cursor: Cursor? = null
              try {
                  // Ascending CREATE_DATE puts the oldest row first, which is the one removed when
                  // the cap is reached.
                  cursor = findBySearchHistoryOrderByAscCreatedate()
                  // 件数が50件以上の場合は作成日付が一番古い履歴を削除
                  if (cursor!!.count >= 50) {
                      // A fresh cursor sits before the first row, so one moveToNext lands on the
                      // oldest entry.
                      cursor.moveToNext()
                      // Only one row is evicted per insert: with 50 stored, the oldest is deleted
                      // and the insert brings the count back to 50.
                      deleteIdBySearchHistory(cursor.getString(cursor.getColumnIndex("_id")))
                  }
              } finally {
                  // The cursor is closed before the insert, whether or not eviction happened or
                  // threw.
                  DbUtil.closeQuietly(cursor)
              }

              // 検索条件をDBに追加する
              resolver.insert(SEARCH_HISTORY_INSERT_URI, contentValues)

          } else {

              //findIdにヒットした場合は一度削除してから
              deleteIdBySearchHistory(findId)
              // 履歴条件追加する
              resolver.insert(SEARCH_HISTORY_INSERT_URI, contentValues)
          }
      }

      /**
       * 条件を同じくする履歴情報を見つける
       * 条件：
       * (1) 都道府県
       * (2) 上限値段
       * (3) 最低値段
       * (4) ソーティング順
       * (5) 出発時間
       * (6) 高速道路区分
       * (7) 距離
       * (8) カテゴリー
       * (9) 除外カテゴリー
       * (10) キャンペーン-割引き
       * (11) 近くのゴルフ場用緯度
       * (12) 近くのゴルフ場用経度
       * (13) 移動時間
       * (14) 移動時間表記
       * (15) 移動時間検索地有無
       * (16) 出発地点名
       * (17) 出発地点緯度経度1
       * (18) 出発地点緯度経度2
       * (19) 出発地点緯度経度3
       * (20) 出発地点緯度経度4
       * (21) 経由地緯度経度-ゴルフ場1
       * (22) 経由地緯度経度-ゴルフ場2
       * (23) 経由地緯度経度-ゴルフ場3
       * (24) 経由地緯度経度-ゴルフ場1
       * (25) 経由地緯度経度-ゴルフ場2
       * (26) 経由地緯度経度-ゴルフ場3
       * (27) 経由地緯度経度-ゴルフ場1
       * (28) 経由地緯度経度-ゴルフ場2
       * (29) 経由地緯度経度-ゴルフ場3
       * (30) 経由地緯度経度-ゴルフ場1
       * (31) 経由地緯度経度-ゴルフ場2
       * (32) 経由地緯度経度-ゴルフ場3
       * (33) 経由地-1名称
       * (34) 経由地-2名称
       * (35) 経由地-3名称
       * (36) 経由地-4名称
       * @param ContentValues 条件
       * @return String 最初に見つけたID、見つからない場合はnull
       */
      private fun findBySameSearchCondition(values: ContentValues): String? {
          // Returns the _id of the first row the provider reports for these condition values, or
          // null when the cursor is null or empty; insert treats any non-empty result as a
          // duplicate to replace.
          var ret: String? = null
          var c: Cursor? = null
          try {
              // Thirty-six values in a fixed order form the selection arguments; the display
              // names, search date, play days, date type, creation time, multi-point fields, start
              // address and display lists are not included, so searches differing only in those
              // count as the same condition.
              val params= arrayOf(values.getAsString("AREA_CODE"),
                                  values.getAsString("MAX_PRICE"),
                                  values.getAsString("MINIMUM_PRICE"),
                                  values.getAsString("SEQUENCY"),
                                  values.getAsString("START_TIME_CODE"),
                                  values.getAsString("HIGHWAY_CODE"),
                                  values.getAsString("DISTANCE_CODE"),
                                  values.getAsString("CATEGORY_CODE"),
                                  values.getAsString("EXCLUDES_OPTION_CODE"),
                                  values.getAsString("DISCOUNT_CODE"),
                                  values.getAsString("LATITUDE"),
                                  values.getAsString("LONGITUDE"),
                                  values.getAsString("MOVE_TIME"),
                                  values.getAsString("MOVE_TIME_DESCRIPTION"),
                                  values.getAsString("IS_MOVE_TIME"),
                                  values.getAsString("START_PLACE_NAME"),
                                  values.getAsString("START_PLACE_LAT_LNG_1"),
                                  values.getAsString("START_PLACE_LAT_LNG_2"),
                                  values.getAsString("START_PLACE_LAT_LNG_3"),
                                  values.getAsString("START_PLACE_LAT_LNG_4"),
                                  values.getAsString("PLACE_WAY_POINT_LAT_LNG_1_1"),
                                  values.getAsString("PLACE_WAY_POINT_LAT_LNG_1_2"),
                                  values.getAsString("PLACE_WAY_POINT_LAT_LNG_1_3"),
                                  values.getAsString("PLACE_WAY_POINT_LAT_LNG_2_1"),
                                  values.getAsString("PLACE_WAY_POINT_LAT_LNG_2_2"),
                                  values.getAsString("PLACE_WAY_POINT_LAT_LNG_2_3"),
                                  values.getAsString("PLACE_WAY_POINT_LAT_LNG_3_1"),
                                  values.getAsString("PLACE_WAY_POINT_LAT_LNG_3_2"),
                                  values.getAsString("PLACE_WAY_POINT_LAT_LNG_3_3"),
                                  values.getAsString("PLACE_WAY_POINT_LAT_LNG_4_1"),
                                  values.getAsString("PLACE_WAY_POINT_LAT_LNG_4_2"),
                                  values.getAsString("PLACE_WAY_POINT_LAT_LNG_4_3"),
                                  values.getAsString("VIA_PLACE_1_NAME"),
                                  values.getAsString("VIA_PLACE_2_NAME"),
                                  values.getAsString("VIA_PLACE_3_NAME"),
                                  values.getAsString("VIA_PLACE_4_NAME"))
              // No selection string is given, so how these arguments are matched is decided by the
              // provider for the same-condition URI; the argument order above must stay in step
              // with it.
              c = this.resolver.query(SEARCH_HISTORY_SAME_CONDITION_URI, COLUMNS, null, params, null)
              // Only the first row is read; if several rows match, just that one is deleted by
              // insert and the rest remain.
              if (c != null && (c.count != 0)) {
                  c.moveToNext()
                  ret = c.getString(c.getColumnIndex("_id"))
              }
          } finally {
              // Closing in finally releases the cursor even if reading the id throws.
              DbUtil.closeQuietly(c)
          }
          return ret
      }

      /**
       * 作成日付順に検索履歴を取得する
       * @return Cursor 条件該当の履歴リスト
       */
      private fun findBySearchHistoryOrderByAscCreatedate(): Cursor? {
          // Returns an open cursor that the caller must close; insert does this in its finally
          // block.
          return this.resolver.query(SEARCH_HISTORY_URI, COLUMNS, null, null, "CREATE_DATE ASC")
      }

      /**
       * 検索履歴全件を削除する
       * @return int 削除件数
       */
      fun deleteAllBySearchHistory(): Int {
          // An empty selection with no arguments is sent to the delete URI; the returned count is
          // whatever the provider reports.
          return this.resolver.delete(SEARCH_HISTORY_DELETE_URI, "", arrayOf<String>())
      }

      /**
       * 検索履歴選択件を削除する
       * @return int 削除件数
       */
      fun deleteCheckedBySearchHistory(): Int {
          // Removes rows whose checked flag is the string "1"; insert always writes "0", so only
          // rows whose flag reads "1" at delete time are removed.
          return this.resolver.delete(SEARCH_HISTORY_DELETE_URI, "IS_CHECKED = ?", arrayOf("1"))
      }

      /**
       * 検索履歴IDを削除する
       * @param String id
       * @return int 削除件数
       */
      private fun deleteIdBySearchHistory(id: String?): Int {
          // Deletes by primary key; insert uses this both to replace a matching condition and to
          // evict the oldest row.
          return this.resolver.delete(SEARCH_HISTORY_DELETE_URI, "_id = ?", arrayOf(id))
      }

      /**
       * 全履歴情報を検索する
       * @return ArrayList<ClubSearchDto>
       */
      fun findByAll(): ArrayList<ClubSearchDto> {
          // Descending CREATE_DATE makes the returned list newest first, so the most recently
          // inserted or replaced condition is at index 0.
          var c: Cursor? = null
          try {

              // DB内の値を取得する
              c = this.resolver.query(SEARCH_HISTORY_URI, COLUMNS, null, null, "CREATE_DATE DESC")
              // cursor2DtoLIst closes the cursor itself; the close in finally also covers a
              // failure before conversion starts.
              return cursor2DtoLIst(c)
          } finally {
              DbUtil.closeQuietly(c)
          }
      }

      /**
       * 最上の1件を検索する
       * @return ClubSearchDto
       */
      fun findByRecentOne(): ClubSearchDto {
          // Uses the same newest-first query as findByAll but converts only the first row, so it
          // returns the most recent condition or an empty ClubSearchDto when none are stored.
          var c: Cursor? = null
          try {

              // DB内の値を取得する
              c = this.resolver.query(SEARCH_HISTORY_URI, COLUMNS, null, null, "CREATE_DATE DESC")
              return cursorToClubSearchDto(c)
          } finally {
              DbUtil.closeQuietly(c)
          }
      }

      /**
       * プレイ日付を更新する
       * @return int 更新件数
       */
      fun update(): Int {
          // Rewrites the play date on stored rows: SEARCH_DATE becomes tomorrow relative to
          // today's date at midnight, and the day count and date type are cleared.
          val contentValues = ContentValues()
          // The current time is truncated to the start of the day before the next day is taken, so
          // the result does not depend on the time of day, then it is formatted by
          // DateFormatUtils.
          contentValues.put("SEARCH_DATE", DateFormatUtils.getDateString(JGFDateUtils.getNextDay(DateUtil.truncateTime(Date())))) //検索日付
          // putNull writes SQL NULL rather than "", and cursor2Dto reads these columns as plain
          // strings, so they come back as null.
          contentValues.putNull("PLAY_AROUND_DAYS") //回る日数
          contentValues.putNull("SEARCH_YMD_TYPE") //日数指定

          // No selection is passed, so the update targets every stored history row; the return
          // value is the provider's updated-row count.
          return this.resolver.update(SEARCH_HISTORY_URI, contentValues, null, null)
      }

      /**
       * リストのアイテムを一つの文字列に結合
       * @param items リスト
       * @return 結合済み文字列
       */
      private fun setStringConcatenation(items: List<String>?): String {
          // Joins items with "," by appending a comma after each and cutting the last one, e.g.
          // ["A","B"] gives "A,B," and then "A,B"; a null or empty list gives "".
          var strItems = ""
          val strBuff = StringBuilder()
          if (items != null && items.isNotEmpty()) {
              for (item in items) {
                  strBuff.append(item).append(",")
              }
              strItems = strBuff.toString()
              // Removes the single trailing comma added by the loop; this runs only when at least
              // one item was appended, so the length is at least 1.
              strItems = strItems.substring(0, strBuff.toString().length - 1)
          }
          return strItems
      }

      /**
       * カーソルを検索条件クラスのリストに変換する
       * @param c カーソル
       * @return 検索条件クラスのリスト
       */
      private fun cursor2DtoLIst(c: Cursor?): ArrayList<ClubSearchDto> {
          // Walks the cursor from its first row for count rows, building one DTO per row in the
          // query's order; a null cursor gives an empty list.
          if (c != null) {
              try {
                  // moveToFirst positions on row 0 before the loop, and each iteration reads the
                  // current row before advancing, so exactly count rows are read.
                  c.moveToFirst()
                  val len = c.count
                  if (len == 0) {
                      return ArrayList(len)
                  } else {
                      val ret = ArrayList<ClubSearchDto>(len)
                      for (i in 0 until len) {
                          ret.add(cursor2Dto(c))
                          c.moveToNext()
                      }
                      return ret
                  }
              } finally {
                  // Closes the cursor passed in, so callers should not read from it after this
                  // returns.
                  DbUtil.closeQuietly(c)
              }
          }
          // Reached only for a null cursor, since both non-null branches return inside the try.
          return ArrayList(0)
      }

      /**
       * カーソルを検索条件クラスに変換する
       * @param c カーソル
       * @return 検索条件クラス
       */
      private fun cursorToClubSearchDto(c: Cursor?): ClubSearchDto {
          // Converts only the first row of the cursor and closes it; an empty or null cursor
          // yields a default ClubSearchDto, not null.
          if (c != null) {
              try {
                  c.moveToFirst()
                  if (c.count == 0) {
                      return ClubSearchDto()
                  } else {
                      return cursor2Dto(c)
                  }
              } finally {
                  DbUtil.closeQuietly(c)
              }
          }
          return ClubSearchDto()
      }

      /**
       * カーソルを検索条件クラスに変換する
       * @param c カーソル
       * @return 検索条件クラス
       */
      private fun cursor2Dto(c: Cursor): ClubSearchDto {
          // Maps one cursor row back into a DTO by column name, so every column read here must be
          // in COLUMNS or getColumnIndex cannot find it.
          val dto = ClubSearchDto()
          // The row id is kept on the DTO, the value a caller would need to identify this stored
          // condition.
          dto.id = c.getInt(c.getColumnIndex("_id")) // ID
          var decodedStr = c.getString(c.getColumnIndex("AREA_CODE"))
          // Comma-joined code strings are split back into lists; a stored "" becomes null, not an
          // empty list.
          dto.prefecture = changeArrayListFromString(decodedStr) // 都道府県選択コード
          decodedStr = c.getString(c.getColumnIndex("AREA_NAME"))
          dto.prefectureNameList = changeArrayListFromString(decodedStr) // 都道府県選択ネーム
          dto.minimumPrice = c.getString(c.getColumnIndex("MINIMUM_PRICE")) // プライス下限
          dto.maxPrice = c.getString(c.getColumnIndex("MAX_PRICE")) // プライス上限
          dto.sequency = c.getString(c.getColumnIndex("SEQUENCY")) // ソーティング表示順
          decodedStr = c.getString(c.getColumnIndex("START_TIME_CODE"))
          dto.startTime = changeArrayListFromString(decodedStr) // 時間帯指定コード
          decodedStr = c.getString(c.getColumnIndex("START_TIME_NAME"))
          dto.startTimeNameList = changeArrayListFromString(decodedStr) // 時間帯指定
          dto.highway = c.getString(c.getColumnIndex("HIGHWAY_CODE")) // 高速道路指定コード
          dto.highwayName = c.getString(c.getColumnIndex("HIGHWAY_NAME")) // 高速道路指定名
          dto.distance = c.getString(c.getColumnIndex("DISTANCE_CODE")) // 距離指定コード
          dto.distanceName = c.getString(c.getColumnIndex("DISTANCE_NAME")) // 距離指定名
          decodedStr = c.getString(c.getColumnIndex("CATEGORY_CODE"))
          dto.option = changeArrayListFromString(decodedStr) // カテゴリーコード
          decodedStr = c.getString(c.getColumnIndex("CATEGORY_NAME"))
          dto.optionNameList = changeArrayListFromString(decodedStr) // カテゴリーネーム
          decodedStr = c.getString(c.getColumnIndex("EXCLUDES_OPTION_CODE"))
          dto.excludesOption = changeArrayListFromString(decodedStr) // 除外カテゴリーコード
          decodedStr = c.getString(c.getColumnIndex("EXCLUDES_OPTION_NAME"))
          dto.excludesNameList = changeArrayListFromString(decodedStr) // 除外カテゴリーネーム
          decodedStr = c.getString(c.getColumnIndex("DISCOUNT_CODE"))
          dto.discount = changeArrayListFromString(decodedStr) // キャンペーン-割引き
          decodedStr = c.getString(c.getColumnIndex("DISCOUNT_CODE_NAME"))
          dto.discountNameList = changeArrayListFromString(decodedStr) // キャンペーン-割引き
          dto.latitude = c.getString(c.getColumnIndex("LATITUDE")) // 近くのゴルフ場用緯度
          dto.longitude = c.getString(c.getColumnIndex("LONGITUDE")) // 近くのゴルフ場用経度
          dto.moveTime = c.getString(c.getColumnIndex("MOVE_TIME")) // 移動時間
          dto.moveTimeDescription = c.getString(c.getColumnIndex("MOVE_TIME_DESCRIPTION")) // 移動時間表記
          // parseBoolean returns true only for "true" ignoring case; "" or null give false.
          dto.isMoveTime = java.lang.Boolean.parseBoolean(c.getString(c.getColumnIndex("IS_MOVE_TIME"))) // 移動時間検索地有無
          // The raw checked-flag string ("0" as inserted) is copied as is.
          dto.historyChecked = c.getString(c.getColumnIndex("IS_CHECKED")) // チェック状態
          dto.searchDate = c.getString(c.getColumnIndex("SEARCH_DATE")) //検索日付
          dto.playAroundDays = c.getString(c.getColumnIndex("PLAY_AROUND_DAYS")) //回る日数
          dto.searchYmdType = c.getString(c.getColumnIndex("SEARCH_YMD_TYPE")) //検索日数指定
          // These two status fields are fixed values for every DTO loaded from history and are not
          // read from any column.
          dto.sectionStatus = "1"
          dto.historyKeeped = "0"
          // Name lists stored by changeStringListToString are split back into arrays; trailing
          // empty items are dropped by the split.
          var decodedStrArr = c.getString(c.getColumnIndex("START_PLACE_NAME"))
          dto.startPlaceNameList = changeStringToStringList(decodedStrArr) // 出発地点名
          // Each stored "lat,lng" string becomes a LatLng again, or null when the column is empty.
          var strPlaceLatLng = c.getString(c.getColumnIndex("START_PLACE_LAT_LNG_1"))
          dto.startPlaceLatLng1 = changeStringToLatLng(strPlaceLatLng) // 出発地点緯度経度1
          strPlaceLatLng = c.getString(c.getColumnIndex("START_PLACE_LAT_LNG_2"))
          dto.startPlaceLatLng2 = changeStringToLatLng(strPlaceLatLng) // 出発地点緯度経度2
          strPlaceLatLng = c.getString(c.getColumnIndex("START_PLACE_LAT_LNG_3"))
          dto.startPlaceLatLng3 = changeStringToLatLng(strPlaceLatLng) // 出発地点緯度経度3
          strPlaceLatLng = c.getString(c.getColumnIndex("START_PLACE_LAT_LNG_4"))
          dto.startPlaceLatLng4 = changeStringToLatLng(strPlaceLatLng) // 出発地点緯度経度4
          strPlaceLatLng = c.getString(c.getColumnIndex("PLACE_WAY_POINT_LAT_LNG_1_1"))
          dto.placeWaypointLatLng1_1 = changeStringToLatLng(strPlaceLatLng) // 経由地緯度経度-ゴルフ場1-1
          strPlaceLatLng = c.getString(c.getColumnIndex("PLACE_WAY_POINT_LAT_LNG_1_2"))
          dto.placeWaypointLatLng1_2 = changeStringToLatLng(strPlaceLatLng) // 経由地緯度経度-ゴルフ場1-2
          strPlaceLatLng = c.getString(c.getColumnIndex("PLACE_WAY_POINT_LAT_LNG_1_3"))
          dto.placeWaypointLatLng1_3 = changeStringToLatLng(strPlaceLatLng) // 経由地緯度経度-ゴルフ場1-3
          strPlaceLatLng = c.getString(c.getColumnIndex("PLACE_WAY_POINT_LAT_LNG_2_1"))
          dto.placeWaypointLatLng2_1 = changeStringToLatLng(strPlaceLatLng) // 経由地緯度経度-ゴルフ場2-1
          strPlaceLatLng = c.getString(c.getColumnIndex("PLACE_WAY_POINT_LAT_LNG_2_2"))
          dto.placeWaypointLatLng2_2 = changeStringToLatLng(strPlaceLatLng) // 経由地緯度経度-ゴルフ場2-2
          strPlaceLatLng = c.getString(c.getColumnIndex("PLACE_WAY_POINT_LAT_LNG_2_3"))
          dto.placeWaypointLatLng2_3 = changeStringToLatLng(strPlaceLatLng) // 経由地緯度経度-ゴルフ場2-3
          strPlaceLatLng = c.getString(c.getColumnIndex("PLACE_WAY_POINT_LAT_LNG_3_1"))
          dto.placeWaypointLatLng3_1 = changeStringToLatLng(strPlaceLatLng) // 経由地緯度経度-ゴルフ場3-1
          strPlaceLatLng = c.getString(c.getColumnIndex("PLACE_WAY_POINT_LAT_LNG_3_2"))
          dto.placeWaypointLatLng3_2 = changeStringToLatLng(strPlaceLatLng) // 経由地緯度経度-ゴルフ場3-2
          strPlaceLatLng = c.getString(c.getColumnIndex("PLACE_WAY_POINT_LAT_LNG_3_3"))
          dto.placeWaypointLatLng3_3 = changeStringToLatLng(strPlaceLatLng) // 経由地緯度経度-ゴルフ場3-3
          strPlaceLatLng = c.getString(c.getColumnIndex("PLACE_WAY_POINT_LAT_LNG_4_1"))
          dto.placeWaypointLatLng4_1 = changeStringToLatLng(strPlaceLatLng) // 経由地緯度経度-ゴルフ場4-1
          strPlaceLatLng = c.getString(c.getColumnIndex("PLACE_WAY_POINT_LAT_LNG_4_2"))
          dto.placeWaypointLatLng4_2 = changeStringToLatLng(strPlaceLatLng) // 経由地緯度経度-ゴルフ場4-2
          strPlaceLatLng = c.getString(c.getColumnIndex("PLACE_WAY_POINT_LAT_LNG_4_3"))
          dto.placeWaypointLatLng4_3 = changeStringToLatLng(strPlaceLatLng) // 経由地緯度経度-ゴルフ場4-3
          decodedStrArr = c.getString(c.getColumnIndex("VIA_PLACE_1_NAME"))
          dto.viaPlace1NameList = changeStringToStringList(decodedStrArr) // 経由地-1名称
          decodedStrArr = c.getString(c.getColumnIndex("VIA_PLACE_2_NAME"))
          dto.viaPlace2NameList = changeStringToStringList(decodedStrArr) // 経由地-2名称
          decodedStrArr = c.getString(c.getColumnIndex("VIA_PLACE_3_NAME"))
          dto.viaPlace3NameList = changeStringToStringList(decodedStrArr) // 経由地-3名称
          decodedStrArr = c.getString(c.getColumnIndex("VIA_PLACE_4_NAME"))
          dto.viaPlace4NameList = changeStringToStringList(decodedStrArr) // 経由地-4名称
          // The multi-point fields are copied as strings; insert stores "" rather than null for
          // them, so reads give "".
          dto.radius = c.getString(c.getColumnIndex("MULTIPLE_PLACE_SEARCH_RADIUS")) // 複数箇所検索距離
          dto.multiplePointLat = c.getString(c.getColumnIndex("MULTIPLE_POINT_LAT")) // 複数箇所検索-緯度
          dto.multiplePointLng = c.getString(c.getColumnIndex("MULTIPLE_POINT_LNG")) // 複数箇所検索-経度
          dto.startPlaceAddress = c.getString(c.getColumnIndex("START_PLACE_ADDRESS")) // 出発地-住所
          decodedStrArr = c.getString(c.getColumnIndex("VIEW_VIA_PLACE_1_LIST"))
          dto.viewViaPlace1List = changeStringToStringList(decodedStrArr) // 経由地1表示リスト
          decodedStrArr = c.getString(c.getColumnIndex("VIEW_VIA_PLACE_2_LIST"))
          dto.viewViaPlace2List = changeStringToStringList(decodedStrArr) // 経由地2表示リスト
          decodedStrArr = c.getString(c.getColumnIndex("VIEW_VIA_PLACE_3_LIST"))
          dto.viewViaPlace3List = changeStringToStringList(decodedStrArr) // 経由地3表示リスト
          decodedStrArr = c.getString(c.getColumnIndex("VIEW_VIA_PLACE_4_LIST"))
          dto.viewViaPlace4List = changeStringToStringList(decodedStrArr) // 経由地4表示リスト
          decodedStrArr = c.getString(c.getColumnIndex("VIEW_START_PLACE_LIST"))
          dto.viewStartPlaceList = changeStringToStringList(decodedStrArr) // 出発地表示リスト

          return dto
      }

      /**
       * 「,」結合の文字列をリストに変換
       * @param prmStr 「,」結合の文字列
       * @return リスト
       */
      private fun changeArrayListFromString(prmStr: String): ArrayList<String>? {
          // Splits on commas, e.g. "13,14" gives ["13","14"]; an empty string gives null, which is
          // how insert's "" for an empty list is read back.
          if (StringUtil.isNotEmpty(prmStr)) {
              val ret = ArrayList<String>()
              // dropLastWhile removes trailing empty pieces, so "A,B," yields ["A","B"], while an
              // empty piece in the middle, as in "A,,B", is kept.
              val strs = prmStr.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
              for (str in strs) ret.add(str)
              return ret
          }
          return null
      }

      /**
       * 文字列配列を「,」結合の文字列に変換
       * @param startPlaceNameList 文字列配列
       * @return 「,」結合の文字列
       */
      private fun changeStringListToString(startPlaceNameList: Array<String>?): String? {
          // A null array returns null, while an empty array returns "", so callers can tell the
          // two apart before insert folds null into "".
          if (startPlaceNameList == null) {
              return null
          }
          if (startPlaceNameList.isEmpty()) {
              return ""
          }
          val ret = StringBuilder()
          for (startPlaceName in startPlaceNameList) {
              // Empty items still get their comma, so ["A","","B"] becomes "A,,B" and keeps its
              // position; a trailing empty item is lost on split, e.g. ["A",""] gives "A," and
              // then "A", read back as ["A"].
              if (!StringUtil.isEmpty(startPlaceName)) {
                  ret.append(startPlaceName)
              }
              ret.append(",")
          }
          // Cuts the comma appended after the last item; the array is non-empty here, so at least
          // one comma exists.
          return ret.substring(0, ret.length - 1)
      }

      /**
       * 「,」結合の文字列を配列に変換
       * @param startPlaceName 「,」結合の文字列
       * @return 配列
       */
      private fun changeStringToStringList(startPlaceName: String?): Array<String>? {
          // Null or empty input gives null rather than an empty array, so an empty array stored as
          // "" comes back as null.
          return if (startPlaceName == null || StringUtil.isEmpty(startPlaceName)) {
              null
          } else startPlaceName.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

      }

      /**
       * 緯度経度を「,」結合の文字列に変換
       * @param placeLatLng 緯度経度
       * @return 「,」結合の文字列
       */
      private fun changeLatLngToString(placeLatLng: LatLng?): String? {
          if (placeLatLng == null) {
              return null
          }
          return placeLatLng.latitude.toString() + "," + placeLatLng.longitude.toString()
      }

      /**
       * 「,」結合の文字列を緯度経度に変換
       * @param strPlaceLatLng 「,」結合の文字列
       * @return 緯度経度
       */
      private fun changeStringToLatLng(strPlaceLatLng: String?): LatLng? {
          // The string is split on commas and the first two pieces are parsed as latitude and
          // longitude, e.g. "35.5,139.25" gives LatLng(35.5, 139.25); null or empty input gives
          // null.
          return if (strPlaceLatLng == null || StringUtil.isEmpty(strPlaceLatLng)) {
              null
          } else LatLng(strPlaceLatLng.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0].toDouble(), strPlaceLatLng.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1].toDouble())

      }
}
