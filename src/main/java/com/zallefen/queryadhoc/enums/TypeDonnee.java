package com.zallefen.queryadhoc.enums;

/**
 * Cette enum liste les differents types de donnees qui peuvent etres geres par le module query adhoc.
 */
public enum TypeDonnee {

    ALPHANUMERIQUE("ALPHANUMERIQUE"),
    NUMERIQUE("NUMERIQUE"),
    DECIMAL("DECIMAL"),
    DATE("DATE");

    private final String value;

    /**
     * @param value valeur en chaine de caractère du type de donnée
     */
    TypeDonnee(String value) {
        this.value = value;
    }

    /**
     * Valeur en chaine de caractère du Type de donnée
     *
     * @return la valeur
     */
    public String getValue() {
        return value;
    }

    public static TypeDonnee fromValeur(String value) {
        if (value != null) {
            if (value.equalsIgnoreCase(ALPHANUMERIQUE.getValue())) {
                return ALPHANUMERIQUE;
            }
            if (value.equalsIgnoreCase(NUMERIQUE.getValue())) {
                return NUMERIQUE;
            }
            if (value.equalsIgnoreCase(DATE.getValue())) {
                return DATE;
            }
            if (value.equalsIgnoreCase(DECIMAL.getValue())) {
                return DECIMAL;
            }
        }
        return null;
    }

    /**
     * Valeur en chaine de caractère du type de donnée ci
     * @return la valeur
     */
    @Override
    public String toString() {
        return value;
    }


}
