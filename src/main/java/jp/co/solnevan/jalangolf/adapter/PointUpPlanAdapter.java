/*
 * Lists a club's point-up plans as cassettes in a ListView-style ArrayAdapter. getView inflates a
 * row once, caches its child views in a ViewHolder stored as the view tag, and then calls setup to
 * fill the row. The first row also shows a title with the club name and the plan count, and the
 * last row gets 10dp margins and a bottom spacer. Tapping a cassette passes the plan and the
 * club's urlCd to the OnItemClickListener.
 */
package jp.co.solnevan.jalangolf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.dto.CourseListDto;
import jp.co.solnevan.jalangolf.dto.PointUpPlanDto;
import jp.co.solnevan.jalangolf.ui.PlanIconViewNew;
import jp.co.solnevan.jalangolf.util.DisplayUtils;

import calvizo.core.util.DisplayUtil;

public class PointUpPlanAdapter extends ArrayAdapter<PointUpPlanDto> implements View.OnClickListener {
	/**
	 * Must be set before any cassette is tapped, because onClick calls it without a null check.
	 */
	private OnItemClickListener mOnItemClickListener;
	
	public void setOnClickListener( OnItemClickListener listener ) {
		mOnItemClickListener = listener;
	}
	
	public interface OnItemClickListener{
		public void onClickPlanCassette(PointUpPlanDto item, String urlCd);
	}
	
	static class ViewHolder {
		TextView textTitle;
		FrameLayout framePlanCassette;
		LinearLayout linearPlanCassette;
		TextView textPlanName;
        TextView textPlayTerm;
        PlanIconViewNew planIconView;
        TextView textPrice;
        TextView textTotalPrice;
        LinearLayout linearPointText;
        TextView textPoint;
        View underSpace;
        /**
         * The cassette frame's inflated layout params, kept so that non-last rows can restore them
         * after a recycled view has held the last-row margins.
         */
        ViewGroup.LayoutParams defaultFrameParams;
	}

	private LayoutInflater inflater;
	/**
	 * The same list handed to the ArrayAdapter superclass; getCount and setup read it directly.
	 */
	private List<PointUpPlanDto> mItems;
	private CourseListDto mCourseListDto;
	private Context context;

	@Override
	public int getCount() {
		// The count comes from mItems, so plans appended through add are counted without going
		// through ArrayAdapter.
		return mItems.size();
	}

	public PointUpPlanAdapter(final Context context, final CourseListDto courseListDto, final List<PointUpPlanDto> items) {
		super(context, 0, items);
		this.mCourseListDto = courseListDto;
		this.mItems = items;
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		ViewHolder holder = null;

		View view = convertView;

		if (view == null) {
			view = inflater.inflate(R.layout.parts_cassette_point_up_plan, parent, false);
			holder = new ViewHolder();
			holder.textTitle = (TextView) view.findViewById(R.id.text_point_up_plan_title);
			holder.framePlanCassette = (FrameLayout) view.findViewById(R.id.frame_plan_cassette);
			holder.linearPlanCassette = (LinearLayout) view.findViewById(R.id.linear_plan_cassette);
			holder.textPlanName = (TextView) view.findViewById(R.id.text_plan_name);
			holder.textPlayTerm = (TextView) view.findViewById(R.id.text_play_term);
			holder.planIconView = (PlanIconViewNew) view.findViewById(R.id.view_plan_icons);
			holder.textPrice = (TextView) view.findViewById(R.id.text_price);
			holder.textTotalPrice = (TextView) view.findViewById(R.id.text_total_price);
			holder.linearPointText = (LinearLayout) view.findViewById(R.id.linear_point_text);
			holder.textPoint = (TextView) view.findViewById(R.id.text_point);
			holder.underSpace = view.findViewById(R.id.point_up_plan_under_space);
			// Captured once per inflated view, before setup can replace the frame's params.
			holder.defaultFrameParams = holder.framePlanCassette.getLayoutParams();


			// One listener per inflated cassette; setup refreshes the tag and id each time the row
			// is bound, so a reused view reports its current plan.
			holder.linearPlanCassette.setOnClickListener(this);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		setup(holder, position);

		return view;
	}

	private void setup(final ViewHolder holder, final int position) {
		PointUpPlanDto item = mItems.get(position);

		// The bound plan is stored under a key tag so that onClick can recover it from the clicked
		// view.
		holder.linearPlanCassette.setTag(R.id.key_point_up_plan_cassette, item);
		// The id is set on every bind so the id check in onClick matches this cassette.
		holder.linearPlanCassette.setId(R.id.id_point_up_plan_cassette);

		String playStartDate = item.playStartYmd;
		String playEndDate = item.playEndYmd;

		// プラン名
		holder.textPlanName.setText(item.planDetailName);
		// プレー期間
		holder.textPlayTerm.setText(playStartDate + " - " + playEndDate);

		// PlanIconViewNew builds the plan's icons from item.contents.
		holder.planIconView.buildIcons(item.contents);

		//料金
		holder.textPrice.setText(String.format(getContext().getResources().getString(R.string.format_price), Integer.parseInt(item.price)));

		//税込
		holder.textTotalPrice.setText(String.format(getContext().getResources().getString(R.string.format_total_price), Integer.parseInt(item.totalPrice)));

		//ポイント
		holder.textPoint.setText(String.format(getContext().getResources().getString(R.string.format_point), item.point));

		// 3dp left and right and 2dp bottom padding are applied on every bind.
		holder.linearPointText.setPadding(DisplayUtils.dipToPx(getContext(), 3),0,
				DisplayUtils.dipToPx(getContext(), 3), DisplayUtils.dipToPx(getContext(), 2));

		// 一覧の先頭のみ（ゴルフ場名）を表示
		if (position == 0) {
			// For a list of 3 plans, the title is the club name followed by "のポイントアップ一覧 (3件)".
			Integer count = getCount();
			String title = mCourseListDto.clubName + "のポイントアップ一覧 (" + count.toString() + "件)";
			holder.textTitle.setText(title);
			holder.textTitle.setVisibility(View.VISIBLE);
		} else {
			holder.textTitle.setVisibility(View.GONE);
		}

		// 一覧の最終のみ（余白）を表示
		if (position == (getCount() - 1)) {
			// New MATCH_PARENT params with 10dp on every side replace the frame's params for the
			// last row only.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			param.setMargins(DisplayUtil.dipToPx(getContext(), 10), DisplayUtil.dipToPx(getContext(), 10), DisplayUtil.dipToPx(getContext(), 10), DisplayUtil.dipToPx(getContext(), 10));
			holder.framePlanCassette.setLayoutParams(param);
			holder.underSpace.setVisibility(View.VISIBLE);
		} else {
			// Restores the inflated params, since a recycled view may still carry the last-row
			// margins.
			holder.framePlanCassette.setLayoutParams(holder.defaultFrameParams);
			holder.underSpace.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(final View view) {
		// Only the cassette id set in setup triggers the listener.
		if (view.getId() == R.id.id_point_up_plan_cassette) {
			PointUpPlanDto item = (PointUpPlanDto) view.getTag(R.id.key_point_up_plan_cassette);
			mOnItemClickListener.onClickPlanCassette(item, mCourseListDto.urlCd);
		}
	}

	public void add(final List<PointUpPlanDto> addPlans) {
		// Appends to the shared list without notifying; the caller must call notifyDataSetChanged
		// before the new rows appear.
		mItems.addAll(addPlans);
	}
}
