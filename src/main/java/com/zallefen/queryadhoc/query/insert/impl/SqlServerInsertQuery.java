/*
 * Inserts rows into a table through a SqlServerDbConnection. Both public execute overloads reach
 * the inherited execute. It opens the connection, calls insert and closes the connection even on
 * failure. The file overload first reads the file into row maps via FileDataReader. insert sorts
 * the column descriptions by name, builds ParsedData and then InsertData from the rows, and passes
 * the sorted column names with InsertData's rows to CommonInsertQuery.
 */
package com.zallefen.queryadhoc.query.insert.impl;

import com.zallefen.queryadhoc.connection.impl.SqlServerDbConnection;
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

public class SqlServerInsertQuery extends DatabaseInsertQuery implements InsertQuery {

	public SqlServerInsertQuery(ConnectionParameter connectionParameter) {
		super(connectionParameter);
	}

	@Override
	protected void insert(final Connection connection,final String tableName,final List<Map<String, Object>> data, List<DbColumnDescription> columnsDescription) throws Exception {
		// Sorts the caller's list in place, so ParsedData and the column-name list below use the
		// same order. For example, "qty", "code" becomes "code", "qty".
		Collections.sort(columnsDescription, (c1, c2) -> c1.getName().compareTo(c2.getName()));
		final ParsedData parsedData = new ParsedData(data, columnsDescription, tableName);
		final InsertMetaData insertMetaData = new InsertData(tableName, parsedData);
		// Collected after the sort, so the names line up with how ParsedData ordered the columns.
		final var columns = columnsDescription.stream().map(c -> c.getName()).collect(Collectors.toList());
		new CommonInsertQuery(tableName, connection,columns, insertMetaData.rows()).execute();

	}

	@Override
	public void execute(final String tableName, final List<DbColumnDescription> columnsDescription, final List<Map<String, Object>> data) throws Exception{
		// Unqualified, but it still resolves to the inherited four-argument execute, since this
		// class does not declare one. Its data argument comes before columnsDescription.
		execute(new SqlServerDbConnection(connectionParameter), tableName, data, columnsDescription);

	}

	@Override
	public void execute(final String tableName, final List<DbColumnDescription> columnsDescription, final File dataFile) throws Exception {
		// The file is read with the descriptions as the caller ordered them. insert sorts them
		// afterwards.
		final List<Map<String, Object>> data = FileDataReader.readFile(columnsDescription, dataFile);
		execute(tableName, columnsDescription, data);
	}


}
