/*
 * Stores the reserve list from a web response as local rows for one reserve kind, then tells a
 * callback. doInBackground only forwards the response. onPostExecute, on the main thread, deletes
 * this kind's rows, inserts one row per reserve mapped by toReserveSelectDto, and calls back with
 * the kind and the response. The callback runs in every case, including a null or non-OK response,
 * so the caller learns of failures too.
 */
package jp.co.solnevan.jalangolf.task;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import jp.co.solnevan.jalangolf.ds.dao.ReserveSelectCassetteDao;
import jp.co.solnevan.jalangolf.dto.ReserveSelectDto;
import jp.co.solnevan.jalangolf.ws.dto.response.ReserveSelectWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.results.element.ReserveContentsDto;

import calvizo.core.util.DbUtil;

/**
 * 予約一覧（予約選択API）の結果をローカルDBへ保存するTask
 * 保存した予約区分の一覧は、予約済み・予約リクエストの各タブがDBから読み出して表示する。
 */
public class ReserveContentsTask extends AsyncTask<ReserveSelectWsResponseDto, Void, ReserveSelectWsResponseDto> {

    /**
     * 予約一覧保存後のコールバック
     */
    public interface SetReserveContentsList<T1, T2> {
        void SetReserveContentsList(T1 reserveKbn, T2 responseDto);
    }

    private final ReserveSelectCassetteDao mReserveSelectCassetteDao;
    private final SetReserveContentsList<String, ReserveSelectWsResponseDto> mCallback;
    /** 予約区分 1:予約済み 2:予約リクエスト */
    private final String mReserveKbn;

    public ReserveContentsTask(Context context, SetReserveContentsList<String, ReserveSelectWsResponseDto> callback, String reserveKbn) {
        mReserveSelectCassetteDao = new ReserveSelectCassetteDao(context);
        mCallback = callback;
        // The same kind is passed to each insert and to the callback, so the rows and the screen
        // stay tied to one kind.
        mReserveKbn = reserveKbn;
    }

    @Override
    protected ReserveSelectWsResponseDto doInBackground(ReserveSelectWsResponseDto... params) {
        return params[0];
    }

    /**
     * The rows of this reserve kind are replaced by the delivered list on the main thread, where the
     * screens empty the table on a reload (deleteAll), so no emptying falls between the inserts and
     * the callback that reads them back.
     */
    @Override
    protected void onPostExecute(ReserveSelectWsResponseDto result) {
        // A null or non-OK response leaves the stored rows as they are.
        if (result != null && "OK".equals(result.status)) {
            deleteByReserveKbn();
            // An OK response with no list empties this kind's rows and inserts nothing.
            if (result.mReserveContentsDtoList != null) {
                for (ReserveContentsDto contents : result.mReserveContentsDtoList) {
                    mReserveSelectCassetteDao.insert(toReserveSelectDto(contents), mReserveKbn);
                }
            }
        }
        // Called even when nothing was stored, with the response as received, which may be null.
        mCallback.SetReserveContentsList(mReserveKbn, result);
    }

    private void deleteByReserveKbn() {
        List<String> ids = new ArrayList<>();
        // The ids are gathered first and deleted after the cursor is closed, so no row is deleted
        // while the cursor is still reading the table.
        Cursor cursor = mReserveSelectCassetteDao.findByAll(mReserveKbn);
        try {
            // A null cursor gives an empty id list and no deletes.
            while (cursor != null && cursor.moveToNext()) {
                ids.add(cursor.getString(cursor.getColumnIndex("_id")));
            }
        } finally {
            DbUtil.closeQuietly(cursor);
        }
        for (String id : ids) {
            mReserveSelectCassetteDao.deleteId(id);
        }
    }

    /**
     * 予約選択APIの予約1件を画面表示用DTOへ
     */
    private static ReserveSelectDto toReserveSelectDto(ReserveContentsDto contents) {
        // Copies each field one to one, with no conversion or check.
        ReserveSelectDto dto = new ReserveSelectDto();
        dto.reserveId = contents.reserveId;
        dto.reserveNo = contents.reserveNo;
        dto.reserveType = contents.reserveType;
        dto.requestStatus = contents.requestStatus;
        dto.clubId = contents.clubId;
        dto.urlCd = contents.urlCd;
        dto.clubName = contents.clubName;
        dto.ymd = contents.ymd;
        dto.path = contents.path;
        dto.planDetailId = contents.planDetailId;
        dto.startTime = contents.startTime;
        dto.timeZoneFirst = contents.timeZoneFirst;
        dto.timeZoneSecond = contents.timeZoneSecond;
        dto.timeZoneThird = contents.timeZoneThird;
        dto.players = contents.players;
        dto.party = contents.party;
        dto.registeredPlayer = contents.registeredPlayer;
        dto.price = contents.price;
        dto.totalPrice = contents.totalPrice;
        dto.reserveFixDate = contents.reserveFixDate;
        dto.cancelDate = contents.cancelDate;
        dto.version = contents.version;
        dto.scoreKbn = contents.scoreKbn;
        dto.isBeforeChangeDedline = contents.isBeforeChangeDedline;
        dto.isBeforeCancelDedline = contents.isBeforeCancelDedline;
        dto.consumptionTaxType = contents.consumptionTaxType;
        dto.planType = contents.planType;
        dto.goingWithFlg = contents.goingWithFlg;
        return dto;
    }
}
