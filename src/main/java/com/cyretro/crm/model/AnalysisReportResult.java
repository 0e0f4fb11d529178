/*
 * Holds one row of report output keyed by a stage name and ID, with two conversion-rate figures,
 * an opportunity amount and count, and a visibility flag. It only stores what the setters give it
 * and computes nothing itself.
 */
package com.cyretro.crm.model;

public class AnalysisReportResult {
	
	private String StageName;
	
	private String StageID;
	
	/**
	 * The numeric fields are primitive doubles, so an unset value reads 0.0 rather than null;
	 * CustomVisible reads false.
	 */
	private double ConversionRateAmount;
	
	private double ConversionRateNumber;
	
	private boolean CustomVisible;
	
	private double AmountOpportunity;
	
	private double TotalOpportunity;

	public double getAmountOpportunity() {
		return AmountOpportunity;
	}

	public void setAmountOpportunity(double amountOpportunity) {
		AmountOpportunity = amountOpportunity;
	}

	public boolean isCustomVisible() {
		return CustomVisible;
	}

	public void setCustomVisible(boolean customVisible) {
		CustomVisible = customVisible;
	}

	public double getTotalOpportunity() {
		return TotalOpportunity;
	}

	public void setTotalOpportunity(double totalOpportunity) {
		TotalOpportunity = totalOpportunity;
	}

	public String getStageName() {
		return StageName;
	}

	public void setStageName(String stageName) {
		StageName = stageName;
	}

	public String getStageID() {
		return StageID;
	}

	public void setStageID(String stageID) {
		StageID = stageID;
	}

	public double getConversionRateAmount() {
		return ConversionRateAmount;
	}

	public void setConversionRateAmount(double conversionRateAmount) {
		ConversionRateAmount = conversionRateAmount;
	}

	public double getConversionRateNumber() {
		return ConversionRateNumber;
	}

	public void setConversionRateNumber(double conversionRateNumber) {
		ConversionRateNumber = conversionRateNumber;
	}

}
