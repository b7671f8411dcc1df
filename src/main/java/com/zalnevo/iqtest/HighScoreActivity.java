/*
 * Shows the ten best stored scores under a banner ad. On each start it rereads the "highScore"
 * preference and splits it into entries on "|". It splits each entry on " - " into date, name and
 * score, sorts the resulting Score objects highest first, and prints up to ten lines.
 */
package com.zalnevo.iqtest;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class HighScoreActivity extends Activity {
	TextView tvScore;
	private SharedPreferences hightScorePref;
	private List<Score> scoreStrings = new ArrayList<Score>();
	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hight_score);
		tvScore = findViewById(R.id.tv_score);
		adView = findViewById(R.id.adViewhightscore);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		hightScorePref = getSharedPreferences("highScorePref", MODE_PRIVATE);
		String savedScore[] = hightScorePref.getString("highScore", "").split("\\|");
		Log.d("hight score debug",hightScorePref.getString("highScore", ""));
		StringBuilder scoreShow = new StringBuilder("");
		scoreStrings.clear();
		// For example, "d1 - n1 - 104|d2 - n2 - 136" gives two entries, and n2's line is shown
		// first. An empty preference splits into one empty part that has a single piece, so it is
		// skipped.
		for (String s : savedScore) {
			String[] part = s.split(" - ");
			Log.d("part",Arrays.toString(part));
			
			if (part.length > 1) {
				scoreStrings.add(new Score(part[0], Integer.parseInt(part[2]), part[1]));
			}
		}
		Collections.sort(scoreStrings);
		scoreShow = new StringBuilder("");
		Log.d("show score", String.valueOf(scoreStrings.size()));
		for (int i = 0; i < scoreStrings.size() && i < 10; i++) {
			scoreShow.append(scoreStrings.get(i).getScoreText() + "\n");
		}
		tvScore.setText(scoreShow);
		
	}
}
