package cdata.jdbc.graphql;

import SolbeNo.ConnectionSettings;
import SolbeNo.GraphqlConnection;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * The JDBC Driver for GraphQL endpoints. It takes URLs such as
 * jdbc:graphql:URL=http://127.0.0.1:4000/graphql;ExpandTablesDepth=1
 */

public class GraphQLDriver implements Driver
{
  private static final String PREFIX = "jdbc:graphql:";

  // DriverManager loads the class through META-INF/services; the driver registers itself.
  static {
    try {
      DriverManager.registerDriver(new GraphQLDriver());
    } catch (SQLException e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  /**
   * Opens a connection with the settings of the URL, merged over the given properties.
   *
   * @param url  The JDBC URL.
   * @param info Further settings.
   * @return The connection, or null when the URL is not for this driver.
   */
  @Override
  public Connection connect(String url, Properties info) throws SQLException {
    if (!acceptsURL(url)) {
      return null;
    }
    ConnectionSettings settings = new ConnectionSettings();
    if (info != null) {
      for (String name : info.stringPropertyNames()) {
        settings.set(name, info.getProperty(name));
      }
    }
    for (String pair : url.substring(PREFIX.length()).split(";")) {
      int equals = pair.indexOf('=');
      if (equals > 0) {
        settings.set(pair.substring(0, equals).trim(), pair.substring(equals + 1).trim());
      }
    }
    return new GraphqlConnection(settings);
  }

  @Override
  public boolean acceptsURL(String url) {
    return url != null && url.regionMatches(true, 0, PREFIX, 0, PREFIX.length());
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
    throw new SQLFeatureNotSupportedException("The GraphQL driver has no logger.");
  }
}
