/*
 * Maps an SgbdType to the matching database-specific query and connection classes, and offers
 * connectivity and table-existence checks. Both final fields are set once in the constructor and
 * read by every method. select and insert only build query objects, while the two checks create a
 * new connection object per call, use it and close it. A constant outside the four handled ones
 * reaches a default branch that throws NotSupportedDataBaseException carrying its name.
 */
package com.zallefen.queryadhoc.table;

import com.zallefen.queryadhoc.connection.abtracts.DataBaseConnection;
import com.zallefen.queryadhoc.connection.impl.MySqlDbConnection;
import com.zallefen.queryadhoc.connection.impl.OracleDbConnection;
import com.zallefen.queryadhoc.connection.impl.PostgresDbConnection;
import com.zallefen.queryadhoc.connection.impl.SqlServerDbConnection;
import com.zallefen.queryadhoc.enums.SgbdType;
import com.zallefen.queryadhoc.exceptions.ConnectionException;
import com.zallefen.queryadhoc.exceptions.ConnectionParameterException;
import com.zallefen.queryadhoc.exceptions.NotSupportedDataBaseException;
import com.zallefen.queryadhoc.model.ConnectionParameter;
import com.zallefen.queryadhoc.query.ifaces.InsertQuery;
import com.zallefen.queryadhoc.query.ifaces.SelectQuery;
import com.zallefen.queryadhoc.query.insert.impl.MySqlInsertQuery;
import com.zallefen.queryadhoc.query.insert.impl.OracleInsertQuery;
import com.zallefen.queryadhoc.query.insert.impl.PostgresInsertQuery;
import com.zallefen.queryadhoc.query.insert.impl.SqlServerInsertQuery;
import com.zallefen.queryadhoc.query.select.impl.MySqlSelectQuery;
import com.zallefen.queryadhoc.query.select.impl.OracleSelectQuery;
import com.zallefen.queryadhoc.query.select.impl.PostgresSelectQuery;
import com.zallefen.queryadhoc.query.select.impl.SqlServerSelectQuery;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Locale;

public class DataBaseTable {

    private final SgbdType sgbdType;
    private final ConnectionParameter connectionParameter;

    public DataBaseTable(SgbdType sgbdType, ConnectionParameter dbParams) {
        this.sgbdType = sgbdType;
        connectionParameter = dbParams;
    }

    public SelectQuery select() throws NotSupportedDataBaseException {
        // Checked before the switch because switching on a null enum throws NullPointerException;
        // the unsupported-database exception is raised with a null name instead.
        if (sgbdType == null) {
            throw new NotSupportedDataBaseException(null);
        }
        switch (sgbdType) {
            case ORACLE:
                return new OracleSelectQuery(connectionParameter);
            case POSTGRESQL:
                return new PostgresSelectQuery(connectionParameter);
            case MYSQL:
                return new MySqlSelectQuery(connectionParameter);
            case SQLSERVER:
                return new SqlServerSelectQuery(connectionParameter);
            default:
                throw new NotSupportedDataBaseException(sgbdType.name());
        }
    }

    public InsertQuery insert() throws NotSupportedDataBaseException {
        if (sgbdType == null) {
            throw new NotSupportedDataBaseException(null);
        }
        switch (sgbdType) {
            case ORACLE:
                return new OracleInsertQuery(connectionParameter);
            case POSTGRESQL:
                return new PostgresInsertQuery(connectionParameter);
            case MYSQL:
                return new MySqlInsertQuery(connectionParameter);
            case SQLSERVER:
                return new SqlServerInsertQuery(connectionParameter);
            default:
                throw new NotSupportedDataBaseException(sgbdType.name());
        }
    }

    /**
     * Returns false only when obtaining or closing the connection raises ConnectionException.
     * ConnectionParameterException is not caught, so bad parameters reach the caller instead of
     * looking like an unavailable database.
     */
    public boolean isDatabaseAvailable() throws NotSupportedDataBaseException, ConnectionParameterException {
        if (sgbdType == null) {
            throw new NotSupportedDataBaseException(null);
        }
        try {
            switch (sgbdType) {
                case ORACLE:
                    return isDatabaseAvailable(new OracleDbConnection(connectionParameter));
                case POSTGRESQL:
                    return isDatabaseAvailable(new PostgresDbConnection(connectionParameter));
                case MYSQL:
                    return isDatabaseAvailable(new MySqlDbConnection(connectionParameter));
                case SQLSERVER:
                    return isDatabaseAvailable(new SqlServerDbConnection(connectionParameter));
                default:
                    throw new NotSupportedDataBaseException(sgbdType.name());
            }
        } catch (ConnectionException ex) {
            return false;
        }
    }

