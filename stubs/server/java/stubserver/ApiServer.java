package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's API server, for running and testing the app on this machine.
 * POST /appapi/?service=Name with form parameters; answers
 * {"ret":200,"msg":"","data":{"code":0,"msg":"","info":[...]}}. State lives in memory, seeded
 * from server-data.json; each service computes its answer from that state.
 */
public class ApiServer {

    /** One service: reads the request, changes or reads the state, answers a Result. */
    public interface Service {
        Result handle(Request req);
    }

    /** A failed check inside a service: its code and message go back to the app. */
    public static class Failure extends RuntimeException {
        final int code;

        public Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static class Request {
        public final Map<String, String> params;
        private final State state;

        Request(Map<String, String> params, State state) {
            this.params = params;
            this.state = state;
        }

        public String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        public int getInt(String key) {
            String v = get(key);
            return v.isEmpty() ? 0 : Integer.parseInt(v);
        }

        /** The user that uid and token name; code 700 when they don't match. */
        public JSONObject user() {
            JSONObject u = state.users.get(get("uid"));
            if (u == null || !get("token").equals(u.getString("token"))) {
                throw new Failure(700, "登录已过期，请重新登录");
            }
            return u;
        }
    }

    public static class Result {
        final int code;
        final String msg;
        final List<Object> info;

        Result(int code, String msg, List<Object> info) {
            this.code = code;
            this.msg = msg;
            this.info = info;
        }

        public static Result ok(String msg, Object... info) {
            return new Result(0, msg, new ArrayList<>(Arrays.asList(info)));
        }

        public static Result list(List<?> info) {
            return new Result(0, "", new ArrayList<Object>(info));
        }

        public static Result error(int code, String msg) {
            return new Result(code, msg, new ArrayList<>());
        }
    }

    private final HttpServer mHttp;
    private final Map<String, Service> mServices = new HashMap<>();
    public final State state;
    public final WalletApi wallet;
    /** files users uploaded (Upload.uploadFile), by the path file() serves them at */
    public final Map<String, byte[]> uploads = new HashMap<>();
    /** party rooms, gifts and visits */
    public final LiveState live;
    public final MeApi me;
    public final BlindBoxApi blindbox;

    public ApiServer(int port) throws IOException {
        state = State.load();
        LoginApi.register(this);
        HomeApi.register(this);
        DynamicApi.register(this);
        wallet = WalletApi.register(this);
        live = LiveApi.register(this);
        me = MeApi.register(this);
        blindbox = BlindBoxApi.register(this);
        mHttp = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        mHttp.createContext("/appapi/", this::handle);
        mHttp.createContext("/upload/", this::file);
        mHttp.start();
    }

    public void add(String name, Service service) {
        mServices.put(name, service);
    }

    public int port() {
        return mHttp.getAddress().getPort();
    }

    public String url() {
        return "http://localhost:" + port();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(read(exchange.getRequestBody()), params);
        String name = params.get("service");
        Service service = mServices.get(name);
        JSONObject data = new JSONObject();
        Result result;
        if (service == null) {
            result = Result.error(404, "no service " + name);
        } else {
            try {
                synchronized (state) {
                    result = service.handle(new Request(params, state));
                }
            } catch (Failure f) {
                result = Result.error(f.code, f.getMessage());
            }
        }
        data.put("code", result.code);
        data.put("msg", result.msg);
        data.put("info", result.info);
        JSONObject body = new JSONObject();
        body.put("ret", 200);
        body.put("msg", "");
        body.put("data", data);
        byte[] bytes = JSON.toJSONString(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Files the answers point at (pictures, voices): uploaded ones, else the data files' upload folder. */
    private void file(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] bytes;
        synchronized (state) {
            bytes = uploads.get(path);
        }
        InputStream in = bytes != null || path.contains("..") ? null : ApiServer.class.getResourceAsStream(path);
        if (in != null) {
            try (InputStream i = in) {
                bytes = i.readAllBytes();
            }
        }
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        return bytes.toString(StandardCharsets.UTF_8);
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
