// Stand-in for the host application: what a price list update works on, and the messages it leaves.
package ingen.oasis.interapp.plu;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.sql.DBObject;

import java.util.ArrayList;

public class PriceListContext {
    private UserContext context;
    private CHSC_MANUFACTURERS mfg;
    private boolean bForQuotes;
    private CHSC_MANUFACTURER_PARTS_LIST list;
    private DBObject dbo;
    private ArrayList<String> alMessages = new ArrayList<String>();

    /**
     * @param context
     * User context
     * @param mfg
     * Manufacturer
     * @param bForQuotes
     * True for the quotes price list, false for the orders one
     * @param list
     * Price list to update, null to let the specialization find it
     * @param dbo
     * Reference object (quote, order), may be null
     */
    public PriceListContext(UserContext context, CHSC_MANUFACTURERS mfg, boolean bForQuotes,
            CHSC_MANUFACTURER_PARTS_LIST list, DBObject dbo) {
        this.context = context;
        this.mfg = mfg;
        this.bForQuotes = bForQuotes;
        this.list = list;
        this.dbo = dbo;
    }

    public UserContext getContext() {
        return context;
    }

    public CHSC_MANUFACTURERS getManufacturer() {
        return mfg;
    }

    public boolean isForQuotes() {
        return bForQuotes;
    }

    public CHSC_MANUFACTURER_PARTS_LIST getPriceList() {
        return list;
    }

    public DBObject getDBO() {
        return dbo;
    }

    public void addMessage(String strMessage) {
        alMessages.add(strMessage);
    }

    public ArrayList<String> getMessages() {
        return alMessages;
    }
}
