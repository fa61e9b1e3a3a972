import java.awt.Color;
import java.awt.Font;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The tool's settings: a plain properties file. Colours are written as #RRGGBB, fonts as
 * Font.decode strings such as Dialog-PLAIN-12. A key that is not set reads as null.
 */
public class JDBCConfig {

    /** Class-path name of the bundled default settings. */
    private static final String DEFAULT_RESOURCE = "jdbcconfig.properties";

    private Properties props = new Properties();

    /**
     * Reads the settings file at path, or the bundled default settings when path is null.
     */
    public JDBCConfig(String path) throws IOException {
        InputStream in;
        if (path == null) {
            in = JDBCConfig.class.getClassLoader().getResourceAsStream(DEFAULT_RESOURCE);
            if (in == null) {
                throw new IOException("Resource " + DEFAULT_RESOURCE + " not found");
            }
        } else {
            in = new FileInputStream(path);
        }
        try {
            props.load(in);
        } finally {
            in.close();
        }
    }

    public String getString(String key) {
        String value = props.getProperty(key);
        return (value == null) ? null : value.trim();
    }

    public Color getColor(String key) {
        String value = getString(key);
        return (value == null) ? null : Color.decode(value);
    }

    public Font getFont(String key) {
        String value = getString(key);
        return (value == null) ? null : Font.decode(value);
    }
}
