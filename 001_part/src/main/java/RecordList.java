import java.awt.List;
import java.util.Vector;

/**
 * List that shows records laid out in fixed-width columns.
 */
class RecordList extends List {
    //
    // Note:
    //
    // 1. (MAX_LENGTH) is only used to truncate the display where appropriate.
    // 2. If a column has a size that is more than MAX_LENGTH, the size will be truncated to MAX_LENGTH
    //
    private static final int MAX_LENGTH = 100; // maximum length of display data
    /**
     * The first two items are always the header and the separator. Records start at index
     * OVERHEAD.
     */
    private static final int OVERHEAD   = 2;   // header line and separator line
    private String delimBegin = "";            // the prefix to the line of output text
    private String delimMiddle = "  ";         // the delimiter between columns of output text defaults to two spaces
    private String delimEnd = "";              // the suffix to the line of output text
    private int maxRows;                       // maximum number of rows to display
    private Vector columns = new Vector();     // the collection of available columns
    private StringBuffer line = new StringBuffer();  // the temporary string

    public RecordList(int maxRows) {
        // The visible height covers maxRows records, the two OVERHEAD lines and two more rows.
        super(maxRows + OVERHEAD + 2, false);
        this.maxRows = maxRows;
    }

    public void setDelim(String delimBegin, String delimMiddle, String delimEnd) {
        this.delimBegin = delimBegin;
        this.delimMiddle = delimMiddle;
        this.delimEnd = delimEnd;
    }

    public void clear() {
        columns.removeAllElements();
        this.delItems(0, countItems() - 1);
    }

    public void removeRecords() {
        // Keeps the header and the separator and removes only the records.
        this.delItems(OVERHEAD, countItems() - 1);
    }

    public void addColumn(String name, boolean alignLeft, int displaySize) {
        // A column wider than MAX_LENGTH is capped, so a display size of 250 shows as 100.
        if (displaySize > MAX_LENGTH) {
            displaySize = MAX_LENGTH;
        }
        Column column = new Column(name, alignLeft, displaySize);
        columns.addElement(column);
    }

    public void initialize() {
        this.delItems(0, countItems() - 1);

        int count = columns.size();
        String[] strings = new String[count];
        for (int i = 0; i < count; i++) {
            strings[i] = ((Column)columns.elementAt(i)).getName();
        }
        String l = makeLine(strings);
        this.addItem(l);

        //
        // The separator line is as long as the header line.
        //
	int length = l.length();
	line.setLength(0);
	// The separator is one dash per header character.
	for (int i = length; i > 0; i--) { 
	    line.append("-");
	}
        this.addItem(line.toString());
    }

    public void addRecord(String[] columns) {
        String l = makeLine(columns);
        // Once maxRows records are shown, the oldest record is dropped so the list scrolls. With
        // maxRows 10 and 12 items, index 2 goes and the header stays.
        if (countItems() >= maxRows + OVERHEAD) {
            this.delItem(OVERHEAD);
        }
        this.addItem(l);
    }

    public void addMessage(String msg) {
        if (countItems() >= maxRows + OVERHEAD) {
            this.delItem(OVERHEAD);
        }
        this.addItem(msg);
    }

    /**
     * Builds one line into the shared buffer. Values beyond the column count are ignored.
     */
    private String makeLine(String[] columns) {
        String column;

        int count = this.columns.size();
	line.setLength(0); // reset the string

	//
        // A line is deliminated in three parts: Beginning, Middle, End
	//
        line.append(delimBegin);
        try {
            for (int i = 0; i < count; i++) {
                Column c = (Column)this.columns.elementAt(i);
                column = columns[i];
                //
                // Pad values shorter than the display size, truncate longer ones.
                //
		int columnSize = c.getDisplaySize();
	    	// Pads to the column width on the side away from the alignment and truncates longer
	    	// values. With width 6: left-aligned "abc" gives "abc   ", right-aligned gives "
	    	// abc", and "abcdefgh" gives "abcdef".
	    	int difference = columnSize - column.length();
		if (difference > 0) { 
		    if (c.isLeftAligned()) { 
			line.append(column);
			for (int j = difference ; j > 0 ; j--) { 
			    line.append(" ");
			}
		    }
		    else {
			for (int j = difference ; j > 0 ; j--) { 
			    line.append(" ");
			}
			line.append(column);
		    }
		}
		else {
		    line.append(column.substring(0, columnSize));
		}
		// The middle delimiter goes between columns and the end delimiter after the last one.
		if (i != count - 1) { 
		    line.append(delimMiddle);
		}
		else {
		    line.append(delimEnd);
		}
            }
        } catch (ArrayIndexOutOfBoundsException ex) {
            // Fewer values than columns: the columns built so far are kept and this marker is
            // appended.
            line.append("*** not enough columns ***");
        }
        return line.toString();
    }
}
