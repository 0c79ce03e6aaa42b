/*
 * ActiveAndroid model for one finished exercise, stored in the Exercise table. Each row holds the
 * anex scores before and after, the duration in milliseconds, the start time and the type name.
 */
package com.elmero.savetovaliste.dom;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Exercise")
public class Exercise extends Model {
    @Column(name = "AnexBefore")
    public int anexBefore;

    @Column(name = "AnexAfter")
    public int anexAfter;

    @Column(name = "Duration")
    public long duration;

    /**
     * Epoch milliseconds. ChartFragment filters on this value and sorts it into 30-minute slots.
     */
    @Column(name = "DateTime")
    public long dateTime;

    /**
     * Matched against ExerciseType.toString() when the chart queries rows.
     */
    @Column(name = "Type")
    public String exerciseType;

    public Exercise() {
        super();
    }

    public Exercise(int anexBefore, int anexAfter, long dateTime, long durationInMiliseconds, String exerciseType) {
        super();
        this.anexBefore = anexBefore;
        this.anexAfter = anexAfter;
        this.duration = durationInMiliseconds;
        this.dateTime = dateTime;
        this.exerciseType = exerciseType;
    }
}
