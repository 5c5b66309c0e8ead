// Stand-in for the host application: a manufacturer's price list, with up to three price levels.
package istad.chs.supervisor;

import istad.chs.UserContext;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class CHSC_MANUFACTURER_PARTS_LIST {
    private UserContext context;
    private CHSC_MANUFACTURERS mfg;
    private String strName;
    private String strDescription;
    private int nID;
    private boolean bActive;
    private int nLevel1QPath;
    private int nLevel1OPath;
    private String[] astrLabel = new String[3];
    private String[] astrMFGQuote = new String[3];
    private int[] anCode = new int[3];

    /**
     * New price list.
     * @param context
     * User context
     * @param mfg
     * Manufacturer
     * @param strName
     * List name
     * @param strDescription
     * List description
     */
    public CHSC_MANUFACTURER_PARTS_LIST(UserContext context, CHSC_MANUFACTURERS mfg,
            String strName, String strDescription) {
        this.context = context;
        this.mfg = mfg;
        this.strName = strName;
        this.strDescription = strDescription;
    }

    public static CHSC_MANUFACTURER_PARTS_LIST getQuotesPartsList(UserContext context,
            CHSC_MANUFACTURERS mfg, int nTerritoryID) throws SQLException {
        return getPartsList(context, mfg, nTerritoryID);
    }

    public static CHSC_MANUFACTURER_PARTS_LIST getOrdersPartsList(UserContext context,
            CHSC_MANUFACTURERS mfg, int nTerritoryID) throws SQLException {
        return getPartsList(context, mfg, nTerritoryID);
    }

    /**
     * Find the active list of a manufacturer and territory.
     * @param context
     * User context
     * @param mfg
     * Manufacturer
     * @param nTerritoryID
     * Sales territory
     * @return
     * Saved active list, null when there is none
     * @throws SQLException
     * When the database can't be read
     */
    private static CHSC_MANUFACTURER_PARTS_LIST getPartsList(UserContext context,
            CHSC_MANUFACTURERS mfg, int nTerritoryID) throws SQLException {
        try (PreparedStatement ps = context.getAnyConnection().prepareStatement(
                "SELECT * FROM MFG_PARTS_LIST WHERE MFG = ? AND TERRITORY = ? AND ACTIVE")) {
            ps.setString(1, mfg.getName());
            ps.setInt(2, nTerritoryID);
            ResultSet rs = ps.executeQuery();
            if (! rs.next()) return null;
            CHSC_MANUFACTURER_PARTS_LIST list = new CHSC_MANUFACTURER_PARTS_LIST(context, mfg,
                    rs.getString("NAME"), rs.getString("DESCRIPTION"));
            list.nID = rs.getInt("ID");
            list.bActive = true;
            list.nLevel1QPath = rs.getInt("LEVEL1_QPATH");
            list.nLevel1OPath = rs.getInt("LEVEL1_OPATH");
            for (int nLevel = 1; nLevel <= 3; ++nLevel) {
                list.astrLabel[nLevel - 1] = rs.getString("LEVEL" + nLevel + "_LABEL");
                list.astrMFGQuote[nLevel - 1] = rs.getString("LEVEL" + nLevel + "_MFGQUOTE");
                list.anCode[nLevel - 1] = rs.getInt("LEVEL" + nLevel + "_CODE");
            }
            return list;
        }
    }

    /**
     * Make the list the active one of its manufacturer and territory.
     * @param context
     * Context of the user activating it
     */
    public void activate(UserContext context) {
        bActive = true;
    }

    /**
     * Insert the new list, for the territory of its user.
     * @param conn
     * Database connection
     * @throws SQLException
     * When the list can't be stored
     */
    public void save(Connection conn) throws SQLException {
        try (PreparedStatement ps = conn.prepareStatement("INSERT INTO MFG_PARTS_LIST (MFG, TERRITORY,"
                + " NAME, DESCRIPTION, ACTIVE, LEVEL1_QPATH, LEVEL1_OPATH, LEVEL1_LABEL, LEVEL1_MFGQUOTE,"
                + " LEVEL1_CODE, LEVEL2_LABEL, LEVEL2_MFGQUOTE, LEVEL2_CODE, LEVEL3_LABEL, LEVEL3_MFGQUOTE,"
                + " LEVEL3_CODE) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                Statement.RETURN_GENERATED_KEYS)) {
            ps.setString(1, mfg.getName());
            ps.setInt(2, context.getAssignedTerritoryID());
            ps.setString(3, strName);
            ps.setString(4, strDescription);
            ps.setBoolean(5, bActive);
            ps.setInt(6, nLevel1QPath);
            ps.setInt(7, nLevel1OPath);
            for (int nLevel = 0; nLevel < 3; ++nLevel) {
                ps.setString(8 + 3 * nLevel, astrLabel[nLevel]);
                ps.setString(9 + 3 * nLevel, astrMFGQuote[nLevel]);
                ps.setInt(10 + 3 * nLevel, anCode[nLevel]);
            }
            ps.executeUpdate();
            ResultSet rs = ps.getGeneratedKeys();
            rs.next();
            nID = rs.getInt(1);
        }
    }

    public int getID() {
        return nID;
    }

    /**
     * @param nLevel
     * Price level, 1 to 3
     * @return
     * Manufacturer's quote (price) name of that level
     */
    public String getLevelMFGQuote(int nLevel) {
        return astrMFGQuote[nLevel - 1];
    }

    public void setLevel1Label(String strLabel) {
        astrLabel[0] = strLabel;
    }

    public void setLevel1MFGQuote(String strMFGQuote) {
        astrMFGQuote[0] = strMFGQuote;
    }

    public void setLevel1Code(int nCode) {
        anCode[0] = nCode;
    }

    public void setLevel1QPath(int nPath) {
        nLevel1QPath = nPath;
    }

    public void setLevel1OPath(int nPath) {
        nLevel1OPath = nPath;
    }

    public void setLevel2Label(String strLabel) {
        astrLabel[1] = strLabel;
    }

    public void setLevel2MFGQuote(String strMFGQuote) {
        astrMFGQuote[1] = strMFGQuote;
    }

    public void setLevel2Code(int nCode) {
        anCode[1] = nCode;
    }

    public void setLevel3Label(String strLabel) {
        astrLabel[2] = strLabel;
    }

    public void setLevel3MFGQuote(String strMFGQuote) {
        astrMFGQuote[2] = strMFGQuote;
    }

    public void setLevel3Code(int nCode) {
        anCode[2] = nCode;
    }
}
