/*
 * Draws a seven-day line chart for one exercise type from saved Exercise rows, and lets the user
 * set a goal shown as a limit line. onResume rebuilds the chart every time, so rows saved
 * elsewhere appear when the user returns. invalidateChart queries the rows, averages them into
 * 30-minute slots and builds three series: anex before, anex after and minutes. The goal dialog
 * stores the new goal in PrefManager and redraws at once. The host must be MainActivity for the
 * info button to work.
 */
package com.elmero.savetovaliste.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

import com.activeandroid.query.Select;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.elmero.savetovaliste.ExerciseType;
import com.elmero.savetovaliste.R;
import com.elmero.savetovaliste.activities.MainActivity;
import com.elmero.savetovaliste.data.PrefManager;
import com.elmero.savetovaliste.dialogs.Dialog;
import com.elmero.savetovaliste.dom.Exercise;
import com.elmero.savetovaliste.utils.IntValueFormatter;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Interval;

public class ChartFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "chart_fragment";
    public static final String SI_KEY_EXERCISE_TYPE = "SI_KEY_EXERCISE_TYPE";

    LineChart chart;
    Button btnGoal;
    Button btnInfo;
    ExerciseType exerciseType;
    View tutorialHolder;

    public ChartFragment() {
        super();
    }

    /**
     * The type is kept in the saved state, as the framework re-creates the fragment through the
     * no-argument constructor. invalidateChart needs it non-null.
     */
    @SuppressLint("ValidFragment")
    public ChartFragment(ExerciseType type) {
        super();
        exerciseType = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (savedInstanceState != null && savedInstanceState.containsKey(SI_KEY_EXERCISE_TYPE)) {
            exerciseType = (ExerciseType) savedInstanceState.getSerializable(SI_KEY_EXERCISE_TYPE);
        }
        View rootView = inflater.inflate(R.layout.fragment_chart, container, false);
        btnGoal = (Button) rootView.findViewById(R.id.btn_goal);
        btnGoal.setOnClickListener(this);

        btnInfo = (Button) rootView.findViewById(R.id.info_btn);
        btnInfo.setOnClickListener(this);

        chart = (LineChart) rootView.findViewById(R.id.chart);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        invalidateChart ();
    }

    private void invalidateChart() {
        // Clears the previous data so each redraw starts from an empty chart.
        chart.clear();
        DateTime now = new DateTime();
        // Midnight six days back, so the window covers today plus the six earlier calendar days.
        DateTime oneWeekAgo = now.minusDays(6).withTimeAtStartOfDay();
        // The ascending order matters: the inner loop below stops scanning at the first row past
        // the current slot.
        List<Exercise> list = new Select().from(Exercise.class).where("DateTime >= ? AND Type = ?", oneWeekAgo.getMillis(), exerciseType.toString()).orderBy("DateTime ASC").execute();

        // lines
        ArrayList<Entry> beforeSeries = new ArrayList<>();
        ArrayList<Entry> afterSeries = new ArrayList<>();
        ArrayList<Entry> minutesSeries = new ArrayList<>();

        // x labels
        ArrayList<String> xVals = new ArrayList<String>();

        // x index shared by labels and entries, one per 30-minute slot. A full week gives 7 × 48 =
        // 336 indexes, from 0 to 335.
        int i = 0;
        // Walks from the window start up to, but not including, tomorrow's midnight.
        for (DateTime day = oneWeekAgo;
             day.isBefore(now.plusDays(1).withTimeAtStartOfDay());
             day = day.plusMinutes(30)) {

            int count = 0;
            int anexBeforeSum = 0;
            int anexAfterSum = 0;
            long dutationSum = 0;

            DateTime intervalStartDate = day;
            DateTime intervalEndDate = day.plusMinutes(30);
            // A Joda Interval includes its start and excludes its end, so a row exactly on a slot
            // boundary counts only in the later slot.
            Interval interval = new Interval(intervalStartDate, intervalEndDate);
            for (Exercise ex : list) {
                DateTime exDate = new DateTime(ex.dateTime);

                // Rows are sorted, so no later row can fall in this slot.
                if (exDate.isAfter(intervalEndDate))
                    break;

                if (interval.contains(exDate)) {
                    anexBeforeSum += ex.anexBefore;
                    anexAfterSum += ex.anexAfter;
                    dutationSum += ex.duration;
                    count++;
                }
            }

            // Empty slots add no entry, so each line joins only the slots that hold exercises.
            if (count > 0) {
                // graph will connect all points from each exercise with lines
                if (beforeSeries.size() == 0)
                    beforeSeries.add(new Entry(0.f, i - 2)); // pad with a zero point 2 indexes earlier
                // Uses integer division: before scores of 7 and 8 in one slot sum to 15 and
                // average to 7, not 7.5.
                beforeSeries.add(new Entry(anexBeforeSum / count, i));

                if (afterSeries.size() == 0)
                    afterSeries.add(new Entry(0.f, i - 2)); // pad with a zero point 2 indexes earlier
                afterSeries.add(new Entry(anexAfterSum / count, i));

                if (minutesSeries.size() == 0)
                    minutesSeries.add(new Entry(0.f, i - 2)); // pad with a zero point 2 indexes earlier
                // Averages the milliseconds as a long, which truncates, then converts the result
                // to minutes. For example, 90000 and 150000 ms average to 120000, which gives 2.0
                // minutes.
                float minutesVal = (dutationSum / count / 60000.f);
                minutesSeries.add(new Entry(minutesVal, i));
            }

            // The first slot of each day carries the weekday and a YY-MM-dd date.
            if (day.getMinuteOfDay() == 0) { // start of the day
                // Slots start at midnight and step by 30 minutes, so only each day's first slot
                // has minute-of-day 0. That gives seven dated labels across the week.
                xVals.add(day.dayOfWeek().getAsShortText() + "\n" + day.toString("YY-MM-dd"));
            } else {
                xVals.add(""); // empty label but continues group hour dots (days)
            }

            i++;
        }


        // All three sets sit on the left axis, so they share one scale with the goal limit line.
        LineDataSet beforeDataSet = new LineDataSet(beforeSeries, getActivity().getResources().getString(R.string.chart_legend_before)); // add entries to dataset
        beforeDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        beforeDataSet.setColor(getActivity().getResources().getColor(R.color.ps_red_btn_stop));
        beforeDataSet.setDrawCircleHole(true);
        beforeDataSet.setDrawValues(false);

        LineDataSet afterDataSet = new LineDataSet(afterSeries, getActivity().getResources().getString(R.string.chart_legend_after)); // add entries to dataset
        afterDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        afterDataSet.setColor(getActivity().getResources().getColor(R.color.ps_brown));
        afterDataSet.setDrawCircleHole(true);
        afterDataSet.setDrawValues(false);

        LineDataSet minutesDataSet = new LineDataSet(minutesSeries, getActivity().getResources().getString(R.string.chart_legend_minutes)); // add entries to dataset
        minutesDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        minutesDataSet.setDrawValues(false);
        minutesDataSet.setDrawCircleHole(true);
        minutesDataSet.setColor(getActivity().getResources().getColor(R.color.ps_blue_btn_start));


        ArrayList<LineDataSet> dataSets = new ArrayList<>();
        dataSets.add(beforeDataSet);
        dataSets.add(afterDataSet);
        dataSets.add(minutesDataSet);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        YAxis leftAxis = chart.getAxis(YAxis.AxisDependency.LEFT);
        // Caps the left axis at 10, matching the 1 to 10 range the goal picker offers.
        leftAxis.setAxisMaxValue(10);

        // The goal defaults to 5 when none is stored. removeAllLimitLines below stops a redraw
        // from stacking a second goal line.
        LimitLine ll = new LimitLine(PrefManager.getInstance().goal().getOr(5), getActivity().getResources().getString(R.string.chart_legend_goal));
        ll.setLineColor(getActivity().getResources().getColor(R.color.ps_green_goal));
        leftAxis.removeAllLimitLines();
        leftAxis.addLimitLine(ll);

        leftAxis.setValueFormatter(new IntValueFormatter());

        LineData data = new LineData(xVals, dataSets);
        chart.setData(data);
        chart.setTouchEnabled(true);
        chart.invalidate();
        chart.setDescription("");
        // animateX replays each time the chart is rebuilt, including on every onResume.
        chart.animateX(1000);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setHighlightEnabled(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(SI_KEY_EXERCISE_TYPE, exerciseType);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Casts the host to MainActivity, and any other host throws ClassCastException here.
            case R.id.info_btn: {
                ((MainActivity) getActivity()).showTutorial();
                break;
            }
            case R.id.btn_goal: {
                // Anonymous subclass of the layout-based dialog. Its constructor calls
                // prepareContent, so the wheel is ready before show.
                new Dialog().new AlertDialog(getActivity(),
                        getActivity().getString(R.string.dialog_set_goal_set),
                        getActivity().getString(R.string.dialog_set_goal_cancel),
                        getActivity().getString(R.string.dialog_set_goal_title), R.layout.dialog_goal) {

                    AbstractWheel minutes;

                    @Override
                    public void onPositiveBtnClick() {
                        // Wheel index 0 maps to goal 1, so the stored goal stays between 1 and 10.
                        // The chart is then redrawn with the new goal line.
                        PrefManager.getInstance().goal().put(minutes.getCurrentItem() + 1).commit();
                        invalidateChart();
                    }

                    @Override
                    public void onNegativeBtnClick() {
                    }

                    @Override
                    public void prepareContent(View dialoglayout) {
                        minutes = (AbstractWheel) dialoglayout.findViewById(R.id.hour_horizontal);

                        // Lists the numbers 1 to 10 as two-digit text, for example "05".
                        final NumericWheelAdapter minutesAdapter = new NumericWheelAdapter(getActivity(), 1, 10, "%02d");
                        minutesAdapter.setItemResource(R.layout.wheel_text_centered);
                        minutesAdapter.setItemTextResource(R.id.text);
                        minutes.setViewAdapter(minutesAdapter);
                        // The index is the goal minus one. With no stored goal the default of 6
                        // selects index 5, which shows as "06".
                        minutes.setCurrentItem(PrefManager.getInstance().goal().getOr(6) - 1);
                    }
                }.show();
            }
        }
    }
}
