import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * A labelled text area that remembers the texts taken from it with getText(). Its buttons step
 * back and forward through those texts and clear the area.
 */
public class NFHistoryText extends Panel implements ActionListener {

    private Label label = new Label("", Label.LEFT);
    private TextArea text;
    private Panel buttons = new Panel(new FlowLayout(FlowLayout.LEFT));
    private Button previous = new Button("Previous");
    private Button next = new Button("Next");
    private Button clear = new Button("Clear");
    private Vector history = new Vector();
    private int position = 0;

    /**
     * @param scrollbars a TextArea scrollbar constant, 1 is SCROLLBARS_VERTICAL_ONLY
     */
    public NFHistoryText(int scrollbars, int rows, int cols) {
        text = new TextArea("", rows, cols, scrollbars);
        setLayout(new BorderLayout());
        add("North", label);
        add("Center", text);
        buttons.add(previous);
        buttons.add(next);
        buttons.add(clear);
        add("South", buttons);
        previous.addActionListener(this);
        next.addActionListener(this);
        clear.addActionListener(this);
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == previous && position > 0) {
            position--;
            text.setText((String) history.elementAt(position));
        } else if (e.getSource() == next && position < history.size() - 1) {
            position++;
            text.setText((String) history.elementAt(position));
        } else if (e.getSource() == clear) {
            text.setText("");
            position = history.size();
        }
    }

    /**
     * @param alignment a Label alignment, 0 is Label.LEFT
     */
    public void setLabel(String s, int alignment) {
        label.setText(s);
        label.setAlignment(alignment);
    }

    /**
     * Returns the text and keeps it in the history, unless it is empty or the same as the
     * latest kept text.
     */
    public String getText() {
        String s = text.getText();
        if (s.length() > 0
                && (history.isEmpty() || !s.equals(history.lastElement()))) {
            history.addElement(s);
        }
        position = history.size() - 1;
        return s;
    }

    public void appendText(String s) {
        text.append(s);
    }

    public void setColors(Color panelBG, Color panelFG, Color textBG, Color textFG) {
        setBackground(panelBG);
        setForeground(panelFG);
        text.setBackground(textBG);
        text.setForeground(textFG);
    }

    public void setFonts(Font textFont, Font buttonFont, Font labelFont) {
        text.setFont(textFont);
        previous.setFont(buttonFont);
        next.setFont(buttonFont);
        clear.setFont(buttonFont);
        label.setFont(labelFont);
    }
}
