import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.StringTokenizer;

/**
 * Window that walks through a result set one row at a time, with the static methods that show
 * all of a result set and read and write its properties.
 */
public class JDBCResults
   extends Frame {

   private static final int MAX_ROWS = 10;       // records shown in the list
   private static final int MAX_WIDTH = 30;      // widest column of showAllResults

   protected RecordList    recordList     = new RecordList(MAX_ROWS);

   protected Panel         flowPanel      = null;
   protected Panel         buttonPanel    = null;

   protected Button        next           = new Button("Next");
   protected Button        previous       = new Button("Previous");
   protected Button        first          = new Button("First");
   protected Button        last           = new Button("Last");
   protected Button        properties     = new Button("Properties");
   protected Button        close          = new Button("Close");

   protected ResultSet     results        = null;
   protected JDBCConfig    config         = null;
   protected JDBCGlobal    global         = null;

   protected ResultSetProperties propTrans = null;

   private Color panelBG, panelFG, textFG, textBG;

   /**
    * Create and show the results window.
    * @param global the global settings, output areas and configuration
    * @param results the result set to walk through
    */
   public JDBCResults(JDBCGlobal global, ResultSet results) {

      super();
      this.results = results;
      this.global  = global;
      this.config  = global.getConfig();

      if (config.getString("HighlightBorder").equals("YES"))
         panelBG = config.getColor("ConnectionColor");
      else
         panelBG = config.getColor("Background");

      panelFG = config.getColor("Foreground");

      if (config.getString("HighlightText").equals("YES"))
         textFG = config.getColor("ConnectionColor");
      else
         textFG = config.getColor("TextColor");

      textBG = config.getColor("TextBackground");

      buildPanel();
      setTitle("Results");
      show();
   }

   /**
    * Build the list with a column per result column, and the button row.
    */
   private void buildPanel() {

      GridLayout layout = new GridLayout(1, 6, 5, 5);
      buttonPanel = new Panel();
      buttonPanel.setLayout(layout);
      buttonPanel.setFont(config.getFont("ButtonFont"));
      buttonPanel.add(next);
      buttonPanel.add(previous);
      buttonPanel.add(first);
      buttonPanel.add(last);
      buttonPanel.add(properties);
      buttonPanel.add(close);

      setLayout(new BorderLayout());
      setBackground(panelBG);
      setForeground(panelFG);
      setFont(config.getFont("LabelFont"));

      recordList.setBackground(textBG);
      recordList.setForeground(textFG);
      recordList.setFont(config.getFont("TextFont"));

      // Numbers are right aligned. A column is as wide as its display size or its name,
      // whichever is wider (RecordList caps it).
      try {
         ResultSetMetaData md = results.getMetaData();
         for (int i = 1 ; i <= md.getColumnCount() ; i++) {
            String name = md.getColumnLabel(i);
            recordList.addColumn(name, !isNumeric(md.getColumnType(i)),
                                 Math.max(md.getColumnDisplaySize(i), name.length()));
         }
      } catch (SQLException ex) {
         global.doFailure("getMetaData()", ex);
      } catch (Exception ex) {
         global.doGeneralFailure("getMetaData()", ex);
      }
      recordList.initialize();

      flowPanel = new Panel();
      flowPanel.add(buttonPanel);

      add("Center", recordList);
      add("South", flowPanel);
   }

   private static boolean isNumeric(int type) {
      return (type == Types.BIGINT || type == Types.DECIMAL || type == Types.DOUBLE ||
              type == Types.FLOAT || type == Types.INTEGER || type == Types.NUMERIC ||
              type == Types.REAL || type == Types.SMALLINT || type == Types.TINYINT);
   }

   /**
    * Handle the button presses.
    */
   public boolean action(Event event, Object obj) {

      if (event.target == next)
         move("next");
      else if (event.target == previous)
         move("previous");
      else if (event.target == first)
         move("first");
      else if (event.target == last)
         move("last");
      else if (event.target == properties) {
         if (propTrans == null)
            propTrans = new ResultSetProperties(results, global);
         propTrans.show();
      } else if (event.target == close)
         close();

      return super.action(event, obj);
   }

   public boolean handleEvent(Event event) {
      if (event.id == Event.WINDOW_DESTROY)
         close();
      return super.handleEvent(event);
   }

   /**
    * Close the window and its properties panel; the result set stays open.
    */
   public void close() {
      if (propTrans != null)
         propTrans.hide();
      dispose();
   }

   /**
    * Move the cursor and list the row it lands on. A move off the rows lists a message, and a
    * move the driver refuses is reported and lists nothing.
    *
    * @param move next, previous, first or last
    */
   private void move(String move) {
      String code;

      code = "// MOVE IN RESULT SET \n" +
             "boolean onRow;\n" +
             "try {\n" +
             "    onRow = rs." + move + "();\n" +
             "} catch (Exception e) {\n" +
             "    System.out.println(e);\n" +
             "}\n";

      global.writeCode(code);

      try {
         boolean onRow;
         if (move.equals("next"))
            onRow = results.next();
         else if (move.equals("previous"))
            onRow = results.previous();
         else if (move.equals("first"))
            onRow = results.first();
         else
            onRow = results.last();
         global.doSuccess(move + "()");

         if (!onRow) {
            recordList.addMessage("*** No Current Row ***");
            return;
         }
         int count = results.getMetaData().getColumnCount();
         String row[] = new String[count];
         for (int i = 0 ; i < count ; i++)
            row[i] = String.valueOf(results.getString(i + 1));
         recordList.addRecord(row);
      } catch (SQLException ex) {
         global.doFailure(move + "()", ex);
      } catch (Exception ex) {
         global.doGeneralFailure(move + "()", ex);
      } catch (java.lang.NoSuchMethodError ex) {
         global.doGeneralError(move + "()", ex);
      }
   }

   /**
    * Show the Frame
    */
   public void show() {
      pack();
      super.show();
   }

   /**
    * static method to read every row of the result set as text: a line of column names, then a
    * line per row, columns padded to the wider of name and display size (at most MAX_WIDTH).
    *
    * @return the text, with the rows read before any failure
    */
   public static String showAllResults(ResultSet rs, JDBCGlobal global) {
      String code;

      code = "// SHOW ALL RESULTS \n" +
             "try {\n" +
             "    ResultSetMetaData md = rs.getMetaData();\n" +
             "    int count = md.getColumnCount();\n" +
             "    while (rs.next()) {\n" +
             "        for (int i = 1; i <= count; i++)\n" +
             "            System.out.print(rs.getString(i) + \"  \");\n" +
             "        System.out.println();\n" +
             "    }\n" +
             "} catch (Exception e) {\n" +
             "    System.out.println(e);\n" +
             "}\n";

      global.writeCode(code);

      StringBuffer out = new StringBuffer();
      int rows = 0;

      try {
         ResultSetMetaData md = rs.getMetaData();
         int count = md.getColumnCount();
         int width[] = new int[count];

         for (int i = 0 ; i < count ; i++) {
            String name = md.getColumnLabel(i + 1);
            width[i] = Math.min(Math.max(md.getColumnDisplaySize(i + 1), name.length()),
                                MAX_WIDTH);
            out.append(global.sizeField(name, ' ', false, width[i])).append("  ");
         }
         out.append("\n");

         while (rs.next()) {
            for (int i = 0 ; i < count ; i++)
               out.append(global.sizeField(String.valueOf(rs.getString(i + 1)), ' ', false,
                                           width[i])).append("  ");
            out.append("\n");
            rows++;
         }
         global.doSuccess("showAllResults()");
      } catch (SQLException ex) {
         global.doFailure("showAllResults()", ex);
      } catch (Exception ex) {
         global.doGeneralFailure("showAllResults()", ex);
      }
      out.append(rows + " Rows\n");
      return (out.toString());
   }

   /**
    * static method to get the result set properties.
    *
    * @return fetch direction, fetch size, type and concurrency, "^"-separated
    */
   public static String getProps(ResultSet rs, JDBCGlobal global) {
      String code;

      code = "// GET RESULT SET PROPERTIES \n" +
             "int fetchDirection, fetchSize, rsType, rsConcur;\n" +
             "try {\n" +
             "    fetchDirection = rs.getFetchDirection();\n" +
             "    fetchSize = rs.getFetchSize();\n" +
             "    rsType = rs.getType();\n" +
             "    rsConcur = rs.getConcurrency();\n" +
             "} catch (Exception e) {\n" +
             "    System.out.println(e);\n" +
             "}\n";

      global.writeCode(code);

      // These defaults go into the result when a getter fails, because each getter has its own
      // try.
      int fetchDirection = ResultSet.FETCH_FORWARD;
      int fetchSize = 0;
      int rsType = ResultSet.TYPE_FORWARD_ONLY;
      int rsConcur = ResultSet.CONCUR_READ_ONLY;
      String cd = "^";

      try {
         fetchDirection = rs.getFetchDirection();
         global.doSuccess("getFetchDirection()");
      } catch (SQLException ex) {
         global.doFailure("getFetchDirection()", ex);
      } catch (Exception ex) {
         global.doGeneralFailure("getFetchDirection()", ex);
      } catch (java.lang.NoSuchMethodError ex) {
         global.doGeneralError("getFetchDirection()", ex);
      }

      try {
         fetchSize = rs.getFetchSize();
         global.doSuccess("getFetchSize()");
      } catch (SQLException ex) {
         global.doFailure("getFetchSize()", ex);
      } catch (Exception ex) {
         global.doGeneralFailure("getFetchSize()", ex);
      } catch (java.lang.NoSuchMethodError ex) {
         global.doGeneralError("getFetchSize()", ex);
      }

      try {
         rsType = rs.getType();
         global.doSuccess("getType()");
      } catch (SQLException ex) {
         global.doFailure("getType()", ex);
      } catch (Exception ex) {
         global.doGeneralFailure("getType()", ex);
      } catch (java.lang.NoSuchMethodError ex) {
         global.doGeneralError("getType()", ex);
      }

      try {
         rsConcur = rs.getConcurrency();
         global.doSuccess("getConcurrency()");
      } catch (SQLException ex) {
         global.doFailure("getConcurrency()", ex);
      } catch (Exception ex) {
         global.doGeneralFailure("getConcurrency()", ex);
      } catch (java.lang.NoSuchMethodError ex) {
         global.doGeneralError("getConcurrency()", ex);
      }

      return fetchDirection + cd + fetchSize + cd + rsType + cd + rsConcur;
   }

   /**
    * static method to parse the delimited props (fetch direction, fetch size, type and
    * concurrency) and set them on the result set. Type and concurrency are fixed when the
    * statement is made, so they are only read.
    */
   public static void setProps(ResultSet rs, String props, JDBCGlobal global) {
      if (props == null)
         return;

      String code;

      code = "// SET RESULT SET PROPERTIES \n" +
             "try {\n" +
             "    rs.setFetchDirection(fetchDirection);\n" +
             "    rs.setFetchSize(fetchSize);\n" +
             "} catch (Exception e) {\n" +
             "    System.out.println(e);\n" +
             "}\n";

      int values[] = new int[4];

      // All four fields are parsed before anything is applied.
      try {
         StringTokenizer st = new StringTokenizer(props, "^");
         for (int i = 0 ; i < values.length ; i++)
            values[i] = Integer.parseInt(st.nextToken());
      } catch (Exception e) {
         global.getOutputText().appendText("String not parsed " + e + "\n");
         return;
      }

      global.writeCode(code);

      try {
         rs.setFetchDirection(values[0]);
         global.doSuccess("setFetchDirection()");
      } catch (SQLException ex) {
         global.doFailure("setFetchDirection()", ex);
      } catch (Exception ex) {
         global.doGeneralFailure("setFetchDirection()", ex);
      } catch (java.lang.NoSuchMethodError ex) {
         global.doGeneralError("setFetchDirection()", ex);
      }

      try {
         rs.setFetchSize(values[1]);
         global.doSuccess("setFetchSize()");
      } catch (SQLException ex) {
         global.doFailure("setFetchSize()", ex);
      } catch (Exception ex) {
         global.doGeneralFailure("setFetchSize()", ex);
      } catch (java.lang.NoSuchMethodError ex) {
         global.doGeneralError("setFetchSize()", ex);
      }
   }
}
