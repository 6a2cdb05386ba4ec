package com.zallefen.queryadhoc.exceptions;

/**
 * Cette exception est leve si l'un des parametre passe pour creer une connection a une base de donnee est NULL
 */
public class ConnectionParameterException extends Exception {

    public ConnectionParameterException(String message) {
        super(message);
    }
}
