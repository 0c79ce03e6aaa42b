/*
 * Base for the Robolectric tests: before each test it resets the GlobalBank and PrefManager
 * singletons, and its helpers build MainActivity, click, re-create it and read its views. The
 * helpers that change the UI idle the main looper afterwards, because fragment transactions and
 * posted work run only then. Tests read activity rather than keeping their own reference, since
 * recreate replaces the instance.
 */
package com.elmero.savetovaliste;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.elmero.savetovaliste.activities.MainActivity;
import com.elmero.savetovaliste.data.GlobalBank;
import com.elmero.savetovaliste.data.PrefManager;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/**
 * Starts each test from a fresh process's state: the app's singletons outlive a Robolectric test,
 * as they would a process.
 */
public abstract class AppTest {

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void freshProcess() throws Exception {
        clear(GlobalBank.class);
        clear(PrefManager.class);
    }

    /**
     * Clears a static field named INSTANCE by reflection; the field must exist or
     * NoSuchFieldException is thrown, and the null target works because the field is static.
     * Subclasses reuse it for other singletons.
     */
    protected static void clear(Class<?> type) throws Exception {
        Field instance = type.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    protected MainActivity start() {
        // setup takes the activity through create, start, resume and visible, so the home is ready
        // when this returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    /** Re-creates the activity as a rotation would, fragments through their saved state. */
    protected void recreate() {
        controller.recreate();
        activity = controller.get();
        idle();
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The fragment in MainActivity's container. */
    protected Fragment shown() {
        // While the tutorial is open over the chart, this returns the tutorial, the fragment added
        // last.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void idle() {
        // Runs the tasks already due on the paused main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void assertVisible(View view) {
        assertEquals(View.VISIBLE, view.getVisibility());
    }
}
