package com.zallefen.queryadhoc.model;

/**
 * Contient les parametres de connexion a une base de donnee
 */

public class ConnectionParameter {

    private final int port;
    private final String databaseName;
    private final String userName;
    private final String ipAddress;
    private final String password;

    /**
     * Initialise une connection a partir des parametres passes en parametre
     *
     * @param port         port
     * @param databaseName nom de la base de donnees
     * @param userName     username
     * @param ipAddress    adresse ip
     * @param password     mot de passe
     */
    public ConnectionParameter(int port, String databaseName, String userName, String ipAddress, String password) {
        this.port = port;
        this.databaseName = databaseName;
        this.userName = userName;
        this.ipAddress = ipAddress;
        this.password = password;
    }

    public int getPort() {
        return port;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public String getUserName() {
        return userName;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getPassword() {
        return password;
    }
}
