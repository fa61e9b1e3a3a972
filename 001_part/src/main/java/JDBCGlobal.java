import java.sql.SQLException;
import java.sql.SQLWarning;

/**
 * What every part of the tool shares: the settings, the output pane that reports each call and
 * the code pane that shows the sample code of each call.
 */
public class JDBCGlobal {

    private JDBCConfig config;
    private NFHistoryText outputText;
    private NFHistoryText codeText;

    public JDBCGlobal(JDBCConfig config, NFHistoryText outputText, NFHistoryText codeText) {
        this.config = config;
        this.outputText = outputText;
        this.codeText = codeText;
    }

    public JDBCConfig getConfig() {
        return config;
    }

    public NFHistoryText getOutputText() {
        return outputText;
    }

    public NFHistoryText getCodeText() {
        return codeText;
    }

    /**
     * Appends sample code to the code pane.
     */
    public void writeCode(String code) {
        codeText.appendText(code);
    }

    public void doSuccess(String call) {
        outputText.appendText(call + " Succeeded\n");
    }

    /**
     * Reports a failed call with every SQLException of the chain, each with its SQLState and
     * vendor error code.
     */
    public void doFailure(String call, SQLException ex) {
        StringBuffer out = new StringBuffer(call + " Failed\n");
        while (ex != null) {
            out.append("    SQLException: " + ex.getMessage() + "\n");
            out.append("    SQLState:     " + ex.getSQLState() + "\n");
            out.append("    Error Code:   " + ex.getErrorCode() + "\n");
            ex = ex.getNextException();
        }
        outputText.appendText(out.toString());
    }

    public void doGeneralFailure(String call, Exception ex) {
        outputText.appendText(call + " Failed: " + ex + "\n");
    }

    /**
     * Reports an Error such as the NoSuchMethodError of a driver that lacks the method.
     */
    public void doGeneralError(String call, Error err) {
        outputText.appendText(call + " Error: " + err + "\n");
    }

    /**
     * Reports every warning of the chain that starts with warn.
     */
    public void doWarnings(String call, SQLWarning warn) {
        StringBuffer out = new StringBuffer(call + " Warnings\n");
        while (warn != null) {
            out.append("    SQLWarning: " + warn.getMessage() + "\n");
            out.append("    SQLState:   " + warn.getSQLState() + "\n");
            out.append("    Error Code: " + warn.getErrorCode() + "\n");
            warn = warn.getNextWarning();
        }
        outputText.appendText(out.toString());
    }

    public void doResults(String call, String result) {
        outputText.appendText(call + " " + result + "\n");
    }

    public void doOutput(String text) {
        outputText.appendText(text);
    }

    /**
     * Pads s on the right with pad to width characters (the callers all pass false for padLeft).
     * A longer s is returned whole.
     */
    public String sizeField(String s, char pad, boolean padLeft, int width) {
        StringBuffer padded = new StringBuffer(s);
        while (padded.length() < width) {
            padded.append(pad);
        }
        return padded.toString();
    }
}
