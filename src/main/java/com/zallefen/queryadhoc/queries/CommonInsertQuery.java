/*
 * Builds one parameterized INSERT for a table from a list of column names, then binds each
 * DataRow's values to it and sends them to the database in batches. execute prepares the statement
 * from insertQueryString, executeInBatch binds and queues every row and flushes every 1000, and
 * the final executeBatch in execute sends what is left. The statement is closed on exit, but the
 * connection is not closed here.
 */
package com.zallefen.queryadhoc.queries;

import com.zallefen.queryadhoc.contrat.DataColumn;
import com.zallefen.queryadhoc.contrat.DataRow;
import com.zallefen.queryadhoc.contrat.DefaultPreparedStatementProcessor;
import com.zallefen.queryadhoc.contrat.PreparedStatementProcessor;
import com.zallefen.queryadhoc.model.QueryParam;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CommonInsertQuery {
	private final String tableName;
	protected final Connection connection;
	private final List<String> columnNames;
	private final List<DataRow> rows;
	private final int BATCH_SIZE = 1000;

	public CommonInsertQuery(String tableName, Connection connection, List<String> columnNames, List<DataRow> rows) {
		this.tableName = tableName;
		this.connection = connection;
		this.columnNames = columnNames;
		this.rows = rows;
	}
	
	public void execute() throws Exception {
		try(PreparedStatement statement = connection.prepareStatement(insertQueryString())) {
			executeInBatch(statement, rows);
			// Sends the rows queued since the last flush, e.g. the final 500 of 2500 rows.
			statement.executeBatch();
		}
	}

	private String insertQueryString() {
		StringBuilder query = new StringBuilder("INSERT INTO "+tableName + "(");
		columnNames.forEach(column -> query.append(column).append(","));
		query.replace(query.length() - 1, query.length(), ") VALUES(");
		columnNames.forEach(s -> query.append("?,"));
		query.replace(query.length() - 1, query.length(), ")");
		return query.toString();
	}
	
	
	private void executeInBatch(PreparedStatement preparedStatement, List<DataRow> rows) throws SQLException, Exception {
		int count = 0;
		for(DataRow row : rows) {
				// Parameters follow the order of row.columns(), not the order of columnNames.
				List<QueryParam> queryParameters = new ArrayList<>();
				for(DataColumn dataColumn : row.columns()) {
					queryParameters.add(new QueryParam(dataColumn.column(), dataColumn.value()));
				}
				// Every row binds the same placeholders, so each processor starts at index 0.
				PreparedStatementProcessor statementProcessor = new DefaultPreparedStatementProcessor();
				statementProcessor.process(preparedStatement, queryParameters);
				preparedStatement.addBatch();
				count++;
				// Flushes every 1000 rows to bound the batch size: 2500 rows flush at 1000 and
				// 2000.
				if(count % BATCH_SIZE == 0) {
					preparedStatement.executeBatch();
				}
		}
	}
}
