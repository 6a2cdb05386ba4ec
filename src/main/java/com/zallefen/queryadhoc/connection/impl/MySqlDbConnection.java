/*
 * MySQL connection holder that opens its JDBC connection through DbConnectionFactory on first use
 * and reuses it on later calls.
 */
package com.zallefen.queryadhoc.connection.impl;

import com.zallefen.queryadhoc.connection.abtracts.DataBaseConnection;
import com.zallefen.queryadhoc.enums.SgbdType;
import com.zallefen.queryadhoc.exceptions.ConnectionException;
import com.zallefen.queryadhoc.exceptions.ConnectionParameterException;
import com.zallefen.queryadhoc.exceptions.NotSupportedDataBaseException;
import com.zallefen.queryadhoc.factory.DbConnectionFactory;
import com.zallefen.queryadhoc.model.ConnectionParameter;

import java.sql.Connection;

public class MySqlDbConnection extends DataBaseConnection {
    
    public MySqlDbConnection(ConnectionParameter connectionParameter) {
        super(connectionParameter);
    }

    /**
     * Parameters are validated only while no connection is cached. Once a connection is opened,
     * the same Connection is returned on each call until closeConnection clears it.
     */
    @Override
    public Connection getConnection() throws ConnectionParameterException, NotSupportedDataBaseException, ConnectionException {
        if (connection == null) {
            checkConnectionParameter(connectionParameter);
            connection = DbConnectionFactory.createConnection(SgbdType.MYSQL, connectionParameter);
        }
        return connection;
    }
    
}
