/*
 * Lets the user pick a lower and an upper fee bound from two radio lists and writes both into the
 * search DTO when the host calls onSearch. onAttach takes the previous bounds from the activity
 * intent. onCreateView builds each list once from the PRICE_FROM or PRICE_TO master, with a
 * no-limit row in front, and checks the matching rows. Taps update a bound field and its checks
 * together. onSearch reads the bound fields, not the checked rows.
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
import jp.co.solnevan.jalangolf.activity.searchcondition.SearchConditionFromBasicActivity;
import jp.co.solnevan.jalangolf.adapter.SelectRadioButtonAdapter;
import jp.co.solnevan.jalangolf.ds.dao.EnumTableDao;
import jp.co.solnevan.jalangolf.dto.ClubSearchDto;
import jp.co.solnevan.jalangolf.dto.CodeEnumDto;

import calvizo.core.util.StringUtil;

/**
 * 料金(下限・上限)の選択. Each list starts with its no-limit row, followed by the price master
 * (PRICE_FROM / PRICE_TO). onSearch writes both bounds into the search DTO and rejects a lower
 * bound above the upper one.
 */
public class FeeFragment extends Fragment implements
        SearchConditionFromBasicActivity.SearchConditionFromBasicActivityListener {

    private static final String NO_LIMIT_LOWER = "下限なし";
    private static final String NO_LIMIT_HIGHER = "上限なし";

    private ArrayList<CodeEnumDto> mLowestPriceList;
    private ArrayList<CodeEnumDto> mHighestPriceList;

    private SelectRadioButtonAdapter mLowestAdapter;
    private SelectRadioButtonAdapter mHighestAdapter;

    /**
     * Selected bounds (null: no limit). They start from the previous screen's condition and change
     * only when a row is tapped, so a price missing from the master is kept as it came.
     */
    private String mMinimumPrice;
    private String mMaxPrice;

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
            mMinimumPrice = clubSearchDto.minimumPrice;
            mMaxPrice = clubSearchDto.maxPrice;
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
        View view = inflater.inflate(R.layout.parts_searchcondition_fee_fragment, container, false);

        if (mLowestPriceList == null) {
            // Both masters come from the same enum table under different keys.
            EnumTableDao enumTableDao = new EnumTableDao(view.getContext());
            mLowestPriceList = priceList(NO_LIMIT_LOWER, enumTableDao.findAllList("PRICE_FROM"));
            mHighestPriceList = priceList(NO_LIMIT_HIGHER, enumTableDao.findAllList("PRICE_TO"));
            // A previous bound missing from the master leaves the no-limit row checked, while the
            // field keeps the value for onSearch.
            check(mLowestPriceList, mMinimumPrice);
            check(mHighestPriceList, mMaxPrice);
        }

        ListView lowestList = (ListView) view.findViewById(R.id.fee_lowest_list);
        mLowestAdapter = new SelectRadioButtonAdapter(view.getContext(),
                R.layout.parts_cassette_searchcondition_radiobutton, mLowestPriceList);
        lowestList.setAdapter(mLowestAdapter);
        lowestList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                if (position >= mLowestPriceList.size()) {
                    return;
                }
                // Tapping the no-limit row stores its null code, which clears the lower bound.
                mMinimumPrice = mLowestPriceList.get(position).code;
                check(mLowestPriceList, mMinimumPrice);
                mLowestAdapter.notifyDataSetChanged();
            }
        });

        ListView highestList = (ListView) view.findViewById(R.id.fee_highest_list);
        mHighestAdapter = new SelectRadioButtonAdapter(view.getContext(),
                R.layout.parts_cassette_searchcondition_radiobutton, mHighestPriceList);
        highestList.setAdapter(mHighestAdapter);
        highestList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                if (position >= mHighestPriceList.size()) {
                    return;
                }
                // On the upper list too, the no-limit row clears mMaxPrice.
                mMaxPrice = mHighestPriceList.get(position).code;
                check(mHighestPriceList, mMaxPrice);
                mHighestAdapter.notifyDataSetChanged();
            }
        });
        return view;
    }

    /**
     * 下限が上限を超えている場合はfalseを返す(条件には書き込み済み).
     */
    @Override
    public boolean onSearch(@NonNull ClubSearchDto clubSearchDto) {
        // Empty strings count as no limit and are written as null.
        clubSearchDto.minimumPrice = StringUtil.isEmpty(mMinimumPrice) ? null : mMinimumPrice;
        clubSearchDto.maxPrice = StringUtil.isEmpty(mMaxPrice) ? null : mMaxPrice;
        if (clubSearchDto.minimumPrice == null || clubSearchDto.maxPrice == null) {
            // 片方が指定なしの場合はどの組み合わせでもよい
            return true;
        }
        // Both codes are parsed as decimal integers and compared as numbers. A lower bound of
        // 12000 with an upper bound of 8000 gives false, while 8000 and 12000 give true even
        // though "8000" sorts after "12000" as text. Equal bounds pass. A code that is not a
        // decimal integer makes parseInt throw NumberFormatException.
        return Integer.parseInt(clubSearchDto.minimumPrice) <= Integer.parseInt(clubSearchDto.maxPrice);
    }

    @Override
    public void onClick(@NonNull View v) {
        // 料金画面にはクリックで処理するボタンが無い
    }

    /**
     * A null master gives a list holding only the no-limit row, so check can always set index 0.
     */
    private static ArrayList<CodeEnumDto> priceList(String noLimitName, ArrayList<CodeEnumDto> master) {
        ArrayList<CodeEnumDto> list = new ArrayList<>();
        CodeEnumDto noLimit = new CodeEnumDto();
        noLimit.name = noLimitName;
        list.add(noLimit);
        if (master != null) {
            list.addAll(master);
        }
        return list;
    }

    /**
     * 指定金額の行だけを選択する. 該当が無ければ指定なしの行を選択する.
     */
    private static void check(ArrayList<CodeEnumDto> list, String price) {
        boolean found = false;
        for (CodeEnumDto codeEnumDto : list) {
            // Row 0 has no code, so it never matches inside the loop.
            codeEnumDto.isChecked = StringUtil.isNotEmpty(price) && price.equals(codeEnumDto.code);
            found |= codeEnumDto.isChecked;
        }
        // Example: a price of "5000" present in the master checks only that row; a null, empty or
        // unknown price checks row 0.
        list.get(0).isChecked = !found;
    }
}
