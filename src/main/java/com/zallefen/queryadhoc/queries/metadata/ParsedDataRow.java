/*
 * Checks and converts one input map against a table's column descriptions. Each key is matched to
 * a description by its trimmed, lower-cased name, and each value is tested against the column's
 * TypeDonnee and its getTaille size. ALPHANUMERIQUE values become whitespace-collapsed strings,
 * NUMERIQUE values become Long, DECIMAL values become Double, and DATE values become LocalDateTime
 * through LocalDateTimeValue. Converted values are kept in the row map.
 */
package com.zallefen.queryadhoc.queries.metadata;

import com.zallefen.queryadhoc.enums.TypeDonnee;
import com.zallefen.queryadhoc.exceptions.BadDataValueException;
import com.zallefen.queryadhoc.exceptions.ColumnNotFoundException;
import com.zallefen.queryadhoc.exceptions.LocalDateTimeValueParseError;
import com.zallefen.queryadhoc.model.DbColumnDescription;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.validator.GenericValidator;

public class ParsedDataRow {
    private final Map<String, Object> data;
    private final String tableName;
    private final Map<String, DbColumnDescription> columnNameToDbColumnDescription;
    private final Map<String, Object> row = new HashMap<>();

    public ParsedDataRow(Map<String, Object> data, List<DbColumnDescription> columnsDescription, String tableName) {
        this.data = data;
        this.tableName = tableName;
        // Collectors.toMap throws IllegalStateException on duplicate keys, so two descriptions
        // whose names differ only by case or outer spaces make construction fail.
        this.columnNameToDbColumnDescription = columnsDescription.stream().collect(
                Collectors.toMap(
                        c -> c.getName().trim().toLowerCase(),
                        c -> c
                )
        );
    }

    /**
     * The row is parsed only once. An input key with no matching column description fails the
     * whole row. Values are stored under their column description's name.
     */
    public Map<String, Object> dataRow() throws ColumnNotFoundException, BadDataValueException, LocalDateTimeValueParseError {
        if (row.isEmpty()) {
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                DbColumnDescription columnDesc = columnNameToDbColumnDescription.get(key.trim().toLowerCase());
                if (columnDesc == null)
                    throw new ColumnNotFoundException(key, tableName);
                row.put(columnDesc.getName(), parse(columnDesc, value));
            }
        }
        return row;
    }

    private Object parse(DbColumnDescription columnDesc, Object value) throws BadDataValueException, LocalDateTimeValueParseError {
        final TypeDonnee columnType = columnDesc.getTypeDonnee();
        // Accepts null or a String whose trimmed length fits getTaille, and rejects any other
        // type. Collapsing happens after the length check: with size 5, " a  b " trims to "a  b"
        // (4) and returns "a b".
        if (columnType.equals(TypeDonnee.ALPHANUMERIQUE) && (value == null || ((value instanceof String) && lengthLowerOrEquals((String) value, columnDesc.getTaille()))))
            return value != null ? value.toString().replaceAll("\\s+", " ").trim() : value;
        else if (columnType.equals(TypeDonnee.NUMERIQUE)) {
            // A missing number becomes 0L, not null.
            if (value == null)
                return 0L;
            String stringValue = value.toString();
            // Length is measured after trimming, and a sign counts toward it: with size 3, "-12"
            // gives -12L and "1234" is rejected.
            if (lengthLowerOrEquals(stringValue, columnDesc.getTaille()) && GenericValidator.isLong(stringValue))
                return Long.valueOf(stringValue);
        } else if (columnType.equals(TypeDonnee.DECIMAL)) {
            // A missing decimal becomes 0.0.
            if (value == null)
                return 0.0;
            String stringValue = value.toString();
            // The dot and any sign count toward the size: with size 4, "3.14" passes and "3.141"
            // is rejected.
            if (lengthLowerOrEquals(stringValue, columnDesc.getTaille()) && GenericValidator.isDouble(stringValue))
                return Double.valueOf(stringValue);
        } else if (columnType.equals(TypeDonnee.DATE)) {
            if (value == null)
                return null;
            String stringValue = value.toString().trim();
            // Blank or whitespace-only dates are stored as null.
            if (stringValue.isEmpty())
                return null;
            // The trimmed length must equal the size exactly, and the strict isDate check must
            // accept the format: size 10 with "dd/MM/yyyy" turns "15/08/2020" into
            // 2020-08-15T00:00.
            if (this.lengthEquals(stringValue, columnDesc.getTaille()) && GenericValidator.isDate(stringValue, columnDesc.getFormatDate(), true)) {
                return new LocalDateTimeValue(columnDesc.getFormatDate(), value).value();
            }
        }
        // Reached when a type branch's checks fail, or for a TypeDonnee none of the branches above
        // names.
        throw new BadDataValueException("La valeur " + value + " ne correspond pas au format attendu pour la colonne " + columnDesc.getName());
    }

    private boolean lengthEquals(String value, int columnMaxLength) {
        return value.trim().length() == columnMaxLength;
    }

    private boolean lengthLowerOrEquals(String value, int columnMaxLength) {
        return value.trim().length() <= columnMaxLength;
    }
}
