// Stand-in for the update server: answers ?resource=ID with the VERSION of an ID=VERSION argument.
package update;

import com.sun.net.httpserver.*;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.util.Properties;
import javax.net.ssl.SSLContext;

public class UpdateServer {
    public static void main(String[] args) throws Exception {
        start(args);
    }

    public static HttpsServer start(String... args) throws Exception {
        Properties versions = new Properties();
        versions.load(new StringReader(String.join("\n", args)));
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/", exchange -> {
            byte[] version = versions.getProperty(exchange.getRequestURI().getQuery().replaceAll(".*resource=", ""), "").getBytes();
            exchange.sendResponseHeaders(200, version.length);
            exchange.getResponseBody().write(version);
            exchange.close();
        });
        server.start();
        return server;
    }
}
