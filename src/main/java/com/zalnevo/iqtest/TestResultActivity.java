/*
 * Result screen reached with the candidateName and iq extras. onCreate fills two labels through
 * format strings. On first creation only, it appends the score to one preferences string, which
 * HighScoreActivity reads. Entries pile up without limit.
 */
package com.zalnevo.iqtest;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows the candidate's name and score, and records them for HighScoreActivity.
 */
public class TestResultActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_result);
		String name = getIntent().getStringExtra("candidateName");
		// A missing iq extra gives 0, and a missing name gives null.
		int iq = getIntent().getIntExtra("iq", 0);
		((TextView)findViewById(R.id.tv_candidate_name)).setText(getString(R.string.result_name, name));
		((TextView)findViewById(R.id.tv_iq)).setText(getString(R.string.result_iq, iq));
		// Recorded once, not again when the screen is recreated.
		if (savedInstanceState == null) {
			saveScore(name, iq);
		}
	}

	/**
	 * Appends "date - name - score" to the "highScore" entries, which are joined by "|".
	 */
	private void saveScore(String name, int iq) {
		SharedPreferences hightScorePref = getSharedPreferences("highScorePref", MODE_PRIVATE);
		// Locale.US keeps Western digits whatever the device locale: a four-digit year and
		// two-digit month and day, joined by slashes.
		String date = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(new Date());
		String entry = new Score(date, iq, name).getScoreText();
		String saved = hightScorePref.getString("highScore", "");
		// The empty default means nothing is saved yet, so the first entry gets no leading
		// separator. commit writes synchronously.
		hightScorePref.edit().putString("highScore", saved.equals("") ? entry : saved + "|" + entry).commit();
	}
}
