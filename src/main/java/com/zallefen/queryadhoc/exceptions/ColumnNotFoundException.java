package com.zallefen.queryadhoc.exceptions;

/**
 * Cette exception est leve si une colonne est introuvable
 * Dans une table
 */
public class ColumnNotFoundException extends Exception{
public ColumnNotFoundException(String columnName, String tableName){
    super("La colonne \'"+columnName+"\' est introuvable dans la table \'"+tableName+"\' ");
    }
}
