package com.zallefen.queryadhoc.factory;

import com.zallefen.queryadhoc.enums.SgbdType;
import com.zallefen.queryadhoc.exceptions.ConnectionException;
import com.zallefen.queryadhoc.exceptions.ConnectionParameterException;
import com.zallefen.queryadhoc.exceptions.NotSupportedDataBaseException;
import com.zallefen.queryadhoc.model.ConnectionParameter;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Factory implementation
 * Permet la creation d'une connection en fonction du sgbd
 */
public class DbConnectionFactory {

    private DbConnectionFactory() {

    }

    /**
     * Methode permettant la creation d'une connection en fonction du sgbd et des parametre de connection
     *
     * @param sgbdType            sgbd
     * @param connectionParameter parametre de connection
     * @return Connection
     * @throws NotSupportedDataBaseException exception leve si la BD n'est pas supportee
     * @throws ConnectionParameterException  exception declaree pour les parametres de connection
     * @throws ConnectionException           exception leve si la connection est impossible
     */
    public static Connection createConnection(SgbdType sgbdType, ConnectionParameter connectionParameter) throws
            NotSupportedDataBaseException, ConnectionParameterException, ConnectionException {

        if (sgbdType == null) {
            throw new IllegalArgumentException("Le SGBD ne peut être nul");
        }
        switch (sgbdType) {
            case ORACLE:
                return createOracleConnection(connectionParameter);
            case MYSQL:
                return createMySqlConnection(connectionParameter);
            case SQLSERVER:
                return createSqlServerConnection(connectionParameter);
            case POSTGRESQL:
                return createPostgresConnection(connectionParameter);
            default:
                throw new NotSupportedDataBaseException(sgbdType.name());
        }
    }

    /**
     * Ferme la connection
     *
     * @param connection la connection
     * @throws ConnectionException si la fermeture de la connection a echoue
     */
    public static void closeConnection(Connection connection) throws ConnectionException {
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (SQLException ex) {
            Logger.getLogger(DbConnectionFactory.class.getName()).log(Level.SEVERE,
                    ex.getMessage(), ex);
            throw new ConnectionException();
        }
    }

    /**
     * Methode permettant la creation d'une connection a une base de donnee oracle
     *
     * @param connectionParameter Parametre de connection a la base de donnee
     * @return un objet connection
     * @throws ConnectionException Si une probleme survient lors de la creation de la connection
     */
    private static Connection createOracleConnection(ConnectionParameter connectionParameter) throws ConnectionException {

        try {
            Class.forName("oracle.jdbc.OracleDriver");
            String url = "jdbc:oracle:thin:@//" + connectionParameter.getIpAddress() + ":" +
                    connectionParameter.getPort() + "/" + connectionParameter.getDatabaseName();
            Connection connection = connection(url, connectionParameter.getUserName(),
                    connectionParameter.getPassword());
            if (connection == null) {
                throw new ConnectionException(SgbdType.POSTGRESQL, connectionParameter.getDatabaseName());
            }
            return connection;
        } catch (SQLException | ClassNotFoundException ex) {
            throw new ConnectionException(SgbdType.ORACLE, connectionParameter.getDatabaseName());
        }
    }

    /**
     * Methode permettant la creation d'une connection a une base de donnee de sql server
     *
     * @param connectionParameter Parametre de connection a la base de donnee
     * @return un objet connection
     * @throws ConnectionException Si une probleme survient lors de la creation de la connection
     */
    private static Connection createSqlServerConnection(ConnectionParameter connectionParameter) throws
            ConnectionException {
        try {
            Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
            String url = "jdbc:sqlserver://" + connectionParameter.getIpAddress() + ":" +
                    connectionParameter.getPort() +
                    ";databaseName=" + connectionParameter.getDatabaseName() +
                    ";encrypt=false;trustServerCertificate=false;";
            Connection connection = connection(url, connectionParameter.getUserName(),
                    connectionParameter.getPassword());
            if (connection == null) {
                throw new ConnectionException(SgbdType.POSTGRESQL, connectionParameter.getDatabaseName());
            }
            return connection;
        } catch (SQLException | ClassNotFoundException ex) {
            throw new ConnectionException(SgbdType.SQLSERVER, connectionParameter.getDatabaseName());
        }
    }


    /**
     * Methode permettant la creation d'une connection a une base de donnee de mysql
     *
     * @param connectionParameter Parametre de connection a la base de donnee
     * @return un objet connection
     * @throws ConnectionException Si une probleme survient lors de la creation de la connection
     */
    private static Connection createMySqlConnection(ConnectionParameter connectionParameter) throws ConnectionException {
        try {

            Class.forName("com.mysql.cj.jdbc.Driver");
            String url = "jdbc:mysql://" + connectionParameter.getIpAddress() + ":" + connectionParameter.getPort()
                    + "/" + connectionParameter.getDatabaseName() + "?useSSL=false";
            Connection connection = connection(url, connectionParameter.getUserName(),
                    connectionParameter.getPassword());
            if (connection == null) {
                throw new ConnectionException(SgbdType.POSTGRESQL, connectionParameter.getDatabaseName());
            }
            return connection;
        } catch (SQLException | ClassNotFoundException ex) {
            throw new ConnectionException(SgbdType.MYSQL, connectionParameter.getDatabaseName());
        }
    }

    /**
     * Methode permettant la creation d'une connection a une base de donnee de postgres sql
     *
     * @param connectionParameter Parametre de connection a la base de donnee
     * @return un objet connection
     * @throws ConnectionException Si une probleme survient lors de la creation de la connection
     */
    private static Connection createPostgresConnection(ConnectionParameter connectionParameter) throws
            ConnectionException {
        try {
            Class.forName("org.postgresql.Driver");
            String url = "jdbc:postgresql://" + connectionParameter.getIpAddress() + ":" + connectionParameter.getPort()
                    + "/" + connectionParameter.getDatabaseName();
            Connection connection = connection(url, connectionParameter.getUserName(),
                    connectionParameter.getPassword());
            if (connection == null) {
                throw new ConnectionException(SgbdType.POSTGRESQL, connectionParameter.getDatabaseName());
            }
            return connection;
        } catch (SQLException | ClassNotFoundException ex) {
            throw new ConnectionException(SgbdType.POSTGRESQL, connectionParameter.getDatabaseName());
        }
    }


    /**
     * Methode permettant d'creer la connection a partir de son url, username et mot de passe
     *
     * @param url      url a partir de la quelle la connection sera etablie
     * @param userName username
     * @param password mot de passe
     * @return Une connection
     * @throws SQLException Si une probleme survient lors de l'etablissement d'une connection a partir des
     *                      parametres passes en parametre
     */
    private static Connection connection(String url, String userName, String password) throws ConnectionException,
            SQLException {
        return DriverManager.getConnection(url, userName, password);
    }

}
