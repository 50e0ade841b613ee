/*
 * Stores price-limit settings per market and computes upper and lower limit prices from a base
 * price. A market without its own entry falls back to the "REG" entry, so that entry must be added
 * before any lookup for an unknown market.
 */
package com.daltezo.trade;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class LockHandler {

	Map<String, Locks> marketLock = new HashMap<String, Locks>();
	public void addLocksofMkt(String Mkt,String upper,String Lower,String Diff){
		
		Locks ll = new Locks(Mkt, upper, Lower, Diff);
		
		
		if(marketLock.containsKey(Mkt)){
			marketLock.remove(Mkt);
		}
		marketLock.put(Mkt, ll);
	}
	
	public double getUpperLock(String Mkt,double price){

		Locks getLock;
		if (marketLock.containsKey(Mkt)){
			
			getLock = marketLock.get(Mkt);
		}
		else{
			getLock = marketLock.get("REG");
		}
		
		double Percent = getLock.upper;
		double f = 1 + Percent / 100;
		int diff = getLock.diff;
		
		double rtrnLock=price*f;
		
		// The value is rounded to four places, then to two. If that rounding went up, one cent is
		// taken off, so the limit does not go past price*f. For example, 10.003 at 10% gives
		// 11.0033, which becomes 11.00.
		BigDecimal bd=new BigDecimal(Math.round(rtrnLock*10000)/10000.0).setScale(2,BigDecimal.ROUND_HALF_DOWN);		
		if (bd.doubleValue()>rtrnLock) rtrnLock=bd.doubleValue()-0.01;
		else rtrnLock=bd.doubleValue();

		// diff sets a minimum distance from the price. With price 10, a computed limit of 10.5 and
		// diff 1, the result is 11.
		return price+Math.max(rtrnLock-price,diff);		
	}
	
	public double getLowerLock(String Mkt,double price){		

		Locks getLock;
		
		if (marketLock.containsKey(Mkt)){			
			getLock = marketLock.get(Mkt);
		}
		else{
			getLock = marketLock.get("REG");
		}
		
		double Percent = getLock.lower;
		double f = 1 - Percent / 100;
		int diff = getLock.diff;
		
		double rtrnLock=price*f;
		
		BigDecimal bd=new BigDecimal(Math.round(rtrnLock*10000)/10000.0).setScale(2,BigDecimal.ROUND_HALF_DOWN);		
		// This mirrors the upper case: if rounding went down, one cent is added back so the lower
		// limit stays at or above price*f.
		if (bd.doubleValue()<rtrnLock) rtrnLock=bd.doubleValue()+0.01;
		else rtrnLock=bd.doubleValue();
		
		return price-Math.max(price-rtrnLock,diff);
	}
	
		
	
}
