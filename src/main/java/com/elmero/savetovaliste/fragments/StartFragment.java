/*
 * Lets the user pick an anxiety level from 1 to 10 and then start an exercise. The ten level
 * images share one onClick handler. Through clearCurrentSelected, it restores the image of the
 * previous choice and highlights the new one, and the first pick also reveals and wires the Start
 * button. Start stores the level and the exercise type in GlobalBank and asks MainActivity to
 * start the exercise. The level and type are written to the saved state and read back in
 * onCreateView, which then shows Start again and replays the tap on the restored level.
 */
package com.elmero.savetovaliste.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.elmero.savetovaliste.ExerciseType;
import com.elmero.savetovaliste.R;
import com.elmero.savetovaliste.activities.MainActivity;
import com.elmero.savetovaliste.data.GlobalBank;

public class StartFragment extends Fragment implements View.OnClickListener{
	public static final String TAG = "start_fragment";
	/**
	 * Bundle keys for the chosen level and the exercise type; onSaveInstanceState writes both.
	 */
	public static final String SI_KEY_CURRENT_SELECTED = "SI_KEY_CURRENT_SELECTED";
	public static final String SI_KEY_EXERCISE_TYPE = "SI_KEY_EXERCISE_TYPE";

	ImageView btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btn10;
	Button btnStart;
	/**
	 * Set by the one-argument constructor and kept in the saved state, as the framework re-creates
	 * the fragment through the no-arg constructor.
	 */
	ExerciseType exerciseType;
	/**
	 * 1 to 10 once a level is tapped, -1 before that; the matching level button sits at index
	 * currentSelected - 1.
	 */
	int currentSelected = -1;

	public StartFragment(){
		// empty constr
	}

	@SuppressLint("ValidFragment")
	public StartFragment(ExerciseType exerciseType){
		this.exerciseType = exerciseType;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Both values are restored only when the level key is present, so a fresh fragment keeps
		// the constructor's exerciseType and -1.
		if (savedInstanceState != null && savedInstanceState.containsKey(SI_KEY_CURRENT_SELECTED)) {
			currentSelected = savedInstanceState.getInt(SI_KEY_CURRENT_SELECTED);
			exerciseType = (ExerciseType) savedInstanceState.getSerializable(SI_KEY_EXERCISE_TYPE);
		}

		View rootView = inflater.inflate(R.layout.fragment_start, container, false);

		btn1 = (ImageView) rootView.findViewById(R.id.btn_1);
		btn2 = (ImageView) rootView.findViewById(R.id.btn_2);
		btn3 = (ImageView) rootView.findViewById(R.id.btn_3);
		btn4 = (ImageView) rootView.findViewById(R.id.btn_4);
		btn5 = (ImageView) rootView.findViewById(R.id.btn_5);
		btn6 = (ImageView) rootView.findViewById(R.id.btn_6);
		btn7 = (ImageView) rootView.findViewById(R.id.btn_7);
		btn8 = (ImageView) rootView.findViewById(R.id.btn_8);
		btn9 = (ImageView) rootView.findViewById(R.id.btn_9);
		btn10 = (ImageView) rootView.findViewById(R.id.btn_10);
		btnStart = (Button) rootView.findViewById(R.id.btn_start );

		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		btn4.setOnClickListener(this);
		btn5.setOnClickListener(this);
		btn6.setOnClickListener(this);
		btn7.setOnClickListener(this);
		btn8.setOnClickListener(this);
		btn9.setOnClickListener(this);
		btn10.setOnClickListener(this);

		// With a restored level, Start is shown and wired here, because clearCurrentSelected runs
		// only on a tap; replaying the tap on the restored level highlights it.
		if (currentSelected != -1) {
			btnStart.setOnClickListener(this);
			btnStart.setVisibility(View.VISIBLE);
			// The array order matches the level numbers, so level 3 replays the tap on
			// levelButtons[2], which is btn3.
			ImageView[] levelButtons = {btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btn10};
			onClick(levelButtons[currentSelected - 1]);
		}

		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){

		case R.id.btn_1:
			clearCurrentSelected(1);
			btn1.setImageResource(R.drawable.s11);
			break;
		case R.id.btn_2:
			clearCurrentSelected(2);
			btn2.setImageResource(R.drawable.s22);
			break;
		case R.id.btn_3:
			clearCurrentSelected(3);
			btn3.setImageResource(R.drawable.s33);
			break;
		case R.id.btn_4:
			clearCurrentSelected(4);
			btn4.setImageResource(R.drawable.s44);
			break;
		case R.id.btn_5:
			clearCurrentSelected(5);
			btn5.setImageResource(R.drawable.s55);
			break;
		case R.id.btn_6:
			clearCurrentSelected(6);
			btn6.setImageResource(R.drawable.s66);
			break;

		case R.id.btn_7:
			clearCurrentSelected(7);
			btn7.setImageResource(R.drawable.s77);
			break;
		case R.id.btn_8:
			clearCurrentSelected(8);
			btn8.setImageResource(R.drawable.s88);
			break;
		case R.id.btn_9:
			clearCurrentSelected(9);
			btn9.setImageResource(R.drawable.s99);
			break;
		case R.id.btn_10:
			clearCurrentSelected(10);
			btn10.setImageResource(R.drawable.s1010);
			break;

		case R.id.btn_start:
			// Start gets its listener only after a level is chosen, so currentSelected is 1 to 10
			// here. The level and type are stored before startExercise is called, so they are
			// already set when it runs.
			GlobalBank.getInstance().setAnexBefore(currentSelected);
			GlobalBank.getInstance().exerciseType = exerciseType;
			((MainActivity)getActivity()).startExercise(exerciseType);
			break;
		}
	}

	/**
	 * Restores the plain image of the previously chosen level and records the new number; the
	 * caller then sets the highlighted image. Example: with 2 chosen, tapping 9 gives btn2 the s2
	 * image, sets currentSelected to 9, and then btn9 gets s99.
	 */
	private void clearCurrentSelected(int selected){
		// First pick: there is nothing to un-highlight, and this is where Start becomes visible
		// and clickable; later picks leave Start as it is.
		if (currentSelected == -1){
			currentSelected = selected;
			btnStart.setVisibility(View.VISIBLE);
			btnStart.setOnClickListener(this);
		}else {
			switch (currentSelected){
			case 1:
				btn1.setImageResource(R.drawable.s1);
				break;
			case 2:
				btn2.setImageResource(R.drawable.s2);
				break;
			case 3:
				btn3.setImageResource(R.drawable.s3);
				break;
			case 4:
				btn4.setImageResource(R.drawable.s4);
				break;

			case 5:
				btn5.setImageResource(R.drawable.s5);
				break;

			case 6:
				btn6.setImageResource(R.drawable.s6);
				break;
			case 7:
				btn7.setImageResource(R.drawable.s7);
				break;
			case 8:
				btn8.setImageResource(R.drawable.s8);
				break;
			case 9:
				btn9.setImageResource(R.drawable.s9);
				break;
			case 10:
				btn10.setImageResource(R.drawable.s10);
				break;
			}
			currentSelected = selected;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// saves current anxiety level
		super.onSaveInstanceState(outState);
		// -1 is saved too when no level was chosen; onCreateView then finds the key but skips the
		// replay.
		outState.putInt(SI_KEY_CURRENT_SELECTED, currentSelected);
		outState.putSerializable(SI_KEY_EXERCISE_TYPE, exerciseType);

	}
}
