import static org.junit.jupiter.api.Assertions.*;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * What the job tests share: a JDBCMain on the default settings with its own H2 database in
 * memory for each test, and the steps a user takes in its windows.
 */
abstract class ToolFixture {

    private static int dbCount = 0;
    JDBCMain main;
    String url;

    @BeforeEach
    void start() throws Exception {
        main = new JDBCMain(new JDBCConfig(null));
        url = "jdbc:h2:mem:tool" + (dbCount++);
    }

    @AfterEach
    void close() throws Exception {
        if (main.connection != null) {
            main.connection.getConnection().close();
        }
        for (Frame f : Frame.getFrames()) {
            f.dispose();
        }
    }

    /** Leaves the splash card and connects to the test's database. */
    void connect() {
        main.update(null, JDBCMain.MAINCARD);
        main.connect(url, "sa", "");
        assertNotNull(main.connection, output());
    }

    /** Everything the output pane has shown since the last call. */
    String output() {
        NFHistoryText out = main.global.getOutputText();
        String s = out.getText();
        press(out, "Clear");
        return s;
    }

    String code() {
        return main.global.getCodeText().getText();
    }

    /** Chooses a menu item of the main window, as a user does. */
    void menu(String menu, String label) {
        MenuBar bar = main.getMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            Menu m = bar.getMenu(i);
            for (int j = 0; m.getLabel().equals(menu) && j < m.getItemCount(); j++) {
                MenuItem item = m.getItem(j);
                if (item.getLabel().equals(label)) {
                    item.dispatchEvent(new ActionEvent(item, ActionEvent.ACTION_PERFORMED,
                        item.getActionCommand()));
                    return;
                }
            }
        }
        throw new AssertionError("no menu item " + menu + " > " + label);
    }

    /** The visible window with this title. */
    static Frame window(String title) {
        for (Frame f : Frame.getFrames()) {
            if (f.isVisible() && title.equals(f.getTitle())) {
                return f;
            }
        }
        throw new AssertionError("no window " + title);
    }

    /** The first component of this type in c, depth first; with a label, the button so named. */
    static <T extends Component> T find(Container c, Class<T> type, String label) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k) && (label == null
                    || (k instanceof Button && label.equals(((Button) k).getLabel())))) {
                return type.cast(k);
            }
            if (k instanceof Container) {
                T found = find((Container) k, type, label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void press(Container c, String label) {
        Button b = find(c, Button.class, label);
        b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label));
    }

    /** Types SQL into the history text of the window with this title and presses Submit. */
    static void submit(String title, String text) {
        Frame w = window(title);
        find(find(w, NFHistoryText.class, null), TextArea.class, null).setText(text);
        press(w, "Submit");
    }
}
