/*
 * Shows two choices, deep and slow breathing, and sends a tap to MainActivity according to target:
 * the about text, the start screen for that exercise, or its chart. All three targets use the same
 * layout, and only the captions change. target survives re-creation through the saved state, and
 * the host must be MainActivity for the casts in onClick.
 */
package com.elmero.savetovaliste.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elmero.savetovaliste.ExerciseType;
import com.elmero.savetovaliste.R;
import com.elmero.savetovaliste.activities.MainActivity;

public class ChooserFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "exercise_chooser_fragment";
    public static final String SI_KEY_TARGET = "SI_KEY_TARGET";

    ChooserTarget target;

    /**
     * Each value selects one set of captions and one MainActivity destination for each choice.
     */
    public enum ChooserTarget { EXERCISE, ABOUT, CHART }

    /**
     * target is kept in the saved state, as the framework re-creates the fragment through the
     * no-argument constructor.
     */
    @SuppressLint("ValidFragment")
    public ChooserFragment(ChooserTarget target) {
        super();
        this.target = target;
    }

    /**
     * Used by the framework on re-creation; target then comes from the saved state.
     */
    public ChooserFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Restores target before the captions below read it.
        if (savedInstanceState != null && savedInstanceState.containsKey(SI_KEY_TARGET)) {
            target = (ChooserTarget) savedInstanceState.getSerializable(SI_KEY_TARGET);
        }
        View rootView = inflater.inflate(R.layout.fragment_exercise_chooser, container, false);

        rootView.findViewById(R.id.ex_deep).setOnClickListener(this);
        rootView.findViewById(R.id.ex_slow).setOnClickListener(this);

        TextView tvDeep = (TextView) rootView.findViewById(R.id.tv_ch_1);
        TextView tvSlow = (TextView) rootView.findViewById(R.id.tv_ch_2);

        // A null target leaves the layout's own captions untouched.
        if (target == ChooserTarget.ABOUT) {
            tvDeep.setText(getActivity().getResources().getString(R.string.about_deep_title));
            tvSlow.setText(getActivity().getResources().getString(R.string.about_slow_title));
        } else if (target == ChooserTarget.EXERCISE) {
            tvDeep.setText(getActivity().getResources().getString(R.string.exercise_deep_title));
            tvSlow.setText(getActivity().getResources().getString(R.string.exercise_slow_title));
        } else if (target == ChooserTarget.CHART) {
            tvDeep.setText(getActivity().getResources().getString(R.string.chart_deep_title));
            tvSlow.setText(getActivity().getResources().getString(R.string.chart_slow_title));
        }


        return rootView;
    }

    @Override
    public void onClick(View v) {

        // With a null target no branch matches in either case, so taps do nothing.
        switch (v.getId()) {

            case R.id.ex_deep:
                // Deep choice: the about and chart targets pass ExerciseType.DEEP_BREATHING, and
                // the exercise target calls showstartDeep.
                if (target == ChooserTarget.ABOUT) {
                    ((MainActivity)getActivity()).showAboutConcrete(ExerciseType.DEEP_BREATHING);
                } else if (target == ChooserTarget.EXERCISE) {
                    ((MainActivity)getActivity()).showstartDeep();
                } else if (target == ChooserTarget.CHART) {
                    ((MainActivity)getActivity()).showChartConcrete(ExerciseType.DEEP_BREATHING);
                }
                break;

            case R.id.ex_slow:
                // Slow choice: the about and chart targets pass ExerciseType.SLOW_BREATHING, and
                // the exercise target calls showStartEven.
                if (target == ChooserTarget.ABOUT) {
                    ((MainActivity)getActivity()).showAboutConcrete(ExerciseType.SLOW_BREATHING);
                } else if (target == ChooserTarget.EXERCISE) {
                    ((MainActivity)getActivity()).showStartEven();
                } else if (target == ChooserTarget.CHART) {
                    ((MainActivity)getActivity()).showChartConcrete(ExerciseType.SLOW_BREATHING);
                }
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written every time, even when null, so a re-created fragment gets the same target.
        outState.putSerializable(SI_KEY_TARGET, target);
    }
}
