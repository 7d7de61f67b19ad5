/*
 * Runs the driver end to end against an in-process GraphQL HTTP server, started once for the class
 * from a sample schema and stopped after all tests. Tests open their own connections through
 * DriverManager, so they share the server but no connection state. They cover system-table reads,
 * column selection, quoted names, errors for refused statements, closed connections and an
 * unreachable server.
 */
package cdata.jdbc.graphql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import server.GraphqlServer;

class GraphQLDriverTest {
  private static HttpServer server;
  private static String url;

  @BeforeAll
  static void startServer() throws Exception {
    // Port 0 lets the server take any free port, which is read back below to build the URL.
    server = GraphqlServer.start("stubs/server/sample.graphqls", 0);
    // Options follow the URL as semicolon-separated pairs, as in the Catalog option appended by
    // the first test.
    url = "jdbc:graphql:URL=http://127.0.0.1:" + server.getAddress().getPort() + "/graphql";
  }

  @AfterAll
  static void stopServer() {
    server.stop(0);
  }

  /**
   * Opens a fresh connection, asserts that executing the SQL throws, and returns the exception so
   * callers can check its message; the connection is closed when the try block ends.
   */
  private static SQLException failure(String sql) throws SQLException {
    try (Connection connection = DriverManager.getConnection(url)) {
      Statement statement = connection.createStatement();
      return assertThrows(SQLException.class, () -> statement.execute(sql));
    }
  }

  @Test
  void readsSystemTablesThroughDriverManager() throws Exception {
    try (Connection connection = DriverManager.getConnection(url + ";Catalog=GraphQL");
         Statement statement = connection.createStatement()) {
      assertTrue(statement instanceof GraphQLStatement);
      ResultSet tables = statement.executeQuery("SELECT * FROM sys_tables");
      assertTrue(tables.next());
      // The first row of sys_tables is expected to be the schema's users type, reported as a VIEW.
      assertEquals("users", tables.getString("TableName"));
      assertEquals("VIEW", tables.getString("TableType"));
      assertEquals("GraphQL", tables.getString("BaseCatalogName"));

      assertTrue(statement.execute("SELECT * FROM sys_tablecolumns"));
      ResultSet columns = statement.getResultSet();
      assertTrue(columns.next());
      assertEquals("users", columns.getString("TableName"));
      assertEquals("id", columns.getString("ColumnName"));
      // IsKey comes back as the string "true", not a boolean.
      assertEquals("true", columns.getString("IsKey"));
    }
  }

  @Test
  void refusesAlterTable() throws Exception {
    assertEquals("The provider does not allow the \"ALTER\" operation.", failure("ALTER TABLE users ADD x int").getMessage());
  }

  @Test
  void namesUnknownTable() throws Exception {
    assertTrue(failure("SELECT * FROM nosuch").getMessage().contains("\"nosuch\""));
  }

  @Test
  void refusesOtherStatements() throws Exception {
    assertTrue(failure("DELETE FROM sys_tables").getMessage().contains("not supported"));
  }

  @Test
  void closedConnectionCreatesNoStatement() throws Exception {
    Connection connection = DriverManager.getConnection(url);
    // The statement must report back the requested type, concurrency and holdability before the
    // connection is closed.
    Statement statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT);
    assertEquals(ResultSet.TYPE_SCROLL_INSENSITIVE, statement.getResultSetType());
    assertEquals(ResultSet.CONCUR_READ_ONLY, statement.getResultSetConcurrency());
    assertEquals(ResultSet.HOLD_CURSORS_OVER_COMMIT, statement.getResultSetHoldability());
    connection.close();
    assertTrue(connection.isClosed());
    assertThrows(SQLException.class, connection::createStatement);
  }

  @Test
  void selectsListedColumns() throws Exception {
    try (Connection connection = DriverManager.getConnection(url)) {
      ResultSet rows = connection.createStatement().executeQuery("SELECT TableName, TableType FROM sys_tables");
      assertEquals(2, rows.getMetaData().getColumnCount());
      // Metadata columns are 1-based and follow the select-list order, so column 2 is TableType.
      assertEquals("TableType", rows.getMetaData().getColumnName(2));
      assertTrue(rows.next());
      assertEquals("users", rows.getString(1));
    }
  }

  @Test
  void readsQuotedNamesCaseSensitivelyFromFirstStatement() throws Exception {
    try (Connection connection = DriverManager.getConnection(url)) {
      Statement statement = connection.createStatement();
      // Double quotes keep the colon in the name and its exact case.
      ResultSet rows = statement.executeQuery("SELECT \"other:pageSizes\" FROM sys_tables");
      assertTrue(rows.next());
      assertEquals("50", rows.getString("other:pageSizes"));
      // The unquoted lower-case name must fail on the same statement, which shows that names match
      // case-sensitively.
      assertThrows(SQLException.class, () -> statement.execute("SELECT tablename FROM sys_tables"));
    }
  }

  @Test
  void failsWhenNoServerListens() throws Exception {
    int port;
    // Binding port 0 and then closing the socket yields a port with nothing listening, so requests
    // to it are refused.
    try (ServerSocket socket = new ServerSocket(0)) {
      port = socket.getLocalPort();
    }
    // Opening the connection does not contact the server; the failure shows only when a statement
    // executes.
    try (Connection connection = DriverManager.getConnection("jdbc:graphql:URL=http://127.0.0.1:" + port + "/graphql")) {
      SQLException error = assertThrows(SQLException.class, () -> connection.createStatement().execute("SELECT * FROM sys_tables"));
      // The message is passed as the assertion text so that a failed check shows the actual error.
      assertTrue(error.getMessage().contains("GraphQL request failed"), error.getMessage());
    }
  }
}
