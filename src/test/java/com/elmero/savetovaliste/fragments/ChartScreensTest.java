/*
 * Drives the chart, goal dialog, tutorial and about screens from the home through the chooser,
 * with Exercise rows saved straight into the database. The joda default zone is pinned to UTC
 * first: start of day and each row's half-hour slot are computed in it, and the expected x indexes
 * would shift with the machine's zone. Chart lines are checked as pairs of value and x index, and
 * the goal as the left axis's first limit line.
 */
package com.elmero.savetovaliste.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;

import com.elmero.savetovaliste.AppTest;
import com.elmero.savetovaliste.R;
import com.elmero.savetovaliste.data.PrefManager;
import com.elmero.savetovaliste.dom.Exercise;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Progress chart, goal dialog, tutorial and about screens. */
@RunWith(RobolectricTestRunner.class)
public class ChartScreensTest extends AppTest {

    /**
     * 24 hours × 2 half hours; a point's x index is its day in the seven-day window times 48, plus
     * its slot in that day.
     */
    private static final int SLOTS_A_DAY = 48;

    @Before
    public void utc() {
        // Sets a process-wide default that this class does not reset afterwards.
        DateTimeZone.setDefault(DateTimeZone.UTC);
    }

    private void openChooser(int way, int choice) {
        click(way);
        click(choice);
    }

    private LineChart chart() {
        return activity.findViewById(R.id.chart);
    }

    private float goalLine() {
        return chart().getAxis(YAxis.AxisDependency.LEFT).getLimitLines().get(0).getLimit();
    }

    /**
     * valueAtIndex alternates value and x index, so (0, 158, 5, 160) means value 0 at index 158
     * and value 5 at index 160.
     */
    private static void assertLine(List<Entry> line, float... valueAtIndex) {
        assertEquals(valueAtIndex.length / 2, line.size());
        for (int i = 0; i < line.size(); i++) {
            assertEquals(valueAtIndex[2 * i], line.get(i).getVal(), 0.0001f);
            assertEquals((int) valueAtIndex[2 * i + 1], line.get(i).getXIndex());
        }
    }

    @Test
    public void chartPlotsLastSevenDaysOfOneTypeInHalfHourSlotsAcrossRecreation() {
        start();
        DateTime today = new DateTime().withTimeAtStartOfDay();
        long todayTen = today.plusHours(10).getMillis();
        long threeDaysAgo = today.minusDays(3).plusHours(8).getMillis();
        // The two SLOW rows at 10:05 and 10:20 today share slot 20, the row three days ago stands
        // alone at 08:00, the row eight days ago falls before the window, and the DEEP row has the
        // other type.
        new Exercise(7, 3, todayTen + 5 * 60000, 90001, "SLOW_BREATHING").save();
        new Exercise(8, 4, todayTen + 20 * 60000, 30000, "SLOW_BREATHING").save();
        new Exercise(5, 2, threeDaysAgo, 300000, "SLOW_BREATHING").save();
        new Exercise(9, 9, today.minusDays(8).getMillis(), 60000, "SLOW_BREATHING").save();
        new Exercise(1, 1, todayTen, 60000, "DEEP_BREATHING").save();

        openChooser(R.id.home_chart, R.id.ex_slow);
        LineData data = chart().getData();
        List<String> xVals = data.getXVals();
        // Seven days of 48 slots, starting six days before today, so today is the last day.
        assertEquals(7 * SLOTS_A_DAY, xVals.size());
        DateTime first = today.minusDays(6);
        // A day's first slot is labelled with its short weekday, a newline and YY-MM-dd; the other
        // slots, like index 1, get empty labels.
        assertEquals(first.dayOfWeek().getAsShortText() + "\n" + first.toString("YY-MM-dd"), xVals.get(0));
        assertEquals("", xVals.get(1));

        // Three days ago is day 3 of the window (today − 3 minus today − 6), and 08:00 is slot 16,
        // so 3 × 48 + 16 = 160; today at 10:05 gives 6 × 48 + 20 = 308.
        float older = 3 * SLOTS_A_DAY + 16;
        float latest = 6 * SLOTS_A_DAY + 20;
        // Two rows in one slot average by integer division; each line starts with a zero two slots earlier.
        assertLine(data.getDataSetByIndex(0).getYVals(), 0, older - 2, 5, older, 7, latest);
        assertLine(data.getDataSetByIndex(1).getYVals(), 0, older - 2, 2, older, 3, latest);
        // The third line is in minutes: 300000 ms gives 5, and the 90001 and 30000 ms rows
        // together give 1.
        assertLine(data.getDataSetByIndex(2).getYVals(), 0, older - 2, 5, older, 1, latest);
        // No goal is chosen in this test, and the goal line stands at 5.
        assertEquals(5f, goalLine(), 0f);
        // After re-creation, the chart is rebuilt for the same type with the same points.
        recreate();
        assertLine(chart().getData().getDataSetByIndex(0).getYVals(), 0, older - 2, 5, older, 7, latest);
        // The left axis labels drop the fraction toward zero: 2.9 gives "2" and -2.9 gives "-2".
        assertEquals("2", chart().getAxis(YAxis.AxisDependency.LEFT).getValueFormatter().getFormattedValue(2.9f));
        assertEquals("-2", chart().getAxis(YAxis.AxisDependency.LEFT).getValueFormatter().getFormattedValue(-2.9f));
    }

