// Stand-in for the host application: its boot sequence, and a short start of the host that
// offers what it offers its specializations.
package ingen.oasis.core;

import ingen.oasis.interapp.plu.PriceListContext;

import istad.chs.UserLogin;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.Specialization;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ServiceLoader;

import javax.swing.JFrame;

public class BootSequence {
    /**
     * Boot the host: each IBoot found registers its features. Then, with "configure", each
     * registered specialization is configured from a host window; with catalogs (DS210A, or a
     * prefix such as DS210%), their quotes price list is updated and shown.
     * @param args
     * Nothing, "configure", or catalogs
     * @throws Exception
     * When the price list can't be read
     */
    public static void main(String[] args) throws Exception {
        BootSequence bs = new BootSequence();
        for (IBoot boot : ServiceLoader.load(IBoot.class))
            boot.registerFeatures(bs);
        for (Specialization spec : Specialization.getRegistered()) {
            CHSC_MANUFACTURERS mfg = new CHSC_MANUFACTURERS(spec.getName());
            if (args.length == 1 && args[0].equals("configure")) {
                JFrame frame = new JFrame("Oasis");
                frame.setSize(400, 300);
                frame.setVisible(true);
                spec.configure(frame, mfg);
                frame.dispose();
                continue;
            }
            ingen.oasis.interapp.plu.Specialization pricing =
                    ingen.oasis.interapp.plu.Specialization.get(spec);
            if (pricing == null || args.length == 0) continue;
            PriceListContext plc = null;
            for (String strCatalog : args) {
                plc = new PriceListContext(UserLogin.getContext(), mfg, true, null, null);
                boolean bUpdated = pricing.updatePricing(plc, strCatalog);
                for (String strMessage : plc.getMessages())
                    System.out.println(strMessage);
                System.out.println(strCatalog + " - result: " + bUpdated);
            }
            printParts();
            System.out.println("Synchronized: " + pricing.isSynchronized(plc));
            System.out.println("Next expiration: " + pricing.getNextExpiration().getTime());
        }
    }

    /**
     * Print the parts of the price lists.
     * @throws SQLException
     * When the lists can't be read
     */
    private static void printParts() throws SQLException {
        try (Statement st = UserLogin.getContext().getAnyConnection().createStatement();
                ResultSet rs = st.executeQuery("SELECT PART_NUMBER, PRICE1, COMMISSION1, OVERAGE1,"
                        + " PRICE2, COMMISSION2, OVERAGE2, PRICE3, COMMISSION3, OVERAGE3, EFFECTIVE_END"
                        + " FROM MFG_PARTS_LIST_DATA ORDER BY PART_NUMBER")) {
            int nColumns = rs.getMetaData().getColumnCount();
            for (int nColumn = 1; nColumn <= nColumns; ++nColumn)
                System.out.print(rs.getMetaData().getColumnLabel(nColumn) + (nColumn < nColumns ? "\t" : "\n"));
            while (rs.next()) {
                for (int nColumn = 1; nColumn <= nColumns; ++nColumn)
                    System.out.print(rs.getString(nColumn) + (nColumn < nColumns ? "\t" : "\n"));
            }
        }
    }
}
