package com.zallefen.queryadhoc.exceptions;

/**
 * Cette exception est leve lorsqu'une donnée est incorrect
 * exemple "anp" mis dans un champ numerique
 */
public class BadDataValueException extends Exception {

    public BadDataValueException(String message) {
        super(message);
    }
}
