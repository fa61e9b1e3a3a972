import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.io.StringBufferInputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.TimeZone;

/**
 * Select the index type and value for the SQL Batch parameters.
 */
class BatchParameters
   extends Frame {

   protected List          paramList      = new List(10, false);
   protected TextField     value          = new TextField(20);
   protected NFTextField   nthParameter   = new NFTextField("1", 4);
   protected Choice        type           = new Choice();
   protected Choice        sqlType        = new Choice();

   protected Label         liLabel        = new Label("#   Type          Value");
   protected Label         npLabel        = new Label("Parameter #:", Label.RIGHT);
   protected Label         stLabel        = new Label("Parameter Type:", Label.RIGHT);
   protected Label         calLabel       = new Label("Use Calendar:");
   protected Checkbox      useCalendar    = new Checkbox();
   protected Label         tzLabel       = new Label("Zone:");
   protected Choice        zone          = new Choice();
   protected Label         pvLabel        = new Label("Parameter Value:", Label.RIGHT);

   protected Panel         paramPanel      = null;
   protected Panel         flowPanel       = null;
   protected Panel         buttonPanel     = null;

   protected Button        set            = new Button("Set");
   protected Button        clear          = new Button("Clear All");
   protected Button        add            = new Button("Add");
   protected Button        close          = new Button("Close");

   protected PreparedStatement   prepstmt      = null;
   protected NFHistoryText outputText     = null;
   protected NFHistoryText codeText       = null;
   protected JDBCConfig    config         = null;
   protected JDBCGlobal    global         = null;

   protected Panel         valuePanel     = new Panel();
   protected Panel         calFl          = new Panel();

   private static String SETBATCHPARAM = "Set Batch Parameters";

   private Color panelBG, panelFG, textFG, textBG;

   /**
    * Create a blank set parameters panel.
    */
   public BatchParameters() {

      super();
   }

   /**
    *
    * Create a set parameters panel.
    * @param prepstmt the prepared statement we are going to use to send the parameters
    * @param global the global settings, output areas and configuration
    */
   public BatchParameters(
        PreparedStatement prepstmt,
        JDBCGlobal global) {

      super();
      this.prepstmt = prepstmt;

      this.outputText = global.getOutputText();
      this.codeText   = global.getCodeText();
      this.global     = global;
      this.config     = global.getConfig();

      // See if we should highlight the border of the panel
      if (config.getString("HighlightBorder").equals("YES"))
         panelBG = config.getColor("ConnectionColor");
      else
         panelBG = config.getColor("Background");

      // Set foreground color
      panelFG = config.getColor("Foreground");

      // See if we should highlight the text
      if (config.getString("HighlightText").equals("YES"))
         textFG = config.getColor("ConnectionColor");
      else
         textFG = config.getColor("TextColor");

      // Set text background color
      textBG = config.getColor("TextBackground");

      // The colors must be read before buildPanel, which applies them to the components.
      buildPanel();
      setTitle(SETBATCHPARAM);
   }

   /**
    * Build the panel given the current connection.
    */
   private void buildPanel() {

      // Button layout for the Add, Set, Clear and Close buttons
      GridLayout layout = new GridLayout(1, 4, 5, 5);
      buttonPanel = new Panel();
      buttonPanel.setLayout(layout);
      buttonPanel.add(set);
      buttonPanel.add(clear);
      buttonPanel.add(add);
      buttonPanel.add(close);

      // Arrange panel items using Border Layout
      setLayout(new BorderLayout());
      // Set the new border background color
      setBackground(panelBG);
      setForeground(panelFG);
      setFont(config.getFont("LabelFont"));
      // Create base contstraints used for GridBagLayout
      GridBagLayout gbLayout = new GridBagLayout();
      GridBagConstraints constraints = new GridBagConstraints();
      Insets insets = new Insets(5, 5, 5, 5);

      // The parameter panel
      paramPanel = new Panel();
      paramPanel.setBackground(panelBG);
      paramPanel.setForeground(panelFG);
      paramPanel.setFont(config.getFont("LabelFont"));
      paramPanel.setLayout(gbLayout);

      nthParameter.setMode(1);
      nthParameter.negativeAllowed(false);

      // Change colors
      value.setBackground(textBG);
      value.setForeground(textFG);
      value.setFont(config.getFont("TextFont"));
      nthParameter.setBackground(textBG);
      nthParameter.setForeground(textFG);
      nthParameter.setFont(config.getFont("TextFont"));
      paramList.setBackground(textBG);
      paramList.setForeground(textFG);
      paramList.setFont(config.getFont("TextFont"));
      type.setFont(config.getFont("TextFont"));
      sqlType.setFont(config.getFont("TextFont"));

      type.addItem("boolean");
      type.addItem("byte");
      type.addItem("bytes");
      type.addItem("Date");
      type.addItem("double");
      type.addItem("float");
      type.addItem("int");
      type.addItem("long");
      type.addItem("BigDecimal");
      type.addItem("Null");
      type.addItem("Object");
      type.addItem("Object (Converted)");
      type.addItem("short");
      type.addItem("String");
      type.addItem("Time");
      type.addItem("Timestamp");
      type.addItem("ASCII Stream");
      type.addItem("Binary Stream");
      type.addItem("Unicode Stream");
      type.addItem("Character Stream");
      // String is preselected. The labels added here must match the strings compared in
      // setINParameter and action, or that type is silently ignored.
      type.select("String");

      sqlType.addItem("BIGINT");
      sqlType.addItem("BINARY");
      sqlType.addItem("BIT");
      sqlType.addItem("CHAR");
      sqlType.addItem("DATE");
      sqlType.addItem("DECIMAL");
      sqlType.addItem("DOUBLE");
      sqlType.addItem("FLOAT");
      sqlType.addItem("INTEGER");
      sqlType.addItem("LONGVARBINARY");
      sqlType.addItem("LONGVARCHAR");
      sqlType.addItem("NULL");
      sqlType.addItem("NUMERIC");
      sqlType.addItem("OTHER");
      sqlType.addItem("REAL");
      sqlType.addItem("SMALLINT");
      sqlType.addItem("TIME");
      sqlType.addItem("TIMESTAMP");
      sqlType.addItem("TINYINT");
      sqlType.addItem("VARBINARY");
      sqlType.addItem("VARCHAR");

      liLabel.setFont(config.getFont("TextFont"));
      paramList.setFont(config.getFont("TextFont"));

      // Arrange panel items (first row)
      constraints.anchor = GridBagConstraints.SOUTHWEST;
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.insets = new Insets(0, 0, 0, 0);
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      constraints.fill = GridBagConstraints.BOTH;
      constraints.weightx = 0.0;
      constraints.weighty = 0.0;
      constraints.ipadx = 0;
      constraints.ipady = 0;
      // GridBagLayout copies the constraints on setConstraints, so the same object can be changed
      // and reused for each following component.
      gbLayout.setConstraints(liLabel, constraints);
      paramPanel.add(liLabel);

      // Arrange panel items (second row)
      // List comes first so we want to expand its wieght now to give all
      // vertical space to the list
      constraints.anchor = GridBagConstraints.NORTHWEST;
      constraints.insets = new Insets(0, 5, 0, 5);
      constraints.gridy++;
      constraints.weightx = 1.0;
      // Only the list row has a vertical weight, so the list takes all extra height when the frame
      // is resized.
      constraints.weighty = 1.0;
      gbLayout.setConstraints(paramList, constraints);
      paramPanel.add(paramList);

      // Arrange panel items (next row)
      // Go back to original constraints and turn off the weights
      constraints.gridx = 0;
      constraints.gridy++;
      constraints.gridwidth = 1;
      constraints.insets = insets;
      constraints.fill = GridBagConstraints.VERTICAL;
      constraints.weightx = 0.0;
      constraints.weighty = 0.0;
      gbLayout.setConstraints(npLabel, constraints);
      paramPanel.add(npLabel);
      // Go right
      constraints.gridx = 1;
      gbLayout.setConstraints(nthParameter, constraints);
      paramPanel.add(nthParameter);

      // Arrange panel items (next row)
      // Go back to begining and add next row
      constraints.gridy++;
      constraints.gridx = 0;
      gbLayout.setConstraints(stLabel, constraints);
      paramPanel.add(stLabel);
      // Add parameter type
      constraints.gridx = 1;
      gbLayout.setConstraints(type, constraints);
      paramPanel.add(type);

      // Next row (boolean calendar)
      constraints.gridy++;
      constraints.gridx = 0;
      constraints.anchor = GridBagConstraints.NORTHEAST;
      gbLayout.setConstraints(calLabel, constraints);
      paramPanel.add(calLabel);

      // These items are disabled until needed
      calLabel.disable();
      tzLabel.disable();

      // Set the TimeZone information
      String tzs[] = TimeZone.getAvailableIDs();
      // Every zone ID known to the runtime is offered, and the selected ID is passed as text to
      // the set calls.
      for (int i = 0 ; i < tzs.length ; i++)
         zone.addItem(tzs[i]);
      // We only add code to the SQL when we actually need to do a setDate()
      // stament, so we can disable all of this by default.
      zone.layout();
      zone.setFont(config.getFont("TextFont"));
      zone.disable();
      calFl.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
      calFl.add(useCalendar);
      calFl.add(tzLabel);
      calFl.add(zone);
      constraints.gridx = 1;
      constraints.anchor = GridBagConstraints.NORTHWEST;
      gbLayout.setConstraints(calFl, constraints);
      paramPanel.add(calFl);
      // A boolean check box (toggle for util.Calendar)
      // Special action may be needed so flag that here.
      useCalendar.disable();

      // Parameter Value
      constraints.gridy++;
      constraints.gridx = 0;
      gbLayout.setConstraints(pvLabel, constraints);
      paramPanel.add(pvLabel);
      constraints.gridx = 1;
      // A horizontal weight and full fill let the value field, or the value and type pair, take
      // the spare width of the row.
      constraints.weightx = 1.0;
      constraints.fill = GridBagConstraints.BOTH;
      gbLayout.setConstraints(valuePanel, constraints);
      paramPanel.add(valuePanel);
      // Add the value to a panel that can be changed
      valuePanel.setLayout(new BorderLayout());
      valuePanel.add("Center", value);

      // Black magic to setup the panel
      flowPanel = new Panel();
      flowPanel.add(buttonPanel);

      // Position the windows
      add("Center", paramPanel);
      add("South", flowPanel);
   }

   /**
    * Clear all entries in the list.
    */
   public void clearList() {
     paramList.clear();
   }

   /**
    * Is the nth index of the parameter already in the list?
    *
    * @param index the index in the list to find
    * @return returns -1 if index not found, the position if it is.
    */
   public int isIndexInList(String index) {

      String listItem;

      int items = paramList.countItems();
      for (int i = 0 ; i < items ; i++) {
         listItem = paramList.getItem(i);
         // The trailing space stops index "1" from matching a row for index "12". The match
         // depends on the padded index field leaving a space after the number.
         if (listItem.startsWith(index+" "))
            return i;
      }
      return -1;
   }

   public boolean handleEvent(Event event) {

      if ((event.target == paramList) &&
          (event.id == Event.LIST_SELECT)) {
              String param = paramList.getSelectedItem();
              // Rows are split at fixed columns: 0-3 hold the index, 4-20 the type and 21 onward
              // the value. These offsets must match the widths 4 and 17 that addEntry pads to. For
              // example, index "3" and type "int" give "3   int" padded to 21 characters, followed
              // by the value.
              String selectedIndex = param.substring(0,4).trim();
              nthParameter.setText(selectedIndex);
              String paramType = param.substring(4,21).trim();
              type.select(paramType.equals("Object(Conv)") ? "Object (Converted)" : paramType);
              String paramValue = param.substring(21).trim();
              value.setText(paramValue);
      }
      return super.handleEvent(event);
   }

   /**
    * Handle any button presses / choice selections
    */
   public boolean action(Event event, Object obj) {

      if (event.target == value) {
         set();

         // Event was for the parameter type
      } else if (event.target == type) {
         String selected = (String)obj;

         // The Null event required the type of the field, which we will
         // get from a Choice box
         if (selected == "Null") {
            // Both components are removed before anything is re-added. This way the panel ends up
            // with one known arrangement whatever the previous type selection was.
            valuePanel.remove(value);
            valuePanel.remove(sqlType);
            valuePanel.add("Center", sqlType);
            pvLabel.setText("SQL Type:");
            valuePanel.layout();

         // Swap the lists around so we have the SQL Type option.
         } else if (selected == "Object (Converted)") {
            valuePanel.remove(value);
            valuePanel.remove(sqlType);
            pvLabel.setText("Value And Type:");
            // Object (Converted) needs both a text value and a target SQL type, so the type choice
            // sits beside the text field.
            valuePanel.add("East", sqlType);
            valuePanel.add("Center", value);
            valuePanel.layout();

         // Otherwise the panel should be a text field
         } else {
            valuePanel.remove(sqlType);
            valuePanel.remove(value);
            valuePanel.add("Center", value);
            pvLabel.setText("Parameter Value:");
            valuePanel.layout();
         }

         // Event for the date, time and timestamp fields
         if (selected.equals("Date") ||
             selected.equals("Time") ||
             selected.equals("Timestamp")) {
            // Only Date, Time and Timestamp accept a calendar. The zone list is enabled only when
            // the checkbox is already ticked from an earlier selection.
            useCalendar.enable();
            calLabel.enable();
            if (useCalendar.getState()) {
               tzLabel.enable();
               zone.enable();
            }
         } else {
            // For other types all calendar controls are disabled, but the checkbox state is kept
            // for when a date type is chosen again.
            useCalendar.disable();
            calLabel.disable();

            tzLabel.disable();
            zone.disable();
         }

      } else if (event.target == set)
         set();
      else if (event.target == clear) {
         // This clears the statement's parameters and then the list, so both are left empty.
         JDBCStatement.clearParameters(prepstmt, global);
         clearList();
      } else if (event.target == add) {
         // Add starts the next batch entry at parameter 1. The list is kept so its rows can serve
         // as the template for the next set of values.
         nthParameter.setText(String.valueOf((1)));

         // Set the parameter type if there is a value in the list
         if (paramList.getItemCount() != 0) {
             // The type of the first row is preselected so the next batch begins with the same
             // type used for parameter 1.
             String paramType = paramList.getItem(0);
             paramType = paramType.substring(4,21).trim();
             type.select(paramType.equals("Object(Conv)") ? "Object (Converted)" : paramType);
         } else {
             value.setText("");
         }
         // The list is updated before addBatch runs. addBatch does not clear the list, so rows
         // from the previous entry stay visible.
         JDBCStatement.addBatch(prepstmt,global);
      }

      else if (event.target == close)
         hide();

      // Check and uncheck values for item
      else if (event.target == useCalendar) {
         // The zone is only meaningful while the calendar is in use, so it follows the checkbox
         // state.
         if (useCalendar.getState()) {
            tzLabel.enable();
            zone.enable();
         } else {
            tzLabel.disable();
            zone.disable();
         }
      }

      return super.action(event, obj);
   }

   /**
    * Set the value in the prepared statement
    */
   public void set() {
      setINParameter();
   }

   /**
    * Set the selected parameter on the prepared statement and record it
    * in the list.
    */
    public void setINParameter() {
      String selectedIndex;
      String selectedType;
      String selectedValue;
      boolean done = false;
      int    index    = 0;

      // Grab the parameter index and if it's blank then do nothing
      selectedIndex  = nthParameter.getText();
      selectedType   = type.getSelectedItem();
      selectedValue  = value.getText();

      // A blank index is reported and nothing is sent to the statement.
      if ((selectedIndex != null) &&
          (selectedIndex.length() >= 1)) {

         // Direct the tables by the parameter type
         try {
            index   = Integer.parseInt(selectedIndex);
            if (selectedType.equals("String")) { // String

                done = JDBCStatement.setString(
                          prepstmt, index, selectedValue, global);

                // boolean
            } else if (selectedType.equals("boolean")) { // boolean

                boolean boolValue = Boolean.valueOf(selectedValue).booleanValue();
                done =  JDBCStatement.setBoolean(
                          prepstmt, index, boolValue, global);

            // Byte
            } else if (selectedType.equals("byte")) { // byte
               // This one might be tricky.

               byte thisByte[] = new byte[1];
               // Only the first character is used, and the deprecated getBytes keeps just its
               // low-order 8 bits, so "A" gives 65. An empty value copies nothing and leaves
               // thisByte[0] at 0.
               selectedValue.getBytes(0, Math.min(1, selectedValue.length()), thisByte, 0);
               done =  JDBCStatement.setByte(
                          prepstmt, index, thisByte[0], global);
            // byte Array
            } else if (selectedType.equals("bytes")) { // byte[] (bytes)
               int selectedMax = selectedValue.length();

               byte thisBytes[] = new byte[selectedMax];
               // Each character becomes one byte from its low-order 8 bits, so the array length
               // equals the character count. An empty value gives an empty array.
               selectedValue.getBytes(0, selectedMax, thisBytes, 0);
               done =  JDBCStatement.setBytes(
                          prepstmt, index, thisBytes, global);
            } else if (selectedType.equals("Date")) {
               // When the checkbox is ticked, the selected zone ID is passed along with the value.
               // Otherwise the call is made without a zone.
               if (useCalendar.getState())
                   done =  JDBCStatement.setDate(
                             prepstmt, index,
                             zone.getSelectedItem(),
                             Date.valueOf(selectedValue),
                             global);
               else
                   done =  JDBCStatement.setDate(
                             prepstmt, index,
                             Date.valueOf(selectedValue),
                             global);

            // double
            } else if (selectedType.equals("double")) { // double
               done =  JDBCStatement.setDouble(
                          prepstmt, index,
                          new Double(selectedValue).doubleValue(),
                          global);

            // float
            } else if (selectedType.equals("float")) { // float
               done =  JDBCStatement.setFloat(
                          prepstmt, index,
                          new Float(selectedValue).floatValue(),
                          global);

            // int
            } else if (selectedType.equals("int")) { // int
               done =  JDBCStatement.setInt(
                          prepstmt, index,
                          Integer.parseInt(selectedValue),
                          global);

            // long
            } else if (selectedType.equals("long")) { // long
               done =  JDBCStatement.setLong(
                          prepstmt, index,
                          Long.parseLong(selectedValue),
                          global);

            // BigDecimal
            } else if (selectedType.equals("BigDecimal")) {
                done =  JDBCStatement.setBigDecimal(
                           prepstmt, index,
                           new BigDecimal(selectedValue),
                           global);

            // short
            } else if (selectedType.equals("short")) { // short
               done =  JDBCStatement.setShort(
                          prepstmt, index,
                          Short.parseShort(selectedValue),
                          global);

            // Time
            } else if (selectedType.equals("Time")) {
               if (useCalendar.getState())
                   done =  JDBCStatement.setTime(
                             prepstmt, index,
                             zone.getSelectedItem(),
                             Time.valueOf(selectedValue),
                             global);
               else
                   done =  JDBCStatement.setTime(
                             prepstmt, index,
                             Time.valueOf(selectedValue),
                             global);

            // Timestamp
            } else if (selectedType.equals("Timestamp")) {
               if (useCalendar.getState())
                   done =  JDBCStatement.setTimestamp(
                             prepstmt, index,
                             zone.getSelectedItem(),
                             Timestamp.valueOf(selectedValue),
                             global);
               else
                   done =  JDBCStatement.setTimestamp(
                             prepstmt, index,
                             Timestamp.valueOf(selectedValue),
                             global);

            // ASCII Stream
            } else if (selectedType.equals("ASCII Stream")) {
               done =  JDBCStatement.setAsciiStream(
                          prepstmt, index,
                          new StringBufferInputStream(selectedValue),
                          selectedValue.length(),
                          global);

            // Byte Stream
            } else if (selectedType.equals("Binary Stream")) {
               done =  JDBCStatement.setBinaryStream(
                          prepstmt, index,
                          new StringBufferInputStream(selectedValue),
                          selectedValue.length(),
                          global);

            // Unicode Stream
            } else if (selectedType.equals("Unicode Stream")) {
               done =  JDBCStatement.setUnicodeStream(
                          prepstmt, index,
                          selectedValue,
                          global);
            // Character Stream
            } else if (selectedType.equals("Character Stream")) {
               done =  JDBCStatement.setCharacterStream(
                          prepstmt, index,
                          new StringReader(selectedValue),
                          selectedValue.length(),
                          global);

            } else if (selectedType.equals("Null")) {
               // For Null the recorded value is the SQL type name, so the list row shows which
               // type was used.
               selectedValue = sqlType.getSelectedItem();
               done =  JDBCStatement.setNull(
                          prepstmt, index,
                          mapSQLType(selectedValue),
                          global);

            // Object is similar to canvas, component, container, etc...
            } else if (selectedType.equals("Object")) {
               done =  JDBCStatement.setObject(
                          prepstmt, index,
                          selectedValue,
                          global);

            } else if (selectedType.equals("Object (Converted)")) {
               // This shorter label is what gets stored in the list's type column. Only the value
               // is recorded, not the chosen SQL type.
               selectedType = "Object(Conv)";
               done =  JDBCStatement.setObject(
                          prepstmt, index,
                          selectedValue,
                          mapSQLType(sqlType.getSelectedItem()),
                          4,
                          global);

            }
            } catch (Exception e) {
                outputText.appendText("set<Parameter>() Failed: " +
                                      "Improper value for selected type\n" +
                                      e);
                return;
            }

         // When the statement call returns false, the list and input fields are left unchanged.
         if (done == false)
            return;

         // Add a copy of the entry to the list
         addEntry(selectedIndex, selectedType, selectedValue);
      } else {
         outputText.appendText(
          "Set Failed: Must specify the Parameter index.\n");
     }

    }

    /**
     * Add a entry to the list of set parameters.
     *
     * @param paramIndex the index of the parameter to add
     * @param paramType the type of the parameter to add
     * @param paramValue the current value of the parameter
     */
    public void addEntry(String paramIndex,
                         String paramType,
                         String paramValue) {
        int     thisLocation;
        String  newIndex;

        // Determine if this item is already in the list
        thisLocation = isIndexInList(paramIndex);
        int index;

        // Increment this index and prepare a new paramIndex value in case we
        // have successfully added a set parameter value, assuming the next
        // command will be either another set<Paramter>() or addBatch()
        try {
          // A non-numeric index leaves the list untouched. setINParameter has already parsed it,
          // so this only matters for direct callers.
          index = Integer.parseInt(paramIndex);
        } catch (Exception e) {
          return;
        }
        // These widths fix the column layout that handleEvent and the Add button read back with
        // substring(0,4), substring(4,21) and substring(21). Changing one without the others
        // misreads every row.
        paramIndex = global.sizeField(paramIndex, ' ', false, 4);
        paramType = global.sizeField(paramType, ' ', false, 17);
        // If item is not found then this is a new item
        if (thisLocation == -1)
           paramList.addItem(paramIndex+
                             paramType+
                             paramValue);
        // Realace an item that was found
        else {
           // A parameter index already in the list has its row replaced, so each index appears at
           // most once.
           paramList.replaceItem(paramIndex+
                                 paramType+
                                 paramValue, thisLocation);
        }
        // After a successful set, the index moves to the next parameter and the value is cleared,
        // ready for the next set or for Add.
        newIndex = String.valueOf(index + 1);
        nthParameter.setText(newIndex);
        value.setText("");
    }

    public int mapSQLType(String sqlType) {

        // Any name not listed falls back to VARCHAR. The names here must match the items added to
        // sqlType in buildPanel.
        int thisSQLType = Types.VARCHAR;
        if (sqlType.equals("BIGINT"))
            thisSQLType = Types.BIGINT;
        else if (sqlType.equals("BINARY"))
            thisSQLType = Types.BINARY;
        else if (sqlType.equals("BIT"))
            thisSQLType = Types.BIT;
        else if (sqlType.equals("CHAR"))
            thisSQLType = Types.CHAR;
        else if (sqlType.equals("DATE"))
            thisSQLType = Types.DATE;
        else if (sqlType.equals("DECIMAL"))
            thisSQLType = Types.DECIMAL;
        else if (sqlType.equals("DOUBLE"))
            thisSQLType = Types.DOUBLE;
        else if (sqlType.equals("FLOAT"))
            thisSQLType = Types.FLOAT;
        else if (sqlType.equals("INTEGER"))
            thisSQLType = Types.INTEGER;
        else if (sqlType.equals("LONGVARBINARY"))
            thisSQLType = Types.LONGVARBINARY;
        else if (sqlType.equals("LONGVARCHAR"))
            thisSQLType = Types.LONGVARCHAR;
        else if (sqlType.equals("NULL"))
            thisSQLType = Types.NULL;
        else if (sqlType.equals("NUMERIC"))
            thisSQLType = Types.NUMERIC;
        else if (sqlType.equals("OTHER"))
            thisSQLType = Types.OTHER;
        else if (sqlType.equals("REAL"))
            thisSQLType = Types.REAL;
        else if (sqlType.equals("SMALLINT"))
            thisSQLType = Types.SMALLINT;
        else if (sqlType.equals("TIME"))
            thisSQLType = Types.TIME;
        else if (sqlType.equals("TIMESTAMP"))
            thisSQLType = Types.TIMESTAMP;
        else if (sqlType.equals("TINYINT"))
            thisSQLType = Types.TINYINT;
        else if (sqlType.equals("VARBINARY"))
            thisSQLType = Types.VARBINARY;
        else if (sqlType.equals("VARCHAR"))
            thisSQLType = Types.VARCHAR;

        return(thisSQLType);
    }
    /**
     * Overide the setTitle() method
     */
    public void setTitle(String title) {
      super.setTitle(title);
   }

   /**
    * Hide current frame
    */
    public void hide() {
      super.hide();
    }
    /**
     * Show the Panel
     */
    public void show() {
        // pack sizes the frame to its components before it becomes visible.
        pack();
        super.show();
    }
}
