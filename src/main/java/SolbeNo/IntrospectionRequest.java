/*
 * Posts a GraphQL introspection query through a Transport and, when the answer is good, hands its
 * __schema object to GraphqlSchema.fill. execute sends whatever setQuery last stored, as the query
 * member of a JSON body.
 */
package SolbeNo;

import java.net.http.HttpResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends an introspection query and fills a schema from the answer.
 */
class IntrospectionRequest {
	private final TransportFactory.Transport transport;
	private final GraphqlSchema schema;
	private String query;

	IntrospectionRequest(TransportFactory.Transport transport, GraphqlSchema schema) {
		this.transport = transport;
		this.schema = schema;
	}

	void setQuery(String query) {
		this.query = query;
	}

	/**
	 * A failed request, an answer other than 200 or an answer with errors throws SchemaException.
	 */
	void execute() throws SchemaException {
		HttpResponse<String> response;
		try {
			response = transport.post(new JSONObject().put("query", query).toString());
		} catch (Exception e) {
			// Any exception from the post, checked or not, becomes a SchemaException that keeps
			// the cause.
			throw new SchemaException("The GraphQL request failed: " + e, e);
		}
		if (response.statusCode() != 200) {
			throw new SchemaException("The GraphQL server answered with status " + response.statusCode() + ".");
		}

		JSONObject answer = new JSONObject(response.body());
		JSONArray errors = answer.optJSONArray("errors");
		if (errors != null && errors.length() > 0) {
			// Only the first error's message is reported; an empty errors array counts as success.
			throw new SchemaException("The GraphQL server answered with an error: " + errors.getJSONObject(0).optString("message"));
		}
		// A missing data or __schema object makes getJSONObject throw JSONException, not
		// SchemaException.
		schema.fill(answer.getJSONObject("data").getJSONObject("__schema"));
	}
}
