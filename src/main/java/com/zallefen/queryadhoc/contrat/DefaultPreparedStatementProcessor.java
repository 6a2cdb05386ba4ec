/*
 * Binds a list of query parameters to consecutive JDBC placeholders, choosing the setter from each
 * value's runtime type. The instance remembers the last placeholder it filled, so repeated process
 * calls keep numbering where the previous call stopped.
 */
package com.zallefen.queryadhoc.contrat;

import com.zallefen.queryadhoc.model.QueryParam;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.naming.NamingException;

public class DefaultPreparedStatementProcessor implements PreparedStatementProcessor {
    
    private final AtomicInteger lastIndex;
    
    public DefaultPreparedStatementProcessor() {
        this.lastIndex = new AtomicInteger(0);
    }
    
    /**
     * With startIndex 2, the first parameter is bound to placeholder 3, leaving placeholders 1 and
     * 2 for other code.
     */
    public DefaultPreparedStatementProcessor(int startIndex) {
        this.lastIndex = new AtomicInteger(startIndex);
    }

    @Override
    public void process(PreparedStatement statement, List<QueryParam> queryParameters) throws NamingException, SQLException {
        processStatement(statement, queryParameters);
    }

    @Override
    public int lastProcessedIndex() {
        return lastIndex.get();
    }
    
    private void processStatement(PreparedStatement preparedStatement, List<QueryParam> params) throws SQLException {
        // Placeholders are 1-based, so binding starts one past lastIndex. An empty list binds
        // nothing and leaves lastIndex unchanged.
        int statementIndex = lastIndex.get() + 1;
        
        for (QueryParam parameter : params) {
            Object value = parameter.getParamValue();
            
            if (value instanceof String) {
                preparedStatement.setString(statementIndex, value.toString());
            } else if (value instanceof Integer) {
                preparedStatement.setInt(statementIndex, (Integer) value);
            } else if (value instanceof Long) {
                preparedStatement.setLong(statementIndex, (Long) value);
            } else if (value instanceof Double) {
                preparedStatement.setDouble(statementIndex, (Double) value);
            } else if (value instanceof LocalDateTime) {
                preparedStatement.setTimestamp(statementIndex, Timestamp.valueOf((LocalDateTime) value));
            } else {
                // Any other type, including a null value, is passed to setObject and left to the
                // driver.
                preparedStatement.setObject(statementIndex, value);
            }
            
            // The post-increment stores the index just bound before advancing. For example, three
            // parameters on a fresh instance go to placeholders 1, 2 and 3 and leave lastIndex at
            // 3.
            lastIndex.set(statementIndex++);
        }
    }
    
}
