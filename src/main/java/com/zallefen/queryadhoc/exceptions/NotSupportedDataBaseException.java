package com.zallefen.queryadhoc.exceptions;

/**
 * Cette exception est leve si un sgbd n'est pas supporte
 */
public class NotSupportedDataBaseException extends Exception {

    /**
     * @param sgbdName nom du sgbd
     */
    public NotSupportedDataBaseException(String sgbdName) {
        super("Le SGBD suivant \'" + sgbdName + "\' n\'est pas supporté");
    }
}
