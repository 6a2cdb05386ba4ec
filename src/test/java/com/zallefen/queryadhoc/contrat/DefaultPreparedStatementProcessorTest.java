/*
 * Binds a list of QueryParam values with DefaultPreparedStatementProcessor against an in-memory H2
 * database, starting after a placeholder that was already filled by hand. It then checks the index
 * the processor reports last and the values the query returns.
 */
package com.zallefen.queryadhoc.contrat;

import com.zallefen.queryadhoc.model.QueryParam;
import org.junit.jupiter.api.Test;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class DefaultPreparedStatementProcessorTest {

    @Test
    void parametersBindAfterTheStartIndex() throws Exception {
        // An H2 in-memory URL with no name gives this connection its own database, which is gone
        // once the connection closes.
        try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:");
                PreparedStatement statement = connection.prepareStatement("SELECT ?, ?, ?")) {
            // Placeholder 1 is filled first, so the processor, given start index 1, must fill 2
            // and 3 and leave 1 untouched.
            statement.setString(1, "a");
            DefaultPreparedStatementProcessor processor = new DefaultPreparedStatementProcessor(1);
            processor.process(statement, List.of(new QueryParam("b", "b"), new QueryParam("c", "c")));
            // Two parameters after index 1 end at index 3.
            assertEquals(3, processor.lastProcessedIndex());
            try (ResultSet rs = statement.executeQuery()) {
                rs.next();
                // Reading back all three columns shows both the order of binding and that the
                // hand-bound value survived.
                assertEquals(List.of("a", "b", "c"), List.of(rs.getString(1), rs.getString(2), rs.getString(3)));
            }
        }
    }
}
