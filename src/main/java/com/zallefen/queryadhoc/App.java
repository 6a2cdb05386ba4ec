/*
 * Command-line entry point that runs one sample operation against a PostgreSQL database named
 * test_query on the local host. main picks the operation from the first argument. Each operation
 * either goes through the DataBaseTable facade or builds the Postgres query classes directly. The
 * select, insert and direct query paths share the column list from columns(), and the direct
 * insert takes its rows from data(). Failures are logged at SEVERE rather than rethrown, so the
 * process ends normally either way.
 */
package com.zallefen.queryadhoc;

import com.zallefen.queryadhoc.enums.SgbdType;
import com.zallefen.queryadhoc.enums.TypeDonnee;
import com.zallefen.queryadhoc.exceptions.ConnectionException;
import com.zallefen.queryadhoc.exceptions.ConnectionParameterException;
import com.zallefen.queryadhoc.exceptions.IllegalFormatDateException;
import com.zallefen.queryadhoc.exceptions.NotSupportedDataBaseException;
import com.zallefen.queryadhoc.model.ConnectionParameter;
import com.zallefen.queryadhoc.model.DbColumnDescription;
import com.zallefen.queryadhoc.query.insert.impl.PostgresInsertQuery;
import com.zallefen.queryadhoc.query.select.impl.PostgresSelectQuery;
import com.zallefen.queryadhoc.table.DataBaseTable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class App {
    
    private static final String TABLE_NAME = "users";
    
    private static final String DATABASE_NAME = "test_query";
    
    /**
     * Export directory for select runs; setting the system property queryadhoc.outputDir overrides
     * the built-in default.
     */
    private static final String OUTPUT_DIR = System.getProperty("queryadhoc.outputDir", "C:\\Users\\ASUS\\Documents\\DATAS\\Export");
    
    public static void main(String[] args) {
        // With no arguments the key is select, and any unrecognised first argument also reaches
        // the default branch. Select therefore runs unless one of the five named actions matches
        // exactly, with case counting.
        switch (args.length > 0 ? args[0] : "select") {
            case "isDatabaseAvailable" -> isDatabaseAvailable();
            case "tableExists" -> tableExists();
            case "insert" -> insert();
            case "postgresSelectQuery" -> postgresSelectQuery();
            case "postgresInsertQuery" -> postgresInsertQuery();
            default -> select();
        }
    }
    
    
    private static ConnectionParameter mySqlConnectionParameters() {
        return new ConnectionParameter(3306, DATABASE_NAME, "dbuser", "127.0.0.1", "<password>");
    }
    
    /**
     * Every action in this class uses these PostgreSQL parameters on port 5432 of 127.0.0.1.
     */
    private static ConnectionParameter postgresConnectionParameters() {
        return new ConnectionParameter(5432, DATABASE_NAME, "postgres", "127.0.0.1", "<password>");
    }
    
    private static ConnectionParameter sqlServerConnectionParameters() {
        return new ConnectionParameter(1433, DATABASE_NAME, "sa", "192.168.1.210", "<password>");
    }
    
    private static void isDatabaseAvailable() {
        try {
            boolean bool = new DataBaseTable(SgbdType.POSTGRESQL, postgresConnectionParameters()).isDatabaseAvailable();
            System.out.println("Result : "+bool);
        } catch (NotSupportedDataBaseException | ConnectionParameterException ex) {
            Logger.getLogger(App.class.getName()).log(Level.SEVERE, ex.getMessage(), ex);
        }
    }
    
    private static void tableExists() {
        try {
            boolean bool = new DataBaseTable(SgbdType.POSTGRESQL, postgresConnectionParameters()).tableExists("users1");
            System.out.println("Result : "+bool);
        } catch (NotSupportedDataBaseException | ConnectionParameterException | ConnectionException ex) {
            Logger.getLogger(App.class.getName()).log(Level.SEVERE, ex.getMessage(), ex);
        }
    }
    
    /**
     * The DataBaseTable facade supplies the select query for the chosen SGBD type. The specific
     * NotSupportedDataBaseException catch must stay before the general Exception catch, or the
     * code will not compile.
     */
    private static void select() {
        try {
            new DataBaseTable(SgbdType.POSTGRESQL, postgresConnectionParameters()).select().execute(TABLE_NAME, columns(), OUTPUT_DIR, true);
        } catch (NotSupportedDataBaseException ex) {
            Logger.getLogger(App.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Exception ex) {
            Logger.getLogger(App.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    private static void insert() {
        try {
            // The system property queryadhoc.dataFile names the file to load, with a fixed default
            // path used when it is unset.
            File dataFile = new File(System.getProperty("queryadhoc.dataFile", "C:\\Users\\ASUS\\Documents\\DATAS\\Export\\USERS20250129102052.txt"));
            new DataBaseTable(SgbdType.POSTGRESQL, postgresConnectionParameters()).insert().execute(TABLE_NAME, columns(), dataFile);
        } catch (NotSupportedDataBaseException ex) {
            Logger.getLogger(App.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Exception ex) {
            Logger.getLogger(App.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Runs the same export as select(), but builds PostgresSelectQuery directly instead of going
     * through the facade.
     */
    private static void postgresSelectQuery() {
        try {
            new PostgresSelectQuery(postgresConnectionParameters()).execute(TABLE_NAME, columns(), OUTPUT_DIR, true);
        } catch (Exception ex) {
             Logger.getLogger(App.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    private static void postgresInsertQuery() {
        try {
            // Unlike insert(), the rows come from the in-memory maps of data() rather than from a
            // file.
            new PostgresInsertQuery(postgresConnectionParameters()).execute(TABLE_NAME, columns(), data());
        } catch (Exception ex) {
            Logger.getLogger(App.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Column descriptions shared by the select and insert actions; data() must use these names as
     * its map keys.
     */
    private static List<DbColumnDescription> columns() {
        try {
            
            List<DbColumnDescription> cols = new ArrayList<>();
            cols.add(new DbColumnDescription("username", TypeDonnee.ALPHANUMERIQUE, 4, 1, null, null, 0));
            cols.add(new DbColumnDescription("montant", TypeDonnee.NUMERIQUE, 10, 2, null, null, 0));
            // Only the date column passes non-null fifth and sixth arguments, a yyyyMMdd pattern
            // and a dash.
            DbColumnDescription desc = new DbColumnDescription("dateaction", TypeDonnee.DATE, 10, 3, "yyyyMMdd","-",0);
            cols.add(desc);
            
            return cols;
        } catch (IllegalFormatDateException ex) {
            // If building a description raises IllegalFormatDateException, the error is logged and
            // null is returned, so the caller's execute receives null instead of a list.
            Logger.getLogger(App.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }
    
    /**
     * Builds a single row for postgresInsertQuery, keyed by the column names from columns(). Every
     * value is a String, including the amount and the date.
     */
    private static List<Map<String, Object>> data() {
        List<Map<String, Object>> data = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("username", "Mariam");
        map.put("montant", "000025");
        map.put("dateaction", "2025-02-06");
        
        data.add(map);
        
        return data;
    }
}
