/*
 * Lists the descriptions out of position order, date first although its position is 3, to show
 * that DataFormatter writes fields in list order while FileDataReader cuts each line in position
 * order. Formatting pads, zero-fills or truncates each value to its size and refuses a missing
 * key; reading keeps the padding and returns strings.
 */
package com.zallefen.queryadhoc.utils;

import com.zallefen.queryadhoc.enums.TypeDonnee;
import com.zallefen.queryadhoc.exceptions.ColumnNotFoundException;
import com.zallefen.queryadhoc.model.DbColumnDescription;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The fixed-width line in both directions: DataFormatter writes it, FileDataReader cuts it.
 */
class FixedWidthLineTest {

    private static List<DbColumnDescription> descriptions() throws Exception {
        return new ArrayList<>(List.of(
                new DbColumnDescription("dateaction", TypeDonnee.DATE, 10, 3, "yyyyMMdd", "-", 0),
                new DbColumnDescription("username", TypeDonnee.ALPHANUMERIQUE, 4, 1, null, null, 0),
                new DbColumnDescription("montant", TypeDonnee.NUMERIQUE, 10, 2, null, null, 0)));
    }

    @Test
    void valuesArePaddedAndTruncated() throws Exception {
        // Map.of cannot hold null, so the null date is added with put.
        Map<String, Object> row = new HashMap<>(Map.of("username", "Ann", "montant", 25));
        row.put("dateaction", null);
        // The null date becomes ten spaces, "Ann" gets one trailing space to reach size 4, and 25
        // becomes 0000000025.
        assertEquals("          Ann 0000000025", DataFormatter.formatDatum(row, descriptions(), "users", true));
        row.put("username", "Mariam");
        // With the last argument true, a six-letter name is cut to 4 characters; with false it is
        // written whole, making the line two characters longer.
        assertEquals("          Mari0000000025", DataFormatter.formatDatum(row, descriptions(), "users", true));
        assertEquals("          Mariam0000000025", DataFormatter.formatDatum(row, descriptions(), "users", false));
        row.remove("montant");
        // A missing key is refused, while a key present with a null value, as the date above, is
        // allowed.
        assertThrows(ColumnNotFoundException.class, () -> DataFormatter.formatDatum(row, descriptions(), "users", true));
    }

    @Test
    void fileLinesAreCutInPositionOrder(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("users.txt");
        // The line is in position order, username then montant then date, and ends with a newline.
        Files.writeString(file, "Ann 00000000252025-01-29\n");
        // The values stay strings and keep their padding: the name keeps its trailing space and
        // the amount its leading zeros.
        assertEquals(List.of(Map.of("username", "Ann ", "montant", "0000000025", "dateaction", "2025-01-29")),
                FileDataReader.readFile(descriptions(), file.toFile()));
    }
}
