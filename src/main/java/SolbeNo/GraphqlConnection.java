/*
 * Implements the JDBC Connection from in-memory state: setters store values that getters return
 * unchanged, and nothing here contacts a server. Every createStatement overload ends in the
 * three-argument form, which builds a GraphQLStatement around this connection. Catalog and schema
 * live in the shared ConnectionSettings, under the names Catalog and Schema. As a ParserHost it
 * returns the same ParserSettings object on every call, so changes made through it are shared.
 * Transactions, prepared and callable statements, metadata and large-object factories all throw
 * the unsupported-feature error from ErrorFactory.
 */
package SolbeNo;

import cdata.jdbc.graphql.GraphQLStatement;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * The connection to a GraphQL server: its settings and the settings its SQL is read with.
 */
public class GraphqlConnection implements Connection, ParserHost {
	/**
	 * Kept as passed in; setCatalog and setSchema write into it, so the caller's settings object
	 * sees those changes.
	 */
	private final ConnectionSettings settings;
	private final ParserSettings parserSettings = new ParserSettings();
	private boolean closed;
	private boolean autoCommit = true;
	private boolean readOnly;
	/**
	 * Starts at TRANSACTION_NONE; the setter stores any int without checking it.
	 */
	private int transactionIsolation = TRANSACTION_NONE;
	/**
	 * Read by the two-argument createStatement, so setHoldability changes the holdability of
	 * statements created after it.
	 */
	private int holdability = ResultSet.HOLD_CURSORS_OVER_COMMIT;
	private int networkTimeout;
	/**
	 * setTypeMap keeps the caller's map itself and getTypeMap returns that same object, so edits
	 * on either side are shared.
	 */
	private Map<String, Class<?>> typeMap = new HashMap<String, Class<?>>();
	/**
	 * setClientInfo(Properties) replaces this object, after which setClientInfo(name, value)
	 * writes into the caller's Properties.
	 */
	private Properties clientInfo = new Properties();

	public GraphqlConnection(ConnectionSettings settings) {
		this.settings = settings;
		// A GraphQL connection keeps the case of names and reads quoted ones from its first statement on,
		// since the statement's names are read before the metadata provider sets these.
		parserSettings.setCaseSensitive(true);
		parserSettings.setQuotedIdentifiers(true);
	}

	public ConnectionSettings getSettings() {
		return settings;
	}

	@Override
	public ParserSettings getParserSettings() {
		return parserSettings;
	}

	@Override
	public Statement createStatement() throws SQLException {
		// Forward-only and read-only, then the connection's current holdability through the next
		// overload.
		return createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
	}

