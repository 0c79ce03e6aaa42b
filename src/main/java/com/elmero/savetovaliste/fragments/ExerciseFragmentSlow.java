/*
 * Runs a timed exercise as two language-specific GIFs played in sequence, counting seconds from
 * their frame ticks. onCreateView opens both assets, chosen by the prefix string resource, and
 * starts the first. For every frame number divisible by 15, each listener adds a second to the
 * shared seconds field and to GlobalBank.elapsedTime, refreshes the stopwatch and plays the beep.
 * When the count reaches 15, the first listener puts the second drawable in the view and starts
 * it. Either listener ends the exercise through GlobalBank and MainActivity at 600 seconds. onStop
 * releases the player and both drawables, and onResume then goes home.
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

public class ExerciseFragmentSlow extends Fragment implements View.OnClickListener{
	public static final String TAG = "exercise_fragment_even";
	private static final int BUFFER_SEGMENT_SIZE = 64 * 1024; // 64 Kb
	private static final int BUFFER_SEGMENT_COUNT = 160;
	private TextView stopwatchText;
	Button btnStop;
	GifImageView gifImageView;
	MediaPlayer mp;
	ImageView sound;

	/**
	 * Played first; its listener hands over to gifDrawable2 once 15 seconds have been counted.
	 */
	MyGifDrawable gifDrawable1;
	MyGifDrawable gifDrawable2;

	public boolean isSoundOn = true;

	boolean homePressed = false;
	boolean firstIsPlaying = false;
	/**
	 * Shared by both listeners, so the count carries on across the switch and the 600-second limit
	 * covers both animations.
	 */
	int seconds = 0;


	/**
	 * Sets both channels to full or to zero volume instead of pausing, so the listeners keep
	 * calling start without checking the sound state.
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
			AssetFileDescriptor afd1;
			AssetFileDescriptor afd2;
			// "sr" and "de" pick their own pair of assets, and any other prefix uses the third
			// pair. Both files are opened up front, so the later switch needs no file access.
			if (getResources().getString(R.string.prefix).equals("sr")){
				afd1 = getActivity().getAssets().openFd("srpski15sec.gif");
				afd2 = getActivity().getAssets().openFd("srpski3pa3.gif");
			}else if (getResources().getString(R.string.prefix).equals("de")){
				afd1 = getActivity().getAssets().openFd("nemacki15sec.gif");
				afd2 = getActivity().getAssets().openFd("nemacki3pa3.gif");
			}else{
				afd1 = getActivity().getAssets().openFd("engleski15sec.gif");
				afd2 = getActivity().getAssets().openFd("engleski3pa3.gif");
			}
			gifDrawable1 = new MyGifDrawable(afd1);
			gifDrawable2 = new MyGifDrawable(afd2);
			gifDrawable1.listener = new MyGifDrawable.DetailGifListener() {
				@Override
				public void onFrameTick(int number) {
					// Every frame number divisible by 15 adds one second; for example, frames 15,
					// 30 and 45 add three.
					if (number % 15 == 0){
						++seconds;
						GlobalBank.getInstance().elapsedTime++;
						stopwatchText.setText(GlobalBank.getInstance().updateTimer());
						mp.start();
					}
					if (seconds >= 600) {
						GlobalBank.getInstance().stopExercise();
						((MainActivity) getActivity()).stopExercise();
					}
					// after the first 15 seconds switch to the second animation
					if (seconds == 15){
						gifImageView.setImageDrawable(gifDrawable2);
						gifDrawable2.start();
					}
				}
			};

			// Counts the same way as the first listener but has no switch, since no animation
			// follows this one.
			gifDrawable2.listener = new MyGifDrawable.DetailGifListener() {
				@Override
				public void onFrameTick(int number) {
					if (number % 15 == 0){
						++seconds;
						GlobalBank.getInstance().elapsedTime++;
						stopwatchText.setText(GlobalBank.getInstance().updateTimer());
						mp.start();
					}
					if (seconds >= 600) {
						GlobalBank.getInstance().stopExercise();
						((MainActivity) getActivity()).stopExercise();
					}
				}
			};

			gifDrawable1.setLoopCount(500);
			gifDrawable2.setLoopCount(500);
			gifImageView.setImageDrawable(gifDrawable1);
			// GlobalBank is told that the exercise started just before the first animation that
			// drives the timer begins.
			GlobalBank.getInstance().startExercise();
			gifDrawable1.start();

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
		// The player is released and both drawables recycled below, so the exercise cannot resume;
		// homePressed makes the next onResume go to home.
		homePressed = true;
		GlobalBank.getInstance().stopExercise();
		mp.release();
		// Each drawable is stopped and recycled, whether it still plays, has finished or never started.
		if (gifDrawable1 != null){
			gifDrawable1.stop();
			gifDrawable1.recycle();
		}
		if (gifDrawable2 != null){
			gifDrawable2.stop();
			gifDrawable2.recycle();
		}
	}
}
