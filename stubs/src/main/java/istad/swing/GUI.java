// Stand-in for the host application: window helpers.
package istad.swing;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class GUI {
    /**
     * @param cmp
     * Component
     * @return
     * The component's frame (itself or an ancestor), null when it has none
     */
    public static JFrame locateJFrame(Component cmp) {
        if (cmp instanceof JFrame) return (JFrame)cmp;
        return (JFrame)SwingUtilities.getAncestorOfClass(JFrame.class, cmp);
    }

    /**
     * @param cmp
     * Component
     * @return
     * The component's dialog (itself or an ancestor), null when it has none
     */
    public static JDialog locateJDialog(Component cmp) {
        if (cmp instanceof JDialog) return (JDialog)cmp;
        return (JDialog)SwingUtilities.getAncestorOfClass(JDialog.class, cmp);
    }

    /**
     * Let the ESC key click a button of the dialog.
     * @param dlg
     * Dialog
     * @param cmd
     * Button ESC clicks
     */
    public static void addESCListener(JDialog dlg, AbstractButton cmd) {
        dlg.getRootPane().registerKeyboardAction(evt -> cmd.doClick(),
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * @param wnd
     * Window to place
     * @param cmp
     * Component it is centered on
     */
    public static void centerWindowOnWindow(Window wnd, Component cmp) {
        wnd.setLocationRelativeTo(cmp);
    }
}
