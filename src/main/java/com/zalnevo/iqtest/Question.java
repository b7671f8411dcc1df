/*
 * Holds one question row, set once through the constructor and read through getters. It has no
 * setters and no logic. answerIsText tells a reader whether a to f hold answer text or picture
 * file names.
 */
package com.zalnevo.iqtest;

/**
 * One row of the question table. For a picture question, image and the answers a to f are file
 * names ending in ".png".
 */
public class Question {
	private int id;
	/**
	 * The constructor stores these references without checks, so a null column stays null.
	 */
	private String content, image, a, b, c, d, e, f, answer;
	private boolean answerIsText;

	public Question(int id, String content, String image, String a, String b, String c, String d,
			String e, String f, String answer, boolean answerIsText) {
		this.id = id;
		this.content = content;
		this.image = image;
		this.a = a;
		this.b = b;
		this.c = c;
		this.d = d;
		this.e = e;
		this.f = f;
		this.answer = answer;
		this.answerIsText = answerIsText;
	}

	public String getContent() {
		return content;
	}
	public String getImage() {
		return image;
	}
	public String getA() {
		return a;
	}
	public String getB() {
		return b;
	}
	public String getC() {
		return c;
	}
	public String getD() {
		return d;
	}
	public String getE() {
		return e;
	}
	public String getF() {
		return f;
	}
	/**
	 * The right letter, "a" to "f".
	 */
	public String getAnswer() {
		return answer;
	}
	/**
	 * True when the answers are text, false when they are pictures.
	 */
	public boolean isAnswerIsText() {
		return answerIsText;
	}
}
