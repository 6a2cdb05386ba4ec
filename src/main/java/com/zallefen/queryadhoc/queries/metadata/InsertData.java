/*
 * Presents a table name together with the rows of a ParsedData as DataRow objects for an insert.
 * rows() reads parsedData.data(), which parses on its first call, so parse, column and date errors
 * surface from rows().
 */
package com.zallefen.queryadhoc.queries.metadata;

import com.zallefen.queryadhoc.contrat.DataRow;
import com.zallefen.queryadhoc.contrat.InsertMetaData;
import com.zallefen.queryadhoc.exceptions.BadDataValueException;
import com.zallefen.queryadhoc.exceptions.ColumnNotFoundException;
import com.zallefen.queryadhoc.exceptions.LocalDateTimeValueParseError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InsertData implements InsertMetaData {
	private final ParsedData parsedData;
	private final String tableName;

	public InsertData(String tableName, ParsedData parsedData) {
		this.tableName = tableName;
		this.parsedData = parsedData;
	}

	@Override
	public String tableName() {
		return tableName;
	}

	@Override
	public List<DataRow> rows() throws BadDataValueException, LocalDateTimeValueParseError, ColumnNotFoundException {
		List<DataRow> rows = new ArrayList<>();
		// Each call wraps the same parsed maps in new DefaultDataRow objects.
		for(Map<String, Object> entity : parsedData.data()) {
			rows.add(new DefaultDataRow(entity));
		}
		return rows;
	}
}
