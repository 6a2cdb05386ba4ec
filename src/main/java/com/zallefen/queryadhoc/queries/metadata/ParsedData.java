/*
 * Turns every source map into a typed row through ParsedDataRow, checked against the table's
 * column descriptions, and keeps the results in a cache.
 */
package com.zallefen.queryadhoc.queries.metadata;

import com.zallefen.queryadhoc.exceptions.BadDataValueException;
import com.zallefen.queryadhoc.exceptions.ColumnNotFoundException;
import com.zallefen.queryadhoc.exceptions.LocalDateTimeValueParseError;
import com.zallefen.queryadhoc.model.DbColumnDescription;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ParsedData {
    private final List<Map<String, Object>> sourceData;
    private final List<DbColumnDescription> columnsDescription;
    private final String tableName;
    private final List<Map<String, Object>> cachedData = new ArrayList<>();

    public ParsedData(List<Map<String, Object>> sourceData, List<DbColumnDescription> columnsDescription, String tableName) {
        this.sourceData = sourceData;
        this.tableName = tableName;
        this.columnsDescription = columnsDescription;
    }

    public List<Map<String, Object>> data() throws BadDataValueException, LocalDateTimeValueParseError, ColumnNotFoundException {
        // The cache is filled only while empty, so later calls skip parsing and return the same
        // list object, not a copy.
        if (cachedData.isEmpty()) {
            for (Map<String, Object> data : sourceData) {
                cachedData.add(new ParsedDataRow(data, columnsDescription, tableName).dataRow());
            }
        }
        return cachedData;
    }
}
