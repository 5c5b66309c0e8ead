// Stand-in for the host application: its message box.
package istad.swing;

import java.awt.Component;

import javax.swing.JOptionPane;

public class Message {
    /**
     * Show a message, with the error when there is one.
     * @param cmp
     * Component the message is shown over
     * @param strMessage
     * Message
     * @param ex
     * Error, may be null
     */
    public static void msg(Component cmp, String strMessage, Exception ex) {
        if (ex != null) strMessage += "\n" + ex;
        JOptionPane.showMessageDialog(cmp, strMessage, "Oasis",
                ex == null ? JOptionPane.INFORMATION_MESSAGE : JOptionPane.ERROR_MESSAGE);
    }
}
