/*
 * Robolectric tests of the question screen. Each test starts the screen through a real menu click,
 * so the intent extras match what the app sends. They read the shipped database, so the expected
 * texts, pictures and right letters depend on its contents. Helpers get grid cells from the
 * adapters and tell highlighting apart by the drawable resource a view was created from. Timing is
 * driven by moving the main looper's clock by hand, and dialogs are reached through Robolectric's
 * latest-dialog shadows.
 */
package com.zalnevo.iqtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Runs tests from the shipped question database, started as the menu starts them.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionActivityTest {
	/** The right letters of test 1 in the shipped database. */
	private static final String RIGHT_TEST_1 = "bcadcbacddbbddbbabad";

	/**
	 * Builds a new menu on each call, clicks the button, and starts QuestionActivity with exactly
	 * the intent the menu produced.
	 */
	private ActivityController<QuestionActivity> startFromMenu(int buttonId) {
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		menu.findViewById(buttonId).performClick();
		return Robolectric.buildActivity(QuestionActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
	}

	private String text(Activity activity, int id) {
		return ((TextView)activity.findViewById(id)).getText().toString();
	}

	private void click(Activity activity, int id, int times) {
		for (int i = 0; i < times; i++) {
			activity.findViewById(id).performClick();
		}
	}

	private void assertVisible(Activity activity, boolean visible, int... ids) {
		for (int id : ids) {
			assertEquals(visible ? View.VISIBLE : View.GONE, activity.findViewById(id).getVisibility());
		}
	}

	/**
	 * Asks the adapter for a new view instead of reading the grid's children, so the cell reflects
	 * the adapter's state when called, whatever was last laid out.
	 */
	private View cell(GridView grid, int position) {
		return grid.getAdapter().getView(position, null, grid);
	}

	/**
	 * Drawables cannot be compared by value, so the resource id each was created from is compared
	 * instead.
	 */
	private int background(GridView grid, int position) {
		return shadowOf(cell(grid, position).getBackground()).getCreatedFromResId();
	}

	private void tap(GridView grid, int position) {
		// Goes through performItemClick, so the grid's item listener runs as it would for a tap.
		grid.performItemClick(cell(grid, position), position, 0);
	}

	private GridView answers(Activity activity) {
		return activity.findViewById(R.id.grid_answer);
	}

	private void answerRight(Activity activity, int question) {
		// Turns the right letter into a zero-based cell: 'a' is 0, so 'c' taps cell 2.
		tap(answers(activity), RIGHT_TEST_1.charAt(question) - 'a');
	}

	private Intent submitName(Activity activity, String name) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		((EditText)shadowOf(dialog).getView()).setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Drains the main looper, so anything the positive button posted has run before the
		// started intent is read.
		ShadowLooper.idleMainLooper();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void loadsTheChosenTestWithTextAndPictureAnswers() {
		QuestionActivity activity = startFromMenu(R.id.btn_test_2).get();
		assertEquals("1", text(activity, R.id.question_number));
		assertEquals("What number comes next?\n5, 10, 20, 40, ?", text(activity, R.id.tv_question_content));
		assertTrue(answers(activity).getAdapter() instanceof AnswerTextAdapter);
		// Cell 1 holds answer b.
		assertEquals("80", ((TextView)cell(answers(activity), 1)).getText().toString());

		// Seven Next clicks move from question 1 to question 8, which is a picture question.
		click(activity, R.id.btn_next_question, 7);
		assertEquals("8", text(activity, R.id.question_number));
		LinearLayout image = activity.findViewById(R.id.image_question_container);
		// The question picture is the first child of its container.
		assertEquals(R.drawable.s_t2q8, shadowOf(((ImageView)image.getChildAt(0)).getDrawable()).getCreatedFromResId());
		assertTrue(answers(activity).getAdapter() instanceof AnswerImageAdapter);
		// Cell 3, answer d, is shown as a picture.
		assertEquals(R.drawable.s_green, shadowOf(((ImageView)cell(answers(activity), 3)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void nextAndPreviousShowTheButtonsOfEachQuestion() {
		QuestionActivity activity = startFromMenu(R.id.btn_test_1).get();
		// On question 1 nothing comes before, so Previous is hidden, and Submit waits for the last
		// question.
		assertVisible(activity, false, R.id.btn_previous_question, R.id.btn_submit);
		assertVisible(activity, true, R.id.btn_next_question, R.id.btn_pause);

		click(activity, R.id.btn_next_question, 1);
		assertEquals("2", text(activity, R.id.question_number));
		assertVisible(activity, true, R.id.btn_previous_question, R.id.btn_next_question, R.id.btn_pause);
		assertVisible(activity, false, R.id.btn_submit);

		// Eighteen more clicks reach question 20, the last, where Next and Pause give way to
		// Submit.
		click(activity, R.id.btn_next_question, 18);
		assertEquals("20", text(activity, R.id.question_number));
		assertVisible(activity, false, R.id.btn_next_question, R.id.btn_pause);
		assertVisible(activity, true, R.id.btn_previous_question, R.id.btn_submit);

		click(activity, R.id.btn_previous_question, 1);
		assertEquals("19", text(activity, R.id.question_number));
		assertVisible(activity, true, R.id.btn_next_question);
	}

	@Test
	public void tappedAnswerStaysHighlighted() {
		QuestionActivity activity = startFromMenu(R.id.btn_test_1).get();
		tap(answers(activity), 2);
		assertEquals(R.drawable.selected_cell, background(answers(activity), 2));
		assertEquals(R.drawable.border_cell, background(answers(activity), 0));

		click(activity, R.id.btn_next_question, 1);
		// The highlight belongs to question 1's answer: question 2 shows cell 2 unselected, and
		// going back brings the highlight back.
		assertEquals(R.drawable.border_cell, background(answers(activity), 2));
		click(activity, R.id.btn_previous_question, 1);
		assertEquals(R.drawable.selected_cell, background(answers(activity), 2));
	}

	@Test
	public void tableMarksAnsweredQuestionsJumpsReturnsAndSubmits() {
		QuestionActivity activity = startFromMenu(R.id.btn_test_1).get();
		tap(answers(activity), 0);
		click(activity, R.id.table_question, 1);
		Dialog table = ShadowDialog.getLatestDialog();
		GridView cells = table.findViewById(R.id.grid_table_question);
		assertEquals(20, cells.getAdapter().getCount());
		// Cells show one-based numbers, so position 11 reads 12.
		assertEquals("12", ((TextView)cell(cells, 11)).getText().toString());
		// Only question 1 was answered, so only cell 0 has the answered background.
		assertEquals(R.drawable.answer_table_question, background(cells, 0));
		assertEquals(R.drawable.unanswer_table_question, background(cells, 1));
		// Tapping a table cell jumps to that question and closes the table.
		tap(cells, 11);
		assertEquals("12", text(activity, R.id.question_number));
		assertFalse(table.isShowing());

		click(activity, R.id.table_question, 1);
		table = ShadowDialog.getLatestDialog();
		table.findViewById(R.id.btn_return).performClick();
		assertFalse(table.isShowing());

		click(activity, R.id.table_question, 1);
		table = ShadowDialog.getLatestDialog();
		// Submitting from the table closes it and opens the name dialog, before the last question
		// is reached.
		table.findViewById(R.id.btn_submit_dialog).performClick();
		assertFalse(table.isShowing());
		assertEquals("Enter your name", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void countdownShowsMinutesAndSecondsStopsWithTheScreenAndEndsInTheNameDialog() {
		ActivityController<QuestionActivity> controller = startFromMenu(R.id.btn_test_1);
		QuestionActivity activity = controller.get();
		// Starting the activity moves Robolectric's clock on a few ms, so 594 s on shows 10:05.
		ShadowLooper.idleMainLooper(594, TimeUnit.SECONDS);
		// 594 s plus a few ms, taken from a 20-minute limit, leaves just over 605 s, shown
		// truncated as 10:05.
		assertEquals("10:05", text(activity, R.id.count_time));

		controller.pause().stop();
		// While the screen is stopped, even 30 minutes pass without the time running out, so the
		// countdown must stop along with the screen.
		ShadowLooper.idleMainLooper(30, TimeUnit.MINUTES);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		controller.restart().resume();
		ShadowLooper.idleMainLooper();
		// After resuming, the time left is still the amount left before the stop.
		assertEquals("10:05", text(activity, R.id.count_time));
		// 606 s more uses up the time left, so the clock reaches 0:00 and the name dialog opens.
		ShadowLooper.idleMainLooper(606, TimeUnit.SECONDS);
		assertEquals("0:00", text(activity, R.id.count_time));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void pauseThenContinueRestoresQuestionAnswersTestAndTime() {
		QuestionActivity activity = startFromMenu(R.id.btn_test_2).get();
		tap(answers(activity), 3);
		click(activity, R.id.btn_next_question, 2);
		ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
		// 60 s and a few ms taken from 20 minutes shows 18:59.
		assertEquals("18:59", text(activity, R.id.count_time));
		click(activity, R.id.btn_pause, 1);

		// Pause saved the progress and went back to the menu, so a new menu shows Continue, which
		// starts a new screen.
		ActivityController<QuestionActivity> controller = startFromMenu(R.id.btn_continue);
		QuestionActivity continued = controller.get();
		// Runs posted main-looper work before the checks.
		ShadowLooper.idleMainLooper();
		assertEquals("3", text(continued, R.id.question_number));
		assertEquals("Hot is to cold as up is to ...", text(continued, R.id.tv_question_content));
		assertEquals("18:59", text(continued, R.id.count_time));
		click(continued, R.id.btn_previous_question, 2);
		// Going back two questions reaches question 1, where the answer d tapped before the pause
		// is still selected.
		assertEquals(R.drawable.selected_cell, background(answers(continued), 3));

		// Leaving and coming back keeps the progress made since, and the pause is used up.
		controller.pause().stop().restart().resume();
		// The restart keeps question 1, rather than loading the saved question 3 again.
		assertEquals("1", text(continued, R.id.question_number));
		assertVisible(Robolectric.buildActivity(MainActivity.class).setup().get(), false, R.id.btn_continue);
	}

	@Test
	public void submitScoresEightForEachRightAnswer() {
		QuestionActivity activity = startFromMenu(R.id.btn_test_1).get();
		// Question 1 is right, question 2 wrong, questions 3 to 19 unanswered and question 20
		// right.
		answerRight(activity, 0);
		click(activity, R.id.btn_next_question, 1);
		// Question 2's right answer is c: a scores nothing.
		tap(answers(activity), 0);
		// From question 2, eighteen clicks reach question 20.
		click(activity, R.id.btn_next_question, 18);
		answerRight(activity, 19);
		click(activity, R.id.btn_submit, 1);
		// The time running out while the name is typed opens no second dialog.
		ShadowLooper.idleMainLooper(30, TimeUnit.MINUTES);
		// Only the name dialog was ever shown.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		Intent result = submitName(activity, "Ann");
		assertEquals(TestResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("Ann", result.getStringExtra("candidateName"));
		// Two right answers at 8 points each give 16.
		assertEquals(16, result.getIntExtra("iq", -1));

		click(activity, R.id.btn_submit, 1);
		// The screen can submit again. An empty name is passed on as an empty string, not null.
		assertEquals("", submitName(activity, "").getStringExtra("candidateName"));
	}
}
