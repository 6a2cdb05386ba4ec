/*
 * Builds one fixed-width text line from a database row. Columns are visited in list order and each
 * value is looked up by its lowercased column name. Dates are rendered with the column's pattern,
 * then every value is padded to the column size: leading zeros for numeric and decimal types,
 * trailing spaces for the others. Too-long alphanumeric values can optionally be cut. formatDatum
 * is the only public entry point, and the private helpers share no state.
 */
package com.zallefen.queryadhoc.utils;

import com.zallefen.queryadhoc.enums.TypeDonnee;
import com.zallefen.queryadhoc.exceptions.ColumnNotFoundException;
import com.zallefen.queryadhoc.exceptions.IllegalFormatDateException;
import com.zallefen.queryadhoc.exceptions.NotSupportedTypeDonneeException;
import com.zallefen.queryadhoc.model.DbColumnDescription;

import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class DataFormatter {

    private DataFormatter() {

    }

    /**
     * Method to format line data getting from the DB
     */
    public static String formatDatum(Map<String, Object> datumMap, List<DbColumnDescription> columnsDescription, String tableName,
            boolean shouldTruncate)
            throws ColumnNotFoundException, NotSupportedTypeDonneeException, IllegalFormatDateException {

        StringBuilder line = new StringBuilder();
        for (DbColumnDescription dbCol : columnsDescription) {
            // A column missing from the map aborts the whole line. A key that is present but holds
            // null is accepted and becomes an empty string further down.
            if (!datumMap.containsKey(dbCol.getName().toLowerCase())) {
                throw new ColumnNotFoundException(dbCol.getName(), tableName);
            }
            Object datum = datumMap.get(dbCol.getName().toLowerCase());
            line.append(normalizeValue(datum, dbCol, shouldTruncate));
        }

        return line.toString();
    }

    /**
     * Method to apply any transformation and formatting to any value to be
     * saved to the result file
     */
    private static String normalizeValue(Object value, DbColumnDescription columnDesc, boolean shouldTruncate)
            throws NotSupportedTypeDonneeException, IllegalFormatDateException {
        // The type must be known because both date handling and the padding direction depend on
        // it.
        if (columnDesc.getTypeDonnee() == null) {
            throw new NotSupportedTypeDonneeException(null);
        }

        String stringValue = (value != null) ? value.toString() : "";
        if (columnDesc.getTypeDonnee().equals(TypeDonnee.DATE)) {
            if (stringValue.isEmpty()) {
                // A null date becomes a blank field exactly as wide as the column, for example
                // eight spaces for size 8, so neither padding nor truncation applies afterwards.
                stringValue = generateUnknown(columnDesc.getTaille(), " ");
            } else {

                Timestamp timestamp;
                if (value instanceof Timestamp) {
                    timestamp = (Timestamp) value;

                } else if (value instanceof LocalDateTime) {
                    timestamp = Timestamp.valueOf((LocalDateTime) value);
                } else {
                    // A value that is neither a Timestamp, a LocalDateTime nor a Date must be a
                    // Long holding epoch milliseconds for this cast to succeed.
                    timestamp = new Timestamp(value instanceof Date ? ((Date) value).getTime() : (long) value);
                }
                stringValue = formatDateToString(timestamp, columnDesc);
            }

        }
        // Dates go through this padding too. For example, NUMERIQUE size 5 with "42" gives
        // "00042", and ALPHANUMERIQUE size 5 with "ab" gives "ab" followed by three spaces. Longer
        // values are kept whole unless the next branch applies.
        if (stringValue.length() < columnDesc.getTaille()) {
            stringValue = formatData(columnDesc.getTypeDonnee(), stringValue, columnDesc.getTaille());

        } else if (shouldTruncate && columnDesc.getTypeDonnee().equals(TypeDonnee.ALPHANUMERIQUE) && stringValue.length() >columnDesc.getTaille()) {
            // For example, with size 3 the value "abcdef" becomes "abc".
            stringValue = stringValue.substring(0, columnDesc.getTaille()); 
        }
        return stringValue;
    }

    /**
     * Generates n pieces of unknown character which will serve as fill code
     */
    private static String generateUnknown(int nbOfCharacter, String character) {
        StringBuilder str = new StringBuilder("");
        // A count of zero or less yields an empty string.
        for (int i = 0; i < nbOfCharacter; i++) {
            str.append(character);
        }
        return str.toString();
    }

    /**
     * Method to format data based on the type
     */
    private static String formatData(TypeDonnee typeDonnee, String data, int columnSize) {
        if (typeDonnee != null) {
            switch (typeDonnee) {
            case NUMERIQUE:
            case DECIMAL:
                // The count is always positive here, since this method is only called when the
                // value is shorter than the column.
                return generateUnknown(columnSize - data.length(), "0") + data;
            default:
                return data + generateUnknown(columnSize - data.length(), " ");

            }
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * 
     * Method to format data based on given formatter
     */
    private static String formatDateToString(Timestamp data, DbColumnDescription columnDesc) throws IllegalFormatDateException {
        if (data == null) {
            return generateUnknown(columnDesc.getTaille(), " ");
        }
        LocalDateTime localDateTime = data.toLocalDateTime();

        // A DATE column must carry a pattern. An invalid pattern makes DateTimeFormatter.ofPattern
        // throw IllegalArgumentException.
        if (columnDesc.getFormatDate() == null) {
            throw new IllegalFormatDateException();
        }
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(columnDesc.getFormatDate());
        if (formatter == null) {
            return localDateTime.toString().substring(0, columnDesc.getTaille());
        }
        return localDateTime.format(formatter);
    }
}
