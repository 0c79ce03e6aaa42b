/*
 * Switches the single activity between its screens: onClick turns a home button into a
 * ChooserFragment for the matching target, and the other public methods each build one screen
 * fragment and hand it to show. onCreate works in order: it creates the GlobalBank singleton once
 * per process and initializes ActiveAndroid before the layout is inflated, then hides the home
 * again if the fragment manager has already restored a fragment. Every transaction here is
 * committed, not executed at once, so its fragment appears only when the main looper next runs.
 * The tutorial is the one screen added on top instead of replacing.
 */
package com.elmero.savetovaliste.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.activeandroid.ActiveAndroid;
import com.elmero.savetovaliste.ExerciseType;
import com.elmero.savetovaliste.R;
import com.elmero.savetovaliste.data.GlobalBank;
import com.elmero.savetovaliste.fragments.AboutFragment;
import com.elmero.savetovaliste.fragments.ChartFragment;
import com.elmero.savetovaliste.fragments.ChooserFragment;
import com.elmero.savetovaliste.fragments.EndFragment;
import com.elmero.savetovaliste.fragments.ExerciseFragmentDeep;
import com.elmero.savetovaliste.fragments.ExerciseFragmentSlow;
import com.elmero.savetovaliste.fragments.StartFragment;
import com.elmero.savetovaliste.fragments.TutorialFragment;

/**
 * The only activity. The home's three buttons lie under the fragment container; each show method
 * swaps one fragment into the container and hides the home, showHome empties it again.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * The home view, whose visibility must stay opposite to whether the container holds a
     * fragment; it is set in onCreate before any click can reach show.
     */
    View home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept across re-creation, so a running exercise keeps its data.
        if (GlobalBank.getInstance() == null) {
            GlobalBank.createInstance(getApplicationContext());
        }
        // Runs on every creation, re-creation after rotation included, so ActiveAndroid is set up
        // for the Exercise rows each time the activity is built.
        ActiveAndroid.initialize(getApplicationContext());
        setContentView(R.layout.activity_main);

        home = findViewById(R.id.home);
        findViewById(R.id.home_exercise).setOnClickListener(this);
        findViewById(R.id.home_about).setOnClickListener(this);
        findViewById(R.id.home_chart).setOnClickListener(this);
        // After re-creation, super.onCreate has already restored the previous fragment into the
        // container, so the freshly inflated home must be hidden again or it would show alongside
        // that screen.
        if (getSupportFragmentManager().findFragmentById(R.id.container) != null) {
            home.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // All three buttons open the same ChooserFragment class and differ only by target; any
        // other id does nothing.
        switch (v.getId()) {
            case R.id.home_exercise:
                show(new ChooserFragment(ChooserFragment.ChooserTarget.EXERCISE), ChooserFragment.TAG);
                break;
            case R.id.home_about:
                show(new ChooserFragment(ChooserFragment.ChooserTarget.ABOUT), ChooserFragment.TAG);
                break;
            case R.id.home_chart:
                show(new ChooserFragment(ChooserFragment.ChooserTarget.CHART), ChooserFragment.TAG);
                break;
        }
    }

    /**
     * replace drops every fragment in the container, including a tutorial added over the chart;
     * the home is hidden at once, although the new fragment arrives only when the commit runs.
     */
    private void show(Fragment fragment, String tag) {
        home.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, tag).commit();
    }

    /**
     * Removes every fragment the manager holds, not only the container's top one, so a tutorial
     * and the chart beneath it both go.
     */
    public void showHome() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            transaction.remove(fragment);
        }
        transaction.commit();
        home.setVisibility(View.VISIBLE);
    }

    public void showstartDeep() {
        show(new StartFragment(ExerciseType.DEEP_BREATHING), StartFragment.TAG);
    }

    /**
     * Despite the name, this opens the start screen for SLOW_BREATHING.
     */
    public void showStartEven() {
        show(new StartFragment(ExerciseType.SLOW_BREATHING), StartFragment.TAG);
    }

    /**
     * Any type other than DEEP_BREATHING, null included, gets the slow exercise.
     */
    public void startExercise(ExerciseType type) {
        if (type == ExerciseType.DEEP_BREATHING) {
            show(new ExerciseFragmentDeep(), ExerciseFragmentDeep.TAG);
        } else {
            show(new ExerciseFragmentSlow(), ExerciseFragmentSlow.TAG);
        }
    }

    public void stopExercise() {
        show(new EndFragment(), EndFragment.TAG);
    }

    public void showChartConcrete(ExerciseType type) {
        show(new ChartFragment(type), ChartFragment.TAG);
    }

    public void showAboutConcrete(ExerciseType type) {
        show(new AboutFragment(type), AboutFragment.TAG);
    }

    /**
     * The tutorial is added over the chart in the same container, so the chart stays beneath it.
     */
    public void showTutorial() {
        // hideTutorial looks the tutorial up by TutorialFragment.TAG; because it was added last,
        // findFragmentById on the container returns the tutorial while it is open.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, new TutorialFragment(), TutorialFragment.TAG).commit();
    }

    public void hideTutorial() {
        // Removes only the tagged tutorial, leaving the chart that was beneath it as the
        // container's fragment.
        Fragment tutorial = getSupportFragmentManager().findFragmentByTag(TutorialFragment.TAG);
        getSupportFragmentManager().beginTransaction().remove(tutorial).commit();
    }
}
