// Stand-in, on this machine (127.0.0.1), for the app's API server (Api.BASE_API: init config, ad order, speech token,
// English clips) and for the speech-synthesis service AliyunTtsUtil calls ("stream/v1/tts"); speech and clips come
// from Debian's espeak-ng. Used by the tests and the start harness; the app reaches it through the settings
// clock.api and clock.tts.url (see README).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class StandInServer {
    private final HttpServer http;
    private final String token = UUID.randomUUID().toString().replace("-", "");
    /** Every request seen, as "path?query", in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static StandInServer start() throws IOException {
        return new StandInServer();
    }

    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public String apiBase() {
        return base() + "api/";
    }

    public String ttsUrl() {
        return base() + "stream/v1/tts";
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        requests.add(path + (query == null ? "" : "?" + query));
        Map<String, String> q = params(query);
        try {
            switch (path) {
                case "/api/Initialize/InitializeNzds":
                    ok(ex, "{\"ads_control\":{\"launch\":\"1\",\"calendar\":\"1\",\"tool\":\"1\",\"set\":\"1\",\"introduction\":\"1\"},"
                            + "\"start_ad_sort\":[\"GDT\",\"CSJ\"],\"service_53\":\"" + base() + "support\"}");
                    break;
                case "/api/Initialize/AdvertisementControllerBak":
                    StringBuilder sb = new StringBuilder("[");
                    String[][] slots = {{"127", "calendar"}, {"128", "tool"}, {"129", "set"}, {"130", "introduction"}};
                    for (String[] s : slots)
                        sb.append(sb.length() > 1 ? "," : "").append("{\"adver_location_id\":\"").append(s[0])
                                .append("\",\"locationName\":\"").append(s[1]).append("\",\"adQueue\":[\"GDT\",\"CSJ\"],\"isOnly\":false}");
                    ok(ex, sb.append("]").toString());
                    break;
                case "/api/Voice_Token/getToken":
                    ok(ex, "{\"UserId\":\"1\",\"Id\":\"" + token + "\",\"ExpireTime\":" + (System.currentTimeMillis() / 1000 + 86400) + "}");
                    break;
                case "/api/Voice_Files/getVoiceFiles":
                    ok(ex, "{\"list\":[{\"name\":\"Good morning\",\"fileUrl\":\"" + base() + "files/good_morning.wav\"},"
                            + "{\"name\":\"Time to get up\",\"fileUrl\":\"" + base() + "files/time_to_get_up.wav\"}]}");
                    break;
                case "/stream/v1/tts":
                    if (!token.equals(q.get("token"))) {
                        send(ex, 400, "application/json", "{\"status\":40000001,\"message\":\"token invalid\"}".getBytes(StandardCharsets.UTF_8));
                        break;
                    }
                    // Only token, text, sample_rate and speech_rate are read: the body is always
                    // raw 16-bit mono PCM from one espeak-ng voice, whereas the real speech
                    // service encodes the requested format (pcm, wav or mp3) and honors its voice,
                    // volume and pitch parameters.
                    int rate = Integer.parseInt(q.getOrDefault("sample_rate", "16000"));
                    int speed = (int) (175 * Math.pow(2, Integer.parseInt(q.getOrDefault("speech_rate", "0")) / 500.0));
                    byte[] pcm = pcm(espeak("cmn", speed, q.getOrDefault("text", "")), rate);
                    send(ex, 200, "audio/mpeg", pcm);
                    break;
                default:
                    if (path.startsWith("/files/") && path.endsWith(".wav")) {
                        String words = path.substring(7, path.length() - 4).replace('_', ' ');
                        send(ex, 200, "audio/wav", espeak("en", 175, words));
                    } else send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> params(String query) {
        Map<String, String> m = new HashMap<>();
        if (query == null) return m;
        for (String kv : query.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static void ok(HttpExchange ex, String data) throws IOException {
        String body = "{\"result\":true,\"code\":200,\"msg\":\"ok\",\"data\":" + data + "}";
        send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** A WAV file (16-bit mono) of the text, spoken by espeak-ng. */
    private static byte[] espeak(String voice, int wordsPerMinute, String text) throws IOException, InterruptedException {
        Process p = new ProcessBuilder("espeak-ng", "-v", voice, "-s", String.valueOf(wordsPerMinute), "--stdout", text).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        p.getInputStream().transferTo(out);
        if (p.waitFor() != 0) throw new IOException("espeak-ng failed: " + new String(p.getErrorStream().readAllBytes()));
        return out.toByteArray();
    }

    /** The samples of a 16-bit mono WAV, resampled (linear) to the requested rate. */
    private static byte[] pcm(byte[] wav, int rate) {
        ByteBuffer b = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        int srcRate = b.getInt(24), pos = 12;
        while (pos + 8 <= wav.length && b.getInt(pos) != 0x61746164) pos += 8 + b.getInt(pos + 4); // "data"
        int start = pos + 8, n = (wav.length - start) / 2; // espeak-ng's --stdout header gives no real length
        int outN = (int) ((long) n * rate / srcRate);
        ByteBuffer out = ByteBuffer.allocate(outN * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < outN; i++) {
            double x = (double) i * srcRate / rate;
            int i0 = (int) x, i1 = Math.min(i0 + 1, n - 1);
            double s = b.getShort(start + 2 * i0) * (1 - (x - i0)) + b.getShort(start + 2 * i1) * (x - i0);
            out.putShort((short) s);
        }
        return out.array();
    }
}
