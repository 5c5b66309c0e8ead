/*
 * Searches a remote pricing service for a part number with a positive Elite price, starting from a
 * wildcard pattern, and prints the first match it finds. get drives the search: a pattern ending
 * in '*' goes through getListForPart to the service's getsimilar endpoint, and each returned
 * string is passed back into get. A plain part number goes through getPricing, whose JSON reply
 * extractPricing maps into the inner vPricing holder. The bStop field carries state across the
 * recursion and halts further wildcard expansion once a match is printed. Network and parse
 * failures are logged through Debug and treated as no result.
 */
package ingen.oasis.specialization.valmont.pricing;

import istad.math.BDMath;

import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.StringTokenizer;

import norian.json.JArray;
import norian.json.JObject;
import norian.json.JValue;
import norian.util.Debug;
import norian.util.NString;

public class TestService
{
	ArrayList<String> alParts = new ArrayList<String>();
	int nPartListCount;
	
	/**
	 * Set by get after the first match is printed, and shared by every level of the recursion on
	 * this instance.
	 */
	boolean bStop = false;
	
	/**
	 * Read once when the class loads, so changing the system property afterwards has no effect on
	 * requests.
	 */
	static String strURL = System.getProperty("VALMONT_PRICE_SERVICE_URL",
			"https://services.example/Oasis/OasisService.svc");

