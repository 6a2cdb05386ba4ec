/*
 * Base for database-specific insert operations. It keeps the connection settings for subclasses.
 * execute takes a DataBaseConnection chosen by the subclass, opens a Connection from it and runs
 * the subclass's insert on it. The connection is closed afterwards. Subclasses supply both the
 * DataBaseConnection, built from connectionParameter, and the insert logic.
 */
package com.zallefen.queryadhoc.query.abstracts;

import com.zallefen.queryadhoc.connection.abtracts.DataBaseConnection;
import com.zallefen.queryadhoc.exceptions.ConnectionException;
import com.zallefen.queryadhoc.exceptions.ConnectionParameterException;
import com.zallefen.queryadhoc.exceptions.NotSupportedDataBaseException;
import com.zallefen.queryadhoc.model.ConnectionParameter;
import com.zallefen.queryadhoc.model.DbColumnDescription;

import java.sql.Connection;
import java.util.List;
import java.util.Map;

public abstract class DatabaseInsertQuery{
	/**
	 * Set once in the constructor. Subclasses read it to build their DataBaseConnection.
	 */
	protected final ConnectionParameter connectionParameter;
	
	public DatabaseInsertQuery(ConnectionParameter connectionParameter) {
		this.connectionParameter = connectionParameter;
	}

	public ConnectionParameter getConnectionParameter() {
		return connectionParameter;
	}
	
	/**
	 * A single connection is obtained and handed to insert, and it is closed once insert returns
	 * or throws.
	 */
	protected void execute(DataBaseConnection dbConnection, String tableName, List<Map<String, Object>> data,List<DbColumnDescription> columnsDescription) throws NotSupportedDataBaseException, ConnectionParameterException, ConnectionException, Exception {
		try {
			insert(dbConnection.getConnection(), tableName, data, columnsDescription);
		} finally {
			dbConnection.closeConnection();
		}
	}
	
	/**
	 * Gets an already open Connection. Implementations must finish all work before returning,
	 * because execute closes that connection right after.
	 */
	protected abstract void insert(Connection connection, String tableName, List<Map<String, Object>> data, List<DbColumnDescription> columnsDescription) throws Exception;
}
