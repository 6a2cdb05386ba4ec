/*
 * Runs single values through ParsedData against three column descriptions to show what it rejects,
 * what it turns null or blank into and under which key it stores a value. It also parses partial
 * date patterns with LocalDateTimeValue and checks calendar validity.
 */
package com.zallefen.queryadhoc.queries.metadata;

import com.zallefen.queryadhoc.enums.TypeDonnee;
import com.zallefen.queryadhoc.exceptions.BadDataValueException;
import com.zallefen.queryadhoc.exceptions.ColumnNotFoundException;
import com.zallefen.queryadhoc.exceptions.LocalDateTimeValueParseError;
import com.zallefen.queryadhoc.model.DbColumnDescription;
import org.junit.jupiter.api.Test;

import java.time.LocalDateTime;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class ParsedDataTest {

    /**
     * Wraps one key and value in a one-row list and returns the parsed row; singletonMap is used
     * because it allows a null value.
     */
    private static Map<String, Object> parse(String key, Object value) throws Exception {
        List<DbColumnDescription> descriptions = List.of(
                new DbColumnDescription("username", TypeDonnee.ALPHANUMERIQUE, 4, 1, null, null, 0),
                new DbColumnDescription("montant", TypeDonnee.NUMERIQUE, 10, 2, null, null, 0),
                new DbColumnDescription("dateaction", TypeDonnee.DATE, 10, 3, "yyyyMMdd", "-", 0));
        return new ParsedData(List.of(Collections.singletonMap(key, value)), descriptions, "users").data().get(0);
    }

    @Test
    void valuesAreCheckedAgainstTypeAndSize() throws Exception {
        // Six characters are more than the size of 4.
        assertThrows(BadDataValueException.class, () -> parse("username", "Mariam"));
        // A letter in a NUMERIQUE value is refused.
        assertThrows(BadDataValueException.class, () -> parse("montant", "12a"));
        // A one-digit month does not match the yyyy-MM-dd shape.
        assertThrows(BadDataValueException.class, () -> parse("dateaction", "2025-1-29"));
        // The shape fits but there is no such day, so real calendar dates are checked and not only
        // the layout.
        assertThrows(BadDataValueException.class, () -> parse("dateaction", "2025-02-30"));
        // A key with no description raises an exception instead of being dropped.
        assertThrows(ColumnNotFoundException.class, () -> parse("prenom", "Zed"));
        // A null NUMERIQUE value becomes 0L, while a null or blank DATE stays null.
        assertEquals(0L, parse("montant", null).get("montant"));
        assertNull(parse("dateaction", null).get("dateaction"));
        assertNull(parse("dateaction", "  ").get("dateaction"));
    }

    @Test
    void valuesAreStoredUnderTheDescriptionName() throws Exception {
        // The key is trimmed and matched without regard to case, and the value is stored under the
        // description's own name.
        assertEquals(Map.of("username", "Zed"), parse(" USERNAME", "Zed"));
    }

    @Test
    void localDateTimeValueReadsYearMonthAndDay() throws Exception {
        // A missing month or day defaults to 1, and the time to midnight.
        assertEquals(LocalDateTime.of(2025, 1, 1, 0, 0), new LocalDateTimeValue("yyyy", "2025").value());
        assertEquals(LocalDateTime.of(2021, 3, 1, 0, 0), new LocalDateTimeValue("MM/yyyy", "03/2021").value());
        assertEquals(LocalDateTime.of(2020, 12, 31, 0, 0), new LocalDateTimeValue("dd/MM/yyyy", "31/12/2020").value());
        assertThrows(LocalDateTimeValueParseError.class, () -> new LocalDateTimeValue("yyyy-MM-dd", "2025-04-31").value());
        // 1900 is divisible by 100 but not by 400, so it has no 29 February.
        assertThrows(LocalDateTimeValueParseError.class, () -> new LocalDateTimeValue("yyyy-MM-dd", "1900-02-29").value());
        // Letters in the month field fail the parse.
        assertThrows(LocalDateTimeValueParseError.class, () -> new LocalDateTimeValue("yyyyMMdd", "2025ab01").value());
    }
}
