/*
 * Contract for binding query parameters onto a prepared statement and reporting the last
 * placeholder index filled.
 */
package com.zallefen.queryadhoc.contrat;

import com.zallefen.queryadhoc.model.QueryParam;

import java.sql.PreparedStatement;
import java.util.List;

public interface PreparedStatementProcessor {
    void process(PreparedStatement statement, List<QueryParam> queryParameters) throws Exception;
    
    int lastProcessedIndex();
}
