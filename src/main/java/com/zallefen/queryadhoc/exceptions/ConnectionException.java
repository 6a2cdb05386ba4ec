package com.zallefen.queryadhoc.exceptions;

import com.zallefen.queryadhoc.enums.SgbdType;

/**
 * Cette classe represente une exception levee si la connexion est impossible
 */
public class ConnectionException extends Exception {

    public ConnectionException(SgbdType sgbdType, String databaseName) {
        super("La connexion à la base de données \'" + databaseName + "\' de \'" + sgbdType +
                "\' n\'a pas pu être créee");
    }

    /**
     * Cette exception est leve si la fermeture de la connexion a la base de donnee est impossible
     */
    public ConnectionException() {
        super("Impossible de fermer la connexion");
    }
}
