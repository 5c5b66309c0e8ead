// Stand-in for the host application: a signed-in user's context, with the host database
// (an in-memory H2 database holding the price list tables).
package istad.chs;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

public class UserContext {
    private Connection conn;

    /**
     * Get a connection to the host database, autocommit off.
     * @return
     * Connection
     * @throws SQLException
     * When the database can't be opened
     */
    public Connection getAnyConnection() throws SQLException {
        if (conn == null) {
            conn = DriverManager.getConnection("jdbc:h2:mem:oasis");
            conn.setAutoCommit(false);
            try (Statement st = conn.createStatement()) {
                st.execute("CREATE TABLE MFG_PARTS_LIST (ID INT AUTO_INCREMENT PRIMARY KEY,"
                        + " MFG VARCHAR(64), TERRITORY INT, NAME VARCHAR(64), DESCRIPTION VARCHAR(255),"
                        + " ACTIVE BOOLEAN, LEVEL1_QPATH INT, LEVEL1_OPATH INT,"
                        + " LEVEL1_LABEL VARCHAR(64), LEVEL1_MFGQUOTE VARCHAR(64), LEVEL1_CODE INT,"
                        + " LEVEL2_LABEL VARCHAR(64), LEVEL2_MFGQUOTE VARCHAR(64), LEVEL2_CODE INT,"
                        + " LEVEL3_LABEL VARCHAR(64), LEVEL3_MFGQUOTE VARCHAR(64), LEVEL3_CODE INT)");
                st.execute("CREATE TABLE MFG_PARTS_LIST_DATA (LIST_ID INT, PART_NUMBER VARCHAR(64),"
                        + " EFFECTIVE_END DATE,"
                        + " PRICE1 DECIMAL(12,2), COMMISSION1 DECIMAL(12,2), OVERAGE1 DECIMAL(12,2),"
                        + " PRICE2 DECIMAL(12,2), COMMISSION2 DECIMAL(12,2), OVERAGE2 DECIMAL(12,2),"
                        + " PRICE3 DECIMAL(12,2), COMMISSION3 DECIMAL(12,2), OVERAGE3 DECIMAL(12,2),"
                        + " PRIMARY KEY (LIST_ID, PART_NUMBER))");
            }
            conn.commit();
        }
        return conn;
    }

    public void commit() throws SQLException {
        getAnyConnection().commit();
    }

    /**
     * @return
     * The user's sales territory
     */
    public int getAssignedTerritoryID() {
        return 1;
    }
}
