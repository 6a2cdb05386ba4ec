/*
 * Checked exception carrying a caller-supplied message for a date-time value that failed to parse.
 */
package com.zallefen.queryadhoc.exceptions;

public class LocalDateTimeValueParseError extends Exception{
public LocalDateTimeValueParseError(String message){
    super(message);
    }
}
