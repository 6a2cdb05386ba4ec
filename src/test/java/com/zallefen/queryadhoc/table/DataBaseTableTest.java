/*
 * Runs each DataBaseTable job against every SgbdType: availability, table existence, inserting
 * from row maps or a fixed-width file, and selecting to maps or to a fixed-width export. A test
 * that needs the table calls createTable, which stores the type in a field that sql, openSessions
 * and dropTable then connect with. The table is dropped after each such test, and rows are
 * compared after sorting by username, since the selects give no order.
 */
package com.zallefen.queryadhoc.table;

import com.zallefen.queryadhoc.enums.SgbdType;
import com.zallefen.queryadhoc.enums.TypeDonnee;
import com.zallefen.queryadhoc.exceptions.BadDataValueException;
import com.zallefen.queryadhoc.exceptions.ConnectionParameterException;
import com.zallefen.queryadhoc.exceptions.NotSupportedDataBaseException;
import com.zallefen.queryadhoc.factory.DbConnectionFactory;
import com.zallefen.queryadhoc.model.ConnectionParameter;
import com.zallefen.queryadhoc.model.DbColumnDescription;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The jobs of DataBaseTable on each database: PostgreSQL and MariaDB on this machine, Oracle and
 * SQL Server on the stand-in of stubs/.
 */
class DataBaseTableTest {

    /**
     * All tests use one table name, recreated for each test, so row counts never include rows from
     * an earlier test.
     */
    private static final String TABLE = "qa_jobs";

    /**
     * Stays null in tests that never call createTable, which makes dropTable do nothing for them.
     */
    private SgbdType type;

    /**
     * The switch covers every constant with no default, so a new SgbdType constant will not
     * compile until a case is added here.
     */
    static ConnectionParameter parameters(SgbdType type) {
        return switch (type) {
            case POSTGRESQL -> new ConnectionParameter(5432, "test_query", "postgres", "127.0.0.1", "<password>");
            case MYSQL -> new ConnectionParameter(3306, "test_query", "dbuser", "127.0.0.1", "<password>");
            case ORACLE -> new ConnectionParameter(1521, "test_query", "system", "127.0.0.1", "<password>");
            case SQLSERVER -> new ConnectionParameter(1433, "test_query", "sa", "127.0.0.1", "<password>");
        };
    }

    private DataBaseTable createTable(SgbdType type) throws Exception {
        // Stored first because the sql calls below connect with this field.
        this.type = type;
        // The date column is DATE for POSTGRESQL and ORACLE and DATETIME for MYSQL and SQLSERVER.
        String dateType = switch (type) {
            case POSTGRESQL, ORACLE -> "DATE";
            case MYSQL, SQLSERVER -> "DATETIME";
        };
        // Clears a table left by a run that stopped before its cleanup; otherwise CREATE would
        // fail.
        sql("DROP TABLE IF EXISTS " + TABLE);
        sql("CREATE TABLE " + TABLE + " (username VARCHAR(10), montant NUMERIC(10), dateaction " + dateType + ")");
        return new DataBaseTable(type, parameters(type));
    }

    @AfterEach
    void dropTable() throws Exception {
        if (type != null) {
            sql("DROP TABLE " + TABLE);
        }
    }

    private void sql(String statement) throws Exception {
        // A new connection for each statement, closed again by try-with-resources.
        try (Connection connection = DbConnectionFactory.createConnection(type, parameters(type));
                Statement stmt = connection.createStatement()) {
            stmt.execute(statement);
        }
    }

    /**
     * Each call gets its own mutable list. With yyyyMMdd and a dash, dates are written and read as
     * yyyy-MM-dd, ten characters.
     */
    private static List<DbColumnDescription> descriptions() throws Exception {
        return new ArrayList<>(List.of(
                new DbColumnDescription("username", TypeDonnee.ALPHANUMERIQUE, 10, 1, null, null, 0),
                new DbColumnDescription("montant", TypeDonnee.NUMERIQUE, 10, 2, null, null, 0),
                new DbColumnDescription("dateaction", TypeDonnee.DATE, 10, 3, "yyyyMMdd", "-", 0)));
    }

