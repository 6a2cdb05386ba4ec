package com.zallefen.queryadhoc.contrat;

import java.util.List;

/**
 * Interface pour les données à insérer dans la table
 */
public interface InsertMetaData {
    String tableName();
    
    List<DataRow> rows() throws Exception;
}
