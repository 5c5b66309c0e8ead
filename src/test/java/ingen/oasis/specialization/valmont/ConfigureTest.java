/*
 * Opens the configuration dialog as the host does and drives it by setting fields and clicking
 * buttons. A pricing service is started once and the preferences point at it, so the dialog's
 * three labeled fields start as URL, user and password. Since invokeLater returns at once, open
 * and checkPrice find the windows they wait for by polling with showing, and all walks the
 * component tree to find fields and buttons. The tests check that Save stores the user while
 * Cancel leaves it, and that Check Price reports each price level or a no-pricing message.
 */
package ingen.oasis.specialization.valmont;

import static org.junit.jupiter.api.Assertions.*;

import istad.chs.CHSC_PREFERENCES;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.swing.LabeledField;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Runs the dialog as the host opens it, under Xvfb.
 */
class ConfigureTest {
    /**
     * Address the service listens on, which the first labeled field should show.
     */
    static String strURL;

    @BeforeAll
    static void startService() throws Exception {
        // The fixture stores URL, user and password preferences, and the password given here is
        // the one the service accepts.
        strURL = PricingServiceFixture.start("PASSWORD");
    }

    /** Components of a class in a container, in order */
    static <T> ArrayList<T> all(Container cnt, Class<T> cls) {
        ArrayList<T> alFound = new ArrayList<T>();
        for (Component cmp : cnt.getComponents()) {
            if (cls.isInstance(cmp)) alFound.add(cls.cast(cmp));
            // Swing components are Containers too, so this recurses depth first into every one; a
            // match is added before its children, so the order follows the tree.
            if (cmp instanceof Container) alFound.addAll(all((Container)cmp, cls));
        }
        return alFound;
    }

    /**
     * Polls up to 100 times with 100 ms pauses, about ten seconds, for a showing window that
     * passes the test; windows no longer showing, such as disposed ones, are skipped.
     */
    static Window showing(Predicate<Window> test) throws InterruptedException {
        for (int nTry = 0; nTry < 100; ++nTry) {
            for (Window wnd : Window.getWindows()) {
                if (wnd.isShowing() && test.test(wnd)) return wnd;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no such window showing");
    }

    static Configure open() throws InterruptedException {
        // Runs configure on the event thread and returns at once, so the dialog is then found by
        // polling.
        SwingUtilities.invokeLater(() -> new Specialization().configure(new JFrame(), new CHSC_MANUFACTURERS("Valmont")));
        return (Configure)showing(wnd -> wnd instanceof Configure);
    }

    static AbstractButton button(Container cnt, String strText) {
        // Matches the exact text of the first such button; get() throws NoSuchElementException
        // when none matches.
        return all(cnt, AbstractButton.class).stream().filter(cmd -> strText.equals(cmd.getText())).findFirst().get();
    }

    /** Click Check Price, and read and close the message it shows */
    static String checkPrice(Configure dlg) throws Exception {
        // The click runs later on the event thread, and the message is found as any showing window
        // holding a JOptionPane.
        SwingUtilities.invokeLater(button(dlg, "Check Price")::doClick);
        Window wnd = showing(w -> ! all(w, JOptionPane.class).isEmpty());
        // Casts the message to String, so a message of any other type fails the test here.
        String strMessage = (String)all(wnd, JOptionPane.class).get(0).getMessage();
        // Disposing the message window lets the next checkPrice find a new one rather than this
        // one.
        SwingUtilities.invokeAndWait(wnd::dispose);
        return strMessage;
    }

    @Test
    void saveStoresTheSettingsAndCancelDoesNot() throws Exception {
        Configure dlg = open();
        ArrayList<LabeledField> alFields = all(dlg, LabeledField.class);
        assertEquals(Arrays.asList(strURL, "USER_ID", "PASSWORD"),
                Arrays.asList(alFields.get(0).getValue(), alFields.get(1).getValue(), alFields.get(2).getValue()));
        assertEquals("Save", dlg.getRootPane().getDefaultButton().getText());
        alFields.get(1).setValue("SAVED");
        // invokeAndWait lets the click finish before the dialog's state and the stored preference
        // are checked.
        SwingUtilities.invokeAndWait(button(dlg, "Save")::doClick);
        assertFalse(dlg.isShowing());
        assertEquals("SAVED", CHSC_PREFERENCES.getPreference("VALMONT_PRICE_SERVICE_USER", null));

        // A new dialog whose typed user is cancelled, so the preference must still hold SAVED.
        dlg = open();
        all(dlg, LabeledField.class).get(1).setValue("CANCELLED");
        SwingUtilities.invokeAndWait(button(dlg, "Cancel")::doClick);
        assertFalse(dlg.isShowing());
        assertEquals("SAVED", CHSC_PREFERENCES.getPreference("VALMONT_PRICE_SERVICE_USER", null));
    }

    @Test
    void checkPriceShowsThePartsPricing() throws Exception {
        Configure dlg = open();
        ArrayList<LabeledField> alFields = all(dlg, LabeledField.class);
        alFields.get(0).setValue(strURL);
        alFields.get(1).setValue("USER_ID");
        alFields.get(2).setValue("PASSWORD");
        ArrayList<JTextField> alText = all(dlg, JTextField.class);
        // The last JTextField in tree order is taken as the part number box.
        alText.get(alText.size() - 1).setText("DS210A");
        // One line per price level after the part number: price, commission and overage.
        assertEquals("DS210A\nElite: 1250, commission 5, overage 0\nCompete: 1180, commission 4, overage 10"
                + "\nCommercial: 1320, commission 6, overage 25", checkPrice(dlg));

        // The stored password stays PASSWORD, so this result shows that Check Price uses the typed
        // password, and a refused one yields no pricing rather than an error.
        alFields.get(2).setValue("WRONG");
        assertEquals("No Valmont pricing for DS210A", checkPrice(dlg));
        SwingUtilities.invokeAndWait(dlg::close);
    }
}
