/*
 * Shows the description text for one breathing exercise type. The type is set when the fragment is
 * created and kept across re-creation through the saved state.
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

public class AboutFragment extends Fragment {

    public static final String TAG = "about_fragment";
    public static final String SI_KEY_CURRENT_SELECTED = "SI_KEY_CURRENT_SELECTED";
    public static final String SI_KEY_EXERCISE_TYPE = "SI_KEY_EXERCISE_TYPE";

    /**
     * Saved and restored here but not otherwise changed in this class.
     */
    int currentSelected = 0;
    ExerciseType exerciseType;

    /**
     * The framework uses this constructor when it re-creates the fragment. exerciseType then
     * comes from the saved state.
     */
    public AboutFragment() {
    }

    @SuppressLint("ValidFragment")
    public AboutFragment(ExerciseType type) {
        exerciseType = type;
    }

    public static void createInstance () {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Both values are restored together, keyed on SI_KEY_CURRENT_SELECTED, which
        // onSaveInstanceState always writes alongside the type.
        if (savedInstanceState != null && savedInstanceState.containsKey(SI_KEY_CURRENT_SELECTED)) {
            currentSelected = savedInstanceState.getInt(SI_KEY_CURRENT_SELECTED);
            exerciseType = (ExerciseType) savedInstanceState.getSerializable(SI_KEY_EXERCISE_TYPE);
        }
        View rootView = inflater.inflate(R.layout.fragment_about, container, false);
        TextView tvAbout = (TextView) rootView.findViewById(R.id.tv_about);
        // Any other type, including null, leaves the layout's own text in place.
        if (exerciseType == ExerciseType.DEEP_BREATHING)
            tvAbout.setText(getActivity().getResources().getString(R.string.about_deep));
        else if (exerciseType == ExerciseType.SLOW_BREATHING)
            tvAbout.setText(getActivity().getResources().getString(R.string.about_slow));
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SI_KEY_CURRENT_SELECTED, currentSelected);
        outState.putSerializable(SI_KEY_EXERCISE_TYPE, exerciseType);
    }
}