	public static void main(String[] args)
	{
		// The trailing '*' makes get expand this as a pattern rather than price it directly.
		String strPart = "DS210*";
		
		TestService test = new TestService();
		
		test.getNextExpiration();
		test.get(strPart);
	}
	/**
	 * Returns the Sunday after today, at the current time of day; when today is a Sunday, the
	 * result is one week later.
	 */
	public Calendar getNextExpiration()
	{
		Calendar calNextSunday = Calendar.getInstance();
		
		int nToday = calNextSunday.get(Calendar.DAY_OF_WEEK);
		int nDaysTilNextSunday = 7;
		
		if(nToday < Calendar.SUNDAY)
		{
			nDaysTilNextSunday += (Calendar.SUNDAY - nToday);
		}
		
		// Example: Wednesday is 4 and SUNDAY is 1, so 7 - (4 - 1) = 4 days ahead; Saturday (7)
		// gives 1 day.
		if( nToday > Calendar.SUNDAY)
		{
			nDaysTilNextSunday -= (nToday - Calendar.SUNDAY);
		}
			
		calNextSunday.add(Calendar.DATE, nDaysTilNextSunday);
		
		return calNextSunday;
	}
	/**
	 * Strips one trailing '*' and asks the getsimilar endpoint for matches of the rest. On an I/O
	 * failure the error is logged and an empty list is returned, so get expands nothing for that
	 * pattern.
	 */
	public ArrayList<String> getListForPart(String strPart)
	{
		ArrayList<String> alList;
		
		try
		{
			if(strPart.endsWith("*"))
			{
				strPart = strPart.substring(0,strPart.length()-1);
			}
			URL url = new URL(strURL + "/getsimilar/json/?userid=USER_ID&password="
					+ "PASSWORD&pattern=" + URLEncoder.encode(strPart, "UTF-8"));
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			InputStreamReader is = new InputStreamReader(conn.getInputStream(), "UTF-8");
			StringBuilder sb = new StringBuilder();
			
			// Reading stops at end of stream or at the first zero char. The response is read as
			// UTF-8, so multi-byte characters stay whole.
			try
			{
				for(int n = is.read(); n > 0; n = is.read())
				{
					char ch = (char) n;
					sb.append(ch);
				}
			}
			finally
			{
				is.close();
				conn.disconnect();
			}
			
			String strResponse = sb.toString();
			
			// Each returned string may itself end in '*', which get expands again.
			alList = extractParts(strResponse);
		}
		catch(IOException ex)
		{
			Debug.getInstance().log(ex);
			alList = new ArrayList<String>();
		}
		
		return alList;
	}
	/**
	 * Depth-first search: a wildcard is expanded into its matches and each match is visited before
	 * the next sibling. A concrete part is priced and printed when its Elite price is positive.
	 */
	public void get(String strPart)
	{
		
		try
		{
			// Once bStop is set, wildcards are no longer expanded, but concrete parts left in a
			// list already fetched still reach the pricing branch and may also be printed.
			if(strPart.endsWith("*") && !bStop)
			{
				ArrayList<String> alNextPermutations = getListForPart(strPart);
				
				for(String str : alNextPermutations)
				{
					get(str);
				}
			}
			else if(!strPart.endsWith("*"))
			{
				vPricing valmontPricing = getPricing(strPart);
				// getPricing returns null on any failure, and a part with no Elite entry leaves
				// the Elite price null; both cases are skipped here.
				if(valmontPricing != null && BDMath.isPositive(valmontPricing.getElitePrice()))
				{
					System.out.println(strPart);
					bStop = true;
				}						
			}
		}
		catch(Exception ex)
		{
			Debug.getInstance().log(ex);
		}		
	}
	/***********************************************************************************************
	 * Private
	 ***********************************************************************************************/
	private vPricing getPricing(String strPart)
	{
		// Same request and read pattern as getListForPart, but against the getpricing endpoint
		// with the part as catalogcode; any exception, including a parse failure, yields null.
		try
		{
			if(strPart.endsWith("*"))
			{
				strPart = strPart.substring(0,strPart.length()-1);
			}
			URL url = new URL(strURL + "/getpricing/json/?userid=USER_ID&password="
					+ "PASSWORD&catalogcode=" + URLEncoder.encode(strPart, "UTF-8"));
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			InputStreamReader is = new InputStreamReader(conn.getInputStream(), "UTF-8");
			StringBuilder sb = new StringBuilder();
			
			try
			{
				for(int n = is.read(); n > 0; n = is.read())
				{
					char ch = (char) n;
					sb.append(ch);
				}
			}
			finally
			{
				is.close();
				conn.disconnect();
			}
			
			String strResponse = sb.toString();
			
			return extractPricing(strResponse);
		}
		catch(Exception ex)
		{
			Debug.getInstance().log(ex);
			
			return null;
		}
	}
	/**
	 * Expects an object under getPricingResult holding a PriceList array; each entry's PriceName
	 * picks the tier that receives its Price, Commission and Overage.
	 */
	private vPricing extractPricing(String strResponse) throws Exception
	{
		JObject json = new JObject(strResponse);
		JObject jsonResult = (JObject) json.getForKey("getPricingResult");
		JArray aPL = jsonResult.getArrayForKey("PriceList");
		
		vPricing valmontPricing = new vPricing();
		
		for(int nIndex = 0; nIndex < aPL.getSize(); nIndex ++)
		{
			JValue v = aPL.get(nIndex);
			
			// Entries that are not objects are ignored, and tiers with no entry keep null values.
			if(v instanceof JObject)
			{
				JObject jo = (JObject) v;
				
				valmontPricing.setPricing(
					jo.getStringForKey("PriceName"),
					jo.getBigDecimalForKey("Price"),
					jo.getBigDecimalForKey("Commission"),
					jo.getBigDecimalForKey("Overage"));
			}
		}
		return valmontPricing;
	}
	/**
	 * Returns an empty list for a blank response; otherwise it drops the outer first and last
	 * characters, splits on commas and trims one character from each end of every token.
	 */
	private ArrayList<String> extractParts(String strData)
	{
		ArrayList<String> alResults = new ArrayList<String>();
		
		if(!NString.blank(strData))
		{
			// Example: ["A1","B2"] becomes "A1","B2", which splits into "A1" and "B2" and yields
			// A1 and B2; a value containing a comma would be split in two.
			strData = strData.substring(1, strData.length() - 1);
			
			StringTokenizer st = new StringTokenizer(strData, ",");
			
			while(st.hasMoreTokens())
			{
				String str = st.nextToken();
				
				alResults.add(str.substring(1, str.length() - 1));
			}
		}
		return alResults;
	}
	/**
	 * Same trimming as extractParts, but splitting with NString.tokenize and with no blank check,
	 * so the input must be at least two characters long.
	 */
	public static String[] extractResults(String strResult)
	{
		strResult = strResult.substring(1, strResult.length() - 1);
		
		String[] arrResults = NString.tokenize(strResult,",");
		
		for(int nIndex = 0;  nIndex < arrResults.length; nIndex ++)
		{
			arrResults[nIndex] = arrResults[nIndex].substring(1, arrResults[nIndex].length() - 1);
		}
		return arrResults;
	}
	static JObject getRequest()
	{
		return new JObject();
	}
	/**
	 * Holds price, commission and overage for the Commercial, Elite and Compete tiers; every value
	 * stays null until setPricing assigns that tier.
	 */
	private class vPricing
	{
		BigDecimal bdCommercialPrice 		= null;
		BigDecimal bdCommercialCommission 	= null;
		BigDecimal bdCommercialOverage 		= null;
		
