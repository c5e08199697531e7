/*
 * Measures how far a list scrolled between two scroll callbacks by remembering the top pixel of
 * each visible row, keyed by adapter position. Each call replaces the stored snapshot, so calls
 * must follow scroll events in order. clear drops the snapshot, so the next call returns 0.
 */
package jp.co.solnevan.jalangolf.util;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AbsListView;

public class ListViewScrollTracker {
    private AbsListView mListView;
    private SparseIntArray mPositions;

    public ListViewScrollTracker(AbsListView listView) {
        mListView = listView;
    }

    //移動した差分の値を返します
    public int calculateIncrementalOffset(int firstVisibleItem, int visibleItemCount) {
        SparseIntArray lastViewPositions = mPositions;
        mPositions = new SparseIntArray();
        // visibleItemCount must not exceed the list's child count, since each index below it is
        // read with getChildAt.
        for(int i = 0; i < visibleItemCount; i++) {
            int key = firstVisibleItem + i;
            View v = mListView.getChildAt(i);
            int top = v.getTop();
            mPositions.put(key, top);
        }
        int ret = 0;
        // Uses the first old position still found in the new snapshot. If row 5 was at top 120 and
        // is now at 80, the result is 40, positive when content moves up. A missing key reads as 0
        // and is skipped, as is a row whose new top is exactly 0; with no match the result is 0.
        if(lastViewPositions != null) {
            outer:
            for(int i = 0; i < lastViewPositions.size(); i++) {
                int key = lastViewPositions.keyAt(i);
                int beforeY = lastViewPositions.get(key);
                Integer afterY = mPositions.get(key);
                if(afterY != 0) {
                    ret = beforeY - afterY;
                    break outer;
                }
            }
        }
        return ret;
    }
    public void clear() {
        mPositions = null;
    }


}
