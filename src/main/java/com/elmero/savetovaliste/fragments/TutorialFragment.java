/*
 * Shows the tutorial layout as a fragment whose close button asks the hosting activity, which must
 * be a MainActivity, to hide the tutorial. A saved state bundle can restore the selected position
 * under SI_KEY_CURRENT_SELECTED.
 */
package com.elmero.savetovaliste.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.elmero.savetovaliste.R;
import com.elmero.savetovaliste.activities.MainActivity;

public class TutorialFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "tutorial_fragment";

    public final static String SI_KEY_CURRENT_SELECTED = "SI_KEY_CURRENT_SELECTED";

    Button btnClose;

    /**
     * Stays 0 unless a saved bundle carries the key.
     */
    int currentSelected = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //restore saved instances
        if (savedInstanceState != null) {

            // The key check leaves the field at its current value when a bundle exists but lacks
            // the entry.
            if (savedInstanceState.containsKey(SI_KEY_CURRENT_SELECTED))
                currentSelected = savedInstanceState.getInt(SI_KEY_CURRENT_SELECTED);

        }

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_tutorial, container, false);
        btnClose = (Button) rootView.findViewById(R.id.close_btn);
        // Clicks come back to this fragment and are routed by view id in onClick.
        btnClose.setOnClickListener(this);

        return rootView;

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.close_btn:
                ((MainActivity) getActivity()).hideTutorial();
                break;

        }

    }


}
