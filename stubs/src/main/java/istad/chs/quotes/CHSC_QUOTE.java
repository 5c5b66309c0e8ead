// Stand-in for the host application: a quote.
package istad.chs.quotes;

import istad.chs.UserContext;
import istad.sql.DBObject;

public class CHSC_QUOTE extends DBObject {
    public CHSC_QUOTE(UserContext context) {
        super(context);
    }
}
