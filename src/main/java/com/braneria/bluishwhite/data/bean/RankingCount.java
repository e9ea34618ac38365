package com.braneria.bluishwhite.data.bean;

/**
 * Ranking row with name, small head picture and rc as strings, plus an int turn.
 */
public class RankingCount {
	public String name, headpic_small, rc;
	public int turn;
}
