/**
 * One column of a RecordList: its header name, alignment and display width.
 */
class Column {
    private String name;         // header text
    private boolean alignLeft;   // true pads on the right, false on the left
    private int displaySize;     // width in characters

    public Column(String name, boolean alignLeft, int displaySize) {
        this.name = name;
        this.alignLeft = alignLeft;
        this.displaySize = displaySize;
    }

    public String getName() {
        return name;
    }

    public boolean isLeftAligned() {
        return alignLeft;
    }

    public int getDisplaySize() {
        return displaySize;
    }
}
