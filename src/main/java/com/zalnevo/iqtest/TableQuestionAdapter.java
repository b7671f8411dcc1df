/*
 * Feeds the question-overview grid with one numbered cell per slot of the user-answer array. A
 * slot holding a letter gets the answered background, and a null slot gets the unanswered one. The
 * adapter keeps the caller's array rather than a copy, so cells reflect the answers at the moment
 * the grid draws.
 */
package com.zalnevo.iqtest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class TableQuestionAdapter extends BaseAdapter {

	Context mContext;
	String[] UserAnswers;
	public static final int ANSWERED = R.drawable.answer_table_question;
	public static final int UN_ANSWERED = R.drawable.unanswer_table_question;
	int color;
	
	public TableQuestionAdapter(Context c, String[] UserAnswers) {
		mContext = c;
		this.UserAnswers = UserAnswers;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		int color = ANSWERED;		
		// Recycled cells are reused as they are. The label is position + 1, so slot 0 reads "1".
		if (convertView == null) { // if it's not recycled, inflate the cell layout
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.table_question_cell, null);			
		}
		TextView questionCell = convertView.findViewById(R.id.tv_table_question_cell);
		questionCell.setText(String.valueOf(position + 1));
		color = UserAnswers[position] == null ? UN_ANSWERED : ANSWERED;
		convertView.setBackgroundResource(color);
		return convertView;
	}
	public int getCount() {
		return UserAnswers.length;
	}
	public String getItem(int id) {
		return UserAnswers[id];
	}
	public long getItemId(int index) {
		return 0;
	}
}
