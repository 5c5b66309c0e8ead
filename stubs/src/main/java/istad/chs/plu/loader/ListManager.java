// Stand-in for the host application: loads one part, with its prices, into a price list.
package istad.chs.plu.loader;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;

public class ListManager {
    private UserContext context;
    private CHSC_MANUFACTURER_PARTS_LIST list;
    private String strPartNumber;
    private Date dEffectiveEnd;
    /** Price, commission and overage of each level */
    private BigDecimal[][] abdLevel = new BigDecimal[3][3];

    /**
     * @param context
     * User context
     * @param list
     * Price list to load
     */
    public ListManager(UserContext context, CHSC_MANUFACTURER_PARTS_LIST list) {
        this.context = context;
        this.list = list;
    }

    public void setPartNumber(String strPartNumber) {
        this.strPartNumber = strPartNumber;
    }

    public void setEffectiveEnd(Date dEffectiveEnd) {
        this.dEffectiveEnd = dEffectiveEnd;
    }

    /**
     * Set the prices of the list's level whose manufacturer's quote name is the price name.
     * @param strPriceName
     * Price name
     * @param bdPrice
     * Price
     * @param bdCommission
     * Commission
     * @param bdOverage
     * Overage
     */
    public void setPrice(String strPriceName, BigDecimal bdPrice,
            BigDecimal bdCommission, BigDecimal bdOverage) {
        for (int nLevel = 1; nLevel <= 3; ++nLevel) {
            if (strPriceName.equals(list.getLevelMFGQuote(nLevel)))
                abdLevel[nLevel - 1] = new BigDecimal[] {bdPrice, bdCommission, bdOverage};
        }
    }

    /**
     * Insert the part in the list, or update it there.
     * @throws SQLException
     * When the part can't be stored
     */
    public void save() throws SQLException {
        try (PreparedStatement ps = context.getAnyConnection().prepareStatement(
                "MERGE INTO MFG_PARTS_LIST_DATA KEY (LIST_ID, PART_NUMBER)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)")) {
            ps.setInt(1, list.getID());
            ps.setString(2, strPartNumber);
            ps.setDate(3, dEffectiveEnd == null ? null : new java.sql.Date(dEffectiveEnd.getTime()));
            for (int nValue = 0; nValue < 9; ++nValue)
                ps.setBigDecimal(4 + nValue, abdLevel[nValue / 3][nValue % 3]);
            ps.executeUpdate();
        }
    }
}
