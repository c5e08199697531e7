/*
 * Renders one calendar cell per CalendarDto in a RecyclerView. The date's color comes from ymdType
 * and the weekday, and reserveFlg chooses the availability icon and whether the cell can be
 * tapped. Tapping a clickable cell hands its CalendarDto to the OnItemClickListener. Callers fill
 * the list with clear, add and set, and set the two icon-mode strings; none of these notify the
 * RecyclerView, so the caller must refresh it after changing data.
 */
package jp.co.solnevan.jalangolf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.CollectionUtils;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.dto.CalendarDto;
import jp.co.solnevan.jalangolf.util.DisplayUtils;

import calvizo.core.util.StringUtil;

public final class WeekCalendarMultiplePagerAdapter
    extends RecyclerView.Adapter<WeekCalendarMultiplePagerAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Holds the cell's slot container, date text, weekday text and availability icon.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mCalendarSlot;
        private TextView mDate;
        private TextView mDayOfTheWeek;
        private ImageView mReserveType;

        public ViewHolder(View convertView) {
            super(convertView);
            mCalendarSlot = convertView.findViewById(R.id.calendarSlot);
            mDate = convertView.findViewById(R.id.date);
            mDayOfTheWeek = convertView.findViewById(R.id.dayOfTheWeek);
            mReserveType = convertView.findViewById(R.id.reserveType);
        }
    }

    private OnItemClickListener mOnItemClickListener;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ArrayList<CalendarDto> mCalendarList;
    private LinearLayout.LayoutParams cassetteParams;
    private int cassetteWidth;
    private float dipScale;
    /**
     * When non-empty, cells with reserveFlg 1 or 2 use the recommend icon variant. clear resets it
     * to null.
     */
    private String mReserveTermType;
    /**
     * A value equal to おすすめ switches the icons the same way a non-empty term type does.
     */
    private String mPlanType;

    public WeekCalendarMultiplePagerAdapter(Context context, int margin) {
        super();
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
        dipScale = context.getResources().getDisplayMetrics().density;
        mCalendarList = new ArrayList<>();
        cassetteWidth = DisplayUtils.getScreenPoint(((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()).x;
        // Splits the screen width, minus both side margins, into seven columns; margin is in dp
        // and is scaled to pixels. Example: a 1080 px width with margin 16 at density 3.0 gives
        // (1080 - 96) / 7 = 140 px after integer division.
        cassetteWidth = (cassetteWidth - (int) (margin * 2 * dipScale)) / 7;
        cassetteParams = new LinearLayout.LayoutParams(
                cassetteWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        cassetteParams.setMargins(0, 0, 0, 0);
    }

    @NonNull
    @Override
    public WeekCalendarMultiplePagerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.parts_cassette_pager_calendar_multiple, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WeekCalendarMultiplePagerAdapter.ViewHolder viewHolder, int position) {
        // Binding does nothing while the list is empty; getItemCount returns 0 in that case.
        if (!CollectionUtils.isEmpty(mCalendarList)) {
            CalendarDto calendarDto = mCalendarList.get(position);
            // Local class that drives the slot setup further down: 1 is clickable, 2 gets the
            // disabled background, 3 gets the plain background.
            int reserveFlg = 0;
            // Text colors are set first. ymdType 4 and Sunday give red, Saturday gives blue, and
            // any other day gives black. The reserveFlg 0 branch later overrides both colors with
            // gray, so this order matters.
            if ("4".equals(calendarDto.ymdType)) {
                viewHolder.mDate.setTextColor(ContextCompat.getColor(mContext, R.color.golf_red));
                viewHolder.mDayOfTheWeek.setTextColor(ContextCompat.getColor(mContext, R.color.golf_red));
            } else if ("日".equals(calendarDto.dayOfTheWeek)) {
                viewHolder.mDate.setTextColor(ContextCompat.getColor(mContext, R.color.golf_red));
                viewHolder.mDayOfTheWeek.setTextColor(ContextCompat.getColor(mContext, R.color.golf_red));
            } else if ("土".equals(calendarDto.dayOfTheWeek)) {
                viewHolder.mDate.setTextColor(ContextCompat.getColor(mContext, R.color.golf_blue));
                viewHolder.mDayOfTheWeek.setTextColor(ContextCompat.getColor(mContext, R.color.golf_blue));
            } else {
                viewHolder.mDate.setTextColor(ContextCompat.getColor(mContext, R.color.golf_black));
                viewHolder.mDayOfTheWeek.setTextColor(ContextCompat.getColor(mContext, R.color.golf_black));
            }
            viewHolder.mDate.setText(calendarDto.md);
            viewHolder.mDayOfTheWeek.setText(calendarDto.dayOfTheWeek);
            // The icon is made visible on every bind because the fallback branch hides it, and a
            // recycled holder may still be hidden.
            viewHolder.mReserveType.setVisibility(View.VISIBLE);

            // reserveFlg 0 and 5 disable the cell, 1 to 4 make it clickable with an icon of its
            // own, and any other value, null included, hides the icon.
            if ("0".equals(calendarDto.reserveFlg)) {
                viewHolder.mReserveType.setImageResource(R.drawable.ic_normalplan_unavailablespots_);
                viewHolder.mDate.setTextColor(ContextCompat.getColor(mContext, R.color.golf_inactive_gray));
                viewHolder.mDayOfTheWeek.setTextColor(ContextCompat.getColor(mContext, R.color.golf_inactive_gray));
                reserveFlg = 2;
            } else if ("1".equals(calendarDto.reserveFlg)) {
                // Either a non-empty term type or the plan type おすすめ selects the recommend icon
                // set; the flag 2 branch uses the same test.
                if (StringUtil.isNotEmpty(mReserveTermType)
                        || "おすすめ".equals(mPlanType)) {
                    viewHolder.mReserveType.setImageResource(R.drawable.ic_jgfrecommend_availablespotsandrequests_);
                } else {
                    viewHolder.mReserveType.setImageResource(R.drawable.ic_normalplan_availablespotsandrequests_);
                }
                reserveFlg = 1;
            } else if ("2".equals(calendarDto.reserveFlg)) {
                if (StringUtil.isNotEmpty(mReserveTermType)
                        || "おすすめ".equals(mPlanType)) {
                    viewHolder.mReserveType.setImageResource(R.drawable.ic_jgfrecommend_availablespots_);
                } else {
                    viewHolder.mReserveType.setImageResource(R.drawable.ic_normalplan_availablespots_);
                }
                reserveFlg = 1;
            } else if ("3".equals(calendarDto.reserveFlg)) {
                viewHolder.mReserveType.setImageResource(R.drawable.ic_nomalplan_onlyrequest_);
                reserveFlg = 1;
            } else if ("4".equals(calendarDto.reserveFlg)) {
                viewHolder.mReserveType.setImageResource(R.drawable.ic_normalplan_waitinglist_);
                reserveFlg = 1;
            } else if ("5".equals(calendarDto.reserveFlg)) {
                viewHolder.mReserveType.setImageDrawable(null);
                reserveFlg = 2;
            } else {
                viewHolder.mReserveType.setVisibility(View.INVISIBLE);
                viewHolder.mReserveType.setVisibility(View.GONE);
                reserveFlg = 3;
            }

            // Every branch sets both the listener and the background, so a recycled slot keeps
            // nothing from the cell it showed before. Only clickable cells receive the tag and id
            // that onClick looks for.
            if (reserveFlg == 1) {
                viewHolder.mCalendarSlot.setOnClickListener(this);
                viewHolder.mCalendarSlot.setTag(R.id.key_calendar_cassette_multiple, calendarDto);
                viewHolder.mCalendarSlot.setId(R.id.id_calendar_cassette_multiple);
                viewHolder.mCalendarSlot.setBackgroundResource(R.drawable.selector_button_reservation_calendar);
            } else if (reserveFlg == 2) {
                viewHolder.mCalendarSlot.setOnClickListener(null);
                viewHolder.mCalendarSlot.setBackgroundResource(R.drawable.bt_plan_calender_cell_disabled);
            } else {
                viewHolder.mCalendarSlot.setOnClickListener(null);
                viewHolder.mCalendarSlot.setBackgroundResource(R.drawable.bg_calender_center);
            }
        }
    }

    @Override
    public int getItemCount() {
        // An empty list yields 0.
        if (!CollectionUtils.isEmpty(mCalendarList)) {
            return mCalendarList.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until a listener is set. Views lacking the cell id or a stored
        // CalendarDto are ignored too.
        if (mOnItemClickListener != null) {
            CalendarDto calendarObj = null;
            if (v.getId() == R.id.id_calendar_cassette_multiple) {
                calendarObj = (CalendarDto) v.getTag(R.id.key_calendar_cassette_multiple);
            }
            if (calendarObj != null) {
                mOnItemClickListener.onItemClickCalendarSlot(calendarObj);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClickCalendarSlot(CalendarDto calendarObj);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Resets the data and both icon-mode strings. The adapter is not notified here.
     */
    public void clear() {
        mCalendarList.clear();
        mReserveTermType = null;
        mPlanType = null;
    }

    public void add(CalendarDto calendarDto) {
        mCalendarList.add(calendarDto);
    }

    /**
     * Replaces an existing entry. position must be below the current size, or ArrayList throws.
     */
    public void set(CalendarDto calendarDto, int position) {
        mCalendarList.set(position, calendarDto);
    }

    /**
     * Read on every bind, so set it before the adapter is refreshed.
     */
    public void setReserveTermType(String reserveTermType) {
        mReserveTermType = reserveTermType;
    }

    public void setPlanType(String planType) {
        mPlanType = planType;
    }
}
