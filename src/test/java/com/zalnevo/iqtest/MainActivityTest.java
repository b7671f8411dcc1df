/*
 * Drives the menu with real clicks and reads the intents Robolectric records instead of starting
 * screens. The test also starts a real QuestionActivity from the menu's intent and pauses it.
 * Continue then appearing shows that the pause state that screen saves reaches the menu through
 * shared preferences.
 */
package com.zalnevo.iqtest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private Intent click(MainActivity menu, int buttonId) {
		menu.findViewById(buttonId).performClick();
		// Returns the intent the click started, or null if none. Each call takes one recorded
		// start off the queue.
		return shadowOf(menu).getNextStartedActivity();
	}

	@Test
	public void menuStartsEachScreenAndContinueFollowsThePausedTest() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity menu = controller.get();
		View btnContinue = menu.findViewById(R.id.btn_continue);
		// Fresh preferences hold no paused test, so Continue starts hidden.
		assertEquals(View.GONE, btnContinue.getVisibility());

		int[] testButtons = {R.id.btn_test_1, R.id.btn_test_2, R.id.btn_test_3};
		for (int i = 0; i < testButtons.length; i++) {
			Intent intent = click(menu, testButtons[i]);
			assertEquals(QuestionActivity.class.getName(), intent.getComponent().getClassName());
			// The default of -1 makes a missing extra fail rather than match button 0.
			assertEquals(i, intent.getIntExtra("testNumber", -1));
		}
		assertEquals(HighScoreActivity.class.getName(),
				click(menu, R.id.btn_high_score).getComponent().getClassName());

		QuestionActivity test = Robolectric.buildActivity(QuestionActivity.class,
				click(menu, R.id.btn_test_1)).setup().get();
		test.findViewById(R.id.btn_pause).performClick();
		// Pausing leads back to the menu.
		assertEquals(MainActivity.class.getName(), shadowOf(test).getNextStartedActivity().getComponent().getClassName());
		// The menu's onStart has to run again to read the preferences; without the restart the
		// button would stay GONE.
		controller.pause().stop().restart().resume();
		assertEquals(View.VISIBLE, btnContinue.getVisibility());
		Intent intent = click(menu, R.id.btn_continue);
		assertEquals(QuestionActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("continue", intent.getStringExtra("continueGame"));
	}
}
