/*
 * Holds one market's limit settings parsed from strings; a non-numeric argument makes the
 * constructor throw NumberFormatException.
 */
package com.daltezo.trade;

public class Locks{
	public Locks(String Mkt,String upper,String Lower,String Diff){
		market=Mkt;
		this.upper = Double.parseDouble(upper);
		this.lower = Double.parseDouble(Lower);
		this.diff = Integer.parseInt(Diff);
	}
	public String market;
	public Double upper;
	public Double lower;
	public int diff;
}
