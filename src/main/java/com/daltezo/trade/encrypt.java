/*
 * Turns a string into uppercase hex by XOR-ing each character with a repeating key character. Each
 * result is written as at least two hex digits. Because the key index is i % length with i
 * starting at 1, the first character uses key position 1, and position 0 is used only at multiples
 * of the key length. A result above 0xFF produces more than two digits.
 */
package com.daltezo.trade;

import java.util.Locale;

public class encrypt {

	public static String encryptData(String DataIn)
	{

		String strDataOut = "";
		
		try {

			String tempstring="";
			String CodeKey = "197010041977110219801208";

			for (int i = 1; i <= DataIn.length(); i++) 
			{
				int intXOrValue1 = DataIn.charAt(i - 1);
				int intXOrValue2 = CodeKey.charAt(i % CodeKey.length());

				int XOrResult = intXOrValue1 ^ intXOrValue2;


				tempstring = Integer.toHexString(XOrResult).toUpperCase(Locale.ENGLISH);
				if (tempstring.length()==1)
				{
					// Pads single-digit results, so 0x5 is written as "05".
					tempstring= "0" + tempstring;
				}
				strDataOut = strDataOut + tempstring;
			}
			return strDataOut;
			       
		} catch (Exception ex1) {
			return strDataOut;
		}
	}	
}