		BigDecimal bdElitePrice 			= null;
		BigDecimal bdEliteCommission 		= null;
		BigDecimal bdEliteOverage 			= null;
		
		BigDecimal bdCompetePrice 			= null;
		BigDecimal bdCompeteCommission 		= null;
		BigDecimal bdCompeteOverage 		= null;
		
		/**
		 * The tier name is matched case-insensitively; any other name is ignored, and a repeated
		 * name overwrites the earlier values.
		 */
		void setPricing(String strLevel, BigDecimal bdPrice, BigDecimal bdCommission, 
				BigDecimal bdOverage)
		{
			
			if(strLevel.equalsIgnoreCase("Commercial"))
			{
				setCommercialPrice(bdPrice);
				setCommercialCommission(bdCommission);
				setCommercialOverage(bdOverage);
			}
			else if(strLevel.equalsIgnoreCase("Elite"))
			{
				setElitePrice(bdPrice);
				setEliteCommission(bdCommission);
				setEliteOverage(bdOverage);
			}
			else if(strLevel.equalsIgnoreCase("Compete"))
			{
				setCompetePrice(bdPrice);
				setCompeteCommission(bdCommission);
				setCompeteOverage(bdOverage);
			}
		}
		BigDecimal getCommercialPrice()
		{
			return bdCommercialPrice;
		}
		BigDecimal getCommercialCommission()
		{
			return bdCommercialCommission;
		}
		BigDecimal getCommercialOverage()
		{
			return bdCommercialOverage;
		}
		BigDecimal getElitePrice()
		{
			return bdElitePrice;
		}
		BigDecimal getEliteCommission()
		{
			return bdEliteCommission;
		}
		BigDecimal getEliteOverage()
		{
			return bdEliteOverage;
		}
		BigDecimal getCompetePrice()
		{
			return bdCompetePrice;
		}
		BigDecimal getCompeteCommission()
		{
			return bdCompeteCommission;
		}
		BigDecimal getCompeteOverage()
		{
			return bdCompeteOverage;
		}
		void setCommercialPrice(BigDecimal bdPrice)
		{
			this.bdCommercialPrice = bdPrice;
		}
		void setCommercialCommission(BigDecimal bdCommission)
		{
			this.bdCommercialCommission = bdCommission;
		}
		void setCommercialOverage(BigDecimal bdOverage)
		{
			this.bdCommercialOverage = bdOverage;
		}
		void setElitePrice(BigDecimal bdPrice)
		{
			this.bdElitePrice = bdPrice;
		}
		void setEliteCommission(BigDecimal bdCommission)
		{
			this.bdEliteCommission = bdCommission;
		}
		void setEliteOverage(BigDecimal bdOverage)
		{
			this.bdEliteOverage = bdOverage;
		}
		void setCompetePrice(BigDecimal bdPrice)
		{
			this.bdCompetePrice = bdPrice;
		}
		void setCompeteCommission(BigDecimal bdCommission)
		{
			this.bdCompeteCommission = bdCommission;
		}
		void setCompeteOverage(BigDecimal bdOverage)
		{
			this.bdCompeteOverage = bdOverage;
		}


	}
}
