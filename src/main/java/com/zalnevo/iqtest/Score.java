/*
 * Holds one high-score entry: its ordering puts higher scores first, and getScoreText rebuilds the
 * "date - name - score" line it was parsed from.
 */
package com.zalnevo.iqtest;

public class Score implements Comparable<Score> {
	public String name;
	public int scoreNum;
	private String scoreDate;
	
	public Score(String scoreDate, int scoreNum, String name) {
		this.scoreDate = scoreDate;
		this.scoreNum = scoreNum;
		this.name = name;
	}
	
	public int compareTo(Score sc) {
		return sc.scoreNum > this.scoreNum ? 1 : sc.scoreNum < this.scoreNum ? -1 : 0;
	}

	public String getScoreText() {
		return this.scoreDate + " - " + this.name + " - " + this.scoreNum;
	}
}
