/*
 * Reads chosen columns of a table from MySQL, returning the rows as maps or writing them to a
 * file. The list-returning execute builds a fresh MySqlDbConnection from the stored parameters on
 * every call and passes it to the inherited three-argument execute. The protected select override
 * runs CommonSelectQuery on whatever Connection it is handed. The file variant turns the column
 * descriptions into names, fetches through the list variant and gives the rows to the inherited
 * writeToFile.
 */
package com.zallefen.queryadhoc.query.select.impl;

import com.zallefen.queryadhoc.connection.impl.MySqlDbConnection;
import com.zallefen.queryadhoc.model.ConnectionParameter;
import com.zallefen.queryadhoc.model.DbColumnDescription;
import com.zallefen.queryadhoc.queries.CommonSelectQuery;
import com.zallefen.queryadhoc.query.abstracts.DatabaseSelectQuery;
import com.zallefen.queryadhoc.query.ifaces.SelectQuery;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class MySqlSelectQuery extends DatabaseSelectQuery implements SelectQuery {

    public MySqlSelectQuery(ConnectionParameter connectionParameter) {
        super(connectionParameter);
    }

    @Override
    public List<Map<String, Object>> execute(String tableName, List<String> selectedColumns) throws Exception {
        return this.execute(new MySqlDbConnection(connectionParameter), tableName, selectedColumns);
    }

    @Override
    protected List<Map<String, Object>> select(String tableName, Connection connection, List<String> selectedColumns) throws SQLException {
        return new CommonSelectQuery(connection, tableName, selectedColumns).execute();
    }

    @Override
    public File execute(String tableName, List<DbColumnDescription> columnsDescription, String outputDir, boolean shouldTruncate) throws Exception {
        // Names keep the order of columnsDescription, and the same descriptions list is passed to
        // writeToFile together with the fetched rows.
        List<String> selectedColumns = columnsDescription.stream().map(c -> c.getName()).collect(Collectors.toList());
        List<Map<String, Object>> data = execute(tableName, selectedColumns);
        return writeToFile(data, columnsDescription, outputDir, tableName, shouldTruncate);
    }
}
