/*
 * Draws a score history as one of four charts, a grouped bar chart of score and putts, a stacked
 * bar chart of result rates, or a line chart of green-on rates or fairway rates, from an array of
 * ScoreRemainedDto records of one to five rounds. newInstance puts the array and a position into
 * the argument bundle, onCreate reads them back (or reads saved state after recreation), and
 * onCreateView looks up both chart views. One of the four setUp methods must then be called after
 * the view exists; it hides the chart view it does not use and fills the other one. Every setUp
 * method lays the records out in reverse array order, so element 0 ends up at the right end of the
 * x axis.
 */
package jp.co.solnevan.jalangolf.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.dto.ScoreRemainedDto;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Fragment holding both a BarChart and a LineChart from one layout; only one of them stays visible
 * once a setUp method has run.
 */
public class ScoreTransitionPagerFragment extends Fragment {
    /**
     * Bundle keys: POSITION_KEY is used in the argument bundle, SCORE_REMAINED_DTO and
     * TAB_POSITION only in saved state, where the array is stored under a different key than in
     * the arguments.
     */
    private static String POSITION_KEY = "position_key";
    private static final String SCORE_REMAINED_DTO = "score_remained_dto";
    private static String TAB_POSITION = "tab_position";
    /**
     * Record counts the setUp switches handle; a length outside 1 to 5 matches no case, so bar
     * width, axis maximum, grouping and date labels are left unset by those switches.
     */
    private static final int INDEX_SCORE_LENGTH1 = 1;
    private static final int INDEX_SCORE_LENGTH2 = 2;
    private static final int INDEX_SCORE_LENGTH3 = 3;
    private static final int INDEX_SCORE_LENGTH4 = 4;
    private static final int INDEX_SCORE_LENGTH5 = 5;
    
    private BarChart mBarChart;
    private LineChart mLineChart;
    /**
     * Rounds to chart, filled in onCreate; null when the bundle held no array or an empty one, in
     * which case every setUp method fails on its first use of length.
     */
    private ScoreRemainedDto[] mScoreRemainedList;
    /**
     * Position taken from the arguments and carried through saved state; the methods shown here
     * only store and restore it.
     */
    private int mPosition;
    /**
     * Pattern with no decimal point, so values are written as whole numbers using DecimalFormat's
     * default half-even rounding: 72.5 becomes "72" and 73.5 becomes "74"; shared by every value
     * and axis formatter below.
     */
    private DecimalFormat mFormat = new DecimalFormat("####");

    /**
     * Creates the fragment with its data in the argument bundle so the framework can recreate it
     * with the same arguments; the array is stored under the class name of ScoreRemainedDto[]
     * rather than a named constant, and onCreate reads it back with that same expression.
     */
    public static ScoreTransitionPagerFragment newInstance (int position, ScoreRemainedDto[] data) {
        ScoreTransitionPagerFragment fragment = new ScoreTransitionPagerFragment();
        Bundle args = new Bundle();
        args.putInt(POSITION_KEY, position);
        args.putParcelableArray(ScoreRemainedDto[].class.getName(), data);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Loads the record array and position, preferring saved state over arguments; in both branches
     * a null or empty array leaves mScoreRemainedList null and a present one is copied element by
     * element.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks the framework to keep this instance across configuration changes, so the fields set
        // here can survive a rotation even when onCreate is not run again.
        setRetainInstance(true);
        if(savedInstanceState != null){
            // Recreated fragment: read the keys written by onSaveInstanceState, not the argument
            // keys.
            Parcelable[] data = savedInstanceState.getParcelableArray(SCORE_REMAINED_DTO);
            if(ArrayUtils.isNotEmpty(data)){
                mScoreRemainedList = new ScoreRemainedDto[data.length];
                // getParcelableArray returns a Parcelable[], which cannot be cast to
                // ScoreRemainedDto[] as a whole, so each element is cast one at a time into a new
                // typed array.
                for(int i=0; data.length > i; i++){
                    mScoreRemainedList[i] = (ScoreRemainedDto)data[i];
                }
            } else {
                // Null here makes any later setUp call throw on mScoreRemainedList.length.
                mScoreRemainedList = null;
            }
            mPosition = savedInstanceState.getInt(TAB_POSITION);
        } else {
            // First creation: read the array and position written by newInstance; getArguments()
            // is non-null only when the fragment was made through newInstance or given arguments
            // some other way.
            Parcelable[] data = getArguments().getParcelableArray(ScoreRemainedDto[].class.getName());
            if(ArrayUtils.isNotEmpty(data)){
                mScoreRemainedList = new ScoreRemainedDto[data.length];
                for(int i=0; data.length > i; i++){
                    mScoreRemainedList[i] = (ScoreRemainedDto)data[i];
                }
            } else {
                mScoreRemainedList = null;
            }
            mPosition = getArguments().getInt(POSITION_KEY);
        }
    }

