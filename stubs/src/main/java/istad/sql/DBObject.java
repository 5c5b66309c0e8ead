// Stand-in for the host application: base of its database objects.
package istad.sql;

import istad.chs.UserContext;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

public class DBObject {
    private UserContext context;

    public DBObject(UserContext context) {
        this.context = context;
    }

    public UserContext getContext() {
        return context;
    }

    /**
     * @param conn
     * Database connection
     * @return
     * The database's current time
     * @throws SQLException
     * When the database can't be asked
     */
    public static Date getDBTime(Connection conn) throws SQLException {
        try (Statement st = conn.createStatement();
                ResultSet rs = st.executeQuery("SELECT CURRENT_TIMESTAMP")) {
            rs.next();
            return rs.getTimestamp(1);
        }
    }
}
