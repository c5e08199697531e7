/*
 * Builds the rows of a score list from a cursor whose rows carry a KIND code, a SCOREKBN code and
 * a DATA blob holding a marshalled ReserveScoreDto. getView inflates or reuses a row, rebuilds the
 * DTO from the blob, and then shows either a section header (KIND "02" or "03") or a score
 * cassette with its marks. Each cassette stores its DTO as a view tag, and onClick hands that DTO
 * to the listener registered through setOnClickListener. Today's date and the club id are fixed
 * when the adapter is constructed and are compared with each row's DTO.
 */
package jp.co.solnevan.jalangolf.adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import java.util.Date;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.dto.ReserveScoreDto;
import jp.co.solnevan.jalangolf.util.JGFDateUtils;

import calvizo.core.util.DateUtil;
import calvizo.core.util.StringUtil;

/**
 * 予約スコア一覧画面用アダプタクラス
 * 
 */
public class ReserveScoreAdapter extends CursorAdapter implements View.OnClickListener {

    private LayoutInflater inflater;
    private Context context;
    /**
     * View id given to every score cassette in getView so that onClick can recognise a tap on one.
     */
    public static final int ID_CASSETTE = 215;
    /**
     * Today's date as a yyyyMMdd string, computed once in the constructor; a row's play date
     * (dto.ymd) is compared with it to decide the reserved mark.
     */
    private String toDay;
    /**
     * Club id compared with each row's dto.clubId; the suspended mark is shown only on a match.
     */
    private String clubId;
    /**
     * OnItemClickListener Interface
     */
    public interface OnItemClickListener {
        public void onItemClickListener(ReserveScoreDto dto);
    }

    /**
     * Receives the DTO of a tapped cassette; onClick calls it without a null check, so it must be
     * registered before any cassette can be tapped.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * リスナーを登録
     * 
     * @param aListener
     *            リスナー
     */
    public void setOnClickListener(OnItemClickListener aListener) {
        this.mOnItemClickListener = aListener;
    }

    /**
     * コンストラクタ
     * 
     * @param context
     *            コンテキスト
     * @param c
     *            カーソル
     * @param autoRequery
     *            自動問い合わせ
     */
    public ReserveScoreAdapter(Context context, Cursor c, boolean autoRequery, String clubId) {
        super(context, c, autoRequery);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        // Truncating the time and formatting as yyyyMMdd gives the same form as dto.ymd, so a
        // plain string equals() works later.
        this.toDay = JGFDateUtils.format(DateUtil.truncateTime(new Date()), "yyyyMMdd");
        this.clubId = clubId;
    }

    /**
     * ViewHolder
     * 
     */
    static class ViewHolder {
        /** カセット */
        private View cassette;
        /** リスト用セクションバー */
        private TextView listSectionBar;
        /** プレー日 */
        private TextView playDate;
        /** ゴルフクラブ名 */
        private TextView clubName;
        /** 予約済マーク */
        private View reservedMark;
        /** スコア入力マーク */
        private View scoreMark;
        /** 参考マーク */
        private View nonScoreMark;
        /** 停止中マーク */
        private View suspendedMark;
        /** リスト用セクションバー */
        private TextView listSectionBarBottom;
        /** リスト用クラブ名リストエリア */
        private View clubNameList;
        /** 右矢印 */
        private View rightarrow;
    }

