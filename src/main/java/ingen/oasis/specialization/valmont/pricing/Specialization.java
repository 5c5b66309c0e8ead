/*
 * Looks up Valmont part numbers and prices over HTTP and writes them into a manufacturer parts
 * list. updatePricing first calls setupSession, which picks the target list, loads the service
 * address and credentials, and computes the two cut-off dates. It then takes one of two paths. A
 * catalog ending in "%" is expanded through get and getListForPart into part numbers that are
 * added as bare entries. Any other catalog is priced through getPricing and extractPricing and
 * saved with its Elite, Compete and Commercial levels. The list, service settings and dates are
 * static, so they are shared by every instance and must be set by setupSession before either path
 * runs.
 */
package ingen.oasis.specialization.valmont.pricing;

import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.quotes2.data.QUOTE;

import istad.chs.CHSC_PREFERENCES;
import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.orders.CHSC_PO;
import istad.chs.plu.loader.ListManager;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTDATA;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.math.BDMath;
import istad.sql.DBObject;
import istad.util.Debug;

import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

import norian.json.JArray;
import norian.json.JObject;
import norian.json.JValue;
import norian.util.NString;

/**
 * Valmont implementation of the pricing lookup.
 */
    
public class Specialization 
        extends ingen.oasis.interapp.plu.Specialization {
    /**
     * Set on every setupSession call from the context's list or from getList; later reads in
     * updatePricing use whichever list the last session set.
     */
    private static CHSC_MANUFACTURER_PARTS_LIST list = null;
    /**
     * The service settings are loaded from preferences only while blank, so once filled they keep
     * their values for later sessions; checkPricing swaps them briefly.
     */
    private static String strURL;
    private static String strUser;
    private static String strPassword;
    
    /**
     * Number of concrete part numbers collected so far by get; updatePricing resets it to zero
     * before each wildcard expansion.
     */
    int nPartListCount;
    ArrayList<String> alParts;
    /**
     * Upper bound on part numbers gathered by one wildcard expansion; both the recursion guard and
     * the loop break in get compare nPartListCount against it.
     */
    private static int MAXPARTS = 32;
    
    /**
     * Yesterday is the effective end given to parts added by wildcard lookup, and NextSunday the
     * effective end given to priced parts; setupSession recomputes both on each call.
     */
    private static Date SevenDays = null;
    private static Date Yesterday = null;
    private static Date NextSunday = null;
    
    /**
     * Update the pricing for Valmont
     * @return
     * True if success, otherwise false.
     */
    public boolean updatePricing(
            PriceListContext plc,
            String strCatalog) {
        
        // CAUTION: catalog is APPLIED to the passed list
        try {
            // Null or very short catalogs, under three characters, count as success with nothing
            // looked up or saved.
            if (strCatalog == null) return true;
            if (strCatalog.length() < 3) return true;
            strCatalog = strCatalog.toUpperCase();
            UserContext context = plc.getContext();
            Connection conn = context.getAnyConnection();
            
            // Must run first: it sets the static list, URL, credentials and dates that every later
            // step reads.
            if (! setupSession(plc, context)) return false;
            // A trailing "%" selects part-number discovery instead of pricing a single part.
            if (strCatalog.endsWith("%")) {
                plc.addMessage(strCatalog+" - calling Valmont to get part numbers");
                // The counter and list are reset because get appends to these instance fields; the
                // "%" is replaced by "*" so get treats the stem as a pattern, e.g. "DS2%" becomes
                // "DS2*".
                nPartListCount = 0;
                alParts = new ArrayList<String>();
                System.out.println("Looking up parts...");
                get(strCatalog.substring(0, strCatalog.length()-1) + "*");
                if (alParts == null || alParts.isEmpty()) {
                    System.out.println("No parts...");
                    return false;
                } else {
                    // Only parts not yet in the list get a new entry, with no prices and an
                    // effective end one day before database time; parts already present are left
                    // untouched.
                    for (String strPart : alParts) {
                        CHSC_MANUFACTURERPARTSLISTDATA part = CHSC_MANUFACTURERPARTSLISTDATA.getOnePart(
                                conn, 
                                list, 
                                strPart);
                        if (part == null) {
                            ListManager lm = new ListManager(context,
                                    list);
                            lm.setPartNumber(strPart);
                            lm.setEffectiveEnd(Yesterday);
                            lm.save();
                        }
                    }
                    // One commit covers all the entries saved in the loop.
                    context.commit();
                    System.out.println("Done...");
                    return true;
                }                
            } else {
                String strPart = strCatalog;
                plc.addMessage(strCatalog+" - calling Valmont to get pricing");
                // A null result means the request failed or the service returned no price rows,
                // and then nothing is saved.
                valmontPricing valmontPricing = getPricing(strCatalog);
                if (valmontPricing != null) {
                    ListManager lm = new ListManager(context,
                            list);
                    lm.setPartNumber(strPart);
                    // Each level is written only when its price is positive, so a level the
                    // service left out or priced at zero keeps out of the saved entry.
                    if (BDMath.isPositive(valmontPricing.getElitePrice()))
                        lm.setPrice("Elite",
                            valmontPricing.getElitePrice(),
                            valmontPricing.getEliteCommission(),
                            valmontPricing.getEliteOverage());
                    if (BDMath.isPositive(valmontPricing.getCompetePrice()))
                        lm.setPrice("Compete",
                            valmontPricing.getCompetePrice(),
                            valmontPricing.getCompeteCommission(),
                            valmontPricing.getCompeteOverage());
                    if (BDMath.isPositive(valmontPricing.getCommercialPrice()))
                        lm.setPrice("Commercial",
                            valmontPricing.getCommercialPrice(),
                            valmontPricing.getCommercialCommission(),
                            valmontPricing.getCommercialOverage());
                            
                    // Priced entries run until the coming Sunday computed in setupSession.
                    lm.setEffectiveEnd(NextSunday);
                    lm.save();
                    plc.addMessage("Valmont item added/updated - main price list");
                    context.commit();
                }
                // True only when the service returned pricing for the part and the entry was saved
                // and committed.
                return valmontPricing != null;
            }
        } catch (Exception ex) {
            // Any failure, including a missing session setting or a database error, is logged and
            // reported as false.
            Debug.log(ex);
            System.out.println("****************************************");
            System.out.println("==== Request ====");
            System.out.println("https://pricing.example/Oasis/OasisService.svc/getsimilar/json/?userid=USER_ID&password=PASSWORD&pattern=DS210");
                    
            System.out.println("==== Message ====");
            System.out.println(ex.getMessage());
            return false;
        }
    }
    
    /**
     * Get the list of variations for a specific part number Build a list of parts.
     * @param strPart
     * Part # to query for
     */
    public ArrayList<String> getListForPart(String strPart) {
        ArrayList<String> alList;
        try {
            // The service takes the stem without the wildcard, so a trailing "*" is dropped before
            // the request.
            if (strPart.endsWith("*"))
                strPart = strPart.substring(0, strPart.length()-1);
            // Credentials and pattern are URL-encoded into the query string; a null user or
            // password makes URLEncoder throw NullPointerException, which is not an IOException
            // and so reaches the caller.
            URL url = new URL(strURL+"/getsimilar/json/?userid="+URLEncoder.encode(strUser, "UTF-8")
                    +"&password="+URLEncoder.encode(strPassword, "UTF-8")
                    +"&pattern="+URLEncoder.encode(strPart, "UTF-8"));
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            conn.setDoInput(true);
            InputStreamReader is = new InputStreamReader(conn.getInputStream(), "UTF-8");
            StringBuilder sb = new StringBuilder();
            try {
                int n = is.read();
                // Reads one char at a time until read returns -1 at end of stream, or a char of
                // value zero.
                while (n > 0) {
                    char ch = (char)n;
                    sb.append(ch);
                    n = is.read();
                }
            } finally {
                is.close();
                conn.disconnect();
            }
            String strResponse = sb.toString();
            // Now parse the response
            alList = extractParts(strResponse);
        } catch (IOException ex) {
            // A network or read failure gives an empty list, so get simply has nothing to expand.
            norian.util.Debug.getInstance().log(ex);
            alList = new ArrayList<String>();
        }
        return alList;
    }
    
    public void get(String strPart) {
        try {
            // Depth-first expansion: a pattern ending in "*" is sent to the service and each
            // returned entry is fed back into get. Entries that again end in "*" are expanded
            // further, and the rest are leaves. For example, "DS2*" may return "DS21*" and
            // "DS210"; DS21* is queried again and DS210 is collected.
            if (strPart.endsWith("*")
                        &&
                    (nPartListCount < MAXPARTS)) {
                ArrayList<String> alNextPermutations = getListForPart(strPart);
                for (String str : alNextPermutations) {
                    // Stops early once MAXPARTS leaves are collected, even partway through a
                    // result list.
                    if (nPartListCount >= MAXPARTS) break;
                    get(str);
                }
            } else {
                // A "*" pattern reached after the cap is neither expanded nor collected.
                if (! strPart.endsWith("*")) {
                    ++nPartListCount;
                    alParts.add(strPart);
                }
            }
        } catch (Exception ex) {
            norian.util.Debug.getInstance().log(ex);
        }
    }
    
    /**
     * Get a part's pricing from the service at the address, user and password given;
     * the session's own service settings stay as they are.
     * @param strServiceURL
     * Pricing service address
     * @param strServiceUser
     * Service user
     * @param strServicePassword
     * Service password
     * @param strPart
     * Part # to price
     * @return
     * Elite, Compete and Commercial price, commission and overage, null when the part
     * has no pricing
     */
    public String checkPricing(String strServiceURL, String strServiceUser,
            String strServicePassword, String strPart) {
        // The session's static settings are saved and put back after the lookup. getPricing
        // catches every exception, so the restore always runs.
        String[] astrSession = {strURL, strUser, strPassword};
        strURL = strServiceURL;
        strUser = strServiceUser;
        strPassword = strServicePassword;
        valmontPricing valmontPricing = getPricing(strPart);
        strURL = astrSession[0];
        strUser = astrSession[1];
        strPassword = astrSession[2];
        if (valmontPricing == null) return null;
        return strPart
                + "\nElite: " + valmontPricing.getElitePrice()
                + ", commission " + valmontPricing.getEliteCommission()
                + ", overage " + valmontPricing.getEliteOverage()
                + "\nCompete: " + valmontPricing.getCompetePrice()
                + ", commission " + valmontPricing.getCompeteCommission()
                + ", overage " + valmontPricing.getCompeteOverage()
                + "\nCommercial: " + valmontPricing.getCommercialPrice()
                + ", commission " + valmontPricing.getCommercialCommission()
                + ", overage " + valmontPricing.getCommercialOverage();
    }
    
    private valmontPricing getPricing(String strPart) {
        try {
            // A trailing "*" is stripped so a wildcard catalog can still be priced as its stem.
            if (strPart.endsWith("*"))
                strPart = strPart.substring(0, strPart.length()-1);
            // Same request shape as getListForPart but against the getpricing endpoint, passing
            // the part as catalogcode.
            URL url = new URL(
                    strURL+"/getpricing/json/?userid="+URLEncoder.encode(strUser, "UTF-8")
                    +"&password="+URLEncoder.encode(strPassword, "UTF-8")
                    +"&catalogcode="+URLEncoder.encode(strPart, "UTF-8"));
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            conn.setDoInput(true);
            InputStreamReader is = new InputStreamReader(conn.getInputStream(), "UTF-8");
            StringBuilder sb = new StringBuilder();
            try {
                int n = is.read();
                while (n > 0) {
                    char ch = (char)n;
                    sb.append(ch);
                    n = is.read();
                }
            } finally {
                is.close();
                conn.disconnect();
            }
                
            String strResponse = sb.toString();
            // Now parse the response
            return extractPricing(strResponse);
        } catch (Exception ex) { // important as the called method throws exception
            norian.util.Debug.getInstance().log(ex);
            // Any failure, including a malformed or unexpected JSON reply, yields null, which
            // callers treat as "no pricing".
            return null;
        }
    }
    
    private valmontPricing extractPricing(String strResponse)
            throws Exception {
        // Expects an object whose getPricingResult member holds a PriceList array of objects with
        // PriceName, Price, Commission and Overage.
        JObject json = new JObject(strResponse);
        JObject jsonResult = (JObject)json.getForKey("getPricingResult");
        JArray aPL = jsonResult.getArrayForKey("PriceList");
        
        valmontPricing valmontPricing = null;
        // A result object exists only when the array has at least one entry; an empty array
        // returns null.
        if (aPL != null) {
            if (aPL.getSize()>0)
                valmontPricing = new valmontPricing();
        }
        
        for (int nIndex=0; nIndex<aPL.getSize();++nIndex) {
            JValue v = aPL.get(nIndex);
            if (v instanceof JObject) {
                JObject jo = (JObject)v;
                // Each row fills the level named by PriceName; a later row with the same name
                // overwrites the earlier one.
                valmontPricing.setPricing(jo.getStringForKey("PriceName"), 
                    jo.getBigDecimalForKey("Price"), 
                    jo.getBigDecimalForKey("Commission"), 
                    jo.getBigDecimalForKey("Overage"));
            }
        }
        return valmontPricing;
    }
          
    private ArrayList<String> extractParts(String strData) {
        // the response is a list of quoted strings; strip the brackets and the quotes
        ArrayList<String> alResults = new ArrayList<String>();
        if (! NString.blank(strData)) {
            // Drops the first and last characters, the surrounding brackets, e.g. ["A1","B2*"]
            // becomes "A1","B2*".
            strData = strData.substring(1,strData.length()-1);
            StringTokenizer st = new StringTokenizer(strData,",");
            while (st.hasMoreTokens()) {
                String str = st.nextToken();
                // Drops the quote at each end of a token, so "B2*" becomes B2*; an empty array
                // "[]" leaves no tokens and returns an empty list.
                alResults.add(str.substring(1,str.length()-1));            }
        }
        return alResults;
    }
    
    /**
     * Load static values 
     * @param plc 
     * Context 
     * @param context
     * Application context (connections, user)
     * @return
     * TRUE if context is set, false to cancel
     * @throws java.lang.Exception
     * Happens when settings can't be figured.
     */
    public boolean setupSession(
            PriceListContext plc,
            UserContext context) 
            throws Exception {
        CHSC_MANUFACTURERS mfg = plc.getManufacturer();
        boolean bForQuotes = plc.isForQuotes();
        
        // A list supplied by the caller wins; otherwise getList finds or creates one, and a null
        // from it cancels the update.
        list = plc.getPriceList();
        if (list == null) {
            list = getList(context,
                        mfg,
                        plc.getDBO(),
                        bForQuotes);
            if (list == null)
                return false;
        }
        
        // Each setting falls back to its preference, and the preference lookup gets a default to
        // use.
        if (NString.blank(strURL))
            strURL = CHSC_PREFERENCES.getPreference(
                    "VALMONT_PRICE_SERVICE_URL", 
                    "https://pricing.example/Oasis/OasisService.svc");
        if (NString.blank(strUser))
            strUser = CHSC_PREFERENCES.getPreference(
                    "VALMONT_PRICE_SERVICE_USER", 
                    "must set");
        if (NString.blank(strPassword))
            strPassword = CHSC_PREFERENCES.getPreference(
                    "VALMONT_PRICE_SERVICE_PASSWORD", 
                    "must set");
        
        // NextSunday uses the local clock, while Yesterday is one day before the database server's
        // time.
        NextSunday = getNextExpiration().getTime();
        Calendar calDays = Calendar.getInstance();
        calDays.setTime(DBObject.getDBTime(context.getAnyConnection()));
        calDays.add(Calendar.DAY_OF_YEAR, -1);
        Yesterday = calDays.getTime();
        
        return true;        
    }
    
    /**
     * Get the price list that is being updated; a new list is
     * created when none exists.
     * @param context
     * User context (connection, user...)
     * @param mfg
     * Manufacturer that is being quoted
     * @param dboReference
     * Some item, that provides a sales territory, to determine
     * the list
     * @return
     * List to update
     */
    CHSC_MANUFACTURER_PARTS_LIST getList(
            UserContext context,
            CHSC_MANUFACTURERS mfg,
            DBObject dboReference,
            boolean bForQuotes)
            throws SQLException {
        // When the reference is a quote or purchase order, its own context replaces the passed
        // one, so the territory used below comes from that object.
        if (dboReference instanceof CHSC_QUOTE) {
            CHSC_QUOTE quote = (CHSC_QUOTE)dboReference;
            context = quote.getContext();
        } else if (dboReference instanceof QUOTE) {
            QUOTE quote = (QUOTE)dboReference;
            context = quote.getContext();
        } else if (dboReference instanceof CHSC_PO) {
            CHSC_PO po = (CHSC_PO)dboReference;
            context = po.getContext();
        }
        
        CHSC_MANUFACTURER_PARTS_LIST list;
        // Quotes and orders each have their own list, looked up by manufacturer and the context's
        // assigned territory.
        if (bForQuotes) {
            list = CHSC_MANUFACTURER_PARTS_LIST.getQuotesPartsList(
                    context, mfg, 
                    context.getAssignedTerritoryID());
        } else {
            list = CHSC_MANUFACTURER_PARTS_LIST.getOrdersPartsList(
                    context, mfg, 
                    context.getAssignedTerritoryID());
        }
        // Nothing is found, so a list is built with three levels whose labels match the PriceName
        // values handled by valmontPricing.setPricing.
        if (list == null) { // create the single list
            list = new CHSC_MANUFACTURER_PARTS_LIST(
                    context,
                    mfg,
                    "new",
                    "Auto Created");
            list.setLevel1Label("Elite");
            list.setLevel1MFGQuote("Elite");
            list.setLevel1Code(0);
            list.setLevel1QPath(1);
            list.setLevel1OPath(1);

            list.setLevel2Label("Compete");
            list.setLevel2MFGQuote("Compete");
            list.setLevel2Code(0);

            list.setLevel3Label("Commercial");
            list.setLevel3MFGQuote("Commercial");
            list.setLevel3Code(0);

            // Activated with the logged-in user's context, then saved on a connection from the
            // resolved context.
            list.activate(UserLogin.getContext());
            list.save(context.getAnyConnection());
        }
        return list;        
    }
    
    /**
     * Always reports the list as synchronized with the vendor.
     * @param plc
     * Context
     * @return
     * True
     */
    public boolean isSynchronized(
            PriceListContext plc) {
        return true;
    }
    
    /**
     * Get next expiration date
     * @return
     * Expiration date
     */
    public Calendar getNextExpiration() {
        Calendar calNextSunday = Calendar.getInstance();
        
        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), and for any day after Sunday the
        // result is 8 minus the day number. For example, Monday (2) adds 6 days, Saturday (7) adds
        // 1, and Sunday adds a full 7. The time of day is kept from now.
        int nToday = calNextSunday.get(Calendar.DAY_OF_WEEK);
        int nDaysTilNextSunday = 7;
        if (nToday < Calendar.SUNDAY) nDaysTilNextSunday += Calendar.SUNDAY - nToday;
        if (nToday > Calendar.SUNDAY) nDaysTilNextSunday -= nToday - Calendar.SUNDAY;
        calNextSunday.add(Calendar.DAY_OF_YEAR, nDaysTilNextSunday);
        
        return calNextSunday;        
    }    
    
    
    /**
     * Internal data container class
     */
    private class valmontPricing {
        /**
         * Every field stays null until setPricing receives a row for its level, so a level absent
         * from the reply reads as null.
         */
        BigDecimal bdCommercialPrice = null;
        BigDecimal bdCommercialCommission = null;
        BigDecimal bdCommercialOverage = null;
        BigDecimal bdElitePrice = null;
        BigDecimal bdEliteCommission = null;
        BigDecimal bdEliteOverage = null;
        BigDecimal bdCompetePrice = null;
        BigDecimal bdCompeteCommission = null;
        BigDecimal bdCompeteOverage = null;
        
        void setPricing(String strLevel,
                BigDecimal bdPrice,
                BigDecimal bdCommission,
                BigDecimal bdOverage) {
            // Level names match ignoring case; a row with any other name is ignored.
            if (strLevel.equalsIgnoreCase("Commercial")) {
                setCommercialPrice(bdPrice);
                setCommercialCommission(bdCommission);
                setCommercialOverage(bdOverage);
            } else if (strLevel.equalsIgnoreCase("Elite")) {
                setElitePrice(bdPrice);
                setEliteCommission(bdCommission); 
                setEliteOverage(bdOverage); 
            } else if (strLevel.equalsIgnoreCase("Compete")) {
                setCompetePrice(bdPrice); 
                setCompeteCommission(bdCommission);
                setCompeteOverage(bdOverage); 
            }
        }
        
        BigDecimal getCommercialPrice() {
            return bdCommercialPrice;
        }
        BigDecimal getCommercialCommission() {
            return bdCommercialCommission;
        }
        BigDecimal getCommercialOverage() {
            return bdCommercialOverage;
        }
        BigDecimal getElitePrice() {
            return bdElitePrice;
        }
        BigDecimal getEliteCommission() {
            return bdEliteCommission;
        }
        BigDecimal getEliteOverage() {
            return bdEliteOverage;
        }
        BigDecimal getCompetePrice() {
            return bdCompetePrice;
        }
        BigDecimal getCompeteCommission() {
            return bdCompeteCommission;
        }
        BigDecimal getCompeteOverage() {
            return bdCompeteOverage;
        }

        void setCommercialPrice(BigDecimal bdPrice) {
            bdCommercialPrice = bdPrice;
        }
        void setCommercialCommission(BigDecimal bdCommission) {
            bdCommercialCommission = bdCommission;
        }
        void setCommercialOverage(BigDecimal bdOverage) {
            bdCommercialOverage = bdOverage;
        }
        void setElitePrice(BigDecimal bdPrice) {
            bdElitePrice = bdPrice;
        }
        void setEliteCommission(BigDecimal bdCommission) {
            bdEliteCommission = bdCommission;
        }
        void setEliteOverage(BigDecimal bdOverage) {
            bdEliteOverage = bdOverage;
        }
        void setCompetePrice(BigDecimal bdPrice) {
            bdCompetePrice = bdPrice;
        }
        void setCompeteCommission(BigDecimal bdCommission) {
            bdCompeteCommission = bdCommission;
        }
        void setCompeteOverage(BigDecimal bdOverage) {
            bdCompeteOverage = bdOverage;
        }
    }

}
