// Stand-in for the host application: a manufacturer.
package istad.chs.supervisor;

public class CHSC_MANUFACTURERS {
    private String strName;

    /**
     * @param strName
     * Manufacturer's name
     */
    public CHSC_MANUFACTURERS(String strName) {
        this.strName = strName;
    }

    public String getName() {
        return strName;
    }
}