    /**
     * A HashMap is used because a value, such as a missing date, may be null.
     */
    private static Map<String, Object> row(String username, String montant, String dateaction) {
        Map<String, Object> row = new HashMap<>();
        row.put("username", username);
        row.put("montant", montant);
        row.put("dateaction", dateaction);
        return row;
    }

    private static List<Map<String, Object>> selectAll(DataBaseTable table) throws Exception {
        // Copied into an ArrayList so that the sort below works whatever list the select returns.
        List<Map<String, Object>> rows = new ArrayList<>(table.select().execute(TABLE, List.of("username", "montant", "dateaction")));
        rows.sort(Comparator.comparing(r -> (String) r.get("username")));
        return rows;
    }

    @ParameterizedTest
    @EnumSource(SgbdType.class)
    void databaseIsAvailable(SgbdType type) throws Exception {
        // Every type must answer true, so all four servers must be reachable when this runs.
        assertTrue(new DataBaseTable(type, parameters(type)).isDatabaseAvailable());
    }

    @ParameterizedTest
    @EnumSource(value = SgbdType.class, names = {"POSTGRESQL", "MYSQL"})
    void databaseIsNotAvailableWhenNothingListens(SgbdType type) throws Exception {
        ConnectionParameter p = parameters(type);
        // Only the port changes; port 1 on the same host has nothing listening, and the check must
        // answer false instead of throwing.
        ConnectionParameter closedPort = new ConnectionParameter(1, p.getDatabaseName(), p.getUserName(), p.getIpAddress(), p.getPassword());
        assertFalse(new DataBaseTable(type, closedPort).isDatabaseAvailable());
    }

    @ParameterizedTest
    @EnumSource(SgbdType.class)
    void tableExists(SgbdType type) throws Exception {
        DataBaseTable table = createTable(type);
        assertTrue(table.tableExists(TABLE));
        // A missing table answers false rather than raising an error.
        assertFalse(table.tableExists("qa_missing"));
    }

    @ParameterizedTest
    @EnumSource(SgbdType.class)
    void insertedRowsAreSelected(SgbdType type) throws Exception {
        DataBaseTable table = createTable(type);
        // The amounts are passed as strings, and the second row has a null date.
        table.insert().execute(TABLE, descriptions(), List.of(row("Anna", "25", "2025-01-29"), row("Paul", "1500", null)));
        List<Map<String, Object>> rows = selectAll(table);
        assertEquals(2, rows.size());
        assertEquals("Anna", rows.get(0).get("username"));
        // Compared through toString because each driver returns its own numeric class.
        assertEquals("25", rows.get(0).get("montant").toString());
        // startsWith allows a time part that DATE or DATETIME columns may return.
        assertTrue(rows.get(0).get("dateaction").toString().startsWith("2025-01-29"));
        assertEquals("1500", rows.get(1).get("montant").toString());
        assertNull(rows.get(1).get("dateaction"));
    }

    @ParameterizedTest
    @EnumSource(SgbdType.class)
    void tableIsExportedToFixedWidthFile(SgbdType type, @TempDir Path dir) throws Exception {
        DataBaseTable table = createTable(type);
        table.insert().execute(TABLE, descriptions(), List.of(row("Anna", "25", "2025-01-29"), row("Paul", "1500", null)));
        table.select().execute(TABLE, descriptions(), dir.toString(), true);
        // A second export within the same second replaces the first one's file.
        File file = table.select().execute(TABLE, descriptions(), dir.toString(), true);
        // The file name is the table name in upper case, fourteen digits and .txt.
        assertTrue(file.getName().matches("QA_JOBS\\d{14}\\.txt"), file.getName());
        // The name is padded with spaces to 10, 1500 becomes 0000001500 and a null date becomes
        // ten spaces; the lines are sorted because the rows come back in no set order.
        assertEquals(List.of("Anna      00000000252025-01-29", "Paul      0000001500          "),
                Files.readAllLines(file.toPath()).stream().sorted().collect(Collectors.toList()));
    }