	@Override
	public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
		return createStatement(resultSetType, resultSetConcurrency, holdability);
	}

	@Override
	public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		// The three result set values reach the statement as given, with no check here.
		return new GraphQLStatement(this, resultSetType, resultSetConcurrency, resultSetHoldability);
	}

	@Override
	public void close() {
		// Only sets the flag that isClosed and isValid read; no other state is released.
		closed = true;
	}

	@Override
	public boolean isClosed() {
		return closed;
	}

	@Override
	public boolean isValid(int timeout) {
		// The timeout is ignored; the answer depends only on whether close was called.
		return !closed;
	}

	@Override
	public String nativeSQL(String sql) {
		return sql;
	}

	@Override
	public void setAutoCommit(boolean autoCommit) { this.autoCommit = autoCommit; }
	@Override
	public boolean getAutoCommit() { return autoCommit; }
	@Override
	public void setReadOnly(boolean readOnly) { this.readOnly = readOnly; }
	@Override
	public boolean isReadOnly() { return readOnly; }
	@Override
	public void setCatalog(String catalog) { settings.set("Catalog", catalog); }
	@Override
	public String getCatalog() { return settings.getCatalog(); }
	@Override
	public void setSchema(String schema) { settings.set("Schema", schema); }
	@Override
	public String getSchema() { return settings.getSchema(); }
	@Override
	public void setTransactionIsolation(int level) { transactionIsolation = level; }
	@Override
	public int getTransactionIsolation() { return transactionIsolation; }
	@Override
	public void setHoldability(int holdability) { this.holdability = holdability; }
	@Override
	public int getHoldability() { return holdability; }
	@Override
	public void setTypeMap(Map<String, Class<?>> map) { typeMap = map; }
	@Override
	public Map<String, Class<?>> getTypeMap() { return typeMap; }
	@Override
	public void setClientInfo(String name, String value) throws SQLClientInfoException { clientInfo.setProperty(name, value); }
	@Override
	public void setClientInfo(Properties properties) throws SQLClientInfoException { clientInfo = properties; }
	@Override
	public String getClientInfo(String name) { return clientInfo.getProperty(name); }
	@Override
	public Properties getClientInfo() { return clientInfo; }
	/**
	 * Only the milliseconds are stored, for getNetworkTimeout; the executor is dropped.
	 */
	@Override
	public void setNetworkTimeout(Executor executor, int milliseconds) { networkTimeout = milliseconds; }
	@Override
	public int getNetworkTimeout() { return networkTimeout; }
	/**
	 * Nothing records warnings, so this is always null and clearWarnings has nothing to clear.
	 */
	@Override
	public SQLWarning getWarnings() { return null; }
	@Override
	public void clearWarnings() { }

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		// Succeeds only when this object is an instance of the requested type, for example
		// Connection or ParserHost; any other type throws SQLFeatureNotSupportedException, a
		// subclass of SQLException.
		if (iface.isInstance(this)) {
			return iface.cast(this);
		}
		throw ErrorFactory.unsupported();
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) {
		// Uses the same test as unwrap, so a true answer means unwrap will succeed.
		return iface.isInstance(this);
	}

	@Override
	public PreparedStatement prepareStatement(String sql) throws SQLException { throw ErrorFactory.unsupported(); }
	@Override
	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException { throw ErrorFactory.unsupported(); }
	@Override
	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException { throw ErrorFactory.unsupported(); }
	@Override
	public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException { throw ErrorFactory.unsupported(); }
	@Override
	public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException { throw ErrorFactory.unsupported(); }
	@Override
	public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException { throw ErrorFactory.unsupported(); }
	@Override
	public CallableStatement prepareCall(String sql) throws SQLException { throw ErrorFactory.unsupported(); }
	@Override
	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException { throw ErrorFactory.unsupported(); }
	@Override
	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException { throw ErrorFactory.unsupported(); }
	@Override
	public DatabaseMetaData getMetaData() throws SQLException { throw ErrorFactory.unsupported(); }
	@Override
	public void commit() throws SQLException { throw ErrorFactory.unsupported(); }
	@Override
	public void rollback() throws SQLException { throw ErrorFactory.unsupported(); }
	@Override
	public void rollback(Savepoint savepoint) throws SQLException { throw ErrorFactory.unsupported(); }
	@Override
	public Savepoint setSavepoint() throws SQLException { throw ErrorFactory.unsupported(); }
	@Override
	public Savepoint setSavepoint(String name) throws SQLException { throw ErrorFactory.unsupported(); }
	@Override
	public void releaseSavepoint(Savepoint savepoint) throws SQLException { throw ErrorFactory.unsupported(); }
	@Override
	public Clob createClob() throws SQLException { throw ErrorFactory.unsupported(); }
	@Override
	public Blob createBlob() throws SQLException { throw ErrorFactory.unsupported(); }
	@Override
	public NClob createNClob() throws SQLException { throw ErrorFactory.unsupported(); }
	@Override
	public SQLXML createSQLXML() throws SQLException { throw ErrorFactory.unsupported(); }
	@Override
	public Array createArrayOf(String typeName, Object[] elements) throws SQLException { throw ErrorFactory.unsupported(); }
	@Override
	public Struct createStruct(String typeName, Object[] attributes) throws SQLException { throw ErrorFactory.unsupported(); }
	@Override
	public void abort(Executor executor) throws SQLException { throw ErrorFactory.unsupported(); }
}
