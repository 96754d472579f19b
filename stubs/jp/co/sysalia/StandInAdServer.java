// Stand-in for the ad service (an outside ad server, not rebuilt here): a small HTTP server on this machine for tests and the example.
package jp.co.sysalia;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Answers GET /ad on 127.0.0.1: 400 when mid, placement or sdk_token is missing or empty, 204 for a
 * placement it does not serve, else 200 with the video_url and click_url of that placement.
 */
public final class StandInAdServer {

  /** One ad request as it arrived. */
  public record Request(Map<String, String> query, String userAgent) {
  }

  /** Every ad request, oldest first. */
  public final List<Request> requests = new CopyOnWriteArrayList<>();

  private final List<String> placements;
  private final HttpServer server;

  /**
   * Starts on a free port.
   *
   * @param placements the placements that get an ad
   */
  public StandInAdServer(final String... placements) throws IOException {
    this.placements = Arrays.asList(placements);
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/ad", this::answer);
    server.start();
  }

  /**
   * @return the URL a host app sets as jp.co.sysalia.AD_SERVER_URL
   */
  public String adUrl() {
    return base() + "/ad";
  }

  /**
   * Stops the server.
   */
  public void stop() {
    server.stop(0);
  }

  private String base() {
    return "http://127.0.0.1:" + server.getAddress().getPort();
  }

  private void answer(final HttpExchange exchange) throws IOException {
    Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
    requests.add(new Request(query, exchange.getRequestHeaders().getFirst("User-Agent")));
    String placement = query.get("placement");
    if (isEmpty(query.get("mid")) || isEmpty(placement) || isEmpty(query.get("sdk_token"))) {
      exchange.sendResponseHeaders(400, -1);
    } else if (!placements.contains(placement)) {
      exchange.sendResponseHeaders(204, -1);
    } else {
      byte[] body = ("{\"video_url\": \"" + base() + "/video/" + placement + ".mp4\", "
          + "\"click_url\": \"" + base() + "/click/" + placement + "\"}")
          .getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "application/json");
      exchange.sendResponseHeaders(200, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    }
    exchange.close();
  }

  private static Map<String, String> parse(final String rawQuery) {
    Map<String, String> query = new HashMap<>();
    if (rawQuery == null) {
      return query;
    }
    for (String pair : rawQuery.split("&")) {
      int eq = pair.indexOf('=');
      if (eq > 0) {
        query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
      }
    }
    return query;
  }

  private static boolean isEmpty(final String value) {
    return value == null || value.isEmpty();
  }
}
