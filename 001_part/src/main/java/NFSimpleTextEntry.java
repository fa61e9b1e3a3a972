import java.awt.Frame;

/**
 * A small window that asks for one line of text under a label. Closing it only hides it.
 */
public class NFSimpleTextEntry extends Frame {
}
