/*
 * Groups nine opportunity summary totals, among them sales target, expected, won, implemented and
 * lost revenue and completion and win percentages, into one holder whose getters and setters only
 * read or replace each field. Nothing here computes one total from another; callers assign each
 * value separately.
 */
package com.cyretro.crm.model;

public class GetDataForOppsibarManager {

	/**
	 * tong co hoi
	 */
	private Object totalOpportunityCost;
	/**
	 * Every total is typed Object, so whatever value the producer stores, whether a number, a
	 * string or null, comes back unchanged and readers must cast it to the type they expect.
	 */
	private Object totalSalesTarget;
	/**
	 * tong trung binh ti le thang trong qua khu
	 */
	private Object totalWinPercenInPast;
	private Object totalPredictionGoal;
	/**
	 * tong doanh thu mong doi
	 */
	private Object totalExpectedRevenue;
	/**
	 * The completion percentage is stored as given rather than derived from totalWinRevenue and
	 * totalSalesTarget, so it does not change when those are set unless it is set too.
	 */
	private Object totalTargetCompletePercent;
	private Object totalWinRevenue;
	private Object totalImplementRevenue;
	private Object totalLostvalue;

	public Object getTotalExpectedRevenue() {
		return totalExpectedRevenue;
	}

	public void setTotalExpectedRevenue(Object totalExpectedRevenue) {
		this.totalExpectedRevenue = totalExpectedRevenue;
	}

	public Object getTotalImplementRevenue() {
		return totalImplementRevenue;
	}

	public void setTotalImplementRevenue(Object totalImplementRevenue) {
		this.totalImplementRevenue = totalImplementRevenue;
	}

	public Object getTotalLostvalue() {
		return totalLostvalue;
	}

	public void setTotalLostvalue(Object totalLostvalue) {
		this.totalLostvalue = totalLostvalue;
	}

	public Object getTotalOpportunityCost() {
		return totalOpportunityCost;
	}

	public void setTotalOpportunityCost(Object totalOpportunityCost) {
		this.totalOpportunityCost = totalOpportunityCost;
	}

	public Object getTotalPredictionGoal() {
		return totalPredictionGoal;
	}

	public void setTotalPredictionGoal(Object totalPredictionGoal) {
		this.totalPredictionGoal = totalPredictionGoal;
	}

	public Object getTotalSalesTarget() {
		return totalSalesTarget;
	}

	public void setTotalSalesTarget(Object totalSalesTarget) {
		this.totalSalesTarget = totalSalesTarget;
	}

	public Object getTotalTargetCompletePercent() {
		return totalTargetCompletePercent;
	}

	public void setTotalTargetCompletePercent(Object totalTargetCompletePercent) {
		this.totalTargetCompletePercent = totalTargetCompletePercent;
	}

	public Object getTotalWinPercenInPast() {
		return totalWinPercenInPast;
	}

	public void setTotalWinPercenInPast(Object totalWinPercenInPast) {
		this.totalWinPercenInPast = totalWinPercenInPast;
	}

	public Object getTotalWinRevenue() {
		return totalWinRevenue;
	}

	public void setTotalWinRevenue(Object totalWinRevenue) {
		this.totalWinRevenue = totalWinRevenue;
	}

}
