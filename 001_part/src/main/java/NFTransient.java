import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Observer;

/**
 * A window holding a panel above a row of up to three buttons: OK (which 1), Apply (which 2) and
 * Cancel (which 3). A press records which button it was, then the window's NFWindowCB sends the
 * NFTransient itself to the observer given at construction. Closing the window only hides it.
 */
public class NFTransient extends Frame implements ActionListener {

    private NFWindowCB wcb = new NFWindowCB();
    private Panel buttons = new Panel(new FlowLayout(FlowLayout.CENTER));
    private Button okButton = new Button("OK");
    private Button applyButton = new Button("Apply");
    private Button cancelButton = new Button("Cancel");
    private Object userData = null;
    private int which = 0;
    private boolean packed = false;

    public NFTransient(Observer observer, Panel panel) {
        wcb.addObserver(observer);
        setLayout(new BorderLayout());
        add("Center", panel);
        buttons.add(okButton);
        buttons.add(applyButton);
        buttons.add(cancelButton);
        add("South", buttons);
        okButton.addActionListener(this);
        applyButton.addActionListener(this);
        cancelButton.addActionListener(this);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                hide();
            }
        });
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == okButton) {
            which = 1;
        } else if (e.getSource() == applyButton) {
            which = 2;
        } else {
            which = 3;
        }
        wcb.sendUpdate(this);
    }

    /**
     * @return 1, 2 or 3 for the last button pressed, 0 before any press.
     */
    public int getWhich() {
        return which;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }

    public Object getUserData() {
        return userData;
    }

    public void setOKString(String label) {
        okButton.setLabel(label);
    }

    public void setApplyString(String label) {
        applyButton.setLabel(label);
    }

    public void setCancelString(String label) {
        cancelButton.setLabel(label);
    }

    public void showCancelButton(boolean show) {
        cancelButton.setVisible(show);
    }

    public void setColors(Color background, Color foreground) {
        setBackground(background);
        setForeground(foreground);
        buttons.setBackground(background);
        buttons.setForeground(foreground);
    }

    public void setFonts(Font buttonFont) {
        okButton.setFont(buttonFont);
        applyButton.setFont(buttonFont);
        cancelButton.setFont(buttonFont);
    }

    /**
     * Sizes the window to its contents the first time it is shown; later it keeps its size.
     */
    public void show() {
        if (!packed) {
            pack();
            packed = true;
        }
        super.show();
        toFront();
    }
}
