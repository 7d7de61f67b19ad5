/*
 * Starts a GraphQL server from a schema file once for the class and runs SchemaPathBuilder against
 * it through an ExecutionContext. Each test then checks the rows the builder writes. With
 * PushColumns false there is one row per table, and with it true the rows carry a ColumnName.
 * Settings passed as name/value pairs change which tables and columns appear, and a wrong URL must
 * fail with the server's status. The exact counts and values depend on the sample schema, so a
 * change to that file can break several assertions at once.
 */
package SolbeNo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.util.LinkedHashMap;
import java.util.Vector;

import org.json.JSONObject;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import server.GraphqlServer;

class SchemaPathBuilderTest {
	private static HttpServer server;

	@BeforeAll
	static void startServer() throws Exception {
		// Port 0 lets the system choose a free port; the tests read the real one back from
		// getAddress.
		server = GraphqlServer.start("stubs/server/sample.graphqls", 0);
	}

	@AfterAll
	static void stopServer() {
		server.stop(0);
	}

	/**
	 * Runs the builder as the driver does; settings come in name/value pairs.
	 */
	private static Vector<LinkedHashMap<String, String>> read(boolean pushColumns, String... settings) throws SchemaException {
		ConnectionSettings connection = new ConnectionSettings();
		// Set before the extra pairs, so a "URL" pair overrides it, as failsWhenNoServerAnswers
		// relies on.
		connection.set("URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/graphql");
		// Settings must come in pairs; an odd count reads past the end of the array.
		for (int i = 0; i < settings.length; i += 2) {
			connection.set(settings[i], settings[i + 1]);
		}
		ExecutionContext context = new ExecutionContext(new GraphqlConnection(connection));
		context.setObject("connection", connection);
		context.setProperty("PushColumns", String.valueOf(pushColumns));
		new SchemaPathBuilder().initialize(context);
		return context.getRows();
	}

	/** The row of the table, or of its column when a column name is given. */
	private static LinkedHashMap<String, String> row(Vector<LinkedHashMap<String, String>> rows, String table, String column) {
		// Returns the first match, so with no column name it gives the table's first row.
		for (LinkedHashMap<String, String> row : rows) {
			if (table.equals(row.get("TableName")) && (column == null || column.equals(row.get("ColumnName")))) {
				return row;
			}
		}
		return null;
	}

	@Test
	void writesViewsAndTemporaryTables() throws Exception {
		Vector<LinkedHashMap<String, String>> rows = read(false);
		LinkedHashMap<String, String> users = row(rows, "users", null);
		assertEquals("VIEW", users.get("TableType"));
		assertEquals("'/json/path'='/users'='50','/json/id/path'='/user'='50'", users.get("other:possiblePaths"));
		assertTrue(users.get("other:paginationObjects").contains("'/json/users/offsetArgumentName'='offset'='50'"));
		assertEquals("50", users.get("other:pageSizes"));
		// A nested table carries one page size per level; users_orders_items has three.
		assertEquals("50,50,50", row(rows, "users_orders_items", null).get("other:pageSizes"));
		assertEquals("TEMPORARY_TABLE", row(rows, "createUsers_input", null).get("TableType"));
		assertEquals("TEMPORARY_TABLE", row(rows, "createUsers_input_orders", null).get("TableType"));
		// The total of tables under default settings for the sample schema.
		assertEquals(10, rows.size());
	}

	@Test
	void pushColumnsWritesFlattenedColumnsWithIdentifierAndParentIdentifier() throws Exception {
		Vector<LinkedHashMap<String, String>> rows = read(true);
		assertEquals("true", row(rows, "users", "id").get("IsKey"));
		assertEquals("false", row(rows, "users", "name").get("IsKey"));
		assertEquals("address/city", row(rows, "users", "address_city").get("other:relativePath"));
		assertEquals("datetime", row(rows, "users", "createdAt").get("SystemDataType"));
		// A child table repeats its parent's key as users_id with alias users.id; it is not a key
		// of the child, whose own id is.
		LinkedHashMap<String, String> parentId = row(rows, "users_orders", "users_id");
		assertEquals("users.id", parentId.get("Alias"));
		assertEquals("false", parentId.get("IsKey"));
		assertEquals("true", row(rows, "users_orders", "id").get("IsKey"));
	}

	@Test
	void groupsVariationsOfOneListIntoOneView() throws Exception {
		Vector<LinkedHashMap<String, String>> rows = read(false);
		// The single-item query user gets no table of its own, while viewer does.
		assertNull(row(rows, "user", null));
		assertNotNull(row(rows, "viewer", null));
		// The connection's edges/node levels are part of the path, so orders reads the nodes
		// directly.
		assertEquals("'/json/path'='/orders/edges/node'='50'", row(rows, "orders", null).get("other:possiblePaths"));
	}

