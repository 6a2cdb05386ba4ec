package com.zallefen.queryadhoc.contrat;

import java.util.List;

/**
 * Interface pour l'enregistrement dans une table
 */
public interface DataRow {
    List<DataColumn> columns() throws Exception;
}
