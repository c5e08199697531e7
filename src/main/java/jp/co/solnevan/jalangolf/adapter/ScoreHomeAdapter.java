/*
 * Shows saved score entries from a cursor as list rows, each labelled with play date and club
 * name. getView reads the row's DATA blob as a marshalled Parcel and recovers a ReserveScoreDto
 * from the Bundle inside. It marks the row as reserved when its date is today. It marks it as
 * suspended when it matches the in-progress round passed to the constructor and that round has no
 * roundId. The dto is attached to the row's tappable area, and onClick hands it to the listener
 * registered through setOnClickListener.
 */
package jp.co.solnevan.jalangolf.adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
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
import jp.co.solnevan.jalangolf.ws.dto.request.RoundScoreDataWsRequestDto;

import calvizo.core.util.DateUtil;
import calvizo.core.util.StringUtil;

/**
 * スコア登録 Homeアダプタ
 * 
 */
public class ScoreHomeAdapter extends CursorAdapter implements View.OnClickListener {

	private LayoutInflater inflater;

	/**
	 * View id given to each row's tappable area so that onClick can recognise those taps by id.
	 */
	private static final int ID_CASSETTE = 215;

	/** コンテキスト */
	private Context context;

	private OnItemClickListener mOnItemClickListener;

	private RoundScoreDataWsRequestDto roundScore;

	/**
	 * Today's date as a yyyyMMdd string, computed once in the constructor. getView compares it
	 * with dto.ymd, so both must use the same eight-digit form.
	 */
	private String toDay;

	/**
	 * コンストラクタ.
	 * 
	 * @param context
	 *            コンテキスト
	 * @param cursor
	 *            カーソル
	 * @param autoRequery
	 *            true:自動更新、false:手動更新
	 */
	public ScoreHomeAdapter(Context context, Cursor cursor, boolean autoRequery, RoundScoreDataWsRequestDto roundScore) {
		super(context, cursor, autoRequery);
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
        // The time part is cut off before formatting, so only the calendar day matters in the
        // comparison.
        this.toDay = JGFDateUtils.format(DateUtil.truncateTime(new java.util.Date()), "yyyyMMdd");
        this.roundScore = roundScore;
	}

	/**
	 * Must be called before any row is tapped, because onClick calls the listener without checking
	 * for null.
	 */
	public void setOnClickListener(OnItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}

