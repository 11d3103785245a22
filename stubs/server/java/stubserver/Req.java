// Part of the stand-in backend server (real work): reads one request the way the app's NetWorkUtil and
// upload code send it. The form (urlencoded or multipart) or the query carries `data`, the AES text of
// a flat JSON map; multipart file parts are kept by name with their file name and size.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Req {

    /** The key/iv strings the app passes to AesUtil.encrypt. */
    static final String[][] KEYS = {
            {"AES_KEY_16_BYTES", "AES_KEY_16_BYTES"},
            {"PLACEHOLDER_KEY_", "PLACEHOLDER_KEY_"},
            {"AES_KEY_PLACEHO", "AES_KEY_PLACEHO"},
            {"AES_KEY_16_BYTES", "AES_IV_16_BYTES_"},
    };

    public static class FilePart {
        public final String name;
        public final String fileName;
        public final long size;

        FilePart(String name, String fileName, long size) {
            this.name = name;
            this.fileName = fileName;
            this.size = size;
        }
    }

    public String method;
    /** Plain form / query fields. */
    public final Map<String, String> form = new HashMap<String, String>();
    /** The decoded `data` map (empty when the request has none). */
    public final Map<String, String> data = new HashMap<String, String>();
    public final List<FilePart> files = new ArrayList<FilePart>();

    /** A data field, or null when absent or blank. */
    public String get(String key) {
        String v = data.get(key);
        return v == null || v.trim().isEmpty() ? null : v;
    }

    /** A data field that must be present. */
    public String need(String key) {
        String v = get(key);
        if (v == null) {
            throw new Reply.Fail("缺少参数 " + key);
        }
        return v;
    }

    /** A whole-number data field, or dflt when absent. */
    public int num(String key, int dflt) {
        String v = get(key);
        try {
            return v == null ? dflt : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new Reply.Fail("参数 " + key + " 不是数字");
        }
    }

    /** A data field that must hold one id or a comma list of ids ("63,2"). */
    public Set<Long> ids(String key) {
        Set<Long> ids = new HashSet<Long>();
        for (String s : need(key).split(",")) {
            try {
                ids.add(Long.parseLong(s.trim()));
            } catch (NumberFormatException e) {
                throw new Reply.Fail("参数 " + key + " 不是数字");
            }
        }
        return ids;
    }

    static Req read(HttpExchange ex) throws Exception {
        Req req = new Req();
        req.method = ex.getRequestMethod();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            parseUrlEncoded(query, req.form);
        }
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            parseMultipart(body, type, req);
        } else if (body.length > 0) {
            parseUrlEncoded(new String(body, StandardCharsets.ISO_8859_1), req.form);
        }
        String data = req.form.get("data");
        if (data != null) {
            String json = decrypt(data);
            if (json == null) {
                throw new Reply.Fail("data 无法解密");
            }
            JsonObject o = JsonParser.parseString(json).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                JsonElement v = e.getValue();
                if (v != null && !v.isJsonNull()) {
                    req.data.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        }
        return req;
    }

    /** Tries the app's key/iv pairs until one gives a JSON object; null when none does. */
    static String decrypt(String text) {
        // A '+' sent unescaped turns into a space in URL decoding; Base64 has no spaces.
        byte[] raw = Base64.getMimeDecoder().decode(text.replace(' ', '+'));
        for (String[] pair : KEYS) {
            try {
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(pad16(pair[0]), "AES"),
                        new IvParameterSpec(pad16(pair[1])));
                String s = new String(cipher.doFinal(raw), StandardCharsets.UTF_8).trim();
                if (s.startsWith("{")) {
                    JsonParser.parseString(s).getAsJsonObject();
                    return s;
                }
            } catch (Exception ignored) {
                // wrong key: try the next pair
            }
        }
        return null;
    }

    /** The key string's UTF-8 bytes, right-padded with zero bytes (or cut) to 16. */
    static byte[] pad16(String s) {
        byte[] out = new byte[16];
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(b, 0, out, 0, Math.min(16, b.length));
        return out;
    }

    private static void parseUrlEncoded(String s, Map<String, String> into) throws Exception {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** Splits a multipart body; text parts go to form, file parts (those with a filename) to files. */
    private static void parseMultipart(byte[] body, String type, Req req) {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 keeps one char per byte, so indexes match the raw bytes.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        int pos = all.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (all.startsWith("--", start)) {
                break;
            }
            int next = all.indexOf(delim, start);
            if (next < 0) {
                break;
            }
            String part = all.substring(start, next);
            if (part.startsWith("\r\n")) {
                part = part.substring(2);
            }
            if (part.endsWith("\r\n")) {
                part = part.substring(0, part.length() - 2);
            }
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd >= 0) {
                String head = part.substring(0, headEnd);
                String content = part.substring(headEnd + 4);
                String name = headerParam(head, "name");
                String fileName = headerParam(head, "filename");
                if (fileName != null) {
                    req.files.add(new FilePart(name, fileName, content.length()));
                } else if (name != null) {
                    req.form.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1),
                            StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerParam(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("[;\\s]" + key + "\\s*=\\s*\"([^\"]*)\"").matcher(" " + head);
        return m.find() ? m.group(1) : null;
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
