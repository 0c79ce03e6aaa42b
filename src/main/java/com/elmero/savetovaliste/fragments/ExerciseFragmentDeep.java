/*
 * Runs a timed exercise by playing a language-specific animated GIF and counting seconds from its
 * frame ticks. onCreateView picks the asset by the prefix string resource and attaches a listener.
 * On every frame number divisible by 15, the listener adds a second to the local counter and to
 * GlobalBank.elapsedTime, refreshes the stopwatch and plays the beep. It ends the exercise through
 * GlobalBank and MainActivity once 600 seconds are counted. The Stop button ends the exercise the
 * same way, while the sound button only changes the beep volume. onStop releases the player and
 * recycles the drawable, and onResume then sends the user home.
 */
package com.elmero.savetovaliste.fragments;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.elmero.savetovaliste.R;
import com.elmero.savetovaliste.activities.MainActivity;
import com.elmero.savetovaliste.data.GlobalBank;
import com.elmero.savetovaliste.views.MyGifDrawable;

import java.io.IOException;

import pl.droidsonroids.gif.GifImageView;

public class ExerciseFragmentDeep extends Fragment implements View.OnClickListener{
	public static final String TAG = "exercise_fragment_even";
	private static final int BUFFER_SEGMENT_SIZE = 64 * 1024; // 64 Kb
	private static final int BUFFER_SEGMENT_COUNT = 160;
	private TextView stopwatchText;
	Button btnStop;
	GifImageView gifImageView;
	MediaPlayer mp;
	ImageView sound;

	MyGifDrawable gifDrawable;

	/**
	 * Toggled by the sound button; when false the beep still plays on each counted second, only at
	 * zero volume.
	 */
	public boolean isSoundOn = true;

	/**
	 * Set in onStop and consumed in onResume, so the user leaves the exercise once the fragment
	 * has been stopped.
	 */
	boolean homePressed = false;
	int seconds = 0;


	/**
	 * Sets both channels to full or to zero volume instead of pausing, so the beep calls in the
	 * frame listener need no sound check.
	 */
	public void setSound(boolean isOn){
		if (isOn)
			mp.setVolume(1.0f, 1.0f);
		else
			mp.setVolume(0.0f, 0.0f);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_exercise, container, false);
		MobileAds.initialize(getContext(),"ca-app-pub-0000000000000000/0000000000");
		AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		mp = MediaPlayer.create(getActivity(), R.raw.beep);

		gifImageView = (GifImageView) rootView.findViewById(R.id.gif_view);

		try {
			AssetFileDescriptor afd2;

			// The prefix resource decides the GIF: "sr" and "de" each have their own asset, and
			// any other value falls back to the third.
			if (getResources().getString(R.string.prefix).equals("sr")){
				afd2 = getActivity().getAssets().openFd("srpski.gif");
			}else if (getResources().getString(R.string.prefix).equals("de")){
				afd2 = getActivity().getAssets().openFd("nemacki.gif");
			}else{
				afd2 = getActivity().getAssets().openFd("engleski.gif");
			}
			gifDrawable = new MyGifDrawable(afd2);
			gifDrawable.listener = new MyGifDrawable.DetailGifListener() {
				@Override
				public void onFrameTick(int number) {
					// One second is counted for each frame number divisible by 15; for example,
					// frames 15, 30 and 45 add three seconds.
					if (number % 15 == 0){
						++seconds;
						GlobalBank.getInstance().elapsedTime++;
						stopwatchText.setText(GlobalBank.getInstance().updateTimer());
						mp.start();
					}
					// Checked on every frame, so the exercise is ended once 600 counted seconds
					// are reached.
					if (seconds >=  600) {
						GlobalBank.getInstance().stopExercise();
						((MainActivity) getActivity()).stopExercise();
					}
				}
			};
			gifDrawable.setLoopCount(500);
			gifImageView.setImageDrawable(gifDrawable);
			// GlobalBank is told that the exercise started just before the animation that drives
			// the timer begins.
			GlobalBank.getInstance().startExercise();
			gifDrawable.start();

		} catch (IOException e) {
			e.printStackTrace();
		}

		stopwatchText = (TextView) rootView.findViewById(R.id.stopwatch);
		btnStop = (Button) rootView.findViewById(R.id.btn_stop );
		sound = (ImageView) rootView.findViewById(R.id.btn_sound);

		btnStop.setOnClickListener(this);
		sound.setOnClickListener(this);

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// The screen is kept on while the fragment is resumed; onPause clears the flag again.
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (homePressed) {
			homePressed = false;
			((MainActivity) getActivity()).showHome();
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_stop:
				GlobalBank.getInstance().stopExercise();
				((MainActivity) getActivity()).stopExercise();
				break;
			case R.id.btn_sound:
				isSoundOn = !isSoundOn;
				if (isSoundOn)
					sound.setImageResource(R.drawable.sound_on);
				else
					sound.setImageResource(R.drawable.sound_off);
				setSound(isSoundOn);
				break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	@Override
	public void onStop() {
		super.onStop();
		// The player is released and the drawable recycled here, so the exercise cannot resume;
		// homePressed makes the next onResume go to home.
		homePressed = true;
		GlobalBank.getInstance().stopExercise();
		mp.release();
		if (gifDrawable != null){
			gifDrawable.stop();
			gifDrawable.recycle();
		}
	}
}
