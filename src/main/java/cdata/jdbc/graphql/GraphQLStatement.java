package cdata.jdbc.graphql;

import SolbeNo.GraphqlConnection;
import SolbeNo.StatementBase;

import java.sql.SQLException;
import java.sql.Statement;

/**
 * Statement interface for the GraphQL JDBC Driver.
 */

public class GraphQLStatement extends StatementBase implements Statement
{

  /**
   * Instantiates a new GraphQL statement.
   *
   * @param conn                 The GraphQL JDBC Connection.
   * @param resultSetType        The ResultSet type.
   * @param resultSetConcurrency The ResultSet concurrency.
   * @param resultSetHoldability The ResultSet holdability.
   * @throws SQLException the SQL exception
   */
  public GraphQLStatement(GraphqlConnection conn,
                          int resultSetType,
                          int resultSetConcurrency,
                          int resultSetHoldability)
          throws SQLException {
    // The second argument is fixed at 2 for every statement of this class. The three ResultSet
    // settings are passed on unchanged, and any SQLException from the superclass escapes uncaught.
    super(conn, 2, resultSetType, resultSetConcurrency, resultSetHoldability);
  }
}
