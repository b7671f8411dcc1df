/*
 * Menu screen that starts QuestionActivity with either a test index or a continue flag, and starts
 * HighScoreActivity for the scores. Continue is shown only while shared preferences hold a paused
 * test, and this is read again each time the menu becomes visible.
 */
package com.zalnevo.iqtest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * The menu: one button a test, Continue while a paused test is saved, and the high scores.
 */
public class MainActivity extends Activity {
	private Button btnContinue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		int[] testButtons = {R.id.btn_test_1, R.id.btn_test_2, R.id.btn_test_3};
		for (int i = 0; i < testButtons.length; i++) {
			// Each pass needs its own final copy for the anonymous listener to capture, so buttons
			// 1 to 3 send testNumber 0 to 2.
			final int testNumber = i;
			findViewById(testButtons[i]).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(), QuestionActivity.class);
					intent.putExtra("testNumber", testNumber);
					startActivity(intent);
				}
			});
		}
		
		btnContinue = findViewById(R.id.btn_continue);
		btnContinue.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// This intent carries no testNumber, only the continueGame extra.
				Intent intent = new Intent(getApplicationContext(), QuestionActivity.class);
				intent.putExtra("continueGame", "continue");
				startActivity(intent);
			}
		});
		
		findViewById(R.id.btn_high_score).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), HighScoreActivity.class));
			}
		});
	}

	@Override
	protected void onStart() {
		// The check is done in onStart rather than onCreate, so the button is refreshed after
		// every return from a test, not only when the menu is first built.
		super.onStart();
		// QuestionActivity.saveGame writes arr_size with the answers of a paused test.
		boolean paused = getSharedPreferences("appPreferences", MODE_PRIVATE).contains("arr_size");
		// GONE also gives up the button's space in the layout.
		btnContinue.setVisibility(paused ? View.VISIBLE : View.GONE);
	}
}
