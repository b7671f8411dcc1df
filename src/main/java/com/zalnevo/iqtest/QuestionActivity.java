/*
 * Runs one timed test of multiple-choice questions. onStart reads the test's rows from the
 * "question" table into Question objects, shows the current one and starts a countdown from the
 * remaining time. Each tap on the answer grid stores the answer letter in userAnswer at the
 * current index, and the previous, next and overview controls move currentQuestion and redraw
 * through displayQuestion. Pause writes progress to the "appPreferences" file and returns to the
 * main screen, and a later start carrying the "continue" extra reads that progress back.
 * Submitting, or the timer ending, asks for a name, scores the answers and opens the result
 * screen.
 */
package com.zalnevo.iqtest;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class QuestionActivity extends Activity {
	/*Constant variable*/
	public static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	
	/**
	 * Questions of the current test in id order. Index i is shown as question i + 1 and is paired
	 * with userAnswer[i] when scoring.
	 */
	private ArrayList<Question> listQuestion;
	private TextView questionContent, questionNumber, countTimer;
	private Button btnPrevious, btnNext, btnTableQuestion, btnSubmit, btnPause;
	private LinearLayout questionImageContainer;
	private GridView gridAnswer;
	/**
	 * Index of the shown question, from 0 to 19. The buttons and the overview dialog change it
	 * before calling displayQuestion.
	 */
	private int currentQuestion = 0;
	/**
	 * answerArr holds the six answer texts or file names of the shown question. userAnswer has one
	 * slot per question, holding "a" to "f" or null when unanswered, and it is replaced by the
	 * saved array on continue.
	 */
	private String[] answerArr, userAnswer = new String[20];
	private MediaPlayer mp;
	private BaseAdapter adapter = null;
	/**
	 * Tells the grid click handler which adapter type to rebuild; displayQuestion sets it from the
	 * question's answer_is_text flag.
	 */
	private boolean isImageQuestion = true;
	private SQLiteDatabase database;
	private DatabaseHelper dbHelper;
	/**
	 * Remaining test time in milliseconds; 1200000 is 20 minutes. onTick keeps it current, so
	 * saveGame stores the real remaining time and the next countdown resumes from it.
	 */
	private int mTimeleft = 1200000;
	private CountDownTimer mCountDown;
	private CountDownTimer countDown;
	private SharedPreferences appPrefs;
	private SharedPreferences.Editor prefsEditor;
	private String continueGame;
	/**
	 * testNumber picks the block of questions: each test number skips 20 more rows.
	 */
	private int testNumber, completeExam;
	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question);		
		questionImageContainer = findViewById(R.id.image_question_container);
		questionContent = findViewById(R.id.tv_question_content);
		btnPrevious = findViewById(R.id.btn_previous_question);
		btnNext = findViewById(R.id.btn_next_question);
		questionNumber = findViewById(R.id.question_number);
		countTimer = findViewById(R.id.count_time);
		btnTableQuestion = findViewById(R.id.table_question);
		btnSubmit = findViewById(R.id.btn_submit);
		btnPause = findViewById(R.id.btn_pause);
		gridAnswer = findViewById(R.id.grid_answer);
		appPrefs = getSharedPreferences("appPreferences", MODE_PRIVATE);
		adView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		
		/*Event click previous*/
		btnPrevious.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The index stays in range because displayQuestion hides Previous on the first
				// question and Next on the last.
				--currentQuestion;
				displayQuestion(currentQuestion);
			}
		});
		
		/*Event click next*/
		btnNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				++currentQuestion;
				displayQuestion(currentQuestion);
			}
		});
		
		/*Event click Submit*/
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showInputNameDialog();
			}
		});
		
		btnPause.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Saves the index, remaining time, test number and answers before opening the main
				// screen, so a later start with the continue extra can resume from them.
				saveGame();
				startActivity(new Intent(getApplicationContext(), MainActivity.class));
			}
		});
		
		/*Event click table question*/
		btnTableQuestion.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showTableQuestionDialog(userAnswer);
			}
		});
		
		/*Event select item on question answer*/
		gridAnswer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// getItemAtPosition goes through the adapter's getItem, so position 2 stores "c".
				// The adapter is then rebuilt with this position selected, so only the tapped cell
				// is drawn highlighted when the grid redraws.
				userAnswer[currentQuestion] = (String)parent.getItemAtPosition(position);				
				v.setBackgroundResource(R.drawable.selected_cell);				
				if (isImageQuestion) {
					adapter = new AnswerImageAdapter(getApplicationContext(), answerArr, position);
				} else {
					adapter = new AnswerTextAdapter(getApplicationContext(), answerArr, position);
				}
				
				gridAnswer.setAdapter(adapter);
				gridAnswer.invalidateViews();
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("onStop", "called");
		// onStart starts a new countdown from mTimeleft when the test is shown again.
		mCountDown.cancel();
		onDestroy();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("onDestroy","called");
	}

	@Override
	protected void onStart() {
		super.onStart();		
		// Precondition: the starting intent carries extras, because getExtras() is dereferenced
		// directly. With "continue", the saved state replaces the index, time, test number and
		// answers. Otherwise only the test number is taken from the intent.
		continueGame = getIntent().getExtras().getString("continueGame");
		if (continueGame != null && continueGame.equals("continue")) {
			loadGame();
			// The pause is loaded once: a later start keeps the progress made since, as in a new test.
			getIntent().putExtra("testNumber", testNumber).removeExtra("continueGame");
		} else {			
			testNumber = getIntent().getExtras().getInt("testNumber");
		}

		dbHelper = new DatabaseHelper(getApplicationContext());
		// createDB runs before openDataBase. A SQLException from the open is rethrown unchanged,
		// which ends onStart.
		dbHelper.createDB();
		try {
			database = dbHelper.openDataBase();
		} catch (SQLException sqle) {
			throw sqle;
		}
		String[] columns = {"id","content","image","a","b","c","d","e","f","answer_is_text","answer"};
		// Rows are ordered by id and the limit string is built as "start,end". For testNumber 2
		// this gives start 40 and the string "40,60".
		int start = testNumber * 20;
		int end = start + 20;
		Cursor c = database.query("question", columns, null, null, null, null, "id",
				start + "," + end);
		listQuestion = new ArrayList<Question>();
		int id;
		String content, image, answerA, answerB, answerC, answerD, answerE, answerF, answer;
		boolean answerIsText;
		Log.d("number of record", String.valueOf(c.getCount()));
		if (c.moveToFirst()) {
			do {
				// The content and the six answer columns pass through unescape so that stored \n
				// sequences become line breaks. The image and answer columns are kept raw, and
				// answer_is_text equal to 1 marks text answers.
				id = c.getInt(c.getColumnIndex("id"));
				content = unescape(c.getString(c.getColumnIndex("content")));
				image = c.getString(c.getColumnIndex("image"));
				answerA = unescape(c.getString(c.getColumnIndex("a")));
				answerB = unescape(c.getString(c.getColumnIndex("b")));
				answerC = unescape(c.getString(c.getColumnIndex("c")));
				answerD = unescape(c.getString(c.getColumnIndex("d")));
				answerE = unescape(c.getString(c.getColumnIndex("e")));
				answerF = unescape(c.getString(c.getColumnIndex("f")));
				answer = c.getString(c.getColumnIndex("answer"));
				answerIsText = c.getInt(c.getColumnIndex("answer_is_text")) == 1;				
				listQuestion.add(new Question(id, content, image, answerA, answerB, answerC, answerD, answerE, answerF, answer, answerIsText));
			} while (c.moveToNext());
		}
		// All rows are copied into listQuestion before the cursor and the helper are closed.
		c.close();
		dbHelper.close();
		
		Log.d("size arralist", String.valueOf(listQuestion.size()));
		// The question is drawn before the timer starts. currentQuestion is the loaded index after
		// a continue; otherwise it keeps its current value, which is 0 on the first start.
		displayQuestion(currentQuestion);		
		
		// Ticks once a second from mTimeleft. When the countdown finishes, it sets the time to
		// zero and forces submission through the name dialog.
		mCountDown = new CountDownTimer(mTimeleft, 1000) {
			public void onTick(long millisUntilFinished) {
				// Seconds are padded to two digits: 605000 ms shows "10:05".
				String timeText = String.format("%d:%02d", millisUntilFinished % 3600000 / 60000, (millisUntilFinished % 3600000 % 60000) / 1000);					
				mTimeleft = (int)millisUntilFinished;
				countTimer.setText(timeText);
			}
			public void onFinish() {
				Log.d("Count down finish", "called");
				mTimeleft = 0;
				countTimer.setText("0:00");
				showInputNameDialog();
			}
		};
		mCountDown.start();
	}

	/**
	 * Display question on screen
	 * @param idQuestion
	 */
	public void displayQuestion(int idQuestion) {
		// Indices 0 to 19 show a question, and 20 or more goes straight to submission. Button
		// visibility is read from currentQuestion, which every caller passes as idQuestion.
		if (idQuestion < 20) {
			questionImageContainer.removeAllViews();

			// Only the last question (index 19) offers Submit in place of Pause. The switch below
			// hides Previous on index 0 and Next on index 19.
			if (currentQuestion < 19) {
				btnSubmit.setVisibility(View.GONE);
				btnPause.setVisibility(View.VISIBLE);
			} else {
				btnSubmit.setVisibility(View.VISIBLE);
				btnPause.setVisibility(View.GONE);
			}

			switch (currentQuestion) {
			case 0:
				btnPrevious.setVisibility(View.GONE);
				btnNext.setVisibility(View.VISIBLE);
				break;
			case 19:
				btnNext.setVisibility(View.GONE);
				btnPrevious.setVisibility(View.VISIBLE);
				break;

			default:
				btnPrevious.setVisibility(View.VISIBLE);
				btnNext.setVisibility(View.VISIBLE);
				break;
			}

			// listQuestion must hold at least idQuestion + 1 rows, or get throws.
			Question q = listQuestion.get(idQuestion);
			/*Display question content*/
			if (q.getContent() != null && !q.getContent().trim().equals("")) {
				questionContent.setVisibility(View.VISIBLE);
				questionContent.setText(q.getContent());				
			} else {
				questionContent.setVisibility(View.GONE);
			}
			questionNumber.setText(String.valueOf(currentQuestion + 1));
			/*Display question image*/
			String image = q.getImage();
			if (image != null && !image.equals("")) {
				// Image names must contain ".png". For example, "q7.png" becomes the drawable
				// "s_q7", the same naming the picture adapter uses.
				image = "s_" + image.substring(0, image.indexOf(".png"));
				ImageView imgView = new ImageView(getApplicationContext());			
				int picId = getResources().getIdentifier(image, "drawable", getApplicationContext().getPackageName());
				imgView.setImageResource(picId);
				imgView.setScaleType(ImageView.ScaleType.CENTER);			
				questionImageContainer.addView(imgView);
			}
			
			answerArr = new String[6];
			answerArr[0] = q.getA();
			answerArr[1] = q.getB();
			answerArr[2] = q.getC();
			answerArr[3] = q.getD();
			answerArr[4] = q.getE();
			answerArr[5] = q.getF();
			// The stored letter becomes the adapter's selected position, so "c" gives 2. An
			// unanswered question gives -1, which matches no cell.
			int indexAnswer = getIndexAnswer(userAnswer[idQuestion]);
			if (q.isAnswerIsText()) {
				isImageQuestion = false;
				adapter = new AnswerTextAdapter(QuestionActivity.this, answerArr, indexAnswer);
				gridAnswer.setAdapter(adapter);
			} else {
				isImageQuestion = true;
				adapter = new AnswerImageAdapter(QuestionActivity.this, answerArr, indexAnswer);				
				gridAnswer.setAdapter(adapter);
			}
		} else {
			showInputNameDialog();
		}
	}
	
	public int finishExam() {
		// Each correct answer is worth 160 / 20 = 8 marks, so 20 correct answers give 160 and 13
		// give 104.
		int markPerQuestion = 160 / 20;
		Log.d("mark per question", String.valueOf(markPerQuestion));
		int totalMark = 0;
		// Compares slot i with the answer column of question i, and a null slot scores nothing.
		// The loop runs over userAnswer's length, so listQuestion must be at least that long.
		for (int i = 0; i < userAnswer.length; i++) {
			if (userAnswer[i] != null && userAnswer[i].equals(listQuestion.get(i).getAnswer())) {
				Log.d("user answer", userAnswer[i]);
				totalMark += markPerQuestion;
			}
		}
		Log.d("total mark", String.valueOf(totalMark));
		return totalMark;
	}
	
	protected void showInputNameDialog() {
		// The test is submitted, so the time running out opens no second dialog.
		mCountDown.cancel();

		// The dialog cannot be cancelled, so the user must press Ok. Ok reads the typed name,
		// which may be empty, scores the test and passes candidateName and iq to the result
		// screen.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Enter your name");
		alert.setMessage("Please enter your name");

		// Set an EditText view to get user input 
		final EditText input = new EditText(this);
		alert.setView(input);
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String name = input.getText().toString();
				int totalMark = finishExam();
				Intent resultIntent = new Intent(getApplicationContext(), TestResultActivity.class);
				resultIntent.putExtra("candidateName", name);
				resultIntent.putExtra("iq", totalMark);
				startActivity(resultIntent);	
			}
		});
		alert.setCancelable(false);
		alert.show();
	}

	/**
	 * Show dialog has table question
	 * @param answerStatus
	 */
	protected void showTableQuestionDialog(final String[] answerStatus) {
		// The grid gets the live answer array, so its cells show the current answered state.
		// Tapping cell n jumps to that question and closes the dialog. The submit button closes
		// the dialog before opening the name dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.table_question, null);			
		Rect displayRectangle = new Rect();
		Window window = getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);			
		GridView gridview = layout.findViewById(R.id.grid_table_question);
		Button closeDialog = layout.findViewById(R.id.btn_return);
		Button submitDialog = layout.findViewById(R.id.btn_submit_dialog);
		gridview.setAdapter(new TableQuestionAdapter(this, answerStatus));

		builder.setView(layout);
		final Dialog dialog = builder.create();
		closeDialog.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				currentQuestion = position;
				displayQuestion(currentQuestion);
				dialog.dismiss();
			}
		});
		submitDialog.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				showInputNameDialog();
			}
		});
		dialog.show();
	}
	
	public int getIndexAnswer(String answer) {
		// Maps "a" to "f" to 0 to 5, and anything else, null included, to -1. It is the inverse of
		// the adapters' getItem.
		return ("a".equals(answer) ? 0 :
			("b".equals(answer) ? 1 :
				("c".equals(answer) ? 2 :
					("d".equals(answer) ? 3 :
						("e".equals(answer) ? 4 :
							("f".equals(answer) ? 5 : -1))))));
	}
	public void saveGame() {
		// Writes the currentQuestion, timeLeft, testNumber, arr_size and element_i keys through
		// one editor and commits once. saveArray must run after the editor is created here,
		// because it writes through prefsEditor.
		prefsEditor = appPrefs.edit();
		prefsEditor.putInt("currentQuestion", currentQuestion);
		prefsEditor.putInt("timeLeft", mTimeleft);
		prefsEditor.putInt("testNumber", testNumber);
		saveArray(userAnswer);
		prefsEditor.commit();
	}
	
	public void loadGame() {
		// Each key falls back to 0 when absent. When nothing was saved, loadArray returns an empty
		// array.
		currentQuestion = appPrefs.getInt("currentQuestion", 0);
		mTimeleft = appPrefs.getInt("timeLeft", 0);
		testNumber = appPrefs.getInt("testNumber", 0);
		userAnswer = loadArray();
		Log.d("debug array user answer", Arrays.toString(userAnswer));
		// The saved values are cleared, and the backing preferences file deleted, once read.
		appPrefs.edit().clear().commit();
		File f = new File("/data/data/" + getPackageName() + "/shared_prefs/appPreferences.xml");
		if (f.exists()) {
			f.delete();
		}
	}
	
	public void saveArray(String [] arr){
		// The length is stored first so that loadArray knows how many element_ keys to read. A
		// null slot passed to putString removes the key, and loadArray's null default reads it
		// back as null.
		prefsEditor.putInt("arr_size", arr.length);
	    for(int i=0; i<arr.length; i++) {
	    	prefsEditor.putString("element_"+i, arr[i]);
	    }
	}

	public String[] loadArray(){
	   int size = appPrefs.getInt("arr_size", 0);
	   String array[] = new String[size]; 
	   for(int i=0; i<size; i++) {
	    array[i] = appPrefs.getString("element_" + i, null);
	   }
	   return array;
	}
	
	private String unescape(String description) {
	    // The regex matches a literal backslash followed by n. The replacement's escaped newline
	    // inserts a real line break, so "a\nb" as typed text becomes two lines. Null is returned
	    // unchanged.
	    return description != null ? description.replaceAll("\\\\n", "\\\n") : null;
	}
}
