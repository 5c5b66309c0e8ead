// Stand-in for the host application: a purchase order.
package istad.chs.orders;

import istad.chs.UserContext;
import istad.sql.DBObject;

public class CHSC_PO extends DBObject {
    public CHSC_PO(UserContext context) {
        super(context);
    }
}