    /**
     * Saves the current array and position under the saved-state keys that onCreate checks first;
     * a null array is written as is and read back as empty, which onCreate turns into null again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Different keys from the argument bundle, so onCreate has to know which source it is
        // reading.
        outState.putParcelableArray(SCORE_REMAINED_DTO, mScoreRemainedList);
        outState.putInt(TAB_POSITION, mPosition);
        super.onSaveInstanceState(outState);
    }

    /**
     * Inflates the layout and keeps references to both charts; every setUp method dereferences
     * these fields, so none of them may run before this returns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_score_transition, container, false);

        mBarChart = (BarChart)rootView.findViewById(R.id.bar_chart);
        mLineChart = (LineChart)rootView.findViewById(R.id.line_chart);
        // Adds 5 to whatever bottom offset each chart already has, leaving extra room under the x
        // axis date labels.
        mBarChart.setExtraBottomOffset(mBarChart.getExtraBottomOffset() + 5f);
        mLineChart.setExtraBottomOffset(mLineChart.getExtraBottomOffset() + 5f);

        return rootView;
    }
    
    /**
     * Grouped bar chart with two bars per round, score and putts, each group one x unit wide
     * starting at x = 0 and labelled with its play date.
     */
    public void setUpBarChart() {
        // Only the bar chart is used here; the line chart view is hidden so it takes no layout
        // space.
        mLineChart.setVisibility(View.GONE);
        //データの設定
        //set data
        ArrayList<BarEntry> data1 = new ArrayList<>();
        ArrayList<BarEntry> data2 = new ArrayList<>();
        // Walks the array backwards: with 3 records, i = 3 gives x = 1 from element 2, i = 2 gives
        // x = 2 from element 1, and i = 1 gives x = 3 from element 0, so element 0 is drawn last
        // on the right.
        for(int i=mScoreRemainedList.length; 0 < i; i--){
            // score and putt are strings parsed here; a non-numeric string throws
            // NumberFormatException and a null one throws NullPointerException, neither of which
            // is caught.
            data1.add(new BarEntry(mScoreRemainedList.length + 1 - i, Float.parseFloat(mScoreRemainedList[i - 1].score)));
            data2.add(new BarEntry(mScoreRemainedList.length + 1 - i, Float.parseFloat(mScoreRemainedList[i - 1].putt)));
        }

        // Two data sets, one per bar in each group; their labels and colors come through to the
        // chart legend.
        BarDataSet set1 = new BarDataSet(data1, "スコア");
        set1.setColor(getResources().getColor(R.color.score_analysis_score));
        BarDataSet set2 = new BarDataSet(data2, "パット");
        set2.setColor(getResources().getColor(R.color.score_analysis_putt));

        ArrayList <IBarDataSet> dataSets = new ArrayList <>();
        dataSets.add(set1);
        dataSets.add(set2);

        // Bar width is 0.09 times the record count, from 0.09 for one round to 0.45 for five; it
        // has to match the group and bar spaces passed to groupBars below.
        BarData barData = new BarData(dataSets); //バー設定
        //バーの幅を設定 setting bar width
        switch(mScoreRemainedList.length){
            case INDEX_SCORE_LENGTH1:
                barData.setBarWidth(0.09f);
                break;
            case INDEX_SCORE_LENGTH2:
                barData.setBarWidth(0.18f);
                break;
            case INDEX_SCORE_LENGTH3:
                barData.setBarWidth(0.27f);
                break;
            case INDEX_SCORE_LENGTH4:
                barData.setBarWidth(0.36f);
                break;
            case INDEX_SCORE_LENGTH5:
                barData.setBarWidth(0.45f);
                break;
        }
        barData.setValueTextSize(12f);
        // Value labels above each bar are whole numbers with no unit, through mFormat.
        barData.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return mFormat.format(value);
            }
        });
        
        //軸の設定  //set axis
        XAxis xAxis = mBarChart.getXAxis();
        // The x range runs from 0 to the record count, exactly the span groupBars fills when each
        // group is one unit wide.
        xAxis.setAxisMinimum(0);
        switch(mScoreRemainedList.length){
            case INDEX_SCORE_LENGTH1:
                xAxis.setAxisMaximum(1);
                break;
            case INDEX_SCORE_LENGTH2:
                xAxis.setAxisMaximum(2);
                break;
            case INDEX_SCORE_LENGTH3:
                xAxis.setAxisMaximum(3);
                break;
            case INDEX_SCORE_LENGTH4:
                xAxis.setAxisMaximum(4);
                break;
            case INDEX_SCORE_LENGTH5:
                xAxis.setAxisMaximum(5);
                break;
        }
        xAxis.setTextSize(12f);
        xAxis.setDrawGridLines(false); //setting false for no grid //グリッド線なし
        xAxis.setGranularity(1);
        // Labels are placed at the middle of each unit interval, so the label for index 0 lands
        // under the first group, which spans 0 to 1.
        xAxis.setCenterAxisLabels(true); //軸ラベルを中央に配置
        
        // sf reads playDate as an eight-digit year, month, day string; format writes a literal
        // typographic apostrophe, a two-digit year, then unpadded month and day.
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd", Locale.JAPAN);
        SimpleDateFormat format = new SimpleDateFormat("’yy M/d", Locale.JAPAN);
        Date date1 = null;
        Date date2 = null;
        Date date3 = null;
        Date date4 = null;
        Date date5 = null;
        String[] dateString = null;
        // Parses one date per record; a ParseException stops the try block, leaving that date and
        // every later one null, so no label array is built.
        switch(mScoreRemainedList.length){
            case INDEX_SCORE_LENGTH1:
                try {
                    date1 = sf.parse(mScoreRemainedList[0].playDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if(date1 != null){
                    dateString = new String[]{format.format(date1)};
                }
                break;
            case INDEX_SCORE_LENGTH2:
                try {
                    date1 = sf.parse(mScoreRemainedList[0].playDate);
                    date2 = sf.parse(mScoreRemainedList[1].playDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if(date1 != null && date2 != null){
                    // Dates are listed from the last element to the first, matching the reversed x
                    // order built by the data loop, so label index 0 goes with the group for the
                    // last element.
                    dateString = new String[]{format.format(date2), format.format(date1)};
                }
                break;
            case INDEX_SCORE_LENGTH3:
                try {
                    date1 = sf.parse(mScoreRemainedList[0].playDate);
                    date2 = sf.parse(mScoreRemainedList[1].playDate);
                    date3 = sf.parse(mScoreRemainedList[2].playDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if(date1 != null && date2 != null && date3 != null) {
                    dateString = new String[]{format.format(date3), format.format(date2), format.format(date1)};
                }
                break;
            case INDEX_SCORE_LENGTH4:
                try {
                    date1 = sf.parse(mScoreRemainedList[0].playDate);
                    date2 = sf.parse(mScoreRemainedList[1].playDate);
                    date3 = sf.parse(mScoreRemainedList[2].playDate);
                    date4 = sf.parse(mScoreRemainedList[3].playDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if(date1 != null && date2 != null && date3 != null && date4 != null){
                    dateString = new String[]{format.format(date4), format.format(date3), format.format(date2), format.format(date1)};
                }
                break;
            case INDEX_SCORE_LENGTH5:
                try {
                    date1 = sf.parse(mScoreRemainedList[0].playDate);
                    date2 = sf.parse(mScoreRemainedList[1].playDate);
                    date3 = sf.parse(mScoreRemainedList[2].playDate);
                    date4 = sf.parse(mScoreRemainedList[3].playDate);
                    date5 = sf.parse(mScoreRemainedList[4].playDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if(date1 != null && date2 != null && date3 != null && date4 != null && date5 != null){
                    dateString = new String[]{format.format(date5), format.format(date4), format.format(date3), format.format(date2), format.format(date1)};
                }
                break;
        }
        // dateString is still null when any parse failed or the length matched no case, and it is
        // passed to the formatter unchanged.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(dateString));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        //y軸の設定 set y axis
        YAxis leftAxis = mBarChart.getAxisLeft();
        // Score and putt counts are drawn from a zero baseline with the upper limit left to the
        // chart.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setTextSize(13f);
        leftAxis.setDrawGridLines(false);
        
        // The right axis is hidden entirely, so only the left axis carries values.
        YAxis rightAxis = mBarChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawLabels(false);

        //凡例の設定  //set legend
        Legend l = mBarChart.getLegend();
        // Legend sits above the chart at the left, laid out in a row that wraps when the labels
        // are too wide.
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        l.setWordWrapEnabled(true);

        // groupBars repositions entries in the chart's current data, so the data must be set
        // before the grouping switch below.
        mBarChart.setData(barData);

        //説明文の設定  //set description
        mBarChart.setDescription(null);
        //グループ化するためのバーの幅等の設定　//setting for grouping bar　
        switch(mScoreRemainedList.length){
            // Each groupBars call gives groups exactly one unit: group width is (bar width + bar
            // space) × 2 data sets + group space, so one record gives (0.09 + 0.004) × 2 + 0.812 =
            // 1.0 and five give (0.45 + 0.02) × 2 + 0.06 = 1.0; changing a bar width means
            // changing these spaces as well.
            case INDEX_SCORE_LENGTH1:
                mBarChart.groupBars(0, 0.812f, 0.004f);
                break;
            case INDEX_SCORE_LENGTH2:
                mBarChart.groupBars(0, 0.624f, 0.008f);
                break;
            case INDEX_SCORE_LENGTH3:
                mBarChart.groupBars(0, 0.436f, 0.012f);
                break;
            case INDEX_SCORE_LENGTH4:
                mBarChart.groupBars(0, 0.248f, 0.016f);
                break;
            case INDEX_SCORE_LENGTH5:
                mBarChart.groupBars(0, 0.06f, 0.02f);
                break;
        }

        //ズーム設定 //setting for zoom
        mBarChart.setTouchEnabled(false);
        // Touch and pinch scaling are both turned off, so the chart cannot be panned, zoomed or
        // tapped.
        mBarChart.setScaleEnabled(false);

        // Bars grow along both axes over 500 ms each; invalidate then requests a redraw with the
        // new data.
        mBarChart.animateXY(500, 500);
        mBarChart.invalidate();
    }
    /**
     * Line chart of par-on and bogey-on rates per round, points at x = 1 to n on a 0 to 120 style
     * percent axis, with its own legend entries.
     */
    public void setUpLineChartForOnRate(){
        // Only the line chart is used here, so the bar chart view is hidden.
        mBarChart.setVisibility(View.GONE);
        //データの設定  //set data
        ArrayList<Entry> data1 = new ArrayList<>();
        ArrayList<Entry> data2 = new ArrayList<>();
        // Same reverse walk as the bar chart: element i - 1 goes to x = length + 1 - i, so element
        // 0 is the rightmost point; both rate strings must parse as floats.
        for (int i = mScoreRemainedList.length; 0 < i; i--) {
            data1.add(new Entry(mScoreRemainedList.length + 1 - i, Float.parseFloat(mScoreRemainedList[i - 1].parOnRate)));
            data2.add(new Entry(mScoreRemainedList.length + 1 - i, Float.parseFloat(mScoreRemainedList[i - 1].bogeyOnRate)));
        }

        LineDataSet set1 = new LineDataSet(data1, "パーオン率");
        // Both lines use the left axis, the only one with labels, so the percent range set on it
        // applies to them.
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setHighlightEnabled(true);
        set1.setLineWidth(2f);
        set1.setColor(getResources().getColor(R.color.shape_panel_label_cream_yellow));
        set1.setCircleColor(getResources().getColor(R.color.shape_panel_label_cream_yellow));
        // Large filled circles with no hole mark each round's value.
        set1.setCircleRadius(13f);
        set1.setDrawCircleHole(false);

        LineDataSet set2 = new LineDataSet(data2, "ボギーオン率");
        set2.setAxisDependency(YAxis.AxisDependency.LEFT);
        set2.setHighlightEnabled(true);
        set2.setLineWidth(2f);
        set2.setColor(getResources().getColor(R.color.shape_panel_label_cream_green));
        set2.setCircleColor(getResources().getColor(R.color.shape_panel_label_cream_green));
        set2.setCircleRadius(13f);
        set2.setDrawCircleHole(false);

        ArrayList<ILineDataSet> dataSet = new ArrayList<>();
        // The bogey-on set is added first and the par-on set second, which decides the order in
        // which the lines are drawn; the legend order is set separately further down.
        dataSet.add(set2);
        dataSet.add(set1);
        //線の設定 //line setting
        LineData lineData = new LineData(dataSet);
        lineData.setValueTextSize(12f);
        // Point labels are whole-number percentages, for example 66.7 becomes "67％".
        lineData.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return mFormat.format(value) + "％";
            }
        });

        //軸の設定  //axis setting
        XAxis xAxis = mLineChart.getXAxis();
        // The x range is one wider than the point count on each side (0 to n + 1) so the first and
        // last points, at x = 1 and x = n, are not drawn on the chart edges.
        xAxis.setAxisMinimum(0);
        switch(mScoreRemainedList.length){
            case INDEX_SCORE_LENGTH1:
                xAxis.setAxisMaximum(2);
                break;
            case INDEX_SCORE_LENGTH2:
                xAxis.setAxisMaximum(3);
                break;
            case INDEX_SCORE_LENGTH3:
                xAxis.setAxisMaximum(4);
                break;
            case INDEX_SCORE_LENGTH4:
                xAxis.setAxisMaximum(5);
                break;
            case INDEX_SCORE_LENGTH5:
                xAxis.setAxisMaximum(6);
                break;
        }
        xAxis.setTextSize(12f);
        xAxis.setDrawGridLines(false);//setting false for no grid //グリッド線なし
        xAxis.setGranularity(1);
        
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd", Locale.JAPAN);
        SimpleDateFormat format = new SimpleDateFormat("’yy M/d", Locale.JAPAN);
        Date date1 = null;
        Date date2 = null;
        Date date3 = null;
        Date date4 = null;
        Date date5 = null;
        String[] dateString = null;
        switch(mScoreRemainedList.length){
            case INDEX_SCORE_LENGTH1:
                try {
                    date1 = sf.parse(mScoreRemainedList[0].playDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if(date1 != null){
                    // Index 0 of the label array is blank because x = 0 has no point; index k then
                    // labels the point at x = k, and the right-edge index n + 1 lies past the end
                    // of the array.
                    dateString = new String[]{"", format.format(date1)}; // 0を追加してずれを戻す // adding 0 to stay still
                }
                break;
            case INDEX_SCORE_LENGTH2:
                try {
                    date1 = sf.parse(mScoreRemainedList[0].playDate);
                    date2 = sf.parse(mScoreRemainedList[1].playDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if(date1 != null && date2 != null){
                    dateString = new String[]{"", format.format(date2), format.format(date1)}; // 0を追加してずれを戻す
                }
                break;
            case INDEX_SCORE_LENGTH3:
                try {
                    date1 = sf.parse(mScoreRemainedList[0].playDate);
                    date2 = sf.parse(mScoreRemainedList[1].playDate);
                    date3 = sf.parse(mScoreRemainedList[2].playDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if(date1 != null && date2 != null && date3 != null) {
                    dateString = new String[]{"", format.format(date3), format.format(date2), format.format(date1)}; // 0を追加してずれを戻す
                }
                break;
            case INDEX_SCORE_LENGTH4:
                try {
                    date1 = sf.parse(mScoreRemainedList[0].playDate);
                    date2 = sf.parse(mScoreRemainedList[1].playDate);
                    date3 = sf.parse(mScoreRemainedList[2].playDate);
                    date4 = sf.parse(mScoreRemainedList[3].playDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if(date1 != null && date2 != null && date3 != null && date4 != null){
                    dateString = new String[]{"", format.format(date4), format.format(date3), format.format(date2), format.format(date1)}; // 0を追加してずれを戻す
                }
                break;
            case INDEX_SCORE_LENGTH5:
                try {
                    date1 = sf.parse(mScoreRemainedList[0].playDate);
                    date2 = sf.parse(mScoreRemainedList[1].playDate);
                    date3 = sf.parse(mScoreRemainedList[2].playDate);
                    date4 = sf.parse(mScoreRemainedList[3].playDate);
                    date5 = sf.parse(mScoreRemainedList[4].playDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if(date1 != null && date2 != null && date3 != null && date4 != null && date5 != null){
                    dateString = new String[]{"", format.format(date5), format.format(date4), format.format(date3), format.format(date2), format.format(date1)}; // 0を追加してずれを戻す
                }
                break;
        }
        // As in the bar chart, a failed parse or an unhandled length leaves dateString null when
        // it reaches the formatter.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(dateString));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //y軸の設定 //y-axis setting
        YAxis leftAxis = mLineChart.getAxisLeft();
        // Rates are plotted from -10 to 120, which leaves space below 0 and above 100 so points at
        // either end are not drawn on the axis limits.
        leftAxis.setAxisMinimum(-10f);
        leftAxis.setAxisMaximum(120f);
        leftAxis.setTextSize(13f);
        // Requests only two left-axis labels, each shown as a whole-number percentage through
        // mFormat.
        leftAxis.setLabelCount(2);
        leftAxis.setDrawGridLines(false);
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return mFormat.format(value) + "％";
            }
        });

        YAxis rightAxis = mLineChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawLabels(false);

        //凡例の設定 // legend setting
        Legend l = mLineChart.getLegend();
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        l.setWordWrapEnabled(true);

        // A custom legend replaces the one built from the data sets: it lists par-on before
        // bogey-on, uses shorter text than the data set labels, and reuses the same colors so the
        // two still match.
        ArrayList<LegendEntry> legendEntries = new ArrayList<>();
        legendEntries.add( new LegendEntry("パーオン", Legend.LegendForm.DEFAULT, Float.NaN, Float.NaN, null, getResources().getColor(R.color.shape_panel_label_cream_yellow)));
        legendEntries.add( new LegendEntry("ボギーオン", Legend.LegendForm.DEFAULT, Float.NaN, Float.NaN, null, getResources().getColor(R.color.shape_panel_label_cream_green)));
        l.setCustom(legendEntries);

        // Data is set after the axes and legend are configured; nothing after this depends on the
        // data, unlike groupBars in the bar chart.
        mLineChart.setData(lineData);

        //説明文の設定 // description setting
        mLineChart.setDescription(null);

        mLineChart.setTouchEnabled(false);
        mLineChart.setScaleEnabled(false);

        // Lines animate along x only, over 500 ms.
        mLineChart.animateX(500);
        mLineChart.invalidate();
    }
    /**
     * Line chart of fairway keep, right-miss and left-miss rates per round, laid out like
     * setUpLineChartForOnRate but with three lines.
     */
    public void setUpLineChartForFairway() {
        mBarChart.setVisibility(View.GONE);
        //データの設定　//set data
        ArrayList<Entry> data1 = new ArrayList<>();
        ArrayList<Entry> data2 = new ArrayList<>();
        ArrayList<Entry> data3 = new ArrayList<>();
        // Builds three parallel entry lists in one reverse pass, so all three lines share x = 1 to
        // n with element 0 at x = n.
        for (int i = mScoreRemainedList.length; 0 < i; i--) {
            data1.add(new Entry(mScoreRemainedList.length + 1 - i, Float.parseFloat(mScoreRemainedList[i - 1].fairwayKeepRate)));
            data2.add(new Entry(mScoreRemainedList.length + 1 - i, Float.parseFloat(mScoreRemainedList[i - 1].fairwayRightRate)));
            data3.add(new Entry(mScoreRemainedList.length + 1 - i, Float.parseFloat(mScoreRemainedList[i - 1].fairwayLeftRate)));
        }

        LineDataSet set1 = new LineDataSet(data1, "FWキープ率");
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setHighlightEnabled(true);
        set1.setLineWidth(2f);
        set1.setColor(getResources().getColor(R.color.shape_panel_label_cream_gray));
        set1.setCircleColor(getResources().getColor(R.color.shape_panel_label_cream_gray));
        set1.setCircleRadius(13f);
        set1.setDrawCircleHole(false);

        LineDataSet set2 = new LineDataSet(data2, "右ミス率");
        set2.setAxisDependency(YAxis.AxisDependency.LEFT);
        set2.setHighlightEnabled(true);
        set2.setLineWidth(2f);
        set2.setColor(getResources().getColor(R.color.shape_panel_label_cream_light_blue));
        set2.setCircleColor(getResources().getColor(R.color.shape_panel_label_cream_light_blue));
        set2.setCircleRadius(13f);
        set2.setDrawCircleHole(false);

        LineDataSet set3 = new LineDataSet(data3, "左ミス率");
        set3.setAxisDependency(YAxis.AxisDependency.LEFT);
        set3.setHighlightEnabled(true);
        set3.setLineWidth(2f);
        set3.setColor(getResources().getColor(R.color.shape_panel_label_cream_blue));
        set3.setCircleColor(getResources().getColor(R.color.shape_panel_label_cream_blue));
        set3.setCircleRadius(13f);
        set3.setDrawCircleHole(false);

        ArrayList<ILineDataSet> dataSet = new ArrayList<>();
        // Left-miss is added first and keep rate last, which sets the drawing order of the three
        // lines; the legend order comes from the custom entries below instead.
        dataSet.add(set3);
        dataSet.add(set2);
        dataSet.add(set1);
        
        //線の設定  //line setting
        LineData lineData = new LineData(dataSet);
        lineData.setValueTextSize(12f);
        lineData.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return mFormat.format(value) + "％";
            }
        });

        //軸の設定 //axis setting
        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setAxisMinimum(0);
        switch(mScoreRemainedList.length){
            case INDEX_SCORE_LENGTH1:
                // One unit of padding on each side of the points, as in the on-rate chart: with
                // one record the point sits at x = 1 on an axis from 0 to 2.
                xAxis.setAxisMaximum(2);
                break;
            case INDEX_SCORE_LENGTH2:
                xAxis.setAxisMaximum(3);
                break;
            case INDEX_SCORE_LENGTH3:
                xAxis.setAxisMaximum(4);
                break;
            case INDEX_SCORE_LENGTH4:
                xAxis.setAxisMaximum(5);
                break;
            case INDEX_SCORE_LENGTH5:
                xAxis.setAxisMaximum(6);
                break;
        }
        xAxis.setTextSize(12f);
        xAxis.setDrawGridLines(false);//グリッド線なし//setting false for no grid
        xAxis.setGranularity(1);
        
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd", Locale.JAPAN);
        SimpleDateFormat format = new SimpleDateFormat("’yy M/d", Locale.JAPAN);
        Date date1 = null;
        Date date2 = null;
        Date date3 = null;
        Date date4 = null;
        Date date5 = null;
        String[] dateString = null;
        switch(mScoreRemainedList.length){
            case INDEX_SCORE_LENGTH1:
                try {
                    date1 = sf.parse(mScoreRemainedList[0].playDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if(date1 != null){
                    // A leading blank entry aligns label index k with the point at x = k.
                    dateString = new String[]{"", format.format(date1)}; // 0を追加してずれを戻す // adding 0 to stay still
                }
                break;
            case INDEX_SCORE_LENGTH2:
                try {
                    date1 = sf.parse(mScoreRemainedList[0].playDate);
                    date2 = sf.parse(mScoreRemainedList[1].playDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if(date1 != null && date2 != null){
                    dateString = new String[]{"", format.format(date2), format.format(date1)}; // 0を追加してずれを戻す
                }
                break;
            case INDEX_SCORE_LENGTH3:
                try {
                    date1 = sf.parse(mScoreRemainedList[0].playDate);
                    date2 = sf.parse(mScoreRemainedList[1].playDate);
                    date3 = sf.parse(mScoreRemainedList[2].playDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if(date1 != null && date2 != null && date3 != null) {
                    dateString = new String[]{"", format.format(date3), format.format(date2), format.format(date1)}; // 0を追加してずれを戻す
                }
                break;
            case INDEX_SCORE_LENGTH4:
                try {
                    date1 = sf.parse(mScoreRemainedList[0].playDate);
                    date2 = sf.parse(mScoreRemainedList[1].playDate);
                    date3 = sf.parse(mScoreRemainedList[2].playDate);
                    date4 = sf.parse(mScoreRemainedList[3].playDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if(date1 != null && date2 != null && date3 != null && date4 != null){
                    dateString = new String[]{"", format.format(date4), format.format(date3), format.format(date2), format.format(date1)}; // 0を追加してずれを戻す
                }
                break;
            case INDEX_SCORE_LENGTH5:
                try {
                    date1 = sf.parse(mScoreRemainedList[0].playDate);
                    date2 = sf.parse(mScoreRemainedList[1].playDate);
                    date3 = sf.parse(mScoreRemainedList[2].playDate);
                    date4 = sf.parse(mScoreRemainedList[3].playDate);
                    date5 = sf.parse(mScoreRemainedList[4].playDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if(date1 != null && date2 != null && date3 != null && date4 != null && date5 != null){
                    dateString = new String[]{"", format.format(date5), format.format(date4), format.format(date3), format.format(date2), format.format(date1)}; // 0を追加してずれを戻す
                }
                break;
        }
        xAxis.setValueFormatter(new IndexAxisValueFormatter(dateString));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //y軸の設定 // set y-axis
        YAxis leftAxis = mLineChart.getAxisLeft();
        // Same -10 to 120 percent range and label settings as the on-rate chart.
        leftAxis.setAxisMinimum(-10f);
        leftAxis.setAxisMaximum(120f);
        leftAxis.setTextSize(13f);
        leftAxis.setLabelCount(2);
        leftAxis.setDrawGridLines(false);
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return mFormat.format(value) + "％";
            }
        });

        YAxis rightAxis = mLineChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawLabels(false);
        
        //凡例の設定  //set legend
        Legend l = mLineChart.getLegend();
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        l.setWordWrapEnabled(true);

        // Custom legend in keep, right-miss, left-miss order with the same text as the data set
        // labels and matching colors.
        ArrayList<LegendEntry> legendEntries = new ArrayList<>();
        legendEntries.add( new LegendEntry("FWキープ率", Legend.LegendForm.DEFAULT, Float.NaN, Float.NaN, null, getResources().getColor(R.color.shape_panel_label_cream_gray)));
        legendEntries.add( new LegendEntry("右ミス率", Legend.LegendForm.DEFAULT, Float.NaN, Float.NaN, null, getResources().getColor(R.color.shape_panel_label_cream_light_blue)));
        legendEntries.add( new LegendEntry("左ミス率", Legend.LegendForm.DEFAULT, Float.NaN, Float.NaN, null, getResources().getColor(R.color.shape_panel_label_cream_blue)));
        l.setCustom(legendEntries);

        mLineChart.setData(lineData);

        //説明文の設定 // write description
        mLineChart.setDescription(null);

        mLineChart.setTouchEnabled(false);
        mLineChart.setScaleEnabled(false);

        mLineChart.animateX(500);
        mLineChart.invalidate();
    }

    /**
     * Stacked bar chart with one bar per round split into birdie, par, bogey and double-bogey
     * rates, on a fixed 0 to 100 percent axis.
     */
    public void setUpPilingBarChart() {
        mLineChart.setVisibility(View.GONE);
        //データの設定  // set data
        ArrayList<BarEntry> data1 = new ArrayList<>();
        for(int i=mScoreRemainedList.length; 0 < i; i--) {
            // Each entry carries a four-value stack; the reverse loop again places element 0 at x
            // = n, and all four rate strings must parse as floats.
            data1.add(new BarEntry(
                    mScoreRemainedList.length + 1 - i,
                    new float[]{Float.parseFloat(mScoreRemainedList[i - 1].buddyRate), Float.parseFloat(mScoreRemainedList[i - 1].parRate),
                            Float.parseFloat(mScoreRemainedList[i - 1].bogeyRate), Float.parseFloat(mScoreRemainedList[i - 1].doubleBogeyRate)}));
        }
        
        // A single data set with no label; the legend instead takes its text from the stack labels
        // below.
        BarDataSet set1 = new BarDataSet(data1, null);

        // The four colors are applied to stack segments by position, in the same order as the
        // values in each entry's float array.
        set1.setColors(getResources().getColor(R.color.shape_panel_label_cream_orange), getResources().getColor(R.color.shape_panel_label_cream_yellow),
                getResources().getColor(R.color.shape_panel_label_cream_green), getResources().getColor(R.color.shape_panel_label_cream_light_blue));
        // One label per stack position, in value order, so the legend pairs each color with its
        // rate.
        set1.setStackLabels(new String[]{"バーディー率", "パー率", "ボギー率", "ダブルボギー率"});

        IBarDataSet dataSet = set1;
        // Only one data set, so the bars are not grouped and stay centered on x = 1 to n.
        BarData barData = new BarData(dataSet);
        //バーの幅を設定  // set bar width
        switch(mScoreRemainedList.length){
            // Bar width is 0.09 × (n + 1): 0.18 of a unit for one round up to 0.54 for five.
            case INDEX_SCORE_LENGTH1:
                barData.setBarWidth(0.18f);
                break;
            case INDEX_SCORE_LENGTH2:
                barData.setBarWidth(0.27f);
                break;
            case INDEX_SCORE_LENGTH3:
                barData.setBarWidth(0.36f);
                break;
            case INDEX_SCORE_LENGTH4:
                barData.setBarWidth(0.45f);
                break;
            case INDEX_SCORE_LENGTH5:
                barData.setBarWidth(0.54f);
                break;
        }
        barData.setValueTextSize(12f);
        barData.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Segments under 8 get an empty label, so small slices show no text: 5.0 shows
                // nothing and 12.4 shows "12％".
                if(8.0f <= value){
                    return mFormat.format(value) + "％";
                } else {
                    return "";
                }
            }
        });

        //軸の設定 //axis setting
        XAxis xAxis = mBarChart.getXAxis();
        xAxis.setAxisMinimum(0);
        switch(mScoreRemainedList.length){
            case INDEX_SCORE_LENGTH1:
                // Axis runs from 0 to n + 1 with bars at 1 to n, giving half-empty margins on both
                // sides.
                xAxis.setAxisMaximum(2);
                break;
            case INDEX_SCORE_LENGTH2:
                xAxis.setAxisMaximum(3);
                break;
            case INDEX_SCORE_LENGTH3:
                xAxis.setAxisMaximum(4);
                break;
            case INDEX_SCORE_LENGTH4:
                xAxis.setAxisMaximum(5);
                break;
            case INDEX_SCORE_LENGTH5:
                xAxis.setAxisMaximum(6);
                break;
        }
        xAxis.setTextSize(12f);
        xAxis.setDrawGridLines(false);//グリッド線なし //setting false for no grid
        xAxis.setGranularity(1);
        
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd", Locale.JAPAN);
        SimpleDateFormat format = new SimpleDateFormat("’yy M/d", Locale.JAPAN);
        Date date1 = null;
        Date date2 = null;
        Date date3 = null;
        Date date4 = null;
        Date date5 = null;
        String[] dateString = null;
        switch(mScoreRemainedList.length){
            case INDEX_SCORE_LENGTH1:
                try {
                    date1 = sf.parse(mScoreRemainedList[0].playDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if(date1 != null){
                    // A blank first label matches the empty x = 0 position, so index k labels the
                    // bar at x = k.
                    dateString = new String[]{"", format.format(date1)}; // 0を追加してずれを戻す // adding 0 to stay still
                }
                break;
            case INDEX_SCORE_LENGTH2:
                try {
                    date1 = sf.parse(mScoreRemainedList[0].playDate);
                    date2 = sf.parse(mScoreRemainedList[1].playDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if(date1 != null && date2 != null){
                    dateString = new String[]{"", format.format(date2), format.format(date1)}; // 0を追加してずれを戻す
                }
                break;
            case INDEX_SCORE_LENGTH3:
                try {
                    date1 = sf.parse(mScoreRemainedList[0].playDate);
                    date2 = sf.parse(mScoreRemainedList[1].playDate);
                    date3 = sf.parse(mScoreRemainedList[2].playDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if(date1 != null && date2 != null && date3 != null) {
                    dateString = new String[]{"", format.format(date3), format.format(date2), format.format(date1)}; // 0を追加してずれを戻す
                }
                break;
            case INDEX_SCORE_LENGTH4:
                try {
                    date1 = sf.parse(mScoreRemainedList[0].playDate);
                    date2 = sf.parse(mScoreRemainedList[1].playDate);
                    date3 = sf.parse(mScoreRemainedList[2].playDate);
                    date4 = sf.parse(mScoreRemainedList[3].playDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if(date1 != null && date2 != null && date3 != null && date4 != null){
                    dateString = new String[]{"", format.format(date4), format.format(date3), format.format(date2), format.format(date1)}; // 0を追加してずれを戻す
                }
                break;
            case INDEX_SCORE_LENGTH5:
                try {
                    date1 = sf.parse(mScoreRemainedList[0].playDate);
                    date2 = sf.parse(mScoreRemainedList[1].playDate);
                    date3 = sf.parse(mScoreRemainedList[2].playDate);
                    date4 = sf.parse(mScoreRemainedList[3].playDate);
                    date5 = sf.parse(mScoreRemainedList[4].playDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if(date1 != null && date2 != null && date3 != null && date4 != null && date5 != null){
                    dateString = new String[]{"", format.format(date5), format.format(date4), format.format(date3), format.format(date2), format.format(date1)}; // 0を追加してずれを戻す
                }
                break;
        }
        xAxis.setValueFormatter(new IndexAxisValueFormatter(dateString));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //y軸の設定 // set y-axis
        YAxis leftAxis = mBarChart.getAxisLeft();
        // The stacked rates share a fixed 0 to 100 scale, with two requested labels formatted as
        // percentages.
        leftAxis.setAxisMinimum(0);
        leftAxis.setAxisMaximum(100f);
        leftAxis.setTextSize(13f);
        leftAxis.setLabelCount(2);
        leftAxis.setDrawGridLines(false);
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return mFormat.format(value) + "％";
            }
        });

        YAxis rightAxis = mBarChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawLabels(false);

        //凡例の設定  // set legend
        Legend l = mBarChart.getLegend();
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        l.setWordWrapEnabled(true);

        mBarChart.setData(barData);

        //説明文の設定  // description setting
        mBarChart.setDescription(null);

        // Values are drawn inside the stacked segments instead of above the bar, so each
        // percentage appears on its own slice.
        mBarChart.setDrawValueAboveBar(false);

        mBarChart.setTouchEnabled(false);
        mBarChart.setScaleEnabled(false);

        // The stacked bars animate on both axes over 500 ms each before the redraw request.
        mBarChart.animateXY(500, 500);
        mBarChart.invalidate();
    }
}
