/*
 * Checks the date pattern that DbColumnDescription builds from a compact format and a separator,
 * and the format it refuses.
 */
package com.zallefen.queryadhoc.model;

import com.zallefen.queryadhoc.enums.TypeDonnee;
import com.zallefen.queryadhoc.exceptions.IllegalFormatDateException;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class DbColumnDescriptionTest {

    /**
     * Only the format and the separator vary; the other arguments stay fixed for every case.
     */
    private static String pattern(String formatDate, String separateurDate) throws IllegalFormatDateException {
        return new DbColumnDescription("d", TypeDonnee.DATE, 10, 1, formatDate, separateurDate, 0).getFormatDate();
    }

    @Test
    void dateFormatsBecomePatterns() throws Exception {
        assertEquals("yyyy-MM-dd", pattern("yyyyMMdd", "-"));
        assertEquals("dd/MM/yyyy", pattern("ddMMyyyy", "/"));
        assertEquals("yyyy-MM", pattern("yyyyMM", "-"));
        // A format that already has its own separators is kept as given, even though the separator
        // argument is a dash.
        assertEquals("dd.MM.yyyy", pattern("dd.MM.yyyy", "-"));
        // A two-digit year is refused when the description is built.
        assertThrows(IllegalFormatDateException.class, () -> pattern("yyMMdd", "-"));
    }
}
