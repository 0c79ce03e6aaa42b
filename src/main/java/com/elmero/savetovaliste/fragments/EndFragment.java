/*
 * Collects the anxiety level after an exercise and then either saves the exercise or discards it.
 * onCreateView shows the timer text from GlobalBank and sends taps on the ten level images, Save
 * and Delete to the one onClick handler. A tap on a level goes through clearCurrentSelected, which
 * restores the plain image of the previous choice before the new one is highlighted, so
 * currentSelected holds the number of the one highlighted level. Save builds an Exercise from that
 * level plus the before-level, start time, duration and type kept in GlobalBank, then opens the
 * chart. Delete resets GlobalBank and returns home.
 */
package com.elmero.savetovaliste.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elmero.savetovaliste.R;
import com.elmero.savetovaliste.activities.MainActivity;
import com.elmero.savetovaliste.data.GlobalBank;
import com.elmero.savetovaliste.dom.Exercise;

public class EndFragment extends Fragment implements View.OnClickListener{
	public static final String TAG = "end_fragment";

	ImageView btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btn10;
	Button btnSave;
	Button btnDelete;

	/**
	 * Number of the chosen level, 1 to 10, or -1 while none has been tapped; Save refuses to go on
	 * at -1.
	 */
	int currentSelected = -1;

	public EndFragment(){
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_end, container, false);

		GlobalBank.getInstance().getExerciseDuration();
		TextView clock = (TextView) rootView.findViewById(R.id.txt_clock);
		// The timer text is read once, when the view is built, and this fragment does not refresh
		// it afterwards.
		clock.setText(GlobalBank.getInstance().updateTimer());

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

		btnSave = (Button) rootView.findViewById(R.id.btn_save );
		btnDelete = (Button) rootView.findViewById(R.id.btn_delete);

		btnSave.setOnClickListener(this);
		btnDelete.setOnClickListener(this);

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

		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){

		case R.id.btn_1:
			clearCurrentSelected(1);
			btn1.setImageResource(R.drawable.f11);
			break;
		case R.id.btn_2:
			clearCurrentSelected(2);
			btn2.setImageResource(R.drawable.f22);
			break;
		case R.id.btn_3:
			clearCurrentSelected(3);
			btn3.setImageResource(R.drawable.f33);
			break;
		case R.id.btn_4:
			clearCurrentSelected(4);
			btn4.setImageResource(R.drawable.f44);
			break;

		case R.id.btn_5:
			clearCurrentSelected(5);
			btn5.setImageResource(R.drawable.f55);
			break;
		case R.id.btn_6:
			clearCurrentSelected(6);
			btn6.setImageResource(R.drawable.f66);
			break;
		case R.id.btn_7:
			clearCurrentSelected(7);
			btn7.setImageResource(R.drawable.f77);
			break;
		case R.id.btn_8:
			clearCurrentSelected(8);
			btn8.setImageResource(R.drawable.f88);
			break;
		case R.id.btn_9:
			clearCurrentSelected(9);
			btn9.setImageResource(R.drawable.f99);
			break;
		case R.id.btn_10:
			clearCurrentSelected(10);
			btn10.setImageResource(R.drawable.f1010);
			break;
		case R.id.btn_save:
			// With no level tapped there is no after-value, so a toast asks for one and nothing is
			// saved.
			if (currentSelected == -1) {
				Toast.makeText(getActivity(), getResources().getString(R.string.check_anxity_lvl), Toast.LENGTH_LONG).show();
				return;
			}

			int anexBefore = GlobalBank.getInstance().getAnexBefore();
			int anexAfter = currentSelected;
			long duration = GlobalBank.getInstance().getExerciseDuration();
			long start = GlobalBank.getInstance().getExerciseStartTime();

			// The duration from GlobalBank is multiplied by 1000 before it goes into the Exercise,
			// so 90 becomes 90000. The exercise type is stored as its toString text.
			Exercise ex = new Exercise(anexBefore, anexAfter, start,duration*1000,GlobalBank.getInstance().exerciseType.toString());

			Toast.makeText(getActivity(), getResources().getString(R.string.exercise_saved), Toast.LENGTH_LONG).show();
			ex.save();

			((MainActivity)getActivity()).showChartConcrete(GlobalBank.getInstance().exerciseType);
			// Runs after the chart call, so the exerciseType passed to showChartConcrete is read
			// before the shared exercise data is reset.
			GlobalBank.getInstance().resetExerciseData();
			break;
		case R.id.btn_delete:
			// Discards the exercise: the shared data is reset and nothing is written.
			GlobalBank.getInstance().resetExerciseData();
			((MainActivity)getActivity()).showHome();
			break;
		}
	}

	/**
	 * Restores the plain image of the previously chosen level, then records the new number; the
	 * caller sets the highlighted image afterwards. Example: with 4 chosen, tapping 7 gives btn4
	 * the f4 image, sets currentSelected to 7, and then btn7 gets f77. Tapping the chosen level
	 * again restores and re-highlights the same button.
	 */
	private void clearCurrentSelected(int selected){
		// First pick: nothing is highlighted yet, so only the number is stored.
		if (currentSelected == -1){
			currentSelected = selected;
		}else {
			switch (currentSelected){
			case 1:
				btn1.setImageResource(R.drawable.f1);
				break;
			case 2:
				btn2.setImageResource(R.drawable.f2);
				break;
			case 3:
				btn3.setImageResource(R.drawable.f3);
				break;
			case 4:
				btn4.setImageResource(R.drawable.f4);
				break;
			case 5:
				btn5.setImageResource(R.drawable.f5);
				break;
			case 6:
				btn6.setImageResource(R.drawable.f6);
				break;
			case 7:
				btn7.setImageResource(R.drawable.f7);
				break;
			case 8:
				btn8.setImageResource(R.drawable.f8);
				break;
			case 9:
				btn9.setImageResource(R.drawable.f9);
				break;
			case 10:
				btn10.setImageResource(R.drawable.f10);
				break;
			}
			currentSelected = selected;
		}
	}

}
