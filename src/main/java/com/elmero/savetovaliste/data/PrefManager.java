/*
 * Wraps the app's private SharedPreferences file, named after the package, in typed editors for a
 * username, a photo and an integer goal. The single instance is built lazily on the first
 * getInstance call and takes its Context from GlobalBank, so GlobalBank.createInstance must
 * already have run.
 */
package com.elmero.savetovaliste.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.tale.prettysharedpreferences.IntegerEditor;
import com.tale.prettysharedpreferences.PrettySharedPreferences;
import com.tale.prettysharedpreferences.StringEditor;

public class PrefManager extends PrettySharedPreferences<PrefManager> {

    private static PrefManager INSTANCE;

    private static final String USERNAME = "USERNAME";
    private static final String PHOTO = "PHOTO";
    private static final String GOAL = "GOAL";

    public static PrefManager getInstance () {
        if (INSTANCE == null) {
            Context context = GlobalBank.getInstance().context;
            INSTANCE = new PrefManager(context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE));
        }
        return INSTANCE;
    }

    private PrefManager(SharedPreferences sharedPreferences) {
        super(sharedPreferences);
    }

    public StringEditor<PrefManager> username() {
        return getStringEditor(USERNAME);
    }

    public StringEditor<PrefManager> photo() {
        return getStringEditor(PHOTO);
    }

    /**
     * ChartFragment writes values from 1 to 10 here and draws the stored value as the chart's goal
     * line.
     */
    public IntegerEditor<PrefManager> goal() {
        return getIntegerEditor(GOAL);
    }
}