	/**
	 * Binding is done entirely here. Because CursorAdapter's own getView is overridden, it never
	 * reaches newView or bindView, which is why those two can stay empty.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		View view = null;

        view = convertView;

		if (view == null) {
			// Rows are inflated only when there is no recycled view. Recycled rows reuse the
			// ViewHolder stored in their tag, so every visible field below must be set on each
			// pass.
			view = inflater.inflate(R.layout.parts_cassette_scorelist_purpose, null);
			holder = new ViewHolder();

			holder.cassette = view.findViewById(R.id.cassette);
			holder.playDate = (TextView) view.findViewById(R.id.playDate);
			holder.clubName = (TextView) view.findViewById(R.id.clubName);
			holder.reservedMark = view.findViewById(R.id.ReservedMark);
			holder.suspendedMark = view.findViewById(R.id.SuspendedMark);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		Cursor cursor = this.getCursor();

		if (cursor != null && cursor.moveToPosition(position)) {
			// The DATA column holds the raw bytes of a Parcel whose Bundle stores the dto under
			// ReserveScoreDto's canonical class name.
			byte[] blob = cursor.getBlob(cursor.getColumnIndex("DATA"));
			Parcel parcel = Parcel.obtain();
			parcel.unmarshall(blob, 0, blob.length);
			// unmarshall leaves the read position at the end of the data. Rewinding to 0 is
			// required, or readBundle would find nothing to read.
			parcel.setDataPosition(0);
			// The context's class loader is passed so that the Bundle can rebuild the app's
			// ReserveScoreDto class.
			Bundle bundle = parcel.readBundle(context.getClassLoader());
			ReserveScoreDto dto = (ReserveScoreDto) bundle.getParcelable(ReserveScoreDto.class.getCanonicalName());
			// The Parcel is returned to the pool only after the dto has been taken out of it.
			parcel.recycle();

            if (dto != null) {
				if (StringUtil.isNotEmpty(dto.ymd)) {
					Date dateToYmd = JGFDateUtils.parse(dto.ymd, "yyyyMMdd");
					holder.playDate.setText(JGFDateUtils.format(dateToYmd, "yyyy年M月d日(E)"));
                } else {
					holder.playDate.setText("");
                }
				if (StringUtil.isNotEmpty(dto.clubName)) {
					holder.clubName.setText(dto.clubName);
                } else {
					holder.clubName.setText("");
                }
                // The reserved mark appears only when the entry's play date is exactly today's
                // yyyyMMdd string. An empty ymd always hides it.
                if(StringUtil.isNotEmpty(dto.ymd) && this.toDay.equals(dto.ymd)) {
                    holder.reservedMark.setVisibility(View.VISIBLE);
                } else {
                    holder.reservedMark.setVisibility(View.GONE);
                }

                // suspend is set on a dto that was freshly deserialised for this bind. It starts
                // at 0 and becomes 1 only in the matching branches below, and it reaches the
                // listener through the view tag.
                dto.suspend = 0;

                // scoreInsertType selects which fields must match the current round. Type "1"
                // compares date and club name. Type "0" compares date, clubId and reserveId. Type
                // "2" compares date and clubId. Any other type hides the suspended mark.
                if(this.roundScore != null) {
                    if("1".equals(this.roundScore.scoreInsertType)) {
                        if(dto.ymd != null && dto.ymd.equals(this.roundScore.playDate) &&
                                dto.clubName != null && dto.clubName.equals(this.roundScore.clubName)) {
                            // A matching round is shown as suspended only while it has no roundId.
                            // Once a roundId exists, the mark is hidden even if every field
                            // matches.
                            if(this.roundScore.roundId == null) {
                                holder.suspendedMark.setVisibility(View.VISIBLE);
                                dto.suspend = 1;
                            } else {
                                holder.suspendedMark.setVisibility(View.GONE);
                            }
                        } else {
                            holder.suspendedMark.setVisibility(View.GONE);
                        }
                    } else if ("0".equals(this.roundScore.scoreInsertType)) {
                        if(dto.ymd != null && dto.ymd.equals(this.roundScore.playDate) &&
                                dto.clubId != null && dto.clubId.equals(this.roundScore.clubId) &&
                                    dto.reserveId != null && dto.reserveId.equals(this.roundScore.reserveId)) {
                            if(this.roundScore.roundId == null) {
                                holder.suspendedMark.setVisibility(View.VISIBLE);
                                dto.suspend = 1;
                            } else {
                                holder.suspendedMark.setVisibility(View.GONE);
                            }
                        } else {
                            holder.suspendedMark.setVisibility(View.GONE);
                        }
                    } else if ("2".equals(this.roundScore.scoreInsertType)) {
                        if(dto.ymd != null && dto.ymd.equals(this.roundScore.playDate) &&
                                dto.clubId != null && dto.clubId.equals(this.roundScore.clubId)) {
                            if(this.roundScore.roundId == null) {
                                holder.suspendedMark.setVisibility(View.VISIBLE);
                                dto.suspend = 1;
                            } else {
                                holder.suspendedMark.setVisibility(View.GONE);
                            }
                        } else {
                            holder.suspendedMark.setVisibility(View.GONE);
                        }
                    } else {
                        holder.suspendedMark.setVisibility(View.GONE);
                    }

                } else {
                    holder.suspendedMark.setVisibility(View.GONE);
                }

				// The dto is stored under a tag key and the id is reset on each bind. onClick
				// relies on both to find the tapped entry.
				holder.cassette.setTag(R.id.tag_reserve_score_cassette_dto, dto);
				holder.cassette.setOnClickListener(this);
				holder.cassette.setId(ID_CASSETTE);
			}
		}

        return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return null;
	}

	/**
	 * ViewHolderクラス.
	 *
	 */
	static class ViewHolder {
		private View cassette;
		private TextView playDate;
		private TextView clubName;
		private View reservedMark;
        private View suspendedMark;
	}

	@Override
	public void onClick(View view) {
		// Dispatch is by view id, and only ID_CASSETTE is handled. A tap on any other id does
		// nothing.
		switch (view.getId()) {
		case ID_CASSETTE:
			ReserveScoreDto dto = (ReserveScoreDto) view.getTag(R.id.tag_reserve_score_cassette_dto);
			mOnItemClickListener.onItemClickListener(dto);
			break;
		}
	}

	public interface OnItemClickListener {
		void onItemClickListener(ReserveScoreDto dto);
	}

}
