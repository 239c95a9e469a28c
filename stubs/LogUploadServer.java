/*
 * Stand-in for the log server that LogService and SlaveLogService upload to; not the real service.
 * JDK only. Run: java stubs/LogUploadServer.java [port] [folder]   (defaults: 18080, uploads)
 * POST /upload as multipart/form-data: without an "appsecret" header it answers 401 and stores nothing;
 * otherwise it stores the file part of field "access" under its file name below the folder.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LogUploadServer {
    private static final Pattern FILE_PART = Pattern.compile("name=\"access\"; filename=\"([^\"]+)\"");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        Path folder = Paths.get(args.length > 1 ? args[1] : "uploads");
        start(port, folder);
        System.out.println("log upload stand-in on http://127.0.0.1:" + port + "/upload, storing in " + folder.toAbsolutePath());
    }

    public static HttpServer start(int port, Path folder) throws IOException {
        Path root = folder.toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/upload", exchange -> {
            try (exchange) {
                handle(exchange, root);
            }
        });
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange, Path root) throws IOException {
        String secret = exchange.getRequestHeaders().getFirst("appsecret");
        if (secret == null || secret.isEmpty()) {
            answer(exchange, 401, "{\"error\":\"appsecret missing\"}");
            return;
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (!"POST".equals(exchange.getRequestMethod()) || type == null || !type.contains("boundary=")) {
            answer(exchange, 400, "{\"error\":\"multipart/form-data POST expected\"}");
            return;
        }
        String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
        // ISO-8859-1 maps each byte to one char, so the file part's bytes come back unchanged
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote("--" + boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = new String(part.substring(0, headerEnd).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            Matcher matcher = FILE_PART.matcher(headers);
            if (!matcher.find()) {
                continue;
            }
            Path target = root.resolve(matcher.group(1)).normalize();
            if (!target.startsWith(root) || target.equals(root)) {
                answer(exchange, 400, "{\"error\":\"file name leaves the upload folder\"}");
                return;
            }
            byte[] content = part.substring(headerEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            Files.createDirectories(target.getParent());
            Files.write(target, content);
            String path = root.relativize(target).toString().replace('\\', '/');
            answer(exchange, 200, "{\"path\":\"" + path + "\",\"size\":" + content.length + "}");
            return;
        }
        answer(exchange, 400, "{\"error\":\"no file part named access\"}");
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
    }
}
