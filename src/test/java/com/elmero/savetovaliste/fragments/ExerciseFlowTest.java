/*
 * Drives the exercise flow through MainActivity: chooser, level before, start, the deep or slow
 * animation, then the end screen with level after, then save or delete. Time advances only through
 * drawAt, which moves the paused main looper's clock to a given offset from the start and draws
 * the animation view; the stopwatch and the automatic end move only with these draws. Rows are
 * read back from the database, and GlobalBank state is checked to be reset after save or delete.
 */
package com.elmero.savetovaliste.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.activeandroid.query.Select;
import com.elmero.savetovaliste.AppTest;
import com.elmero.savetovaliste.ExerciseType;
import com.elmero.savetovaliste.R;
import com.elmero.savetovaliste.data.GlobalBank;
import com.elmero.savetovaliste.dom.Exercise;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The exercise flow: choose, rate before, deep and slow exercise, rate after, save or discard. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseFlowTest extends AppTest {

    @Before
    public void beepHasALength() {
        // Any data source given to the media player gets media info of 200 ms and no preparation
        // delay, so preparing the sound succeeds under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    /**
     * Uptime taken right after the start click has been idled; drawAt offsets count from it.
     */
    private long started;

    /**
     * Builds a new activity on each call, then picks the exercise, a level and start, and returns
     * the screen shown after start.
     */
    private Fragment startExercise(int exercise, int level) {
        start();
        click(R.id.home_exercise);
        click(exercise);
        click(level);
        click(R.id.btn_start);
        started = SystemClock.uptimeMillis();
        return shown();
    }

    /** Moves the clock to that many ms after the exercise started, then draws the animation's view as the screen would. */
    private void drawAt(long millis) {
        // max(0, …) keeps the clock from moving back, so an offset already reached only redraws:
        // drawAt(14000) after the clock has passed 14000 draws without advancing time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, started + millis - SystemClock.uptimeMillis())));
        // Drawing the view onto a 10 by 10 bitmap draws its drawable, and that drawing is where
        // the exercise counts.
        activity.findViewById(R.id.gif_view).draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
    }

    private int imageOf(int id) {
        // The resource id the button's drawable was created from, as recorded by Robolectric's
        // shadow.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private List<Exercise> savedRows() {
        return new Select().from(Exercise.class).execute();
    }

    @Test
    public void choosingDeepOrSlowStartsThatExercise() {
        assertTrue(startExercise(R.id.ex_deep, R.id.btn_2) instanceof ExerciseFragmentDeep);
        assertEquals(ExerciseType.DEEP_BREATHING, GlobalBank.getInstance().exerciseType);
        // The second call builds a new activity while GlobalBank stays, so exerciseType is
        // overwritten to SLOW_BREATHING.
        assertTrue(startExercise(R.id.ex_slow, R.id.btn_2) instanceof ExerciseFragmentSlow);
        assertEquals(ExerciseType.SLOW_BREATHING, GlobalBank.getInstance().exerciseType);
    }

    @Test
    public void ratingBeforeHighlightsOneLevelAndSurvivesRecreation() {
        start();
        click(R.id.home_exercise);
        click(R.id.ex_slow);
        // The start button stays hidden until a level is chosen.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_start).getVisibility());
        click(R.id.btn_3);
        click(R.id.btn_7);
        // After tapping 3 and then 7, btn_3 is back on s3 and only btn_7 shows s77, so one level
        // is highlighted at a time.
        assertEquals(R.drawable.s3, imageOf(R.id.btn_3));
        assertEquals(R.drawable.s77, imageOf(R.id.btn_7));
        assertVisible(activity.findViewById(R.id.btn_start));

        // Both the highlight and the visible start button must come back from saved state.
        recreate();
        assertEquals(R.drawable.s77, imageOf(R.id.btn_7));
        assertVisible(activity.findViewById(R.id.btn_start));
        click(R.id.btn_start);
        assertEquals(7, GlobalBank.getInstance().getAnexBefore());
        assertEquals(ExerciseType.SLOW_BREATHING, GlobalBank.getInstance().exerciseType);
        assertTrue(shown() instanceof ExerciseFragmentSlow);
    }

    @Test
    public void deepExerciseCountsEveryFifteenthFrameAndStops() {
        ExerciseFragmentDeep deep = (ExerciseFragmentDeep) startExercise(R.id.ex_deep, R.id.btn_4);
        // The first draw already shows 00:01 and starts the sound; a draw at 500 ms adds nothing,
        // and one at 1000 ms adds a second.
        drawAt(0);
        assertEquals("00:01", text(R.id.stopwatch));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(deep.mp).getState());
        drawAt(500);
        assertEquals("00:01", text(R.id.stopwatch));
        drawAt(1000);
        assertEquals("00:02", text(R.id.stopwatch));

        // Muting swaps the icon to sound_off and sets the player's left volume to 0.
        click(R.id.btn_sound);
        assertEquals(R.drawable.sound_off, imageOf(R.id.btn_sound));
        assertEquals(0f, shadowOf(deep.mp).getLeftVolume(), 0f);

        click(R.id.btn_stop);
        assertTrue(shown() instanceof EndFragment);
        // The end screen shows the stopwatch as it stood when stopped.
        assertEquals("00:02", text(R.id.txt_clock));
    }

    @Test
    public void exerciseEndsItselfAtSixHundredSeconds() {
        startExercise(R.id.ex_deep, R.id.btn_4);
        // Draws at 0 to 598 s count 599 seconds and keep the exercise running; the draw at 599 s
        // is the 600th and ends it.
        for (int second = 0; second < 599; second++) {
            drawAt(second * 1000);
        }
        assertTrue(shown() instanceof ExerciseFragmentDeep);
        drawAt(599000);
        // The end is a committed transaction, so the looper is idled before checking.
        idle();
        assertTrue(shown() instanceof EndFragment);
        assertEquals("10:00", text(R.id.txt_clock));
    }

    @Test
    @Config(qualifiers = "sr")
    public void serbianAnimationPlays() {
        startExercise(R.id.ex_deep, R.id.btn_1);
        assertEquals("sr", activity.getString(R.string.prefix));
        drawAt(0);
        assertEquals("00:01", text(R.id.stopwatch));
    }

    @Test
    public void leavingTheExerciseAndComingBackGoesHome() {
        startExercise(R.id.ex_deep, R.id.btn_4);
        // Leaving the app and coming back must drop the exercise: the container is empty and the
        // home shows.
        controller.pause().stop();
        controller.restart().resume();
        idle();
        assertNull(shown());
        assertVisible(activity.findViewById(R.id.home));
    }

    @Test
    public void slowExerciseSwitchesAnimationAtFifteenSeconds() {
        ExerciseFragmentSlow slow = (ExerciseFragmentSlow) startExercise(R.id.ex_slow, R.id.btn_4);
        ImageView view = activity.findViewById(R.id.gif_view);
        // gifDrawable1 stays for the first 15 draws, one second apart; after the fifteenth,
        // gifDrawable2 is shown.
        for (int second = 0; second < 15; second++) {
            assertSame(slow.gifDrawable1, view.getDrawable());
            drawAt(second * 1000);
        }
        assertEquals("00:15", text(R.id.stopwatch));
        assertSame(slow.gifDrawable2, view.getDrawable());
        // Redrawing at 14000 ms without moving the clock still adds a second, and so does the draw
        // at 15000.
        drawAt(14000);
        assertEquals("00:16", text(R.id.stopwatch));
        drawAt(15000);
        assertEquals("00:17", text(R.id.stopwatch));
    }

    @Test
    public void savingAfterRatingStoresTheExerciseAndShowsItsChart() {
        startExercise(R.id.ex_slow, R.id.btn_8);
        // The saved row's dateTime must equal this start time.
        long started = GlobalBank.getInstance().getExerciseStartTime();
        drawAt(0);
        drawAt(1000);
        click(R.id.btn_stop);

        // Saving before a level after is chosen only shows the check_anxity_lvl toast and stores
        // nothing.
        click(R.id.btn_save);
        assertEquals(activity.getString(R.string.check_anxity_lvl), ShadowToast.getTextOfLatestToast());
        assertTrue(savedRows().isEmpty());

        click(R.id.btn_2);
        click(R.id.btn_3);
        assertEquals(R.drawable.f2, imageOf(R.id.btn_2));
        assertEquals(R.drawable.f33, imageOf(R.id.btn_3));
        click(R.id.btn_save);
        List<Exercise> rows = savedRows();
        assertEquals(1, rows.size());
        Exercise row = rows.get(0);
        assertEquals(8, row.anexBefore);
        assertEquals(3, row.anexAfter);
        assertEquals(started, row.dateTime);
        // Two counted seconds give a duration of 2000 ms.
        assertEquals(2000, row.duration);
        assertEquals("SLOW_BREATHING", row.exerciseType);
        assertTrue(shown() instanceof ChartFragment);
        assertEquals(ExerciseType.SLOW_BREATHING, ((ChartFragment) shown()).exerciseType);
        // Saving resets GlobalBank: exerciseType becomes null and the level before becomes -1.
        assertNull(GlobalBank.getInstance().exerciseType);
        assertEquals(-1, GlobalBank.getInstance().getAnexBefore());
    }

    @Test
    public void deletingStoresNothingAndGoesHome() {
        startExercise(R.id.ex_deep, R.id.btn_4);
        click(R.id.btn_stop);
        click(R.id.btn_5);
        click(R.id.btn_delete);
        assertTrue(savedRows().isEmpty());
        assertNull(shown());
        assertVisible(activity.findViewById(R.id.home));
        // Delete resets the level before to -1, as save does.
        assertEquals(-1, GlobalBank.getInstance().getAnexBefore());
    }

    @Test
    public void timerIsMinutesAndSecondsWithZeroPadding() {
        start();
        GlobalBank bank = GlobalBank.getInstance();
        int[] seconds = {0, 9, 60, 125, 610, 3725};
        // Minutes and seconds are zero-padded, and minutes past 59 wrap, so 3725 s (62 min 5 s)
        // shows 02:05.
        String[] shown = {"00:00", "00:09", "01:00", "02:05", "10:10", "02:05"};
        for (int i = 0; i < seconds.length; i++) {
            bank.elapsedTime = seconds[i];
            assertEquals(shown[i], bank.updateTimer());
        }
    }
}
