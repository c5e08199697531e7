/*
 * Lets the user pick one distance from the nearest IC in a radio list and writes it into the
 * search DTO when the host calls onSearch. onAttach reads the previous code from the activity
 * intent. onCreateView builds the rows once and checks the matching one, and each tap re-runs
 * check with the tapped row's code. onSearch and clearDistance read the rows built in
 * onCreateView, so the view must have been created first.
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
import jp.co.solnevan.jalangolf.ds.dao.DistanceDao;
import jp.co.solnevan.jalangolf.dto.ClubSearchDto;
import jp.co.solnevan.jalangolf.dto.CodeEnumDto;

import calvizo.core.util.StringUtil;

/**
 * 最寄りICからの距離の選択. Row 0 is "こだわらない"; the other rows come from the IC distance
 * master. onSearch writes the chosen row into the search DTO.
 */
public class DistanceFragment extends Fragment implements
        SearchConditionFromDetailActivity.SearchConditionFromDetailActivityListener {

    /** 指定なしの行 */
    private static final String NO_PREFERENCE = "こだわらない";

    private ArrayList<CodeEnumDto> mDistanceList;

    private SelectRadioButtonAdapter mAdapter;

    /** 前画面で選択されていた距離コード */
    private String mDistance;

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
            mDistance = clubSearchDto.distance;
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
        View view = inflater.inflate(R.layout.parts_searchcondition_distance_fragment, container, false);

        if (mDistanceList == null) {
            mDistanceList = new ArrayList<>();
            // Row 0 has no code; check and onSearch rely on that to treat it as no preference.
            CodeEnumDto noPreference = new CodeEnumDto();
            noPreference.name = NO_PREFERENCE;
            mDistanceList.add(noPreference);
            mDistanceList.addAll(new DistanceDao(view.getContext()).findAll());
            // Example: a previous code matching the third master row checks only that row; a code
            // missing from the master, or no code, checks row 0.
            check(mDistance);
        }

        ListView listView = (ListView) view.findViewById(R.id.distance_list);
        mAdapter = new SelectRadioButtonAdapter(view.getContext(),
                R.layout.parts_cassette_searchcondition_radiobutton, mDistanceList);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                // Positions past the list end are ignored and keep the current selection.
                if (position >= mDistanceList.size()) {
                    return;
                }
                // Tapping row 0 passes its null code, which matches nothing, so check falls back
                // to row 0.
                check(mDistanceList.get(position).code);
                mAdapter.notifyDataSetChanged();
            }
        });
        return view;
    }

    @Override
    public boolean onSearch(ClubSearchDto dto) {
        // Both fields are cleared first, so with row 0 checked the DTO ends with no distance. If
        // several rows were checked, the last one in the list wins. The result is always true.
        dto.distance = null;
        dto.distanceName = null;
        for (CodeEnumDto codeEnumDto : mDistanceList) {
            if (codeEnumDto.isChecked && StringUtil.isNotEmpty(codeEnumDto.code)) {
                dto.distance = codeEnumDto.code;
                dto.distanceName = codeEnumDto.name;
            }
        }
        return true;
    }

    /**
     * 距離の選択をクリアする(「こだわらない」を選択).
     */
    public void clearDistance() {
        check(null);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 指定コードの行だけを選択する. 該当が無ければ「こだわらない」を選択する.
     */
    private void check(String code) {
        boolean found = false;
        for (CodeEnumDto codeEnumDto : mDistanceList) {
            // An empty argument never matches, so in this loop every row, row 0 included, ends
            // unchecked.
            codeEnumDto.isChecked = StringUtil.isNotEmpty(code) && code.equals(codeEnumDto.code);
            found |= codeEnumDto.isChecked;
        }
        // Row 0 is checked exactly when no other row matched.
        mDistanceList.get(0).isChecked = !found;
    }
}
