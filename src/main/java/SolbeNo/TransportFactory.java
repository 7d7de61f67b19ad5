package SolbeNo;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

/**
 * Creates the transport that carries requests to the GraphQL server of a connection.
 */
final class TransportFactory {
	private TransportFactory() {
	}

	/**
	 * A transport to the server that the setting URL names.
	 */
	static Transport create(ConnectionSettings settings) {
		return new Transport(settings.get("URL"));
	}

	/**
	 * Posts JSON bodies to one URL over HTTP.
	 */
	static final class Transport {
		private final String url;

		Transport(String url) {
			this.url = url;
		}

		HttpResponse<String> post(String body) throws IOException, InterruptedException {
			HttpRequest request = HttpRequest.newBuilder(URI.create(url))
					.header("Content-Type", "application/json")
					.POST(HttpRequest.BodyPublishers.ofString(body))
					.build();
			return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
		}
	}
}
