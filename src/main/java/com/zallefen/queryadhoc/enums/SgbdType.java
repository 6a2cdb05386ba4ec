package com.zallefen.queryadhoc.enums;

/**
 * Liste des sgbd pris en charge
 */
public enum SgbdType {
    ORACLE, POSTGRESQL, SQLSERVER, MYSQL
}
