import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A small window that asks for one line of text under a label. Closing it only hides it.
 */
public class NFSimpleTextEntry extends Frame {

    private TextField field = new TextField(40);

    public NFSimpleTextEntry(String title, String label) {
        super(title);
        setLayout(new BorderLayout());
        add("North", new Label(label));
        add("Center", field);
        pack();
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                hide();
            }
        });
    }

    public String getText() {
        return field.getText();
    }
}
