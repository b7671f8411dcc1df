/*
 * Runs the first screen under Robolectric as a command and prints each visible text in view-tree
 * order. printTexts walks the tree depth first and skips any hidden view along with its children,
 * so the hidden Continue button does not print.
 */
package com.zalnevo.iqtest;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command: launches MainActivity in Robolectric and prints the texts on its screen.
 * Surefire's default names don't match it; run it by name (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		printTexts(activity.getWindow().getDecorView());
	}

	private void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons are TextViews, so their labels print; text views are not searched further.
		if (view instanceof TextView) {
			System.out.println(((TextView)view).getText());
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup)view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
