/*
 * Shows a list of SuggestDto rows, each with its word and category, and reports a tapped row to a
 * registered listener. getView reuses recycled row views through a ViewHolder kept in the view's
 * tag. setup binds the item, stores it on the row's container under key_suggest_cassette and gives
 * the container a fixed id. onClick recognizes that id, reads the stored item back and passes it
 * to the OnItemClickListener. setOnClickListener must supply that listener before any row is
 * tapped, because onClick calls it without a null check.
 */
package jp.co.solnevan.jalangolf.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.dto.SuggestDto;

public class SuggestAdapter extends ArrayAdapter<SuggestDto> implements View.OnClickListener{

    /**
     * Caches a row's child views so that a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {
        private RelativeLayout relativeSuggestContents;
        private TextView textSuggestContents;
        private TextView textSuggestCategory;

    }
    private OnItemClickListener mOnItemClickListener;

    private List<SuggestDto> mItems;
    private LayoutInflater inflater;
    public SuggestAdapter(final Context context,
                      final int resId,
                      final List<SuggestDto> items) {
        super(context, resId, items);
        mItems = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Counts the same list that was handed to the constructor and is read by getView.
        return mItems.size();
    }
    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {

        ViewHolder holder;
        View view;
        if (convertView == null) {
            // The row is inflated without a parent, which is why the InflateParams lint warning is
            // suppressed. The holder is built only here and kept in the view's tag for later
            // reuse.
            view = inflater.inflate(R.layout.parts_cassette_suggest, null);
            holder = new ViewHolder();
            holder.relativeSuggestContents = view.findViewById(R.id.relative_suggest_contents);
            holder.textSuggestContents = view.findViewById(R.id.text_suggest_contents);
            holder.textSuggestCategory = view.findViewById(R.id.text_suggest_category);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        setup(holder, mItems.get(position));
        return view;
    }

    private void setup(final ViewHolder holder, final SuggestDto suggest) {
        // Tag, id and listener are set again on every bind, because a recycled container still
        // carries the previous row's item.
        holder.relativeSuggestContents.setTag(R.id.key_suggest_cassette, suggest);
        holder.relativeSuggestContents.setId(R.id.id_suggest_cassette);
        holder.relativeSuggestContents.setOnClickListener(this);
        holder.textSuggestContents.setText(suggest.word);
        holder.textSuggestCategory.setText(suggest.category);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.id_suggest_cassette) {
            SuggestDto suggestDto = (SuggestDto) view.getTag(R.id.key_suggest_cassette);
            mOnItemClickListener.onItemClickSuggest(suggestDto);
        }
    }

    public interface OnItemClickListener {
        void onItemClickSuggest(SuggestDto suggest);
    }

    public void setOnClickListener(SuggestAdapter.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