    /**
     * リストViewのView作成
     * 
     * @param position
     *            列
     * @param convertView
     *            View
     * @param parent
     *            親ビュー
     * @return View
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated only when there is no recycled view; the holder caches the lookups
        // and travels with the view as its tag.
        if (convertView == null) {
            // 新規作成
            convertView = inflater.inflate(R.layout.parts_cassette_scorelist_purpose, null);
            holder = new ViewHolder();
            holder.cassette = convertView.findViewById(R.id.cassette);
            holder.listSectionBar = (TextView) convertView.findViewById(R.id.listSectionBar);
            holder.playDate = (TextView) convertView.findViewById(R.id.playDate);
            holder.clubName = (TextView) convertView.findViewById(R.id.clubName);
            holder.reservedMark = convertView.findViewById(R.id.ReservedMark);
            holder.scoreMark = convertView.findViewById(R.id.ScoreMark);
            holder.nonScoreMark = convertView.findViewById(R.id.NonScoreMark);
            holder.suspendedMark = convertView.findViewById(R.id.SuspendedMark);
            holder.listSectionBarBottom = (TextView) convertView
                    .findViewById(R.id.listSectionBarBottom);
            holder.clubNameList = convertView.findViewById(R.id.clubNameList);
            // 右矢印
            holder.rightarrow = convertView.findViewById(R.id.right_arrow);

            convertView.setTag(holder);
        } else {
            // 再利用
            holder = (ViewHolder) convertView.getTag();
        }
        Cursor cursor = getCursor();
        // If there is no cursor or the position cannot be reached, the view is returned as it is,
        // without binding.
        if (cursor == null || !cursor.moveToPosition(position)) {
            return convertView;
        }

        // Cursorから復元.
        byte[] data = cursor.getBlob(cursor.getColumnIndex("DATA"));
        // The DATA blob is a marshalled Parcel: it is unmarshalled, rewound to position 0
        // (unmarshall leaves the position at the end), read as a Bundle, and the DTO is taken from
        // the key equal to ReserveScoreDto's canonical class name.
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(data, 0, data.length);
        parcel.setDataPosition(0);
        // Parcelableオブジェクト型を取得
        ReserveScoreDto dto = (ReserveScoreDto) parcel.readBundle(context.getClassLoader())
                .getParcelable(ReserveScoreDto.class.getCanonicalName());
        // The Parcel comes from a pool via obtain(), so it is returned with recycle() once the
        // Bundle has been read.
        parcel.recycle();
        if (dto != null) {
            /* プレー日 */
            String playDate = dto.ymd;
            // Play date and club name are filled in and made visible only when non-empty; the KIND
            // branch below may hide them again.
            if (StringUtil.isNotEmpty(playDate)) {
                Date date1 = JGFDateUtils.parse(playDate, "yyyyMMdd");
                String playDateLongFormat = JGFDateUtils.format(date1, "yyyy\u5e74M\u6708d\u65e5(E)");
                holder.playDate.setText(playDateLongFormat);
                holder.playDate.setVisibility(View.VISIBLE);
            }
            /* ゴルフクラブ名 */
            String clubName = dto.clubName;
            if (StringUtil.isNotEmpty(clubName)) {
                holder.clubName.setText(clubName);
                holder.clubName.setVisibility(View.VISIBLE);
            }
        }
        /* カセットエリア */
        holder.rightarrow.setVisibility(View.VISIBLE);

        String aKind = cursor.getString(cursor.getColumnIndex("KIND"));
        // KIND "02" makes the row a top section header: every cassette element is hidden, the top
        // bar shows a fixed label, and the click listener is removed.
        if (StringUtil.isNotEmpty(aKind) && "02".equals(aKind)) {
            /* 予約中 */
            holder.listSectionBar.setVisibility(View.GONE);
            holder.playDate.setVisibility(View.GONE);
            holder.clubName.setVisibility(View.GONE);
            holder.reservedMark.setVisibility(View.GONE);
            holder.scoreMark.setVisibility(View.GONE);
            holder.nonScoreMark.setVisibility(View.GONE);
            holder.suspendedMark.setVisibility(View.GONE);
            holder.clubNameList.setVisibility(View.GONE);
            holder.rightarrow.setVisibility(View.GONE);

            holder.listSectionBarBottom.setVisibility(View.GONE);
            holder.listSectionBarBottom.setText("");
            holder.listSectionBar.setVisibility(View.VISIBLE);
            holder.listSectionBar.setText("\u4e88\u7d04\u4e2d");
            holder.cassette.setVisibility(View.GONE);
            holder.cassette.setOnClickListener(null);
        } else if (StringUtil.isNotEmpty(aKind) && "03".equals(aKind)) {
            /* 過去予約 */
            holder.listSectionBar.setVisibility(View.GONE);
            holder.playDate.setVisibility(View.GONE);
            holder.clubName.setVisibility(View.GONE);
            holder.reservedMark.setVisibility(View.GONE);
            holder.scoreMark.setVisibility(View.GONE);
            holder.nonScoreMark.setVisibility(View.GONE);
            holder.suspendedMark.setVisibility(View.GONE);
            holder.clubNameList.setVisibility(View.GONE);
            holder.rightarrow.setVisibility(View.GONE);

            holder.listSectionBarBottom.setVisibility(View.VISIBLE);
            holder.listSectionBarBottom.setText("\u904e\u53bb\u4e88\u7d04");
            holder.listSectionBar.setVisibility(View.GONE);
            holder.listSectionBar.setText("");
            holder.cassette.setVisibility(View.GONE);
            holder.cassette.setOnClickListener(null);
        } else {
            /* スコアカセットエリア */
            holder.listSectionBar.setVisibility(View.GONE);
            holder.listSectionBar.setText("");
            holder.listSectionBarBottom.setVisibility(View.GONE);
            holder.listSectionBarBottom.setText("");
            holder.cassette.setVisibility(View.VISIBLE);
            holder.clubNameList.setVisibility(View.VISIBLE);

            /* スコア区分 */
            String scoreKbn = cursor.getString(cursor
                    .getColumnIndex("SCOREKBN"));
            // SCOREKBN "1" shows only the nonScoreMark, "2" shows only the scoreMark, and any
            // other value hides both. Each branch sets both marks because the row view may be
            // reused.
            if (StringUtil.isNotEmpty(scoreKbn) && "1".equals(scoreKbn)) {
                /* 参考マークの表示 */
                holder.nonScoreMark.setVisibility(View.VISIBLE);
                holder.scoreMark.setVisibility(View.GONE);
            } else if (StringUtil.isNotEmpty(scoreKbn) && "2".equals(scoreKbn)) {
                /* スコア入力マークの表示 */
                holder.scoreMark.setVisibility(View.VISIBLE);
                holder.nonScoreMark.setVisibility(View.GONE);
            } else {
                /* マークの非表示 */
                holder.scoreMark.setVisibility(View.GONE);
                holder.nonScoreMark.setVisibility(View.GONE);
            }
            /* 予約済みマークの表示 */
            if (dto != null && toDay.equals(dto.ymd)) {
                holder.reservedMark.setVisibility(View.VISIBLE);
            } else {
                holder.reservedMark.setVisibility(View.GONE);
            }

            /* 停止中マークの表示 */
            if (dto != null && clubId.equals(dto.clubId)) {
                holder.suspendedMark.setVisibility(View.VISIBLE);
            } else {
                holder.suspendedMark.setVisibility(View.GONE);
            }

            // The DTO is stored under a dedicated tag key, because the view's plain tag already
            // holds the ViewHolder, and onClick reads it back from there.
            holder.cassette.setTag(R.id.tag_reserve_score_cassette_dto, dto);
            holder.cassette.setOnClickListener(this);
            // The id is reassigned on every bind so that onClick's switch finds ID_CASSETTE
            // whichever row the view came from.
            holder.cassette.setId(ID_CASSETTE);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Only views with ID_CASSETTE are handled; the DTO forwarded is the one tagged during the
        // last getView for that view, and it may be null.
        switch (v.getId()) {
            case ID_CASSETTE:
                ReserveScoreDto dto = (ReserveScoreDto) v.getTag(R.id.tag_reserve_score_cassette_dto);
                mOnItemClickListener.onItemClickListener(dto);
                break;
             default:
                 break;
        }
    }

    /**
     * getView does all inflation and binding itself and never calls bindView or newView, so these
     * overrides do nothing.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

        return null;

    }
}
