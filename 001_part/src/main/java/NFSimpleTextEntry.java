import java.awt.Frame;

/**
 * The window that JDBCConnection keeps in its field ste and hides on cleanup. Nothing in the
 * tool shows it, so it is an empty Frame.
 */
public class NFSimpleTextEntry extends Frame {
}
