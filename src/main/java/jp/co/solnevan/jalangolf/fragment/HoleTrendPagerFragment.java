/*
 * Shows one TrendDto as a pie chart of score bands on a pager page. newInstance stores the DTO in
 * the fragment arguments. onCreate takes it from saved state when there is any, else from the
 * arguments, and onSaveInstanceState writes it back under its own key. onCreateView only inflates
 * the layout and finds the chart. setUpPieChart, which nothing in this class calls, then fills the
 * chart, so it must run after onCreateView and needs all seven band details of the DTO to be
 * non-null.
 */
package jp.co.solnevan.jalangolf.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.dto.TrendDto;

public class HoleTrendPagerFragment extends Fragment {

    /**
     * Key for saved state only; the arguments use the TrendDto class name as their key.
     */
    private static final String HOLE_TREND_DTO = "hole_trend_dto";

    private TrendDto mHoleTrendDto;

    private PieChart mPieChart;

    /**
     * The pattern "####" prints a whole number with no grouping or decimals, so 33.0 becomes "33".
     */
    private DecimalFormat mFormat = new DecimalFormat("####");


    /**
     * Packs the DTO into the arguments Bundle so it is still there when the system recreates the
     * fragment through its no-argument constructor.
     */
    public static HoleTrendPagerFragment newInstance(TrendDto trendDto) {
        HoleTrendPagerFragment fragment = new HoleTrendPagerFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(TrendDto.class.getName(), trendDto);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so mHoleTrendDto stays set while the
        // view is rebuilt.
        setRetainInstance(true);

        // Saved state takes priority over the arguments. If the fragment was not built by
        // newInstance, getArguments() returns null and the else branch throws.
        if (savedInstanceState != null) {
            mHoleTrendDto = savedInstanceState.getParcelable(HOLE_TREND_DTO);
        } else {
            mHoleTrendDto = getArguments().getParcelable(TrendDto.class.getName());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(HOLE_TREND_DTO, mHoleTrendDto);
        super.onSaveInstanceState(outState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hole_trend, container, false);
        // mPieChart stays null until this runs, so setUpPieChart has to come after it.
        mPieChart = (PieChart) view.findViewById(R.id.pie_chart);

        return view;
    }

    /**
     * Chooses between two chart layouts: one gray placeholder slice when every band count is the
     * string "0", or seven real slices otherwise. Counts are Strings, so only the exact text "0"
     * counts as zero; "00", for example, goes to the second branch, which parses it as 0.
     */
    public void setUpPieChart() {
        if (mHoleTrendDto.eagleFollowing.count.equals("0") &&
                mHoleTrendDto.birdie.count.equals("0") &&
                mHoleTrendDto.par.count.equals("0") &&
                mHoleTrendDto.bogey.count.equals("0") &&
                mHoleTrendDto.doubleBogey.count.equals("0") &&
                mHoleTrendDto.tripleBogey.count.equals("0") &&
                mHoleTrendDto.plusFourOver.count.equals("0")) {

            // With every count at zero there is nothing to split, so a single slice of 100 fills
            // the circle, and the formatter below labels it "0％" whatever percentage it receives.
            ArrayList<PieEntry> pieEntries = new ArrayList<>();
            PieEntry zeroEntry = new PieEntry(100f);
            pieEntries.add(zeroEntry);

            PieDataSet dataSet = new PieDataSet(pieEntries, null);
            // Gray marks the empty chart; the seven band colors appear only in the hand-built
            // legend below.
            dataSet.setColors(new int[]{getResources().getColor(R.color.golf_light_gray)});
            PieData pieData = new PieData(dataSet);
            pieData.setValueTextSize(13);
            pieData.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return "0％";
                }
            });

            // Same legend layout as the other branch: one wrapping row at the top left, read left
            // to right.
            Legend legend = mPieChart.getLegend();
            legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
            legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
            legend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
            legend.setWordWrapEnabled(true);

            // Entries are built by hand because the placeholder slice carries no labels. Their
            // colors match the slice colors of the other branch, so the legend reads the same in
            // both states.
            ArrayList<LegendEntry> legendEntryList1 = new ArrayList<>();
            LegendEntry legendEntry1 = new LegendEntry("イーグル以下", Legend.LegendForm.DEFAULT,
                    Float.NaN, Float.NaN, null, getResources().getColor(R.color.shape_panel_label_cream_pink));
            legendEntryList1.add(legendEntry1);

            LegendEntry legendEntry2 = new LegendEntry("バーディー", Legend.LegendForm.DEFAULT,
                    Float.NaN, Float.NaN, null, getResources().getColor(R.color.shape_panel_label_cream_orange));
            legendEntryList1.add(legendEntry2);

            LegendEntry legendEntry3 = new LegendEntry("パー", Legend.LegendForm.DEFAULT,
                    Float.NaN, Float.NaN, null, getResources().getColor(R.color.shape_panel_label_cream_yellow));
            legendEntryList1.add(legendEntry3);

            legend.setCustom(legendEntryList1);

            LegendEntry legendEntry4 = new LegendEntry("ボギー", Legend.LegendForm.DEFAULT,
                    Float.NaN, Float.NaN, null, getResources().getColor(R.color.shape_panel_label_cream_green));
            legendEntryList1.add(legendEntry4);

            LegendEntry legendEntry5 = new LegendEntry("ダブルボギー", Legend.LegendForm.DEFAULT,
                    Float.NaN, Float.NaN, null, getResources().getColor(R.color.shape_panel_label_cream_light_blue));
            legendEntryList1.add(legendEntry5);

