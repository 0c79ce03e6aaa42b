/*
 * Checks a first start: GlobalBank exists with its font loaded and the home is shown. Each home
 * button must then hide the home and show the chooser with its deep-breathing title, and showHome
 * must bring the home back.
 */
package com.elmero.savetovaliste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.elmero.savetovaliste.data.GlobalBank;
import com.elmero.savetovaliste.fragments.ChooserFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartAppTest extends AppTest {

    @Test
    public void startShowsHomeWithThreeWaysOn() {
        start();
        assertNotNull(GlobalBank.getInstance().bikoFont);
        assertVisible(activity.findViewById(R.id.home));

        // Pairs each home button with the string that the chooser's first title must show for that
        // target.
        int[][] ways = {
                {R.id.home_exercise, R.string.exercise_deep_title},
                {R.id.home_about, R.string.about_deep_title},
                {R.id.home_chart, R.string.chart_deep_title}};
        for (int[] way : ways) {
            click(way[0]);
            assertEquals(View.GONE, activity.findViewById(R.id.home).getVisibility());
            assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(ChooserFragment.TAG));
            assertEquals(activity.getString(way[1]), text(R.id.tv_ch_1));
            activity.showHome();
            // showHome only commits the removal, so the looper is idled before the next click.
            idle();
            assertVisible(activity.findViewById(R.id.home));
        }
    }
}
