/*
 * Holds process-wide shared state in a single instance built from a Context: three typefaces
 * loaded from assets, plus the current exercise's type, start marker, anex values and elapsed
 * time. createInstance must run before getInstance, which returns null until then, and PrefManager
 * reads its context through it. Callers write elapsedTime directly, and updateTimer formats it as
 * minutes and seconds. resetExerciseData puts every exercise field back to its unset value (-1,
 * null or 0).
 */
package com.elmero.savetovaliste.data;

import android.content.Context;
import android.graphics.Typeface;

import com.elmero.savetovaliste.ExerciseType;

public class GlobalBank {

    /**
     * Replaced on every createInstance call and null until the first one.
     */
    private static GlobalBank INSTANCE;

    public Context context;
    public Typeface bikoFont;
    public Typeface bikoBoldFont;
    public Typeface cavierDreamFont;

    public ExerciseType exerciseType;

    /**
     * -1 means no exercise has started, and isExerciseInProgress tests for this value.
     */
    long exerciseStart = -1;
    long exerciseEnd = -1;
    int anexBefore = -1;
    int anexAfter = -1;
    public int elapsedTime;
    private GlobalBank(Context context) {
        this.context = context;
        bikoFont = Typeface.createFromAsset(context.getAssets(), "fonts/BIKO_REGULAR.OTF");
        bikoBoldFont = Typeface.createFromAsset(context.getAssets(), "fonts/BIKO_BOLD.OTF");
        cavierDreamFont = Typeface.createFromAsset(context.getAssets(), "fonts/CAVIARDREAMS.TTF");
    }


    /**
     * Treats elapsedTime as seconds and pads each part to two digits. For example, 754 gives 12
     * minutes 34 seconds, shown as "12:34", and 65 shows as "01:05". Minutes wrap at 60, so 3725
     * (62 min 5 s) shows as "02:05".
     */
    public String updateTimer () {

        long seconds = getEllapsedTime ();
        long minutes = seconds / 60;
        seconds = seconds % 60;
        String secondsReply = String.valueOf(seconds);
        if (seconds == 0) {
            secondsReply = "00";
        }
        if (seconds < 10 && seconds > 0) {
            secondsReply = "0" + secondsReply;
        }
        minutes = minutes % 60;
        String minutesReply = String.valueOf(minutes);
        if (minutes == 0) {
            minutesReply = "00";
        }
        if (minutes < 10 && minutes > 0) {
            minutesReply = "0" + minutesReply;
        }
        return minutesReply + ":" + secondsReply;//format '00:00'
    }

    public static void createInstance(Context context) {
        INSTANCE = new GlobalBank (context);
    }

    public static GlobalBank getInstance() {
        return INSTANCE;
    }

    public void startExercise() {
        exerciseStart = System.currentTimeMillis();
    }

    public void stopExercise() {
        exerciseEnd = System.currentTimeMillis();
    }

    public boolean isExerciseInProgress() {
        return exerciseStart != -1;
    }

    public long getExerciseDuration() {
        return elapsedTime;
    }

    public long getEllapsedTime () {
        return elapsedTime;
    }

    public int getAnexBefore() {
        return anexBefore;
    }

    public int getAnexAfter() {
        return anexAfter;
    }

    public long getExerciseStartTime() {
        return exerciseStart;
    }

    /**
     * Restores the unset markers, so isExerciseInProgress returns false afterwards and the timer
     * text reads "00:00".
     */
    public void resetExerciseData() {
        exerciseStart = -1;
        exerciseEnd = -1;
        anexBefore = -1;
        anexAfter = -1;
        exerciseType = null;
        elapsedTime = 0;
    }

    public void setAnexBefore(int anex) {
        anexBefore = anex;
    }
}
