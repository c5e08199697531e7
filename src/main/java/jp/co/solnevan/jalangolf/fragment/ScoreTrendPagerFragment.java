/*
 * Shows one score-distribution pie chart from a TrendDto that holds counts for seven score
 * categories, from eagle or better through +4 or more. newInstance stores the DTO in the
 * arguments, onCreate restores it from saved state or else from those arguments, and
 * onSaveInstanceState writes it back under its own key. onCreateView inflates the layout and
 * captures the PieChart. setUpPieChart reads both fields, so it must run after onCreate and
 * onCreateView; it draws either a gray "0％" placeholder ring when every count is "0" or the seven
 * counts as percentage slices.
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

public class ScoreTrendPagerFragment extends Fragment {

	/**
	 * Key for the saved-state bundle only; the arguments bundle uses the TrendDto class name as
	 * its key instead.
	 */
	private static final String SCORE_TREND_DTO = "score_trend_dto";

	private TrendDto mScoreTrendDto;
	private PieChart mPieChart;
    /**
     * The "####" pattern prints no decimal digits and no grouping separators. It is used on
     * floored values, so 37.8 becomes "37".
     */
    private DecimalFormat mFormat = new DecimalFormat("####");

	/**
	 * The DTO goes in under TrendDto's class name, which is the key onCreate reads when there is
	 * no saved state.
	 */
	public static ScoreTrendPagerFragment newInstance(TrendDto scoreTrendDto) {
        ScoreTrendPagerFragment fragment = new ScoreTrendPagerFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable(TrendDto.class.getName(), scoreTrendDto);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment instance is kept across configuration changes, so its fields survive a
		// rotation.
		setRetainInstance(true);
		// Saved state takes priority over the arguments, so the restored copy is the one used
		// after recreation.
		if (savedInstanceState != null) {
			mScoreTrendDto = savedInstanceState.getParcelable(SCORE_TREND_DTO);
		}
		else {
			// This relies on newInstance having set the arguments bundle.
			mScoreTrendDto = getArguments().getParcelable(TrendDto.class.getName());
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The same DTO is persisted so onCreate can restore it without going back to the
		// arguments.
		outState.putParcelable(SCORE_TREND_DTO, mScoreTrendDto);
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_score_trend, container, false);
        // setUpPieChart uses this reference, so it is null until the view has been created.
        mPieChart = (PieChart)view.findViewById(R.id.pie_chart);
		return view;
	}

	public void setUpPieChart() {

        // Counts are compared as strings, so only the exact text "0" counts as empty; a value such
        // as "0.0" goes to the else branch and is parsed there.
        if(mScoreTrendDto.eagleFollowing.count.equals("0") && mScoreTrendDto.birdie.count.equals("0") && mScoreTrendDto.par.count.equals("0")
                && mScoreTrendDto.bogey.count.equals("0") && mScoreTrendDto.doubleBogey.count.equals("0") && mScoreTrendDto.tripleBogey.count.equals("0")
                && mScoreTrendDto.plusFourOver.count.equals("0")) {
            ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
            // One 100-valued entry draws a full ring, since there is no data to split into slices.
            entries.add(new PieEntry(100f));
            PieDataSet dataSet = new PieDataSet(entries, null);
            dataSet.setColors(new int[]{getResources().getColor(R.color.golf_light_gray)});
            PieData data = new PieData(dataSet);
            data.setValueTextSize(13f);
            data.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    // Every value is shown as zero with a fullwidth percent sign, whatever the
                    // entry's real value.
                    return "0\uFF05";
                }
            });

            // The single placeholder entry has no label and only one color, so the legend entries
            // are built by hand to show the real categories.
            Legend l = mPieChart.getLegend();
            l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
            l.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
            l.setWordWrapEnabled(true);

            ArrayList<LegendEntry> entryList = new ArrayList<>();

            entryList.add(new LegendEntry("イーグル以下",
                    Legend.LegendForm.DEFAULT,
                    Float.NaN,
                    Float.NaN,
                    null,
                    getResources().getColor(R.color.shape_panel_label_cream_pink))
            );

            entryList.add(new LegendEntry("バーディー",
                    Legend.LegendForm.DEFAULT,
                    Float.NaN,
                    Float.NaN,
                    null,
                    getResources().getColor(R.color.shape_panel_label_cream_orange))
            );

            entryList.add(new LegendEntry("パー",
                    Legend.LegendForm.DEFAULT,
                    Float.NaN,
                    Float.NaN,
                    null,
                    getResources().getColor(R.color.shape_panel_label_cream_yellow))
            );

            l.setCustom(entryList);

            entryList.add(new LegendEntry("ボギー",
                    Legend.LegendForm.DEFAULT,
                    Float.NaN,
                    Float.NaN,
                    null,
                    getResources().getColor(R.color.shape_panel_label_cream_green))
            );

            entryList.add(new LegendEntry("ダブルボギー",
                    Legend.LegendForm.DEFAULT,
                    Float.NaN,
                    Float.NaN,
                    null,
                    getResources().getColor(R.color.shape_panel_label_cream_light_blue))
            );

            entryList.add(new LegendEntry("トリプルボギー",
                    Legend.LegendForm.DEFAULT,
                    Float.NaN,
                    Float.NaN,
                    null,
                    getResources().getColor(R.color.shape_panel_label_cream_blue))
            );

            entryList.add(new LegendEntry("+4以上",
                    Legend.LegendForm.DEFAULT,
                    Float.NaN,
                    Float.NaN,
                    null,
                    getResources().getColor(R.color.shape_panel_label_cream_gray))
            );

            // This installs the full seven-entry legend, in the same order and colors as the data
            // branch.
            l.setCustom(entryList);

            mPieChart.setData(data);
            mPieChart.setDescription(null);
            // The center shows the category kind, with "PAR5以上" split onto two lines to fit inside
            // the hole.
            mPieChart.setCenterText(mScoreTrendDto.kind.replace("PAR5以上","PAR5\n以上"));
            mPieChart.setCenterTextSize(20f);
            mPieChart.setCenterTextTypeface(Typeface.DEFAULT_BOLD);
            // A radius of zero removes the translucent ring around the hole.
            mPieChart.setTransparentCircleRadius(0f);
            mPieChart.setDrawEntryLabels(false);
            // With percent values on, the formatter receives each slice's share of the total
            // instead of its raw count.
            mPieChart.setUsePercentValues(true);
            mPieChart.setTouchEnabled(false);
            mPieChart.setRotationEnabled(false);
            mPieChart.animateXY(500, 500);
            mPieChart.invalidate();
        } else {
            // Float.parseFloat throws NumberFormatException if any count is not numeric text.
            ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

            entries.add(new PieEntry(Float.parseFloat(mScoreTrendDto.eagleFollowing.count),"イーグル以下"));
            entries.add(new PieEntry(Float.parseFloat(mScoreTrendDto.birdie.count),"バーディー"));
            entries.add(new PieEntry(Float.parseFloat(mScoreTrendDto.par.count),"パー"));
            entries.add(new PieEntry(Float.parseFloat(mScoreTrendDto.bogey.count),"ボギー"));
            entries.add(new PieEntry(Float.parseFloat(mScoreTrendDto.doubleBogey.count),"ダブルボギー"));
            entries.add(new PieEntry(Float.parseFloat(mScoreTrendDto.tripleBogey.count),"トリプルボギー"));
            entries.add(new PieEntry(Float.parseFloat(mScoreTrendDto.plusFourOver.count),"+4以上"));

            PieDataSet dataSet = new PieDataSet(entries, null);
            // Colors are applied in entry order, so the pink-to-gray sequence must stay aligned
            // with the seven entries above and with the placeholder legend.
            dataSet.setColors(getResources().getColor(R.color.shape_panel_label_cream_pink), getResources().getColor(R.color.shape_panel_label_cream_orange), getResources().getColor(R.color.shape_panel_label_cream_yellow), getResources().getColor(R.color.shape_panel_label_cream_green), getResources().getColor(R.color.shape_panel_label_cream_light_blue), getResources().getColor(R.color.shape_panel_label_cream_blue), getResources().getColor(R.color.shape_panel_label_cream_gray));
            PieData data = new PieData(dataSet);
            data.setValueTextSize(13f);
            data.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    // The value is a percentage, and slices under 5% get no label. For example, 1
                    // of 30 holes is 3.33% and shows nothing, while 11 of 30 is 36.67%, which
                    // floors to "36％".
                    if (value >= 5) {
                        return mFormat.format(Math.floor(value)) + "\uFF05";
                    }
                    return "";
                }
            });

            // No custom list is set here, so the legend takes its entries from the dataset's
            // labels and colors.
            Legend l = mPieChart.getLegend();
            l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
            l.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
            l.setWordWrapEnabled(true);

            mPieChart.setData(data);
            mPieChart.setDescription(null);
            mPieChart.setCenterText(mScoreTrendDto.kind.replace("PAR5以上", "PAR5\n以上"));
            mPieChart.setCenterTextSize(20f);
            mPieChart.setCenterTextTypeface(Typeface.DEFAULT_BOLD);
            mPieChart.setTransparentCircleRadius(0f);
            mPieChart.setDrawEntryLabels(false);
            mPieChart.setUsePercentValues(true);
            mPieChart.setTouchEnabled(false);
            mPieChart.setRotationEnabled(false);

            // The chart animates over 500 ms on both the X and Y axes.
            mPieChart.animateXY(500, 500);

            // Forces a redraw so the new data and settings show immediately.
            mPieChart.invalidate();
        }
	}
}
