// Stand-in for the host application: a part stored in a manufacturer's price list.
package istad.chs.supervisor;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class CHSC_MANUFACTURERPARTSLISTDATA {
    private String strPartNumber;
    private Date dEffectiveEnd;

    /**
     * @param conn
     * Database connection
     * @param list
     * Price list
     * @param strPartNumber
     * Part #
     * @return
     * The stored part, null when the list doesn't hold it
     * @throws SQLException
     * When the database can't be read
     */
    public static CHSC_MANUFACTURERPARTSLISTDATA getOnePart(Connection conn,
            CHSC_MANUFACTURER_PARTS_LIST list, String strPartNumber) throws SQLException {
        try (PreparedStatement ps = conn.prepareStatement("SELECT EFFECTIVE_END FROM MFG_PARTS_LIST_DATA"
                + " WHERE LIST_ID = ? AND PART_NUMBER = ?")) {
            ps.setInt(1, list.getID());
            ps.setString(2, strPartNumber);
            ResultSet rs = ps.executeQuery();
            if (! rs.next()) return null;
            CHSC_MANUFACTURERPARTSLISTDATA part = new CHSC_MANUFACTURERPARTSLISTDATA();
            part.strPartNumber = strPartNumber;
            part.dEffectiveEnd = rs.getDate(1);
            return part;
        }
    }
}
