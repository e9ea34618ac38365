package com.braneria.bluishwhite.data.bean;

/**
 * Ranking row with name, small head picture and score as strings, plus an int turn.
 */
public class RankingScore {
	public String name, headpic_small, score;
	public int turn;
}
