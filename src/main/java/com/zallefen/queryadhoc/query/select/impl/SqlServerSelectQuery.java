/*
 * Reads chosen columns of a table from SQL Server, returning the rows as maps or writing them to a
 * file. The list-returning execute builds a new SqlServerDbConnection from the stored parameters
 * for each call and passes it to the inherited three-argument execute. The protected select
 * override runs CommonSelectQuery on the Connection it receives. The file variant fetches through
 * the list variant before calling writeToFile.
 */
package com.zallefen.queryadhoc.query.select.impl;

import com.zallefen.queryadhoc.connection.impl.SqlServerDbConnection;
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

public class SqlServerSelectQuery extends DatabaseSelectQuery implements SelectQuery {

    public SqlServerSelectQuery(ConnectionParameter connectionParameter) {
        super(connectionParameter);
    }

    @Override
    public List<Map<String, Object>> execute(String tableName, List<String> selectedColumns) throws Exception {
        return execute(new SqlServerDbConnection(connectionParameter), tableName, selectedColumns);
    }

    @Override
    protected List<Map<String, Object>> select(String tableName, Connection connection, List<String> selectedColumns) throws Exception {
      return   new CommonSelectQuery(connection, tableName, selectedColumns).execute();
    }

    @Override
    public File execute(String tableName, List<DbColumnDescription> columnsDescription, String outputDir, boolean shouldTruncate) throws Exception {
        // Column order follows columnsDescription. outputDir and shouldTruncate are handed to
        // writeToFile unchanged.
        List<String> selectedColumns = columnsDescription.stream().map(c -> c.getName()).collect(Collectors.toList());
        // If this fetch throws, the exception leaves the method before writeToFile is called, so a
        // failed query never reaches the file-writing step.
        List<Map<String, Object>> data = execute(tableName, selectedColumns);
        return writeToFile(data, columnsDescription, outputDir, tableName, shouldTruncate);
    }
}
