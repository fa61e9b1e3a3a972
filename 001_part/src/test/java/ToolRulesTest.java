/*
 * Builds the AWT components directly and drives them through their own handlers, or presses their
 * buttons with ToolFixture's find and press, so no window is ever shown. Each test makes its own
 * component, except the first, which reads global's reports back from output.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.sql.SQLWarning;
import org.junit.jupiter.api.Test;

/**
 * The rules under the jobs: reports of whole exception and warning chains, the key filters of
 * NFTextField, the history of NFHistoryText, the required fields of SimpleForm and the sizes and
 * places that SimpleLayout gives.
 */
class ToolRulesTest {

    private final NFHistoryText output = new NFHistoryText(TextArea.SCROLLBARS_VERTICAL_ONLY, 5, 40);
    private final JDBCGlobal global = new JDBCGlobal(null, output, new NFHistoryText(TextArea.SCROLLBARS_VERTICAL_ONLY, 5, 40));

    @Test
    void failuresAndWarningsReportTheWholeChain() {
        // Two links in each chain, so a report that stopped at the first link would miss "second"
        // or "again".
        SQLException ex = new SQLException("first", "42000", 1);
        ex.setNextException(new SQLException("second", "08001", 2));
        global.doFailure("call()", ex);
        SQLWarning warn = new SQLWarning("careful", "01000", 3);
        warn.setNextWarning(new SQLWarning("again", "01004", 4));
        global.doWarnings("getWarnings()", warn);

        String out = output.getText();
        assertTrue(out.startsWith("call() Failed\n"), out);
        // Each error code is checked together with the newline after it because a bare "1" is
        // already inside "08001"; "1\n" only matches where the code 1 ends a line.
        for (String s : new String[] {"first", "42000", "1\n", "second", "08001", "2\n",
                "careful", "01000", "3\n", "again", "01004", "4\n"}) {
            assertTrue(out.contains(s), s + " missing in " + out);
        }
    }

    /**
     * Hands each character straight to processKeyEvent as a KEY_TYPED event, so the field's filter
     * decides alone what it keeps.
     */
    private static String type(NFTextField field, String keys) {
        for (char c : keys.toCharArray()) {
            field.processKeyEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, 0, 0,
                KeyEvent.VK_UNDEFINED, c));
        }
        return field.getText();
    }

    @Test
    void textFieldsFilterKeysByMode() {
        NFTextField f = new NFTextField(10);
        // By default letters are upper-cased while '-' and digits pass: "abC-1" gives "ABC-1".
        assertEquals("ABC-1", type(f, "abC-1"));
        f = new NFTextField(10);
        f.makeUpperCase(false);
        assertEquals("abC", type(f, "abC"));

        f = new NFTextField(10);
        f.setMode(1);
        // In mode 1 the leading minus stays, while the letter, the point and the later minus are
        // dropped: "-1a2.-" gives "-12".
        assertEquals("-12", type(f, "-1a2.-"));
        f = new NFTextField(10);
        f.setMode(1);
        f.negativeAllowed(false);
        assertEquals("12", type(f, "-1x2"));

        f = new NFTextField(10);
        f.setMode(2);
        // A second point is refused in mode 2 ("1.2.5" gives "1.25"), and mode 3 refuses a third
        // decimal ("3.145" gives "3.14").
        assertEquals("1.25", type(f, "1.2.5"));
        f = new NFTextField(10);
        f.setMode(3);
        assertEquals("3.14", type(f, "3.145"));
    }

    @Test
    void historyStepsBackAndForward() {
        NFHistoryText h = new NFHistoryText(TextArea.SCROLLBARS_VERTICAL_ONLY, 5, 40);
        TextArea t = ToolFixture.find(h, TextArea.class, null);
        t.setText("one");
        // Calling getText is what records "one" and "two" as entries; "draft" is never recorded.
        h.getText();
        t.setText("two");
        h.getText();
        t.setText("draft");
        ToolFixture.press(h, "Previous");
        assertEquals("one", shown(h));
        ToolFixture.press(h, "Next");
        assertEquals("two", shown(h));
        ToolFixture.press(h, "Clear");
        assertEquals("", shown(h));
        // Clear empties the text but keeps the history, so Previous shows the last entry again.
        ToolFixture.press(h, "Previous");
        assertEquals("two", shown(h));
    }

    private static String shown(NFHistoryText h) {
        // Reads the second child, the text area, rather than calling getText on h, which the test
        // above uses to record entries.
        return ((TextArea) h.getComponent(1)).getText();
    }

    @Test
    void requiredFieldTakesOneCharacter() {
        SimpleForm form = new SimpleForm();
        form.addEntry("n", "Number:", 5);
        form.setRequired("n", "Enter a number");
        // An empty field fails with the message given to setRequired, and the single character "7"
        // already passes, when check returns null.
        assertEquals("Enter a number", form.check());
        form.setField("n", "7");
        assertNull(form.check());
    }

    private static Component box(int width) {
        Canvas c = new Canvas();
        // A fixed preferred size of width by 20 makes the layout's sums predictable.
        c.setPreferredSize(new Dimension(width, 20));
        return c;
    }

    @Test
    void layoutSizesColumnsAndSpans() {
        // column order: four pairs in three columns are two rows in each of two columns
        Panel p = new Panel(new SimpleLayout(SimpleLayout.COLS, 4, 3, SimpleLayout.LEFT));
        // In column order the first two pairs fill column one, so the third pair's label,
        // component 4, must start right of field one's right edge.
        for (int labelWidth : new int[] {10, 10, 50, 50}) {
            p.add(box(labelWidth));
            p.add(box(30));
        }
        Dimension size = p.getPreferredSize();
        // Two rows of boxes 20 high need at least 40.
        assertTrue(size.height >= 2 * 20, "height " + size.height);
        p.setSize(size);
        p.doLayout();
        Component field = p.getComponent(1);
        assertTrue(p.getComponent(4).getX() >= field.getX() + field.getWidth());

        // row order: a field followed by two blank pairs spans three columns
        p = new Panel(new SimpleLayout(SimpleLayout.ROWS, 4, 3, SimpleLayout.LEFT));
        p.add(box(10));
        p.add(box(200));
        for (int i = 0; i < 4; i++) {
            p.add(new Blank());
        }
        // The 200-wide field spans three columns, so the row is at least its label plus its field
        // wide.
        assertTrue(p.getPreferredSize().width >= 10 + 200, "width " + p.getPreferredSize().width);
    }
}
