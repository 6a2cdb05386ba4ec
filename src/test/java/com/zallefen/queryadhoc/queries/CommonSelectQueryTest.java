package com.zallefen.queryadhoc.queries;

import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class CommonSelectQueryTest {

    @Test
    void selectPagesOnlyWithLimitAndOffset() {
        // An empty column list gives " * " with a space on each side, so two spaces follow SELECT.
        assertEquals("SELECT  *  FROM users", new CommonSelectQuery(null, "users", List.of()).selectQuery());
        assertEquals("SELECT username,montant FROM users LIMIT 50 OFFSET 0",
                new CommonSelectQuery(null, "users", List.of("USERNAME", "montant"), 50, 0).selectQuery());
        // A negative offset drops paging entirely, even though a limit of 50 is given.
        assertEquals("SELECT username FROM users", new CommonSelectQuery(null, "users", List.of("username"), 50, -1).selectQuery());
    }
}
