/*
 * Stand-in for a GraphQL server, for tests and tries of the driver: a small GraphQL HTTP server on
 * 127.0.0.1 that loads a schema file (SDL) and answers POSTed queries, introspection included, by
 * executing them with graphql-java. It holds no data, so fields resolve to null.
 */
package server;

import com.sun.net.httpserver.HttpServer;

import graphql.GraphQL;
import graphql.schema.idl.SchemaParser;
import graphql.schema.idl.UnExecutableSchemaGenerator;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONObject;

public final class GraphqlServer {
	private GraphqlServer() {
	}

	/**
	 * Starts the server on 127.0.0.1 at the port (0 takes a free one), answering at /graphql.
	 */
	public static HttpServer start(String schemaFile, int port) throws IOException {
		GraphQL graphql = GraphQL.newGraphQL(UnExecutableSchemaGenerator.makeUnExecutableSchema(
				new SchemaParser().parse(Files.readString(Path.of(schemaFile))))).build();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/graphql", exchange -> {
			JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			byte[] answer = new JSONObject(graphql.execute(request.getString("query")).toSpecification()).toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
		return server;
	}

	/**
	 * Arguments: the schema file and the port.
	 */
	public static void main(String[] args) throws IOException {
		HttpServer server = start(args[0], Integer.parseInt(args[1]));
		System.out.println("GraphQL server at http://127.0.0.1:" + server.getAddress().getPort() + "/graphql");
	}
}
