/*
 * Stand-in for the app's own server: its data. The catalogue (data/catalogue.json) is read at
 * start; what the app sends (users, favourites, templates, uploads...) is kept in the state folder
 * and written back on each change. Served files are made here: zips packed from the catalogue's
 * plain-text "packages" (or one file of a package as it is, /files/PACKAGE/FILE), solid-colour
 * PNG placeholders (/img/RRGGBB.png), sine-tone WAVs (/tone/HZ-MS.wav) and the uploads (/oss/KEY).
 */
package com.eltator.vanilla.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Store {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String[] DOWNLOAD_FIELDS = {"resourceUrl", "packageUrl", "downloadUrl", "soundUrl", "url"};

    final JsonObject catalogue;
    final JsonObject state;
    private final Path stateFile;
    private final Path uploads;

    Store(Path data, Path stateDir) throws IOException {
        catalogue = JsonParser.parseString(Files.readString(data.resolve("catalogue.json"))).getAsJsonObject();
        uploads = Files.createDirectories(stateDir.resolve("uploads"));
        stateFile = stateDir.resolve("state.json");
        state = Files.exists(stateFile) ? JsonParser.parseString(Files.readString(stateFile)).getAsJsonObject() : new JsonObject();
        fillMd5(catalogue);
    }

    synchronized void save() {
        try {
            Files.writeString(stateFile, GSON.toJson(state));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An object of the catalogue with an empty "md5" gets the md5 of the file its download field names. */
    private void fillMd5(JsonElement e) throws IOException {
        if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) fillMd5(item);
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (Map.Entry<String, JsonElement> field : o.entrySet()) fillMd5(field.getValue());
            String url = null;
            for (String field : DOWNLOAD_FIELDS) if (url == null && o.has(field)) url = o.get(field).getAsString();
            if (url != null && o.has("md5") && o.get("md5").getAsString().isEmpty()) {
                byte[] bytes = url.startsWith("${base}/") ? file(url.substring("${base}".length())) : null;
                if (bytes == null) throw new IOException("catalogue names a missing file: " + url);
                o.addProperty("md5", md5Hex(bytes));
            }
        }
    }

    void putUpload(String key, byte[] bytes) throws IOException {
        Path target = uploads.resolve(key).normalize();
        if (!target.startsWith(uploads)) throw new IOException("bad key " + key);
        Files.createDirectories(target.getParent());
        Files.write(target, bytes);
    }

    /** The bytes served at path, or null when path names no file. */
    byte[] file(String path) throws IOException {
        if (path.startsWith("/oss/")) {
            Path f = uploads.resolve(path.substring(5)).normalize();
            return f.startsWith(uploads) && Files.isRegularFile(f) ? Files.readAllBytes(f) : null;
        }
        if (path.startsWith("/files/") && path.endsWith(".zip")) {
            JsonElement pkg = catalogue.getAsJsonObject("packages").get(path.substring(7, path.length() - 4));
            return pkg == null ? null : zip(pkg.getAsJsonObject());
        }
        if (path.matches("/files/[^/]+/[^/]+")) {
            // One file of a package, served as it is (the ending video the app fetches whole).
            String[] pkgFile = path.substring(7).split("/");
            JsonObject pkg = catalogue.getAsJsonObject("packages").getAsJsonObject(pkgFile[0]);
            return pkg == null || !pkg.has(pkgFile[1]) ? null : pkg.get(pkgFile[1]).getAsString().getBytes(StandardCharsets.UTF_8);
        }
        if (path.matches("/img/[0-9a-fA-F]{6}\\.png")) return png(Integer.parseInt(path.substring(5, 11), 16));
        if (path.matches("/tone/\\d{2,4}-\\d{2,5}\\.wav")) {
            String[] hzMs = path.substring(6, path.length() - 4).split("-");
            return wav(Integer.parseInt(hzMs[0]), Integer.parseInt(hzMs[1]));
        }
        return null;
    }

    /** Entries in the catalogue's order with a fixed time, so a package's bytes (and md5) never change. */
    private static byte[] zip(JsonObject files) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Map.Entry<String, JsonElement> f : files.entrySet()) {
                ZipEntry entry = new ZipEntry(f.getKey());
                entry.setTime(0);
                zip.putNextEntry(entry);
                zip.write(f.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    /** A placeholder picture: one solid disc of the colour on a light ground. */
    private static byte[] png(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xEEEEEE));
        g.fillRect(0, 0, 96, 96);
        g.setColor(new Color(rgb));
        g.fillOval(8, 8, 80, 80);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A placeholder sound: a sine tone, 16-bit mono PCM at 8 kHz. */
    private static byte[] wav(int hz, int millis) {
        int samples = 8 * millis;
        ByteBuffer b = ByteBuffer.allocate(44 + 2 * samples).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + 2 * samples).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        b.putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(2 * samples);
        for (int i = 0; i < samples; i++) b.putShort((short) (8000 * Math.sin(2 * Math.PI * hz * i / 8000.0)));
        return b.array();
    }

    static byte[] md5(byte[] bytes) {
        try {
            return MessageDigest.getInstance("MD5").digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5Hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : md5(bytes)) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
