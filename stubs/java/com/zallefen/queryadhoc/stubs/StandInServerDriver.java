/*
 * Stand-in for the Oracle and SQL Server servers, which cannot be had on this machine. This JDBC
 * driver accepts the two URLs that DbConnectionFactory builds for them and hands each on to an
 * in-memory H2 database in the matching compatibility mode, one per kind and database name, kept
 * for the life of the JVM. Every other URL gets null, so the real drivers keep their own.
 * It lies on the test classpath only.
 */
package com.zallefen.queryadhoc.stubs;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServerDriver implements Driver {

    private static final Pattern ORACLE_URL = Pattern.compile("jdbc:oracle:thin:@//[^:/]+:\\d+/(.+)");

    private static final Pattern SQLSERVER_URL = Pattern.compile(
            "jdbc:sqlserver://[^:;]+:\\d+;databaseName=([^;]+);encrypt=false;trustServerCertificate=false;");

    static {
        try {
            DriverManager.registerDriver(new StandInServerDriver());
        } catch (SQLException ex) {
            throw new ExceptionInInitializerError(ex);
        }
    }

    private static String h2Url(String url) {
        Matcher oracle = ORACLE_URL.matcher(url);
        if (oracle.matches()) {
            return "jdbc:h2:mem:oracle_" + oracle.group(1) + ";MODE=Oracle;DB_CLOSE_DELAY=-1";
        }
        Matcher sqlServer = SQLSERVER_URL.matcher(url);
        if (sqlServer.matches()) {
            return "jdbc:h2:mem:sqlserver_" + sqlServer.group(1)
                    + ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE;DB_CLOSE_DELAY=-1";
        }
        return null;
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        String h2Url = url == null ? null : h2Url(url);
        return h2Url == null ? null : DriverManager.getConnection(h2Url, info);
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && h2Url(url) != null;
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
