package com.zallefen.queryadhoc.exceptions;

/**
 * Cette exception est leve si le format de la date n'est pas supporte
 */
public class IllegalFormatDateException extends Exception {
    public IllegalFormatDateException() {
        super("Le format de la date ne peut être nul");
    }

    public IllegalFormatDateException(String formatDate) {
        super("Le format de date ci après n\'est pas supoorté : \'" + formatDate + "\'");
    }
}