    @ParameterizedTest
    @EnumSource(SgbdType.class)
    void fixedWidthFileIsLoaded(SgbdType type, @TempDir Path dir) throws Exception {
        DataBaseTable table = createTable(type);
        Path file = dir.resolve("qa_jobs.txt");
        // Detection needs a few lines: on two short lines of mostly digits it finds EBCDIC.
        Files.write(file, List.of("Hélène    00000000072024-02-29", "Zoé       0000000000          ",
                "Jérôme    00000001502023-12-31", "François  00000099992022-06-15"), StandardCharsets.ISO_8859_1);
        // This overload loads the file, cutting each line by the descriptions.
        table.insert().execute(TABLE, descriptions(), file.toFile());
        List<Map<String, Object>> rows = selectAll(table);
        assertEquals(List.of("François", "Hélène", "Jérôme", "Zoé"), rows.stream().map(r -> r.get("username")).collect(Collectors.toList()));
        // After the sort this is the second row; its 29 February 2024 is a valid leap day.
        assertTrue(rows.get(1).get("dateaction").toString().startsWith("2024-02-29"));
        // A date field of only spaces is stored as null.
        assertNull(rows.get(3).get("dateaction"));
    }

    @Test
    void insertSendsTheLastPartialBatch() throws Exception {
        DataBaseTable table = createTable(SgbdType.POSTGRESQL);
        // 2500 rows: the count must match exactly, so rows left over after the last full batch
        // must also reach the table.
        List<Map<String, Object>> rows = IntStream.range(0, 2500).mapToObj(i -> row("u" + i, String.valueOf(i), "2025-01-29"))
                .collect(Collectors.toList());
        table.insert().execute(TABLE, descriptions(), rows);
        assertEquals(2500, table.select().execute(TABLE, List.of("username")).size());
    }

    @Test
    void failedSelectAndInsertCloseTheirConnection() throws Exception {
        // Run on ORACLE, the type whose sessions openSessions counts.
        DataBaseTable table = createTable(SgbdType.ORACLE);
        // The baseline is read after createTable has closed its connections. The counting
        // connection is in both readings, so it cancels out.
        long sessions = openSessions();
        // A select on a missing table fails with SQLException; the insert below fails on 30
        // February before any row is written.
        assertThrows(SQLException.class, () -> table.select().execute("qa_missing", List.of("username")));
        assertThrows(BadDataValueException.class, () -> table.insert().execute(TABLE, descriptions(), List.of(row("Anna", "25", "2025-02-30"))));
        // An equal count shows that neither failure left its connection open.
        assertEquals(sessions, openSessions());
    }

    /** The stand-in's H2 database lists its open sessions, and drops a closed one at once. */
    private long openSessions() throws Exception {
        try (Connection connection = DbConnectionFactory.createConnection(type, parameters(type));
                ResultSet rs = connection.createStatement().executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS")) {
            rs.next();
            return rs.getLong(1);
        }
    }

    @Test
    void badParametersAreRaisedNotAnsweredFalse() {
        // "localhost" is not a dotted IPv4 address, so the parameters are refused with an
        // exception instead of an answer of false.
        ConnectionParameter badAddress = new ConnectionParameter(5432, "test_query", "postgres", "localhost", "<password>");
        assertThrows(ConnectionParameterException.class, () -> new DataBaseTable(SgbdType.POSTGRESQL, badAddress).isDatabaseAvailable());
    }

    @Test
    void nullTypeIsNotSupported() {
        // Building the table with a null type succeeds; each job then throws
        // NotSupportedDataBaseException, while the factory throws IllegalArgumentException.
        DataBaseTable table = new DataBaseTable(null, parameters(SgbdType.POSTGRESQL));
        assertThrows(NotSupportedDataBaseException.class, table::select);
        assertThrows(NotSupportedDataBaseException.class, table::insert);
        assertThrows(NotSupportedDataBaseException.class, table::isDatabaseAvailable);
        assertThrows(NotSupportedDataBaseException.class, () -> table.tableExists(TABLE));
        assertThrows(IllegalArgumentException.class, () -> DbConnectionFactory.createConnection(null, parameters(SgbdType.POSTGRESQL)));
    }
}
