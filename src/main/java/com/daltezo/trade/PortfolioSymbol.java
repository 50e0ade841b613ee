/*
 * Holds one portfolio holding: its symbol, share count, market rate and total value. setTotalValue
 * sets the total together with a percent. The no-argument constructor leaves the symbol null and
 * the numbers zero.
 */
package com.daltezo.trade;

public class PortfolioSymbol {
	private String Symbol;
	private int numberOfShare;
	private float mktRate;
	private double TotalValue;
	private float percent;


	public PortfolioSymbol(){}
	
	public PortfolioSymbol(String Symbol, int nos, float mktRate, double TotalValue){
		this.Symbol = Symbol;
		this.numberOfShare = nos;
		this.mktRate = mktRate;
		this.TotalValue = TotalValue;
	}
	
	public String getSymbol(){
		return this.Symbol;
	}
	
	public int getNumberOfShares(){
		return this.numberOfShare;
	}
	
	public float getMktRate(){
		return this.mktRate;
	}
	
	public double getTotalValue(){
		return this.TotalValue;
	}	
	
	public void setTotalValue(double tValue, float pp){
		this.TotalValue = tValue;
		percent = pp;
	}	
}
