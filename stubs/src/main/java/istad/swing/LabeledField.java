// Stand-in for the host application: a text field with its caption.
package istad.swing;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class LabeledField extends JPanel {
    private JLabel lblCaption = new JLabel();
    private JTextField txtValue = new JTextField();

    public LabeledField() {
        super(new FlowLayout(FlowLayout.RIGHT));
        add(lblCaption);
        add(txtValue);
    }

    public void setCaption(String strCaption) {
        lblCaption.setText(strCaption);
    }

    public void setColumns(int nColumns) {
        txtValue.setColumns(nColumns);
    }

    public void setValue(String strValue) {
        txtValue.setText(strValue);
    }

    public String getValue() {
        return txtValue.getText();
    }
}
