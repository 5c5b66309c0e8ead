// Stand-in for the host application: a quote (quotes 2).
package ingen.oasis.quotes2.data;

import istad.chs.UserContext;
import istad.sql.DBObject;

public class QUOTE extends DBObject {
    public QUOTE(UserContext context) {
        super(context);
    }
}
