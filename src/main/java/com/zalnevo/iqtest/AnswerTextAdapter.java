/*
 * Plays the same role as the picture adapter, but for text answers. Each non-empty entry is shown
 * as centred black text of size 25 in a bordered square cell, and the cell at the selected
 * position gets the highlight background instead. getItem maps positions 0 to 5 to the letters "a"
 * to "f" (null otherwise), which is the value the question screen stores as the user's answer.
 */
package com.zalnevo.iqtest;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class AnswerTextAdapter extends BaseAdapter {
	private Context context;
	private final String[] answerValue;
	private int selectedPosition;
	
	public AnswerTextAdapter(Context context, String[] answerValue, int selectedPosition) {
		this.context = context;
		this.answerValue = answerValue;
		this.selectedPosition = selectedPosition;
	}
	/**
	 * A null or empty entry yields a plain, unsized TextView, so a question with fewer than six
	 * answers leaves blank cells.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		String answer = answerValue[position];
		TextView textAnswer = new TextView(context);
		if (answer != null && !answer.equals("")) {
			textAnswer.setText(answer);
			textAnswer.setTextColor(Color.BLACK);
			textAnswer.setGravity(Gravity.CENTER);
			textAnswer.setBackgroundResource(R.drawable.border_cell);
			textAnswer.setPadding(10, 10, 10, 10);
			textAnswer.setTextSize(25);
			float density = context.getResources().getDisplayMetrics().density;
			Log.d("density", String.valueOf(density));
			// Side in pixels: 110 below density 2 and 140 from 2 up. The selected-position check
			// below replaces the border background set above.
			int paramLayout = 110;
			if (density >= 2) {
				paramLayout = 140;
			}
			textAnswer.setLayoutParams(new AbsListView.LayoutParams(paramLayout,paramLayout));
			
			if (this.selectedPosition == position) {
				textAnswer.setBackgroundResource(R.drawable.selected_cell);
			}
		}		
		return textAnswer;
	}
	
	public int getCount() {
		return answerValue.length;
	}
	public Object getItem(int position) {
		String answer = null;
		switch (position) {
		case 0:
			answer = "a";
			break;
		case 1:
			answer = "b";
			break;
		case 2:
			answer = "c";
			break;
		case 3:
			answer = "d";
			break;
		case 4:
			answer = "e";
			break;
		case 5:
			answer = "f";
			break;
		}
		return answer;
	}
	public long getItemId(int position) {
		return 0;
	}
}
