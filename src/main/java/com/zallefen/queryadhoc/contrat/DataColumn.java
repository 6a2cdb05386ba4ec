package com.zallefen.queryadhoc.contrat;

/**
 * Interface pour les valeurs de donnée de chaque colonne
 */
public interface DataColumn {
    /**
     * Retourne le nom de la colonne
     * @return Le nom de la colonne
     */
    String column();
    
    /**
     * Retourne la valeur de la colonne
     * @return La valeur de la colonne
     * @throws Exception Une erreur 
     */
    Object value() throws Exception;
}
