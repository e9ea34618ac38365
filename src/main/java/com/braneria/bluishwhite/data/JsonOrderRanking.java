/*
 * Paged response carrying three lists: rankings by score, rankings by count and per-day order
 * counts. It also has four public ints for the month's count, the month's score and a turn value
 * for each. The list accessors are named differently from the fields: getCountRankList reads
 * rankByCount, getScoreRankList reads rankByScore and getOrderCountList reads dayOrderCount.
 */
package com.braneria.bluishwhite.data;

import com.braneria.bluishwhite.base.PagedResponse;
import com.braneria.bluishwhite.data.bean.OrderContent;
import com.braneria.bluishwhite.data.bean.RankingCount;
import com.braneria.bluishwhite.data.bean.RankingScore;

import java.util.ArrayList;

public class JsonOrderRanking extends PagedResponse {

	private ArrayList<RankingScore> rankByScore;

	private ArrayList<RankingCount> rankByCount;

	private ArrayList<OrderContent> dayOrderCount;

	/**
	 * These primitive ints read 0 when the reply never set them.
	 */
	public int monthcount;
	
	public int monthcountturn;

	public int monthscore;
	
	public int monthscoreturn;
	
	public ArrayList<RankingCount> getCountRankList() {
		return rankByCount;
	}

	public ArrayList<OrderContent> getOrderCountList() {
		return dayOrderCount;
	}

	public ArrayList<RankingScore> getScoreRankList() {
		return rankByScore;
	}

	public void setCountRankList(ArrayList<RankingCount> rankByCount) {
		this.rankByCount = rankByCount;
	}

	public void setOrderCountList(ArrayList<OrderContent> dayOrderCount) {
		this.dayOrderCount = dayOrderCount;
	}

	public void setScoreRankList(ArrayList<RankingScore> rankByScore) {
		this.rankByScore = rankByScore;
	}
}
