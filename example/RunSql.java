import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;

/**
 * Runs one SQL text through the GraphQL JDBC driver and prints each row.
 * Arguments: the JDBC URL and the SQL text.
 */
public class RunSql {
	public static void main(String[] args) throws Exception {
		try (Connection connection = DriverManager.getConnection(args[0]);
				Statement statement = connection.createStatement()) {
			statement.execute(args[1]);
			ResultSet rows = statement.getResultSet();
			ResultSetMetaData meta = rows.getMetaData();
			while (rows.next()) {
				StringBuilder line = new StringBuilder();
				for (int i = 1; i <= meta.getColumnCount(); i++) {
					line.append(i > 1 ? " | " : "").append(meta.getColumnName(i)).append('=').append(rows.getString(i));
				}
				System.out.println(line);
			}
		}
	}
}
