/*
 * Adapts the JDBC Statement interface to the driver's command objects. execute picks an
 * AlterTableCommand for text that begins with ALTER TABLE and a StatementCommand for anything
 * else. It fills the command's fields from the connection and the query timeout, validates the
 * command, runs it and keeps the result set it returns. executeQuery and executeUpdate both go
 * through execute, and the last result set stays in a field until the next execute. Batches,
 * cursors, fetch settings, row limits, generated keys and pooling all throw whatever
 * ErrorFactory.unsupported() returns.
 */
package SolbeNo;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.regex.Pattern;

/**
 * A statement of a GraphQL connection. It reads the system tables sys_tables and
 * sys_tablecolumns; ALTER TABLE goes through AlterTableCommand.
 */
public class StatementBase implements Statement {
	/**
	 * (?is) ignores case and lets the dot cross line breaks, and matches() must cover the whole
	 * text from its start. So "  alter table t add c" matches. "ALTER TABLES" fails because the \b
	 * after TABLE finds a word character next, and text with ALTER TABLE after an earlier
	 * statement also fails.
	 */
	private static final Pattern ALTER_TABLE = Pattern.compile("(?is)\\s*ALTER\\s+TABLE\\b.*");

	private final GraphqlConnection connection;
	private final int kind;
	private final int resultSetType;
	private final int resultSetConcurrency;
	private final int resultSetHoldability;
	/**
	 * Seconds, zero until setQueryTimeout is called, handed to each command as its commandTimeout.
	 */
	private int queryTimeout;
	/**
	 * Null before the first execute and after an execute that throws, because execute clears it
	 * before running.
	 */
	private ResultSet resultSet;
	private boolean closed;

	/**
	 * Only a closed connection is rejected; the type, concurrency and holdability are kept as
	 * given and only echoed by their getters.
	 */
	public StatementBase(GraphqlConnection conn, int kind, int type, int concurrency, int holdability) throws SQLException {
		if (conn.isClosed()) {
			throw new SQLException("The connection is closed.");
		}
		this.connection = conn;
		this.kind = kind;
		this.resultSetType = type;
		this.resultSetConcurrency = concurrency;
		this.resultSetHoldability = holdability;
	}

	/**
	 * Runs the statement; a SchemaException reaches the caller as an SQLException with its message.
	 */
	@Override
	public boolean execute(String sql) throws SQLException {
		// Only execute checks this flag; the getters keep answering after close.
		if (closed) {
			throw new SQLException("The statement is closed.");
		}
		// Cleared first so that a failing run cannot leave the previous statement's rows visible
		// through getResultSet.
		resultSet = null;
		StatementCommand command = ALTER_TABLE.matcher(sql).matches() ? new AlterTableCommand() : new StatementCommand();
		command.checkPermissions = true;
		// A new provider on each run, so nothing it builds is shared between executions.
		command.provider = new SchemaPathBuilder();
		command.commandText = sql;
		command.connection = connection;
		command.commandTimeout = queryTimeout;
		try {
			// validate runs before execute so a command can refuse its text before any table is
			// resolved; the base command's validate does nothing.
			command.validate();
			resultSet = command.execute().resultSet;
		} catch (SQLException e) {
			// Rethrown as is so a subtype such as the SQLFeatureNotSupportedException from prepare
			// keeps its type for the caller.
			throw e;
		} catch (Exception e) {
			// Any other failure, such as a SchemaException for an unknown table or column, becomes
			// an SQLException that keeps its message and cause.
			throw new SQLException(e.getMessage(), e);
		}
		// True because each successful run has produced a result set.
		return true;
	}

	@Override
	public ResultSet executeQuery(String sql) throws SQLException {
		execute(sql);
		return resultSet;
	}

	/**
	 * Every statement this driver runs gives a result set, which executeUpdate does not allow.
	 */
	@Override
	public int executeUpdate(String sql) throws SQLException {
		// The statement still runs in full, so after this throws getResultSet returns its rows.
		execute(sql);
		throw new SQLException("The statement gave a result set: " + sql);
	}