    @Test
    public void goalDialogSetsTheGoalAndCancelKeepsIt() {
        start();
        openChooser(R.id.home_chart, R.id.ex_deep);

        click(R.id.btn_goal);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        AbstractWheel wheel = dialog.findViewById(R.id.hour_horizontal);
        // Ten items starting at "01", so the wheel offers goals 1 to 10, and item index i stands
        // for goal i + 1.
        assertEquals(10, wheel.getChildCount());
        assertEquals("01", ((TextView) wheel.getChildAt(0).findViewById(R.id.text)).getText().toString());
        assertEquals(5, wheel.getCurrentItem());
        // Tapping child 7, the "08" item, and then OK stores 8 and moves the goal line to 8.
        wheel.getChildAt(7).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(8, (int) PrefManager.getInstance().goal().getOr(0));
        assertEquals(8f, goalLine(), 0f);

        click(R.id.btn_goal);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        wheel = dialog.findViewById(R.id.hour_horizontal);
        // The reopened wheel starts on index 7, which is the stored goal 8 minus one.
        assertEquals(7, wheel.getCurrentItem());
        wheel.getChildAt(2).performClick();
        // Cancel after tapping another item leaves the stored goal at 8.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(8, (int) PrefManager.getInstance().goal().getOr(0));
    }

    @Test
    public void tutorialShowsOverTheChartAndCloses() {
        start();
        openChooser(R.id.home_chart, R.id.ex_deep);
        click(R.id.info_btn);
        // The tutorial was added over the chart, so it is the container's fragment while open.
        assertTrue(shown() instanceof TutorialFragment);
        click(R.id.close_btn);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(TutorialFragment.TAG));
        // Closing removes only the tutorial, so the chart is in the container again.
        assertTrue(shown() instanceof ChartFragment);
    }

    @Test
    public void aboutShowsTheChosenExercisesTextAcrossRecreation() {
        start();
        click(R.id.home_about);
        // The activity is re-created while the chooser is open, so the chooser must still aim at
        // ABOUT when ex_deep is clicked.
        recreate();
        click(R.id.ex_deep);
        assertEquals(activity.getString(R.string.about_deep), text(R.id.tv_about));
        recreate();
        assertEquals(activity.getString(R.string.about_deep), text(R.id.tv_about));
        // showHome removes the about screen; idling lets that run before the next chooser opens.
        activity.showHome();
        idle();
        openChooser(R.id.home_about, R.id.ex_slow);
        assertEquals(activity.getString(R.string.about_slow), text(R.id.tv_about));
    }
}
