import java.awt.Component;

/**
 * An empty component. SimpleLayout lets the field before a Blank span into its column.
 */
public class Blank extends Component {
}