    /**
     * Every SQLException becomes false, whether it comes from a missing table, a malformed name or
     * a refused query. Connection and parameter exceptions propagate, so false alone does not say
     * why the check failed.
     */
    public boolean tableExists(String tableName) throws NotSupportedDataBaseException, ConnectionParameterException, ConnectionException {
        if (sgbdType == null) {
            throw new NotSupportedDataBaseException(null);
        }
        try {
            switch (sgbdType) {
                case ORACLE:
                    return tableExists(new OracleDbConnection(connectionParameter), tableName);
                case POSTGRESQL:
                    return tableExists(new PostgresDbConnection(connectionParameter), tableName);
                case MYSQL:
                    return tableExists(new MySqlDbConnection(connectionParameter), tableName);
                case SQLSERVER:
                    return tableExists(new SqlServerDbConnection(connectionParameter), tableName);
                default:
                    throw new NotSupportedDataBaseException(sgbdType.name());
            }
        } catch (SQLException ex) {
            return false;
        }
    }

    private boolean isDatabaseAvailable(DataBaseConnection dbConnection) throws ConnectionException, ConnectionParameterException, NotSupportedDataBaseException {
        if (dbConnection != null) {
            dbConnection.getConnection();
            dbConnection.closeConnection();
            return true;
        }
        return false;
    }

    private boolean tableExists(DataBaseConnection dbConnection, String tableName) throws ConnectionParameterException, NotSupportedDataBaseException, ConnectionException, SQLException {
        // The Connection and statement are closed by try-with-resources on every exit, including
        // when prepareStatement or executeQuery throws and the closeConnection call below is
        // skipped.
        try (Connection connection = dbConnection.getConnection(); PreparedStatement stmt = connection.prepareStatement("SELECT * FROM " + quoteTableName(connection, tableName));) {
            // Only whether the query runs matters; the result set is never read and is closed
            // along with the statement.
            stmt.executeQuery();
            dbConnection.closeConnection();
            return true;
        }
    }

    /**
     * Builds a dotted identifier with each part wrapped in the driver's quote string and embedded
     * quotes doubled, so a quote inside a name stays part of that name.
     */
    private static String quoteTableName(Connection connection, String tableName) throws SQLException {
        DatabaseMetaData meta = connection.getMetaData();
        // JDBC drivers report a space when identifier quoting is unsupported; trimming turns that,
        // like null, into an empty string, which falls back to a double quote.
        String quote = meta.getIdentifierQuoteString() == null ? "" : meta.getIdentifierQuoteString().trim();
        if (quote.isEmpty()) {
            quote = "\"";
        }
        StringBuilder quoted = new StringBuilder();
        // A null tableName becomes the text null via String.valueOf, and the -1 limit keeps empty
        // parts, so a..b gives three parts with an empty middle one. Dots are split before quotes
        // are examined, so a quoted name containing a dot is handled as separate parts.
        for (String part : String.valueOf(tableName).trim().split("\\.", -1)) {
            String name = part.trim();
            // Parts already in the driver's quotes or in square brackets are unwrapped and keep
            // their case; the length checks stop a lone quote or bracket from being unwrapped.
            if (name.length() >= 2 * quote.length() && name.startsWith(quote) && name.endsWith(quote)) {
                name = name.substring(quote.length(), name.length() - quote.length());
            } else if (name.length() >= 2 && name.startsWith("[") && name.endsWith("]")) {
                name = name.substring(1, name.length() - 1);
            } else if (meta.storesUpperCaseIdentifiers()) {
                // Unquoted parts are folded the way the database stores unquoted identifiers so
                // that quoting them still matches: with upper-case storage hr.Employees becomes
                // "HR"."EMPLOYEES".
                name = name.toUpperCase(Locale.ROOT);
            } else if (meta.storesLowerCaseIdentifiers()) {
                // With lower-case storage the same name becomes "hr"."employees"; when neither
                // storage mode is reported the text is kept as written.
                name = name.toLowerCase(Locale.ROOT);
            }
            if (quoted.length() > 0) {
                quoted.append('.');
            }
            // With a double-quote string, the part a"b is emitted as "a""b".
            quoted.append(quote).append(name.replace(quote, quote + quote)).append(quote);
        }
        return quoted.toString();
    }
}