	@Override
	public ResultSet getResultSet() { return resultSet; }
	/**
	 * -1 tells JDBC callers that the current result is a result set, not an update count.
	 */
	@Override
	public int getUpdateCount() { return -1; }
	@Override
	public int getResultSetType() { return resultSetType; }
	@Override
	public int getResultSetConcurrency() { return resultSetConcurrency; }
	@Override
	public int getResultSetHoldability() { return resultSetHoldability; }
	@Override
	public Connection getConnection() { return connection; }
	@Override
	public int getQueryTimeout() { return queryTimeout; }
	@Override
	public void setQueryTimeout(int seconds) { queryTimeout = seconds; }

	@Override
	public void close() throws SQLException {
		// The field is not cleared, so getResultSet still returns the closed set afterwards.
		if (resultSet != null) {
			resultSet.close();
		}
		closed = true;
	}

	@Override
	public boolean isClosed() {
		return closed;
	}

	/**
	 * No warnings are kept, so callers always get null here.
	 */
	@Override
	public SQLWarning getWarnings() { return null; }
	@Override
	public void clearWarnings() { }

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		// Only this object itself can be unwrapped; no inner object is exposed.
		if (iface.isInstance(this)) {
			return iface.cast(this);
		}
		throw ErrorFactory.unsupported();
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) {
		return iface.isInstance(this);
	}

	@Override
	public int getMaxFieldSize() throws SQLException { throw ErrorFactory.unsupported(); }
	@Override
	public void setMaxFieldSize(int max) throws SQLException { throw ErrorFactory.unsupported(); }
	@Override
	public int getMaxRows() throws SQLException { throw ErrorFactory.unsupported(); }
	@Override
	public void setMaxRows(int max) throws SQLException { throw ErrorFactory.unsupported(); }
	@Override
	public void setEscapeProcessing(boolean enable) throws SQLException { throw ErrorFactory.unsupported(); }
	@Override
	public void cancel() throws SQLException { throw ErrorFactory.unsupported(); }
	@Override
	public void setCursorName(String name) throws SQLException { throw ErrorFactory.unsupported(); }
	@Override
	public boolean getMoreResults() throws SQLException { throw ErrorFactory.unsupported(); }
	@Override
	public boolean getMoreResults(int current) throws SQLException { throw ErrorFactory.unsupported(); }
	@Override
	public void setFetchDirection(int direction) throws SQLException { throw ErrorFactory.unsupported(); }
	@Override
	public int getFetchDirection() throws SQLException { throw ErrorFactory.unsupported(); }
	@Override
	public void setFetchSize(int rows) throws SQLException { throw ErrorFactory.unsupported(); }
	@Override
	public int getFetchSize() throws SQLException { throw ErrorFactory.unsupported(); }
	@Override
	public void addBatch(String sql) throws SQLException { throw ErrorFactory.unsupported(); }
	@Override
	public void clearBatch() throws SQLException { throw ErrorFactory.unsupported(); }
	@Override
	public int[] executeBatch() throws SQLException { throw ErrorFactory.unsupported(); }
	@Override
	public ResultSet getGeneratedKeys() throws SQLException { throw ErrorFactory.unsupported(); }
	@Override
	public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException { throw ErrorFactory.unsupported(); }
	@Override
	public int executeUpdate(String sql, int[] columnIndexes) throws SQLException { throw ErrorFactory.unsupported(); }
	@Override
	public int executeUpdate(String sql, String[] columnNames) throws SQLException { throw ErrorFactory.unsupported(); }
	@Override
	public boolean execute(String sql, int autoGeneratedKeys) throws SQLException { throw ErrorFactory.unsupported(); }
	@Override
	public boolean execute(String sql, int[] columnIndexes) throws SQLException { throw ErrorFactory.unsupported(); }
	@Override
	public boolean execute(String sql, String[] columnNames) throws SQLException { throw ErrorFactory.unsupported(); }
	@Override
	public void setPoolable(boolean poolable) throws SQLException { throw ErrorFactory.unsupported(); }
	@Override
	public boolean isPoolable() throws SQLException { throw ErrorFactory.unsupported(); }
	@Override
	public void closeOnCompletion() throws SQLException { throw ErrorFactory.unsupported(); }
	@Override
	public boolean isCloseOnCompletion() throws SQLException { throw ErrorFactory.unsupported(); }
}
