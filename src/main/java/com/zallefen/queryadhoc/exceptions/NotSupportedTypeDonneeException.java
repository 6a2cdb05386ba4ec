package com.zallefen.queryadhoc.exceptions;

import com.zallefen.queryadhoc.enums.TypeDonnee;

/**
 * Cette exception est leve si un type de donnee n'est pas supporte pour la creation d'un objet
 * suite a un format
 */
public class NotSupportedTypeDonneeException extends Exception{
    public NotSupportedTypeDonneeException(TypeDonnee typeDonnee){
        super("Le type de donnee suivant est inconnu "+typeDonnee);

    }
}
