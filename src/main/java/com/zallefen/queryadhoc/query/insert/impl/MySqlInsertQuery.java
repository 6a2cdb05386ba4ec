/*
 * Inserts rows into a table through a MySqlDbConnection. Both public execute overloads end in the
 * inherited execute, which opens the connection, calls insert and then closes it. The file
 * overload first turns the file into row maps with FileDataReader. insert sorts the column
 * descriptions by name, wraps the rows in ParsedData and InsertData, and passes the column names
 * and the resulting rows to CommonInsertQuery.
 */
package com.zallefen.queryadhoc.query.insert.impl;

import com.zallefen.queryadhoc.connection.impl.MySqlDbConnection;
import com.zallefen.queryadhoc.contrat.InsertMetaData;
import com.zallefen.queryadhoc.model.ConnectionParameter;
import com.zallefen.queryadhoc.model.DbColumnDescription;
import com.zallefen.queryadhoc.queries.CommonInsertQuery;
import com.zallefen.queryadhoc.queries.metadata.InsertData;
import com.zallefen.queryadhoc.queries.metadata.ParsedData;
import com.zallefen.queryadhoc.query.abstracts.DatabaseInsertQuery;
import com.zallefen.queryadhoc.query.ifaces.InsertQuery;
import com.zallefen.queryadhoc.utils.FileDataReader;

import java.io.File;
import java.sql.Connection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class MySqlInsertQuery extends DatabaseInsertQuery implements InsertQuery {

	public MySqlInsertQuery(ConnectionParameter connectionParameter) {
		super(connectionParameter);
	}

	@Override
	protected void insert(final Connection connection,final String tableName,final List<Map<String, Object>> data, List<DbColumnDescription> columnsDescription) throws Exception {
		// Sorts the caller's list in place. ParsedData and the columns list below therefore see
		// the columns in the same order. String.compareTo is case-sensitive, so "Zip" sorts before
		// "age".
		Collections.sort(columnsDescription, (c1, c2) -> c1.getName().compareTo(c2.getName()));
		final ParsedData parsedData = new ParsedData(data, columnsDescription, tableName);
		final InsertMetaData insertMetaData = new InsertData(tableName, parsedData);
		// Column names in that sorted order, handed to CommonInsertQuery together with the rows
		// from InsertData.
		final var columns = columnsDescription.stream().map(c -> c.getName()).collect(Collectors.toList());
		new CommonInsertQuery(tableName, connection,columns, insertMetaData.rows()).execute();

	}

	@Override
	public void execute(final String tableName, final List<DbColumnDescription> columnsDescription, final List<Map<String, Object>> data) throws Exception{
		// Resolves to the inherited four-argument execute, which takes data before
		// columnsDescription. It closes the connection even if insert throws.
		execute(new MySqlDbConnection(connectionParameter), tableName, data, columnsDescription);

	}

	@Override
	public void execute(final String tableName, final List<DbColumnDescription> columnsDescription, final File dataFile) throws Exception {
		// The file is read with the descriptions in the caller's order. Sorting happens later,
		// inside insert.
		final List<Map<String, Object>> data = FileDataReader.readFile(columnsDescription, dataFile);
		execute(tableName, columnsDescription, data);
	}


}
