/*
 * Runs a SELECT over one table, with an optional column list and optional LIMIT/OFFSET paging, and
 * returns each result row as a map of column name to value. selectQuery builds the SQL text,
 * execute runs it and reads every column of every row, and cleanData normalizes string values on
 * the way in. The three-argument constructor passes -1 for limit and offset, so no paging clause
 * is added.
 */
package com.zallefen.queryadhoc.queries;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonSelectQuery {
    private final String tableName;
    private final Connection connection;
    private final List<String> selectColumns;
    private final int limit;
    private final int offset;

    public CommonSelectQuery(Connection connection, String tableName, List<String> selectColumns, int limit, int offset) {
        this.tableName = tableName;
        this.connection = connection;
        this.selectColumns = selectColumns;
        this.limit = limit;
        this.offset = offset;
    }

    public CommonSelectQuery(Connection connection, String tableName, List<String> selectColumns) {
        // A limit of -1 fails the limit > 0 test in selectQuery, so the query reads the whole
        // table.
        this(connection, tableName, selectColumns, -1, -1);
    }

    public CommonSelectQuery(String tableName, Connection connection, List<String> selectColumns, int limit, int offset, boolean withCustomColumns) {
        this.tableName = tableName;
        this.connection = connection;
        this.selectColumns = selectColumns;
        this.limit = limit;
        this.offset = offset;
    }

    /**
     * Each result column is keyed by its trimmed, lower-cased name, as selectQuery asks for it. Two
     * columns with the same key keep only the later value.
     */
    public List<Map<String, Object>> execute() throws SQLException {
        final List<Map<String, Object>> allData = new ArrayList<>();
        try (PreparedStatement statement = connection.prepareStatement(selectQuery())) {
            ResultSet resultSet = statement.executeQuery();
            ResultSetMetaData metaData = resultSet.getMetaData();
            int columnCount = metaData.getColumnCount();
            while (resultSet.next()) {
                Map<String, Object> dataMap = new HashMap<>();
                for (int i = 1; i <= columnCount; i++) {
                    String name = metaData.getColumnName(i).trim().toLowerCase();
                    Object value = resultSet.getObject(i);
                    dataMap.put(name, cleanData(value));
                }
                allData.add(dataMap);
            }
            return allData;
        }
    }

    public String selectQuery() {
        StringBuilder query = new StringBuilder("SELECT ");
        // An empty column list selects every column: "SELECT  * FROM t".
        if (selectColumns.isEmpty())
            query.append(" * ");
        else {
            // Names are lower-cased and joined with commas, then the trailing comma is removed:
            // ["Id", "Name"] gives "SELECT id,name FROM t".
            selectColumns.forEach(c -> query.append(c.toLowerCase()).append(","));
            query.replace(query.length() - 1, query.length(), "");
        }
        query.append(" FROM ").append(tableName);
        // Paging needs a positive limit and a non-negative offset: limit 10 with offset 20 appends
        // " LIMIT 10 OFFSET 20", while limit 0 drops both and ignores the offset.
        if(limit > 0 && offset >= 0) {
            query.append(" LIMIT ").append(limit).append(" OFFSET ").append(offset);
        }
        return query.toString();
    }

    /**
     * Null stays null and non-string values pass through unchanged; only strings are rewritten.
     */
    private Object cleanData(Object data) {
        if (data == null)
            return null;
        if (data instanceof String) {
            String dataString = ((String) data).trim();
            // (?U) makes \s match Unicode whitespace too, and each run becomes one space: "  a
            // \t\n b " gives "a b".
            return dataString.replaceAll("(?U)\\s+", " ");
        }
        return data;
    }
}