            LegendEntry legendEntry6 = new LegendEntry("トリプルボギー", Legend.LegendForm.DEFAULT,
                    Float.NaN, Float.NaN, null, getResources().getColor(R.color.shape_panel_label_cream_blue));
            legendEntryList1.add(legendEntry6);

            LegendEntry legendEntry7 = new LegendEntry("+4以上", Legend.LegendForm.DEFAULT,
                    Float.NaN, Float.NaN, null, getResources().getColor(R.color.shape_panel_label_cream_gray));
            legendEntryList1.add(legendEntry7);

            // This call passes the full seven-entry list, pink through gray in band order, to the
            // legend.
            legend.setCustom(legendEntryList1);

            mPieChart.setData(pieData);
            mPieChart.setDescription(null);
            // The center shows the kind with "ホール" replaced by "HOLE", so "ホール3" becomes "HOLE3";
            // a kind without that text is shown unchanged.
            mPieChart.setCenterText(mHoleTrendDto.kind.replace("ホール", "HOLE"));
            mPieChart.setCenterTextSize(20);
            mPieChart.setCenterTextTypeface(Typeface.DEFAULT_BOLD);
            mPieChart.setTransparentCircleRadius(0);
            mPieChart.setDrawEntryLabels(false);
            // Percent mode makes the chart pass each slice's share of the total to the formatter
            // instead of the raw count.
            mPieChart.setUsePercentValues(true);
            // The chart is display only, with no touch highlighting and no spinning.
            mPieChart.setTouchEnabled(false);
            mPieChart.setRotationEnabled(false);
            // Animates both axes over 500 ms, and invalidate redraws with the new data.
            mPieChart.animateXY(500, 500);
            mPieChart.invalidate();
        } else {
            // Set up data for pie chart
            ArrayList<PieEntry> pieEntries = new ArrayList<>();
            // Float.parseFloat throws on a null or non-numeric count, so every count must hold a
            // number here. The order of entries sets the order of slices and must match the color
            // list below.
            PieEntry eEntry = new PieEntry(Float.parseFloat(mHoleTrendDto.eagleFollowing.count), "イーグル以下");
            pieEntries.add(eEntry);

            PieEntry bEntry = new PieEntry(Float.parseFloat(mHoleTrendDto.birdie.count), "バーディー");
            pieEntries.add(bEntry);

            PieEntry pEntry = new PieEntry(Float.parseFloat(mHoleTrendDto.par.count), "パー");
            pieEntries.add(pEntry);

            PieEntry boEntry = new PieEntry(Float.parseFloat(mHoleTrendDto.bogey.count), "ボギー");
            pieEntries.add(boEntry);

            PieEntry dbEntry = new PieEntry(Float.parseFloat(mHoleTrendDto.doubleBogey.count), "ダブルボギー");
            pieEntries.add(dbEntry);

            PieEntry tbEntry = new PieEntry(Float.parseFloat(mHoleTrendDto.tripleBogey.count), "トリプルボギー");
            pieEntries.add(tbEntry);

            PieEntry fourEntry = new PieEntry(Float.parseFloat(mHoleTrendDto.plusFourOver.count), "+4以上");
            pieEntries.add(fourEntry);

            PieDataSet dataSet = new PieDataSet(pieEntries, null);
            // Colors go to slices by position: pink for eagle or better through gray for +4 or
            // worse, the same pairing as the placeholder legend.
            dataSet.setColors(getResources().getColor(R.color.shape_panel_label_cream_pink),
                    getResources().getColor(R.color.shape_panel_label_cream_orange),
                    getResources().getColor(R.color.shape_panel_label_cream_yellow),
                    getResources().getColor(R.color.shape_panel_label_cream_green),
                    getResources().getColor(R.color.shape_panel_label_cream_light_blue),
                    getResources().getColor(R.color.shape_panel_label_cream_blue),
                    getResources().getColor(R.color.shape_panel_label_cream_gray));
            PieData pieData = new PieData(dataSet);
            pieData.setValueTextSize(13);
            pieData.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    // Gets a percentage because of setUsePercentValues. Slices under 5% get an
                    // empty label, and the rest show the whole percent, rounded down. For counts
                    // 1, 4, 10, 3, 2, 0, 0 (total 20), eagle is 5% and shows "5％", par is 50% and
                    // shows "50％", and the zero bands show "".
                    return value >= 5 ? mFormat.format(Math.floor(value)) + "％" : "";
                }
            });

            // Uses the same legend layout as the placeholder branch, so the chart keeps its
            // position between the two states.
            Legend legend = mPieChart.getLegend();
            legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
            legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
            legend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
            legend.setWordWrapEnabled(true);

            mPieChart.setData(pieData);
            mPieChart.setDescription(null);
            mPieChart.setCenterText(mHoleTrendDto.kind.replace("ホール", "HOLE"));
            mPieChart.setCenterTextSize(20);
            mPieChart.setCenterTextTypeface(Typeface.DEFAULT_BOLD);
            mPieChart.setTransparentCircleRadius(0);
            mPieChart.setDrawEntryLabels(false);
            mPieChart.setUsePercentValues(true);
            mPieChart.setTouchEnabled(false);
            mPieChart.setRotationEnabled(false);
            mPieChart.animateXY(500, 500);
            mPieChart.invalidate();
        }
    }

}
