package com.zallefen.queryadhoc.model;

/**
 * Contient le nom d'une colonne et sa valeur
 */
public class QueryParam {
    /**
     * nom de la colonne
     */
    private final String nomColonne;
    /**
     * valeur actuelle
     */
    private final Object paramValue;

    /**
     * Constructeur
     */
    public QueryParam(String nomColonne, Object paramValue) {
        this.nomColonne = nomColonne;
        this.paramValue = paramValue;
    }

    public String getNomColonne() {
        return nomColonne;
    }

    public Object getParamValue() {
        return paramValue;
    }
}
