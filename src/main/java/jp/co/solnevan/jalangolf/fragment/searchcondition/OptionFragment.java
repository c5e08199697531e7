/*
 * Lets the user pick golf search options from a list and writes the picks back into a
 * ClubSearchDto. onAttach reads the previous codes, mode and action name from the activity's
 * intent. onCreateView loads rows from OptionDao, marks them, and installs a click listener that
 * keeps row 0, the 「こだわらない」 row, exclusive with the others. onSearch and clearOption both use the
 * row list and adapter built in onCreateView, so they must only be called after it. onSearch also
 * removes the exclusion paired with each chosen code from the dto's exclusion lists.
 */
package jp.co.solnevan.jalangolf.fragment.searchcondition;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.searchcondition.SearchConditionFromDetailActivity;
import jp.co.solnevan.jalangolf.adapter.SearchOptionAdapter;
import jp.co.solnevan.jalangolf.ds.dao.OptionDao;
import jp.co.solnevan.jalangolf.dto.ClubSearchDto;
import jp.co.solnevan.jalangolf.dto.CodeEnumDto;

import calvizo.core.util.StringUtil;

public class OptionFragment extends Fragment implements
        SearchConditionFromDetailActivity.SearchConditionFromDetailActivityListener {

    /**
     * Rows of the list, built in onCreateView; each row's isChecked and exclusion flags are the
     * selection state that onSearch and clearOption read.
     */
    private ArrayList<CodeEnumDto> mCodeEnumDtoList;

    private SearchOptionAdapter mAdapter;

    private ListView mListView;

    /**
     * Codes from the incoming dto, held as a set for contains lookups, so duplicates collapse; it
     * stays null when the dto has no option list.
     */
    private HashSet<String> mOptionList;
    /**
     * Rebuilt on every onSearch call from the checked rows.
     */
    private HashSet<String> mTmpOptionList;

    private Context mContext;

    /**
     * Action name taken from the intent and passed on to the adapter
     */
    private String mFromActionName;

    /**
     * Search condition mode; "2" shows the plan options only
     */
    private String mChangedSearchConditionMode;

    /**
     * Maps a code to its display name so excludeOption can remove the matching text from
     * excludesNameList, e.g. "44" gives "9Hプレーを除く".
     */
    protected static final HashMap<String, String> SEARCH_OPTION_MAP = new HashMap<String, String>() {{
        put("4", "キャディ付");
        put("37", "キャディ付を除く");
        put("16", "9Hプレー");
        put("44", "9Hプレーを除く");
        put("8", "宿泊プラン");
        put("40", "宿泊プランを除く");
        put("43", "コンペを除く");
        put("42", "オープンコンペを除く");
    }};

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;

        // 前画面の検索条件を取得
        Bundle bundle = getActivity().getIntent().getExtras();

        // 渡されてくるデータが無ければ何もしない
        if (bundle == null) {
            return;
        }

        // The dto is stored in the extras under the canonical class name of ClubSearchDto.
        ClubSearchDto clubSearchDto = bundle
                .getParcelable(ClubSearchDto.class.getCanonicalName());
        if (clubSearchDto != null) {
            if (clubSearchDto.option != null) {
                mOptionList = new HashSet<String>();
                for (String option : clubSearchDto.option) {
                    mOptionList.add(option);
                }
            }
            mChangedSearchConditionMode = clubSearchDto.changedSearchConditionMode;
            mFromActionName = clubSearchDto.fromActionName;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across activity recreation, so the fields read in onAttach and the
        // row list outlive a configuration change.
        this.setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The layout is not attached to the container; the fragment manager adds it.
        View view = inflater.inflate(R.layout.parts_searchcondition_option_fragment, container, false);
        // Rows come from the database on each view creation, so earlier checks on the rows are
        // rebuilt from mOptionList rather than kept.
        OptionDao optionDao = new OptionDao(view.getContext());

        // モードが"2"の場合、プラン用のオプションのみ表示する
        if (StringUtil.isNotBlank(mChangedSearchConditionMode) &&
                mChangedSearchConditionMode.equals("2")) {
            mCodeEnumDtoList = optionDao.findPlanOption();
        } else {
            mCodeEnumDtoList = optionDao.findAll();
        }

        // Row 0 is checked first and unchecked as soon as any row's code is in the incoming set;
        // e.g. incoming {"8"} checks the "8" row and clears row 0, while an empty set or no
        // matches leaves row 0 checked.
        if (mOptionList != null) {
            mCodeEnumDtoList.get(0).isChecked = true;
            for (CodeEnumDto dto : mCodeEnumDtoList) {
                if (mOptionList.contains(dto.code)) {
                    dto.isChecked = true;
                    mCodeEnumDtoList.get(0).isChecked = false;
                }
            }
        } else {
            // Clearing exclusion matters because the click listener ignores rows whose exclusion
            // flag is set.
            mCodeEnumDtoList.get(0).isChecked = true;
            mCodeEnumDtoList.get(0).exclusion = false;
        }

        mListView = (ListView) view.findViewById(R.id.category_list);
        // 項目の一番下に余白を追加する
        View footerView = inflater.inflate(R.layout.parts_footerview, null, false);
        // The footer adds one list position past the data rows, which is why the listener checks
        // the position against the list size.
        mListView.addFooterView(footerView);

        // The adapter gets the same list instance, so flag changes made here show once
        // notifyDataSetChanged runs.
        mAdapter = new SearchOptionAdapter(view.getContext(), R.layout.parts_search_area_item,
                mCodeEnumDtoList, mFromActionName);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // フッターなどリスト範囲外の位置がタップされた場合はreturnする
                if (mCodeEnumDtoList.size() <= position) {
                    return;
                }

                // Rows with exclusion set ignore taps; only the refresh below runs.
                if (!mCodeEnumDtoList.get(position).exclusion) {

                    // Tapping a checked row: row 0 cannot be unchecked this way, while another row
                    // is unchecked, and if no row with a code stays checked, row 0 is checked
                    // again so the list is never left empty.
                    if (mCodeEnumDtoList.get(position).isChecked) {
                        // 「こだわらない」以外の項目のチェックを外した場合
                        if (position != 0) {
                            mCodeEnumDtoList.get(position).isChecked = false;
                            mCodeEnumDtoList.get(position).exclusion = false;
                            boolean hasChecked = false;
                            for (CodeEnumDto dto : mCodeEnumDtoList) {
                                if (StringUtil.isNotEmpty(dto.code) && dto.isChecked) {
                                    // 他の項目が選択されていれば「こだわらない」は変更しない
                                    hasChecked = true;
                                    break;
                                }
                            }
                            if (!hasChecked) {
                                // すべてのチェックが外された場合は、「こだわらない」項目を選択
                                mCodeEnumDtoList.get(0).isChecked = true;
                                mCodeEnumDtoList.get(0).exclusion = false;
                            }
                        }
                    } else {
                        // Checking row 0 clears the other rows; checking another row clears row 0.
                        if (position == 0) {
                            for (CodeEnumDto dto : mCodeEnumDtoList) {
                                if (StringUtil.isNotEmpty(dto.code)) {
                                    dto.isChecked = false;
                                    dto.exclusion = false;
                                }
                            }
                        } else {
                            mCodeEnumDtoList.get(0).isChecked = false;
                        }
                        // In both branches the tapped row ends checked and with exclusion cleared.
                        mCodeEnumDtoList.get(position).isChecked = true;
                        mCodeEnumDtoList.get(position).exclusion = false;
                    }
                }

                mAdapter.notifyDataSetChanged();
            }
        });
        return view;
    }

    @Override
    public boolean onSearch(ClubSearchDto dto) {
        // Output lists are replaced, not appended to, so repeated calls give the same result for
        // the same selection.
        dto.option = new ArrayList<>();
        dto.optionNameList = new ArrayList<>();
        mTmpOptionList = new HashSet<>();

        for (CodeEnumDto codeEnumDto : mCodeEnumDtoList) {
            // Rows without a code are skipped.
            if (codeEnumDto.isChecked && StringUtil.isNotEmpty(codeEnumDto.code)) {
                mTmpOptionList.add(codeEnumDto.code);
                // 選択されたオプションと対になる除外項目を除外リストから削除
                removeExcludesOptionCheck(
                        codeEnumDto.code, dto.excludesOption, dto.excludesNameList);
            }
        }

        // Codes are emitted in OPTION_MAP insertion order, not list order, and codes missing from
        // OPTION_MAP are dropped; e.g. checked "4" then "2" gives option ["2","4"] and names
        // ["昼食付","キャディ付"].
        if (mTmpOptionList != null && !mTmpOptionList.isEmpty()) {
            for (Map.Entry<String, String> entry : OptionMapUtil.OPTION_MAP.entrySet()) {
                if (mTmpOptionList.contains(entry.getValue())) {
                    dto.option.add(entry.getValue());
                    dto.optionNameList.add(entry.getKey());
                }
            }
        }
        // The result is true in every case.
        return true;
    }

    /**
     * Clear option.
     */
    public void clearOption() {
        // Only rows with a code are cleared. Row 0 is then re-checked.
        for (CodeEnumDto dto : mCodeEnumDtoList) {
            if (StringUtil.isNotEmpty(dto.code)) {
                dto.isChecked = false;
                dto.exclusion = false;
            }
        }
        mCodeEnumDtoList.get(0).isChecked = true;
        mCodeEnumDtoList.get(0).exclusion = false;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 選択されたコードを元に除外項目を除外リストから削除する
     *
     * @param code            選択されたコード
     * @param excludesOption  除外オプション
     * @param excludesNameList 除外オプションテキスト配列
     */
    private void removeExcludesOptionCheck(String code, ArrayList<String> excludesOption,
            ArrayList<String> excludesNameList) {
        // Nothing is removed unless both lists are non-null and non-empty.
        if (excludesOption == null || excludesNameList == null || excludesOption.isEmpty()
                || excludesNameList.isEmpty()) {
            return;
        }
        // Pairs are "16"→"44", "8"→"40", "4"→"37", "51"→"43" and "3"→"42"; any other code changes
        // nothing.
        switch (code) {
            case "16":
                excludeOption(excludesOption, excludesNameList, "44");
                break;
            case "8":
                excludeOption(excludesOption, excludesNameList, "40");
                break;
            case "4":
                excludeOption(excludesOption, excludesNameList, "37");
                break;
            case "51":
                excludeOption(excludesOption, excludesNameList, "43");
                break;
            case "3":
                excludeOption(excludesOption, excludesNameList, "42");
                break;
            default:
                break;
        }
    }

    /**
     * 除外リストに追加された除外項目を削除
     *
     * @param excludesOption  除外オプション
     * @param excludesNameList 除外オプションテキスト配列
     * @param optionCode      対象のオプションコード
     */
    private void excludeOption(ArrayList<String> excludesOption,
            ArrayList<String> excludesNameList, String optionCode) {
        // With a String argument, ArrayList.remove(Object) is used, which removes only the first
        // equal element, not an index.
        if (excludesOption.contains(optionCode)) {
            excludesOption.remove(optionCode);
        }
        // The name to remove is looked up in SEARCH_OPTION_MAP, which has an entry for each of the
        // five exclusion codes passed in.
        if (excludesNameList.contains(SEARCH_OPTION_MAP.get(optionCode))) {
            excludesNameList.remove(SEARCH_OPTION_MAP.get(optionCode));
        }
    }

}
