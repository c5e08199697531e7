/*
 * Shows a RecyclerView with one row per month of available play dates. The month rows are
 * CalendarMonthLayout views built before being passed in. Each bind moves the prebuilt month view
 * into the row's container rather than inflating new content. The list is kept by reference, so
 * changes the caller makes to it show up on the next bind or count.
 */
package jp.co.solnevan.jalangolf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.CollectionUtils;

import java.util.List;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.ui.CalendarMonthLayout;

/**
 * プレー可能日の月毎に１行表示のレイアウト設定
 *
 */
public class PlayDateAdapter extends RecyclerView.Adapter<PlayDateAdapter.ViewHolder> {

    private List<CalendarMonthLayout> mCalendarMonthLayoutList;
	/** インフレータ　*/
    private LayoutInflater mLayoutInflater;

    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout calendarMonthLayout;
        public ViewHolder(View v) {
            super(v);
            // Empty container that receives the month view for whichever position is bound.
            calendarMonthLayout = (LinearLayout) v.findViewById(R.id.calendar_month_item);
        }
    }

    public PlayDateAdapter(Context context, List<CalendarMonthLayout> items) {
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mCalendarMonthLayoutList = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mLayoutInflater.inflate(R.layout.calendar_month_item, parent, false);
        // create ViewHolder

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LinearLayout calendarMonthLayout = holder.calendarMonthLayout;
        // Clears the recycled container so it never holds two months at once.
        calendarMonthLayout.removeAllViews();
        CalendarMonthLayout row = mCalendarMonthLayoutList.get(position);
        // A View can have only one parent. If this month view is still attached to another
        // recycled row, addView would throw IllegalStateException, so it is detached first.
        if (row.getParent() instanceof ViewGroup) {
            ((ViewGroup) row.getParent()).removeView(row);
        }
        calendarMonthLayout.addView(row);
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so no bind happens.
        if(!CollectionUtils.isEmpty(mCalendarMonthLayoutList)){
            return mCalendarMonthLayoutList.size();

        }
        return 0;
    }
}
