/*
 * Reads chosen columns of a table from Oracle, returning the rows as maps or writing them to a
 * file. Every list-returning execute call creates a new OracleDbConnection from the stored
 * parameters and passes it to the inherited three-argument execute. The protected select override
 * builds a CommonSelectQuery on the Connection it receives and returns that query's result
 * unchanged.
 */
package com.zallefen.queryadhoc.query.select.impl;

import com.zallefen.queryadhoc.connection.impl.OracleDbConnection;
import com.zallefen.queryadhoc.model.ConnectionParameter;
import com.zallefen.queryadhoc.model.DbColumnDescription;
import com.zallefen.queryadhoc.queries.CommonSelectQuery;
import com.zallefen.queryadhoc.query.abstracts.DatabaseSelectQuery;
import com.zallefen.queryadhoc.query.ifaces.SelectQuery;

import java.io.File;
import java.sql.Connection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class OracleSelectQuery extends DatabaseSelectQuery implements SelectQuery {

    public OracleSelectQuery(ConnectionParameter connectionParameter) {
        super(connectionParameter);
    }

    @Override
    public List<Map<String, Object>> execute(String tableName, List<String> selectedColumns) throws Exception {
        return this.execute(new OracleDbConnection(connectionParameter), tableName, selectedColumns);
    }

    @Override
    protected List<Map<String, Object>> select(String tableName, Connection connection, List<String> selectedColumns) throws Exception {
        return new CommonSelectQuery(connection, tableName, selectedColumns).execute();
    }

    @Override
    public File execute(String tableName, List<DbColumnDescription> columnsDescription, String outputDir, boolean shouldTruncate) throws Exception {
        // Column order follows columnsDescription. outputDir and shouldTruncate are handed to
        // writeToFile unchanged.
        List<String> selectedColumns = columnsDescription.stream().map(c -> c.getName()).collect(Collectors.toList());
        // The rows come from the list variant, so this call also creates its own
        // OracleDbConnection, and writeToFile is reached only if that fetch returns without
        // throwing.
        List<Map<String, Object>> data = execute(tableName, selectedColumns);
        return this.writeToFile(
                data, columnsDescription, outputDir, tableName, shouldTruncate);
    }
}
