package com.zallefen.queryadhoc.exceptions;

/**
 * Cette exception est leve si un type de donne passe est different
 * de celui passe
 */
public class BadColumnTypeException extends Exception {
    public BadColumnTypeException(String message) {
        super(message);
    }


}
