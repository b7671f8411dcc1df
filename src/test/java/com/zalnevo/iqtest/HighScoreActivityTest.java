/*
 * Robolectric tests of the high score path. Scores are saved by a real TestResultActivity, or
 * seeded straight into highScorePref, then read back from HighScoreActivity's tv_score text.
 * Robolectric clears preferences between tests, so each test starts with no saved scores and
 * counts such as 2 and 10 hold.
 */
package com.zalnevo.iqtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HighScoreActivityTest {

	private String text(Activity activity, int id) {
		return ((TextView)activity.findViewById(id)).getText().toString();
	}

	/**
	 * Runs the result screen through setup, which also saves the score, and returns its two labels
	 * joined by a space.
	 */
	private String showResult(String name, int iq) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestResultActivity.class);
		intent.putExtra("candidateName", name);
		intent.putExtra("iq", iq);
		Activity result = Robolectric.buildActivity(TestResultActivity.class, intent).setup().get();
		return text(result, R.id.tv_candidate_name) + " " + text(result, R.id.tv_iq);
	}

	@Test
	public void resultIsShownAndListed() {
		assertEquals("Name: Ann IQ: 96", showResult("Ann", 96));
		// An empty name and a score of zero are still saved, which gives the second listed line.
		assertEquals("Name:  IQ: 0", showResult("", 0));
		Activity highScore = Robolectric.buildActivity(HighScoreActivity.class).setup().get();
		String[] lines = text(highScore, R.id.tv_score).split("\n");
		assertEquals(2, lines.length);
		assertTrue(lines[0], lines[0].matches("\\d{4}/\\d{2}/\\d{2} - Ann - 96"));
		// With an empty name, two spaces sit between the dashes.
		assertTrue(lines[1], lines[1].endsWith(" -  - 0"));
	}

	@Test
	public void listsTheTenBestHighestFirstOnceAfterARestart() {
		StringBuilder saved = new StringBuilder();
		for (int i = 0; i <= 10; i++) {
			// Builds eleven entries, P0 to P10. Their scores are (i*7)%11*8: for example, i=1
			// gives 56 and i=2 gives 24. Since 7 and 11 share no factor, each residue 0 to 10
			// appears once, giving scores 0, 8 and so on up to 80.
			saved.append(i == 0 ? "" : "|").append("2026/12/0").append(i % 10).append(" - P").append(i).append(" - ").append((i * 7) % 11 * 8);
		}
		RuntimeEnvironment.getApplication().getSharedPreferences("highScorePref", 0).edit()
				.putString("highScore", saved.toString()).commit();
		ActivityController<HighScoreActivity> controller = Robolectric.buildActivity(HighScoreActivity.class).setup();
		// The restart runs the lifecycle again. Still finding exactly ten lines shows that the
		// list is not added twice.
		controller.pause().stop().restart().resume();
		String[] lines = text(controller.get(), R.id.tv_score).split("\n");
		assertEquals(10, lines.length);
		for (int i = 0; i < 10; i++) {
			assertTrue(lines[i], lines[i].endsWith(" - " + (10 - i) * 8));
		}
	}

	@Test
	public void nothingSavedShowsAnEmptyList() {
		Activity highScore = Robolectric.buildActivity(HighScoreActivity.class).setup().get();
		// With no highScore key, the text is empty, not a blank line.
		assertEquals("", text(highScore, R.id.tv_score));
	}
}
