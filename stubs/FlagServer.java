// Stand-in for the flag server: java stubs/FlagServer.java PORT FLAG answers every GET on 127.0.0.1:PORT with FLAG.
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;

public class FlagServer {
    public static void main(String[] args) throws Exception {
        byte[] flag = args[1].getBytes();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, flag.length);
            exchange.getResponseBody().write(flag);
            exchange.close();
        });
        server.start();
    }
}
