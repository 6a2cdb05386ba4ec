/*
 * Converts a raw value into a LocalDateTime at midnight by following a pattern built from yyyy, MM
 * and dd. The path depends on length: 4 means year only, 6 or 7 means year and month with day 1,
 * and 8 or 10 means a full date. Each field is read in the value at the offset where its token
 * sits in the pattern, so any separators must line up. Parse failures, bad ranges and unmatched
 * lengths all raise LocalDateTimeValueParseError.
 */
package com.zallefen.queryadhoc.queries.metadata;

import com.zallefen.queryadhoc.exceptions.LocalDateTimeValueParseError;

import java.time.LocalDateTime;
import java.time.Year;
import java.time.format.DateTimeParseException;

public class LocalDateTimeValue {
    private final String format;
    private final Object value;

    public LocalDateTimeValue(String format, Object value) {
        this.format = format;
        this.value = value;
    }


    public LocalDateTime value() throws LocalDateTimeValueParseError {
        String stringValue = value.toString().trim();
        try {
            // Only the exact pattern "yyyy" with four digits takes this path: "2021" gives
            // 2021-01-01T00:00.
            if (format.length() == 4 && format.equals("yyyy") && stringValue.matches("\\d{4}"))
                return LocalDateTime.of(Integer.parseInt(stringValue), 1, 1, 0, 0, 0);

            // Pattern and value must both have length 6 or both length 7: "MM/yyyy" with "03/2021"
            // reads MM at 0 and yyyy at 3, giving 2021-03-01.
            if ((format.length() == 6 && stringValue.length() == 6) || (format.length() == 7 && stringValue.length() == 7)) {
                int monthIndex = index(format, "MM");
                int yearIndex = index(format, "yyyy");
                return date(yearIndex, monthIndex, stringValue);
            }

            // "dd/MM/yyyy" with "15/08/2020" reads dd at 0, MM at 3 and yyyy at 6, giving
            // 2020-08-15.
            if ((format.length() == 8 && stringValue.length() == 8) || (format.length() == 10 && stringValue.length() == 10)) {
                int dayIndex = index(format, "dd");
                int monthIndex = index(format, "MM");
                int yearIndex = index(format, "yyyy");
                return date(yearIndex, monthIndex, dayIndex, stringValue);
            }
        } catch (DateTimeParseException | NumberFormatException e) {
            throw new LocalDateTimeValueParseError("Impossible de parser la valeur "+ value + " au format "+format);
        }
        // Reached when no length branch matches, e.g. a 9-character pattern.
        throw new LocalDateTimeValueParseError("Impossible de parser la valeur "+ value + " au format "+format);
    }


    private int index(String format, String subSequence) {
        return format.indexOf(subSequence);
    }

    private LocalDateTime date(int yearIndex, int monthIndex, int dayIndex, String stringValue) throws LocalDateTimeValueParseError {
		// A token missing from the pattern makes indexOf return -1, so this check fails and the
		// throw at the end runs.
		if(yearIndex >= 0 && monthIndex >= 0 && dayIndex >= 0) {
			int annee = Integer.parseInt(stringValue.substring(yearIndex, yearIndex + 4));
			int mois = Integer.parseInt(stringValue.substring(monthIndex, monthIndex + 2));
			int jour = Integer.parseInt(stringValue.substring(dayIndex, dayIndex + 2));
			// After the 1 to 12 and 1 to 31 range checks, each month caps the day at 31, 30 or
			// 28/29, so "31/04/2020" is rejected.
			if (mois >= 1 && mois <= 12 && jour >= 1 && jour <= 31) {
				if (mois == 1 || mois == 3 || mois == 5 || mois == 7 || mois == 8 || mois == 10 || mois == 12) {
					if (jour <= 31)
						return LocalDateTime.of(annee, mois, jour, 0, 0, 0, 0);
					else
						throw new LocalDateTimeValueParseError("Impossible de parser la valeur "+ stringValue + " au format "+format);
				}
				if (mois == 4 || mois == 6 || mois == 9 || mois == 11) {
					if (jour <= 30)
						return LocalDateTime.of(annee, mois, jour, 0, 0, 0, 0);
					else
						throw new LocalDateTimeValueParseError("Impossible de parser la valeur "+ stringValue + " au format "+format);
				}
				if (mois == 2) {
					// February accepts day 29 in leap years only.
					if (Year.isLeap(annee)) {
						// 2024 is a leap year, so 29/02/2024 passes; 29/02/2023 takes the else
						// branch and fails.
						if (jour <= 29)
							return LocalDateTime.of(annee, mois, jour, 0, 0, 0, 0);
						else
							throw new LocalDateTimeValueParseError("Impossible de parser la valeur "+ stringValue + " au format "+format);
					} else {
						if (jour <= 28)
							return LocalDateTime.of(annee, mois, jour, 0, 0, 0, 0);
						else
							throw new LocalDateTimeValueParseError("Impossible de parser la valeur "+ stringValue + " au format "+format);
					}
				}
			}
	    }
		throw new LocalDateTimeValueParseError("Impossible de parser la valeur "+ stringValue + " au format "+format);
    }


    private LocalDateTime date(int yearIndex, int monthIndex, String stringValue) throws LocalDateTimeValueParseError {
    	if(yearIndex >= 0 && monthIndex >= 0) {
			int annee = Integer.parseInt(stringValue.substring(yearIndex, yearIndex + 4));
			int mois = Integer.parseInt(stringValue.substring(monthIndex, monthIndex + 2));
			// A pattern with only year and month always maps to the first of the month.
			int jour = 1;
			// A month outside 1 to 12, e.g. "13/2021", falls through to the throw.
			if (mois >= 1 && mois <= 12) {
				return LocalDateTime.of(annee, mois, jour, 0, 0, 0, 0);
			}
		}
		throw new LocalDateTimeValueParseError("Impossible de parser la valeur "+ stringValue + " au format "+format);
	}

}