	@Test
	void recordsOffsetAndCursorPagination() throws Exception {
		Vector<LinkedHashMap<String, String>> rows = read(false);
		String users = row(rows, "users", null).get("other:paginationObjects");
		assertTrue(users.contains("'/json/users/paginationType'='OFFSET'"));
		assertTrue(users.contains("'/json/users/pageSizeArgumentName'='limit'"));
		String orders = row(rows, "orders", null).get("other:paginationObjects");
		assertTrue(orders.contains("'/json/orders/paginationType'='CURSOR'"));
		assertTrue(orders.contains("'/json/orders/cursorName'='after'"));
		assertTrue(orders.contains("'/json/orders/pageInfo[1]'='endCursor'"));
		assertTrue(orders.contains("'/json/orders/fields[0]/type'='[OrderEdge]'"));
		// A table without pagination gets an empty string, not null.
		assertEquals("", row(rows, "viewer", null).get("other:paginationObjects"));
	}

	@Test
	void mergesArgumentFiltersIntoMatchingColumnsOrLeavesThemStandalone() throws Exception {
		Vector<LinkedHashMap<String, String>> rows = read(true);
		LinkedHashMap<String, String> role = row(rows, "users", "role");
		// The roles argument filters the role column with IN and is merged into it, so mirror is
		// false and no roles column exists. search has no matching column, so it stands alone with
		// mirror true.
		assertEquals("roles:=,IN", role.get("other:filter"));
		assertEquals("false", role.get("other:mirror"));
		LinkedHashMap<String, String> name = row(rows, "users", "name");
		assertEquals("where:=", name.get("other:filter"));
		assertEquals("name", name.get("other:inputPath"));
		assertEquals("true", row(rows, "users", "id").get("other:isPathFilter"));
		LinkedHashMap<String, String> search = row(rows, "users", "search");
		assertEquals("search:=", search.get("other:filter"));
		assertEquals("true", search.get("other:mirror"));
		assertNull(row(rows, "users", "roles"));
	}

	@Test
	void writesTemporaryTableColumnsOfListArguments() throws Exception {
		Vector<LinkedHashMap<String, String>> rows = read(true);
		assertNotNull(row(rows, "createUsers_input", "RowID"));
		// Only the nested input table gets ParentID; the top one has RowID alone.
		assertNull(row(rows, "createUsers_input", "ParentID"));
		assertEquals("string", row(rows, "createUsers_input", "tags").get("other:mutationArgListOfType"));
		assertEquals("address/street", row(rows, "createUsers_input", "address_street").get("other:relativePath"));
		assertEquals("true", row(rows, "createUsers_input", "orders").get("other:referencesTemporaryTable"));
		assertNotNull(row(rows, "createUsers_input_orders", "ParentID"));
		assertEquals("orders", row(rows, "createUsers_input_orders", "quantity").get("other:listName"));
	}

	@Test
	void connectionFieldInsideObjectIsNotFlattened() throws Exception {
		for (LinkedHashMap<String, String> row : read(true)) {
			// The message names the offending table and column when the check fails.
			assertTrue(!row.get("ColumnName").startsWith("orders_"), row.get("TableName") + "." + row.get("ColumnName"));
		}
	}

	@Test
	void nonNullConnectionIsPlainOnlyWhenEdgesAreAllowed() {
		SchemaPathBuilder meta = new SchemaPathBuilder();
		// Registers OrderConnection as an edge type with Order nodes, then wraps it in NON_NULL.
		// The two checks must disagree about the same type.
		meta.edgeNodeTypes.put("OrderConnection", new GraphqlSchema.TypeDef(new JSONObject("{\"kind\":\"OBJECT\",\"name\":\"Order\"}")));
		GraphqlSchema.TypeRef type = new GraphqlSchema.TypeRef(new JSONObject("{\"kind\":\"NON_NULL\",\"ofType\":{\"kind\":\"OBJECT\",\"name\":\"OrderConnection\"}}"));
		assertTrue(AbstractGraphqlMetadata.isPlainFieldChecked(type, false, meta));
		assertFalse(AbstractGraphqlMetadata.isPlainField(type, meta));
	}

	@Test
	void settingsChangeTheOutput() throws Exception {
		// Depth 1 keeps users_orders but drops users_orders_items. The other two settings remove
		// viewer and the input tables.
		Vector<LinkedHashMap<String, String>> tables = read(false, "ExpandTablesDepth", "1", "ExposeRootObjects", "false", "ExposeDynamicProcedures", "false");
		assertNotNull(row(tables, "users_orders", null));
		assertNull(row(tables, "users_orders_items", null));
		assertNull(row(tables, "viewer", null));
		assertNull(row(tables, "createUsers_input", null));

		Vector<LinkedHashMap<String, String>> columns = read(true, "ExpandTablesDepth", "1", "ExpandArgumentsDepth", "1");
		// Fields past the expansion depth come back as one fragment text, with its line breaks
		// stored as the escaped characters \r\n.
		assertEquals("fragment items on Item {\\r\\nsku\\r\\nquantity\\r\\n}", row(columns, "users_orders", "items").get("other:fragment"));
		assertEquals("true", row(columns, "users", "where_address_city").get("other:mirror"));
		// Depth 0 leaves nested objects unflattened, so address_city does not exist.
		assertNull(row(read(true, "ExpandColumnsDepth", "0"), "users", "address_city"));
	}

	@Test
	void failsWhenNoServerAnswers() {
		// The server answers this path with 404, and the builder's error must carry that status.
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/nothing";
		SchemaException error = assertThrows(SchemaException.class, () -> read(false, "URL", url));
		assertTrue(error.getMessage().contains("404"), error.getMessage());
	}
}
