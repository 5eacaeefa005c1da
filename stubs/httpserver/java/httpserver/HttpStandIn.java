/*
 * Stand-in for the web hosts the app uses, which can't be had here: a small HTTP server on
 * 127.0.0.1 (JDK com.sun.net.httpserver). It serves
 *  - the update package that the version check names (urlapk in the SQL stand-in's TBLVERSI) at
 *    /apk/<name>, for any method;
 *  - the OCR service: POST /ocr/v1/ktp, /ocr/v1/kk and /ocr/v1/stnk with a multipart "image" part
 *    are read with Debian's tesseract, and the "Label : value" lines of the card come back as JSON
 *    {"status": "SUCCESS", "read": {"<field>": {"value": "..."}}} ("FAILED" when nothing is read).
 *
 * Start: java httpserver.HttpStandIn [port]   (the port defaults to the app's setting, 18080)
 */
package httpserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpStandIn {
    private static HttpServer running;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
        System.out.println("HTTP stand-in listening on 127.0.0.1:" + port);
        Thread.currentThread().join();
    }

    /** Starts the server once per JVM; a port already taken is taken to be another copy of it. */
    public static synchronized void start(int port) throws IOException {
        if (running != null) {
            return;
        }
        try {
            running = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (BindException taken) {
            return;
        }
        running.createContext("/apk/", HttpStandIn::updatePackage);
        running.createContext("/ocr/v1/", HttpStandIn::ocr);
        running.start();
    }

    /** The update package: a made-up file whose content names the package it stands for. */
    static void updatePackage(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/apk/".length());
        byte[] body = ("stand-in update package " + name + "\n").getBytes(StandardCharsets.UTF_8);
        ex.getRequestBody().readAllBytes();
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The fields of each card, in the JSON's names, and the label each stands behind on the card. */
    static final String[][] KTP = {{"nik", "NIK"}, {"nama", "Nama"}, {"tempatLahir", "Tempat"}, {"tanggalLahir", ""},
            {"jenisKelamin", "Jenis Kelamin"}, {"golonganDarah", "Gol. Darah"}, {"alamat", "Alamat"}, {"rtRw", "RT/RW"},
            {"kelurahanDesa", "Kel/Desa"}, {"kecamatan", "Kecamatan"}, {"kotaKabupaten", "Kota"}, {"provinsi", "Provinsi"},
            {"agama", "Agama"}, {"statusPerkawinan", "Status Perkawinan"}, {"pekerjaan", "Pekerjaan"},
            {"kewarganegaraan", "Kewarganegaraan"}, {"berlakuHingga", "Berlaku Hingga"}};

    static void ocr(HttpExchange ex) throws IOException {
        byte[] image = imagePart(ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody().readAllBytes());
        String text = image == null ? "" : tesseract(image);
        Map<String, String> read = "/ocr/v1/ktp".equals(ex.getRequestURI().getPath()) ? ktpFields(text) : labelled(text);
        boolean any = read.values().stream().anyMatch(v -> !v.isEmpty());
        StringBuilder json = new StringBuilder("{\"status\":\"").append(any ? "SUCCESS" : "FAILED").append("\",\"read\":{");
        int i = 0;
        for (Map.Entry<String, String> f : read.entrySet()) {
            json.append(i++ > 0 ? "," : "").append('"').append(f.getKey()).append("\":{\"value\":\"")
                    .append(f.getValue().replace("\\", "\\\\").replace("\"", "\\\"")).append("\"}");
        }
        byte[] body = json.append("}}").toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The body of the multipart part named "image", or null. */
    static byte[] imagePart(String contentType, byte[] body) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (!b.find()) {
            return null;
        }
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + b.group(1);
        for (String part : all.split(Pattern.quote(delimiter))) {
            int split = part.indexOf("\r\n\r\n");
            if (split > 0 && part.substring(0, split).contains("name=\"image\"")) {
                String data = part.substring(split + 4);
                if (data.endsWith("\r\n")) {
                    data = data.substring(0, data.length() - 2);
                }
                return data.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    static String tesseract(byte[] image) throws IOException {
        Path in = Files.createTempFile("ocr", ".jpg");
        try {
            Files.write(in, image);
            ProcessBuilder builder = new ProcessBuilder("tesseract", in.toString(), "stdout").redirectErrorStream(false);
            // one thread: tesseract's own threads contend on a busy machine and outlast the app's 60 s timeout
            builder.environment().put("OMP_THREAD_LIMIT", "1");
            Process p = builder.start();
            byte[] out = p.getInputStream().readAllBytes();
            p.waitFor();
            return new String(out, StandardCharsets.UTF_8);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return "";
        } finally {
            Files.deleteIfExists(in);
        }
    }

    /** Every "Label : value" line of the text. */
    static Map<String, String> labelled(String text) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String line : text.split("\n")) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                out.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
        }
        return out;
    }

    /** The KTP's fields from its lines; each one "" when the card did not show it. */
    static Map<String, String> ktpFields(String text) {
        Map<String, String> lines = labelled(text);
        Map<String, String> out = new LinkedHashMap<>();
        for (String[] f : KTP) {
            String value = "";
            for (Map.Entry<String, String> l : lines.entrySet()) {
                if (!f[1].isEmpty() && l.getKey().toUpperCase().startsWith(f[1].toUpperCase())) {
                    value = l.getValue();
                }
            }
            out.put(f[0], value);
        }
        // "BEKASI, 11-11-1990": the place, then the date
        String[] birth = out.get("tempatLahir").split(",", 2);
        out.put("tempatLahir", birth[0].trim());
        out.put("tanggalLahir", birth.length > 1 ? birth[1].trim() : "");
        // "LAKI-LAKI Gol. Darah : O" stands on one line of the card
        String sex = out.get("jenisKelamin");
        Matcher blood = Pattern.compile("(?i)(.*?)\\s*Gol\\.?\\s*Darah\\s*:?\\s*(\\S*)").matcher(sex);
        if (blood.matches()) {
            out.put("jenisKelamin", blood.group(1).trim());
            out.put("golonganDarah", blood.group(2).trim());
        }
        return out;
    }
}
