/*
 * Lets the user pick one nearest highway from a radio list, limited to highways with an IC in the
 * prefectures chosen on the previous screen. It writes the choice into the search DTO when the
 * host calls onSearch. onAttach reads the previous highway code and prefectures from the activity
 * intent. onCreateView builds the rows once and checks the matching one, and taps re-run check.
 * onSearch and clearHighway use the rows built in onCreateView, so the view must have been created
 * first.
 */
package jp.co.solnevan.jalangolf.fragment.searchcondition;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.searchcondition.SearchConditionFromDetailActivity;
import jp.co.solnevan.jalangolf.adapter.SelectRadioButtonAdapter;
import jp.co.solnevan.jalangolf.ds.dao.HighwayDao;
import jp.co.solnevan.jalangolf.dto.ClubSearchDto;
import jp.co.solnevan.jalangolf.dto.CodeEnumDto;
import jp.co.solnevan.jalangolf.dto.HighwayDto;

import calvizo.core.util.StringUtil;

/**
 * 最寄り高速道路の選択. Row 0 is "こだわらない"; the other rows are the highways with an IC in
 * the selected prefectures. onSearch writes the chosen row into the search DTO.
 */
public class HighwayFragment extends Fragment implements
        SearchConditionFromDetailActivity.SearchConditionFromDetailActivityListener {

    /** 指定なしの行 */
    private static final String NO_PREFERENCE = "こだわらない";

    private ArrayList<CodeEnumDto> mHighwayList;

    private SelectRadioButtonAdapter mAdapter;

    /** 前画面で選択されていた高速道路コード */
    private String mHighway;

    /** 前画面で選択されていた都道府県 */
    private ArrayList<String> mPrefectureList;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // 前画面の検索条件を取得
        Bundle bundle = requireActivity().getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        ClubSearchDto clubSearchDto = bundle.getParcelable(ClubSearchDto.class.getCanonicalName());
        if (clubSearchDto != null) {
            mHighway = clubSearchDto.highway;
            mPrefectureList = clubSearchDto.prefecture;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the selection across configuration changes.
        this.setRetainInstance(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.parts_searchcondition_highway_fragment, container, false);

        if (mHighwayList == null) {
            mHighwayList = new ArrayList<>();
            CodeEnumDto noPreference = new CodeEnumDto();
            // Row 0 has no code and stands for no preference in check and onSearch.
            noPreference.name = NO_PREFERENCE;
            mHighwayList.add(noPreference);
            // 高速道路は都道府県が選ばれている場合のみ
            if (mPrefectureList != null && !mPrefectureList.isEmpty()) {
                // Each HighwayDto becomes a row keyed by its id, in the order findByArea returns
                // them.
                for (HighwayDto highwayDto : new HighwayDao(view.getContext(), mPrefectureList).findByArea()) {
                    CodeEnumDto codeEnumDto = new CodeEnumDto();
                    codeEnumDto.code = highwayDto.id;
                    codeEnumDto.name = highwayDto.name;
                    mHighwayList.add(codeEnumDto);
                }
            }
            // A previous code not among these rows, for example after the prefectures changed,
            // leaves row 0 checked. Unlike the fee bounds, the old highway is therefore not
            // carried into onSearch.
            check(mHighway);
        }

        ListView listView = (ListView) view.findViewById(R.id.highway_list);
        mAdapter = new SelectRadioButtonAdapter(view.getContext(),
                R.layout.parts_cassette_searchcondition_radiobutton, mHighwayList);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                // Positions past the list end are ignored.
                if (position >= mHighwayList.size()) {
                    return;
                }
                check(mHighwayList.get(position).code);
                mAdapter.notifyDataSetChanged();
            }
        });
        return view;
    }

    @Override
    public boolean onSearch(ClubSearchDto dto) {
        // Cleared first, so no preference leaves both fields null. If several rows are checked,
        // the last one wins. The result is always true.
        dto.highway = null;
        dto.highwayName = null;
        for (CodeEnumDto codeEnumDto : mHighwayList) {
            if (codeEnumDto.isChecked && StringUtil.isNotEmpty(codeEnumDto.code)) {
                dto.highway = codeEnumDto.code;
                dto.highwayName = codeEnumDto.name;
            }
        }
        return true;
    }

    /**
     * 高速道路の選択をクリアする(「こだわらない」を選択).
     */
    public void clearHighway() {
        check(null);
        // Needs the adapter made in onCreateView; the redraw shows row 0 checked.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 指定コードの行だけを選択する. 該当が無ければ「こだわらない」を選択する.
     */
    private void check(String code) {
        boolean found = false;
        for (CodeEnumDto codeEnumDto : mHighwayList) {
            codeEnumDto.isChecked = StringUtil.isNotEmpty(code) && code.equals(codeEnumDto.code);
            found |= codeEnumDto.isChecked;
        }
        // Row 0 is checked exactly when no coded row matched.
        mHighwayList.get(0).isChecked = !found;
    }
}
