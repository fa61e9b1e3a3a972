import java.awt.AWTEvent;
import java.awt.TextField;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;

/**
 * A text field that filters the keys typed into it by mode: 0 text, 1 integer, 2 float,
 * 3 money (at most two decimals). Number modes take a leading minus only while negatives are
 * allowed; with auto format on, a number is put in its plain form when the field loses focus
 * (leading zeros dropped, money with two decimals). Text mode upper-cases the letters typed
 * unless makeUpperCase(false) was called.
 */
public class NFTextField extends TextField {

    private static final int TEXT = 0;
    private static final int INTEGER = 1;
    private static final int FLOAT = 2;
    private static final int MONEY = 3;

    private int mode = TEXT;
    private boolean negative = true;
    private boolean autoFormat = true;
    private boolean upperCase = true;

    public NFTextField(int columns) {
        this("", columns);
    }

    public NFTextField(String text, int columns) {
        super(text, columns);
        enableEvents(AWTEvent.KEY_EVENT_MASK | AWTEvent.FOCUS_EVENT_MASK);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void negativeAllowed(boolean allowed) {
        negative = allowed;
    }

    public void numberAutoFormat(boolean format) {
        autoFormat = format;
    }

    public void makeUpperCase(boolean upper) {
        upperCase = upper;
    }

    /**
     * Shows an echo character instead of the text when on.
     */
    public void setPassword(boolean password) {
        setEchoChar(password ? '*' : (char) 0);
    }

    /**
     * A typed character is put in here, upper-cased in text mode, when the text it gives fits
     * the mode; otherwise it is dropped.
     */
    protected void processKeyEvent(KeyEvent e) {
        char c = e.getKeyChar();
        if (e.getID() == KeyEvent.KEY_TYPED && c >= ' ' && c != KeyEvent.VK_DELETE
                && c != KeyEvent.CHAR_UNDEFINED) {
            e.consume();
            if (mode == TEXT && upperCase) {
                c = Character.toUpperCase(c);
            }
            String s = getText();
            int start = Math.min(getSelectionStart(), s.length());
            int end = Math.max(start, Math.min(getSelectionEnd(), s.length()));
            String t = s.substring(0, start) + c + s.substring(end);
            if (fits(t)) {
                setText(t);
                setCaretPosition(start + 1);
            }
            return;
        }
        super.processKeyEvent(e);
    }

    private boolean fits(String t) {
        String sign = negative ? "-?" : "";
        switch (mode) {
            case INTEGER:
                return t.matches(sign + "\\d*");
            case FLOAT:
                return t.matches(sign + "\\d*\\.?\\d*");
            case MONEY:
                return t.matches(sign + "\\d*(\\.\\d{0,2})?");
            default:
                return true;
        }
    }

    protected void processFocusEvent(FocusEvent e) {
        if (e.getID() == FocusEvent.FOCUS_LOST && autoFormat && mode != TEXT) {
            try {
                BigDecimal n = new BigDecimal(getText());
                if (mode == INTEGER) {
                    setText(n.toBigInteger().toString());
                } else if (mode == MONEY) {
                    setText(n.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
                } else {
                    setText(n.toPlainString());
                }
            } catch (NumberFormatException ex) {
                // not a whole number yet, such as "" or "-": left as typed
            }
        }
        super.processFocusEvent(e);
    }
}
