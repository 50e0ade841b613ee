/*
 * Keeps session-wide values and lists as static fields, so every caller reads and changes the same
 * state. It also holds static helpers used around connecting. These validate dotted IPv4 text,
 * fetch server configuration text with fallbacks, and map margin codes to labels. Others pack and
 * unpack strings as a length prefix plus gzip in Base64, and split text on delimiters.
 */
package com.daltezo.trade;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.kobjects.base64.Base64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Login {
    public static String Id = "";
    public static String SessionId = "";
    public static String Type = "";
    public static String Pin = "";
    public static String Slp = "";
    public static String ClientTitle = "";
    public static String ServerName;
    public static String TradeLog;
    public static String isExpired = "";
    public static int GridRowCount = 20;
    public static String[] ServerIp = new String[3];
    
    public static boolean validateIp(final String ip) {
    	boolean retval = true;
        String[] octate = ip.split("\\.");
        
        retval = (retval && octate.length == 4? true : false);
        
        for(int i=0;i<octate.length;i++) {
            // The length checks come before parseInt, and && short-circuits, so an empty part such
            // as in "1..2.3" fails without parseInt throwing.
            retval = (isNumeric(octate[i]) && octate[i].length() > 0 && octate[i].length() <= 3 && Integer.parseInt(octate[i]) <= 255 && retval? true: false);
        }
        return retval;
    }
    
    /**
     * Returns true for an empty string, so callers must check the length separately, as validateIp
     * does.
     */
    public static boolean isNumeric(final String str) {
		for (char c : str.toCharArray()) {
			if (!Character.isDigit(c)) {
				return false;
			}
		}
		return true;
    }
    
	public static ArrayList<String> oSymbolList = new ArrayList<String>();
	public static ArrayList<String> oClientList = new ArrayList<String>();
	public static List<Client> ClientsLists = new ArrayList<Client>();   
    public static Queue1 SymbolQueue = new Queue1();
    public static Hashtable<String, String> htSymbolDetail=new Hashtable<String, String>();
    public static boolean TryReconnect = false;

    /**
     * Tries the primary SOAP service first, then the secondary, then a plain read of the file URL
     * built from the server name. Each step runs only if the one before it threw, and "" is
     * returned if all three fail. System properties can override each endpoint.
     */
    public static String httpToRecieveData(String serverName) {
		String fileData = "";
		
		String urladd = System.getProperty("trade.inf", "https://config-host.example/trade/") + "trade_" + serverName + "/server.inf";
		
		// The whole URL is lowercased, including the server name inserted into the path.
		urladd = urladd.toLowerCase();
		
		final String METHOD_NAME = "ws_getIp";
		
		String  URL1 = System.getProperty("trade.ws1", "https://ws-primary.example/trade_ws/server.php?wsdl"); 
		String SOAP_ACTION = "Vtrade#ws_getIp";
		String NAMESPACE = "Vtrade";
		
		try {    	
        	SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
	         
        	request.addProperty("memberCode", serverName);
        	request.addProperty("pwd", "YOUR_GETIP_PASSWORD");
      	
	        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						110);
	        
	        envelope.setOutputSoapObject(request);
	        
	        HttpTransportSE httpTransport = new HttpTransportSE(URL1);

	        httpTransport.call(SOAP_ACTION, envelope);
	        Object response = envelope.getResponse();
	        
	        fileData = response.toString();
	        
	        // The SOAP reply separates entries with "|"; turning those into CRLF makes it
	        // line-based like the plain file read.
	        fileData = fileData.replace("|","\r\n");
        } catch (Exception ex) {
        	// fall back to the secondary web service
        	try {    	
	        	URL1 = System.getProperty("trade.ws2", "https://ws-backup.example/trade_ws/server.php?wsdl");        	
	        	SOAP_ACTION = "Vtrade#ws_getIp";
	    		NAMESPACE = "Vtrade";
	        	
	        	SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
	        	 
	        	request.addProperty("memberCode", serverName);
	        	request.addProperty("pwd", "YOUR_GETIP_PASSWORD");
	      	
		        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
							110);
		        
		        envelope.setOutputSoapObject(request);
		        
		        HttpTransportSE httpTransport = new HttpTransportSE(URL1);
	
		        httpTransport.call(SOAP_ACTION, envelope);
		        Object response = envelope.getResponse();
		        
		        fileData = response.toString();
		        
		        fileData = fileData.replace("|","\r\n");
        	} catch (Exception ex1) {
        		// last resort: read the plain server file
		        try {
		        	URL url = new URL(urladd);
		
					InputStream in = url.openStream();
					BufferedInputStream bufIn = new BufferedInputStream(in);
					int data;
					
					while((data = bufIn.read()) != -1) {
						// Each byte is cast to a char on its own, so multi-byte UTF-8 characters
						// come out as several chars.
						fileData += (char) data;
					}
					bufIn.close();
		        } catch (Exception e) {
					// Any failure during the file read discards data read so far.
					fileData = "";
				}
        	}
			
        }
		
		return fileData;
	}
    
	/**
	 * Codes other than "1", "2" and "3" give an empty string.
	 */
	public static String getMarginType(String value){
		String retValue = "";
		
		if (value.equalsIgnoreCase("1")){
			retValue = "Cash or Sec";
		}
		else if (value.equalsIgnoreCase("2")){
			retValue = "Cash & Sec";
		}
		else if (value.equalsIgnoreCase("3")){
			retValue = "Cash Only";
		}
		
		return retValue;
	}
    
    /**
     * The output is a 4-byte little-endian count of the original's UTF-8 bytes, then the gzip
     * bytes, all Base64-encoded. For example, "abc" gets the prefix 03 00 00 00.
     */
    public static String compress(String str) throws IOException {
		byte[] blockcopy = ByteBuffer
				.allocate(4)
				.order(ByteOrder.LITTLE_ENDIAN)
				.putInt(str.getBytes("UTF-8").length).array();

		ByteArrayOutputStream os = new ByteArrayOutputStream(str.length());
		GZIPOutputStream gos = new GZIPOutputStream(os);
		gos.write(str.getBytes("UTF-8"));
		gos.close();
		os.close();
		byte[] compressed = new byte[4 + os.toByteArray().length];
		System.arraycopy(blockcopy, 0, compressed, 0, 4);
		System.arraycopy(os.toByteArray(), 0, compressed, 4,
				os.toByteArray().length);

		return Base64.encode(compressed);
	}

	/**
	 * The 4-byte length prefix is skipped and never read. Decoded input of 4 bytes or fewer yields
	 * "".
	 */
	public static String decompress(String zipText) throws IOException {
		byte[] compressed = Base64.decode(zipText);
		if (compressed.length > 4) {
			GZIPInputStream gzipInputStream = new GZIPInputStream(
					new ByteArrayInputStream(compressed, 4,
							compressed.length - 4));

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int value = 0;
			while (value != -1) {
				value = gzipInputStream.read();
				if (value != -1)
					baos.write(value);
			}
			gzipInputStream.close();
			baos.close();
			return new String(baos.toByteArray(), "UTF-8");
		} else {
			return "";
		}
	}
	
	/**
	 * Each character of Delimiters is a separator, and runs of separators produce no empty tokens.
	 * For example, "a,,b" with "," gives two tokens.
	 */
	public static String[] splitUsingTokenizer(String Subject, String Delimiters) {

        StringTokenizer StrTkn =new StringTokenizer(Subject,Delimiters);

        ArrayList<String> ArrLis=new ArrayList<String>(Subject.length());

        while(StrTkn.hasMoreTokens())
        {
           ArrLis.add(StrTkn.nextToken());
        }
        return ArrLis.toArray(new String[0]);
    
  }    
}
