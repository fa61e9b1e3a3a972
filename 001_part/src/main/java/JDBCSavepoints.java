import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Class that keeps the savepoints set on a JDBC connection, in the order
 * they were set, and sets, rolls back to and releases them.
 */
public class JDBCSavepoints {

    private Connection con;     // jdbc based connection
    private JDBCGlobal global = null ;

    private Vector savepoints = new Vector () ;

    /**
     *  Constructor, takes a database connection.
     */
    public JDBCSavepoints (Connection con, JDBCGlobal global) {
        this.con = con ;
        this.global = global ;
    }

    /**
     *  Set an unnamed savepoint and keep it.
     *
     *  @return the savepoint, null when it could not be set.
     */
    public Savepoint setSavepoint () {
        String code ;

        code = "// SET UNNAMED SAVEPOINT \n" +
                "Savepoint savepoint = null;\n" +
                "try {\n" +
                "    savepoint = con.setSavepoint();\n" +
                "} catch (Exception e) {\n" +
                "    System.out.println(e);\n" +
                "}\n" ;

        global.writeCode (code) ;

        Savepoint sp = null ;

        try {
            sp = con.setSavepoint () ;
            savepoints.addElement (sp) ;
            global.doSuccess ("setSavepoint()") ;
        } catch (SQLException ex) {
            global.doFailure ("setSavepoint()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("setSavepoint()", ex) ;
        }

        return (sp) ;
    }

    /**
     *  Set a named savepoint and keep it.
     *
     *  @return the savepoint, null when it could not be set.
     */
    public Savepoint setSavepoint (String name) {
        String code ;

        code = "// SET NAMED SAVEPOINT \n" +
                "Savepoint savepoint = null;\n" +
                "try {\n" +
                "    savepoint = con.setSavepoint(\"" + name + "\");\n" +
                "} catch (Exception e) {\n" +
                "    System.out.println(e);\n" +
                "}\n" ;

        global.writeCode (code) ;

        Savepoint sp = null ;

        try {
            sp = con.setSavepoint (name) ;
            savepoints.addElement (sp) ;
            global.doSuccess ("setSavepoint()") ;
        } catch (SQLException ex) {
            global.doFailure ("setSavepoint()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("setSavepoint()", ex) ;
        }

        return (sp) ;
    }

    /**
     *  Roll the transaction back to a savepoint. The list is left as is.
     */
    public void rollback (Savepoint sp) {
        String code ;

        code = "// ROLLBACK TO SAVEPOINT \n" +
                "try {\n" +
                "    con.rollback(savepoint);\n" +
                "} catch (Exception e) {\n" +
                "    System.out.println(e);\n" +
                "}\n" ;

        global.writeCode (code) ;

        try {
            con.rollback (sp) ;
            global.doSuccess ("rollback(Savepoint)") ;
        } catch (SQLException ex) {
            global.doFailure ("rollback(Savepoint)", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("rollback(Savepoint)", ex) ;
        }
    }

    /**
     *  Release a savepoint. The list is left as is.
     */
    public void releaseSavepoint (Savepoint sp) {
        String code ;

        code = "// RELEASE SAVEPOINT \n" +
                "try {\n" +
                "    con.releaseSavepoint(savepoint);\n" +
                "} catch (Exception e) {\n" +
                "    System.out.println(e);\n" +
                "}\n" ;

        global.writeCode (code) ;

        try {
            con.releaseSavepoint (sp) ;
            global.doSuccess ("releaseSavepoint()") ;
        } catch (SQLException ex) {
            global.doFailure ("releaseSavepoint()", ex) ;
        } catch (Exception ex) {
            global.doGeneralFailure ("releaseSavepoint()", ex) ;
        }
    }

    /**
     *  Find a kept savepoint by name. Unnamed savepoints throw on
     *  getSavepointName and are passed over.
     *
     *  @return the savepoint, null when none has that name.
     */
    public Savepoint getByName (String name) {
        for (int i = 0; i < savepoints.size (); i++) {
            Savepoint sp = (Savepoint) savepoints.elementAt (i) ;
            try {
                if (sp.getSavepointName ().equals (name)) {
                    return (sp) ;
                }
            } catch (Exception ex) {
            }
        }
        return (null) ;
    }

    /**
     *  Find a kept savepoint by id. Named savepoints throw on
     *  getSavepointId and are passed over.
     *
     *  @return the savepoint, null when none has that id.
     */
    public Savepoint getById (int id) {
        for (int i = 0; i < savepoints.size (); i++) {
            Savepoint sp = (Savepoint) savepoints.elementAt (i) ;
            try {
                if (sp.getSavepointId () == id) {
                    return (sp) ;
                }
            } catch (Exception ex) {
            }
        }
        return (null) ;
    }

    /**
     *  Drop a savepoint from the list.
     */
    public void delSavepoint (Savepoint sp) {
        savepoints.removeElement (sp) ;
    }

    /**
     *  Drop every savepoint from the list, as when the transaction ends.
     */
    public void removeAllSavepoints () {
        savepoints.removeAllElements () ;
    }

    /**
     *  Get the kept savepoints in the order they were set.
     */
    public Enumeration getSavepointsList () {
        return (savepoints.elements ()) ;
    }
}
