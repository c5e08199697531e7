/*
 * Shows golf clubs from a cursor. getView decodes the marshalled Bundle in each row's DATA column
 * into a DirectoryClubDto and fills a cached ViewHolder with the club name and an optional
 * distance. The cassette is tagged with the DTO and given a fixed ID, so onClick can pass the
 * tapped club to the registered OnItemClickListener.
 */
package jp.co.solnevan.jalangolf.adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.dto.DirectoryClubDto;

import calvizo.core.util.StringUtil;

/**
 * 検索ゴルフ場<br>
 * 
 *
 */
public class ScoreCrumbClubAdapter extends CursorAdapter implements View.OnClickListener {

	// cassette
	public static final int ID_CASSETTE = 515;
	
	/**
	 * onClick calls this without a null check, so it must be set before a row can be tapped.
	 */
	private OnItemClickListener mOnItemClickListener;
	
	private LayoutInflater inflater;
	private Context context;

	/*
	 * [ カセットのクリックイベントInterface ]
	 */
	public interface OnItemClickListener {
		void onItemClickListener(DirectoryClubDto directoryClubDto);
	}

	/**
	 * コンストラクタ
	 * @param context
	 * @param c
	 * @param autoRequery
	 */
	public ScoreCrumbClubAdapter(Context context, Cursor c, boolean autoRequery) {
		// The inflater and context are kept for getView. The context's class loader is used to
		// read the Parcelable DTO.
		super(context, c, autoRequery);
		// インフレーターの生成
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		this.context = context;
	}
	
	// クリックイベントを登録するメソッド
		public void setOnClickListener(OnItemClickListener onItemClickListener) {
			mOnItemClickListener = onItemClickListener;
		}

	/*
	 * getViewで描画するため処理なし
	 */
	@Override
	public void bindView(View view, Context context, Cursor c) {
		
	}

	/*
	 * getViewで描画するため未使用
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// CursorAdapter's own getView is what calls newView and bindView; it is overridden here,
		// so this is not reached from that path.
		return null;
	}

	/**
	 * カスタムカセット要素でのView設定処理<br>
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View cassette = convertView;
		ViewHolder viewHolder = null;
		if (cassette == null) {
			// カスタムカセットをインフレートする
			cassette = inflater.inflate
					(R.layout.parts_cassette_scorelist_purpose_location, null);
			viewHolder = new ViewHolder();
			viewHolder.cassette = cassette.findViewById(R.id.cassette);
			viewHolder.clubName = (TextView) cassette.findViewById(R.id.clubNameList);
			viewHolder.distanceLayout = (LinearLayout) cassette.findViewById(R.id.distance_layout);
			viewHolder.distance = (TextView) cassette.findViewById(R.id.distance);
			cassette.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) cassette.getTag();
		}

		// DBからDTOへの変換
		Cursor c = getCursor();
		// If the cursor is null or the position cannot be reached, a recycled view keeps its
		// previous contents.
		if ( c != null && c.moveToPosition(position) ) {
			byte[] data = c.getBlob(c.getColumnIndex("DATA"));
			Parcel pacel = Parcel.obtain();
			pacel.unmarshall(data,0,data.length);
			pacel.setDataPosition(0);
			DirectoryClubDto directoryClubDto = pacel.readBundle(context.getClassLoader()).getParcelable(DirectoryClubDto.class.getCanonicalName());
			pacel.recycle();
			//ゴルフ場名
			//dtoがnull対策
			if ( directoryClubDto != null && StringUtil.isNotEmpty(directoryClubDto.clubName)) {
				viewHolder.clubName.setText(directoryClubDto.clubName );
			} else {
				viewHolder.clubName.setText("");
			}

			//距離
			//dtoがnull対策
			if ( directoryClubDto != null && StringUtil.isNotEmpty(directoryClubDto.distanceFromSelectPlaceToClub) ) {
				// For example, a distance of "5km" is shown as "5km以内". When the value is missing,
				// the distance layout is hidden.
				viewHolder.distance.setText(directoryClubDto.distanceFromSelectPlaceToClub + "以内");
				viewHolder.distanceLayout.setVisibility(View.VISIBLE);
			}else{
				viewHolder.distanceLayout.setVisibility(View.GONE);
			}

			// カセットにフラグとして渡したい物
			viewHolder.cassette.setTag(R.id.tag_score_crumb_club_cassette_dto, directoryClubDto);
			
			viewHolder.cassette.setOnClickListener(this);
			// Overwrites the layout's own ID so that onClick can match the cassette by
			// ID_CASSETTE.
			viewHolder.cassette.setId(ID_CASSETTE);
			
		}
		return cassette;
	}
	
	/*
	 * [ ViewHoldar ]
	 */
	static class ViewHolder {
		private View cassette;
		private TextView clubName; // ゴルフ場名
		private LinearLayout distanceLayout; // 距離レイアウト
		private TextView distance; // 距離

	}

	@Override
	public void onClick(View v) {
		if ( v.getId() == ID_CASSETTE ) {
			DirectoryClubDto directoryClubDto = (DirectoryClubDto)v.getTag(R.id.tag_score_crumb_club_cassette_dto);
			// Receives the DTO stored on the cassette during the most recent bind.
			mOnItemClickListener.onItemClickListener(directoryClubDto);
		}
	}
}
