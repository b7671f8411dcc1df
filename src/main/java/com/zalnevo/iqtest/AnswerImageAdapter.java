/*
 * Feeds a grid with the picture answers of one question, one cell per entry of the answer array.
 * Each entry names a PNG file that getView shows as the matching "s_"-prefixed drawable, and the
 * cell whose position equals the index given at construction gets the highlight background.
 * getItem turns a cell position into the answer letter that the caller stores.
 */
package com.zalnevo.iqtest;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class AnswerImageAdapter extends BaseAdapter {
	private Context context;
	private final String[] answerValue;
	private int selectedPosition;
	
	public AnswerImageAdapter(Context context, String[] answerValue, int selectedPosition) {
		this.context = context;
		this.answerValue = answerValue;
		this.selectedPosition = selectedPosition;
	}
	/**
	 * Builds a new ImageView on each call and does not reuse convertView. A null or blank entry
	 * yields an empty, unsized view. For example, "q3.png" becomes the drawable name "s_q3".
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		String pathImageAnswer = answerValue[position];
		ImageView imageView = new ImageView(context);
		if (pathImageAnswer != null && !pathImageAnswer.trim().equals("")) {
			pathImageAnswer = "s_" + pathImageAnswer.substring(0, pathImageAnswer.indexOf(".png"));			
			int picId = context.getResources().getIdentifier(pathImageAnswer, "drawable", context.getApplicationContext().getPackageName());
			imageView.setImageResource(picId);
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			float density = context.getResources().getDisplayMetrics().density;
			int paramLayout = 120;
			// Cell side in pixels: 120 below density 2 (for example 1.5), and 200 from 2 up.
			if (density >= 2) {
				paramLayout = 200;
			}
			imageView.setLayoutParams(new AbsListView.LayoutParams(paramLayout,paramLayout));
			imageView.setPadding(2, 2, 2, 2);
			imageView.setBackgroundResource(R.drawable.border_cell);
			if (this.selectedPosition == position) {
				imageView.setBackgroundResource(R.drawable.selected_cell);
			}
		}
		
		return imageView;
	}
	public int getCount() {
		return answerValue.length;
	}
	/**
	 * Positions 0 to 5 map to "a" to "f"; any other position gives null.
	 */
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
