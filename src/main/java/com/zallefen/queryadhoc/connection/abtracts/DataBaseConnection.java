/*
 * Base for per-database connection holders. It keeps the connection parameters and one JDBC
 * Connection, which subclasses create lazily in getConnection and cache in the protected field.
 */
package com.zallefen.queryadhoc.connection.abtracts;

import com.zallefen.queryadhoc.exceptions.ConnectionException;
import com.zallefen.queryadhoc.exceptions.ConnectionParameterException;
import com.zallefen.queryadhoc.exceptions.NotSupportedDataBaseException;
import com.zallefen.queryadhoc.factory.DbConnectionFactory;
import com.zallefen.queryadhoc.model.ConnectionParameter;
import com.zallefen.queryadhoc.validators.ConnectionParameterValidator;

import java.sql.Connection;

public abstract class DataBaseConnection {
    
    protected final ConnectionParameter connectionParameter;
    
    protected Connection connection;
    
    public DataBaseConnection(ConnectionParameter connectionParameter) {
        this.connectionParameter = connectionParameter;
    }
    
    /**
     * Delegates to ConnectionParameterValidator, which reports bad parameters as
     * ConnectionParameterException; subclasses call it before opening.
     */
    protected void checkConnectionParameter(ConnectionParameter connectionParameter) throws ConnectionParameterException {
        new ConnectionParameterValidator().checkConnectionParameter(connectionParameter);
    }
    
    public ConnectionParameter getConnectionParameter() {
        return connectionParameter;
    }
    
    public abstract Connection getConnection() throws ConnectionParameterException, NotSupportedDataBaseException, ConnectionException;
    
    /**
     * If closing throws ConnectionException, the field keeps its old value. Otherwise it becomes
     * null, so the next getConnection opens a new connection.
     */
    public void closeConnection() throws ConnectionException {
        DbConnectionFactory.closeConnection(connection);
        connection = null;
    }
}
