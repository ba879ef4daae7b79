// Part of the stand-in for the app's API server (see ApiServer): the offline web packages.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Each package of the state ("offlinePackages") is the zip of its folder ("files"), its version name
 * ("1.0." + version) written into its files where they say ${versionName}. The setting "offline.update"
 * (the system property: "forced" or "optional") makes the server offer the next version of every package,
 * forced or not, in place of the one the state holds.
 */
public class OfflineEndpoints {
    public static final String UPDATE_PROPERTY = "offline.update";

    public static void register(ApiServer server, JsonObject state) {
        // The config of a client: every package stays valid; a package goes into the upgrade list unless the
        // client already has that id for its client type.
        server.on("offline/config", call -> {
            JsonArray installed = JsonParser.parseString(call.param("clientInfo", "[]")).getAsJsonArray();
            JsonArray offlineConfigs = new JsonArray();
            JsonArray upgradeConfigs = new JsonArray();
            for (JsonElement element : state.getAsJsonArray("offlinePackages")) {
                JsonObject upgrade = offered(server, element.getAsJsonObject());
                JsonObject valid = new JsonObject();
                valid.addProperty("projectName", upgrade.getAsJsonObject("project").get("name").getAsString());
                for (String field : new String[]{"id", "clientType", "versionName", "entryName"}) {
                    valid.add(field, upgrade.get(field));
                }
                valid.add("versionCode", upgrade.get("version"));
                offlineConfigs.add(valid);
                boolean upToDate = false;
                for (JsonElement client : installed) {
                    JsonObject info = client.getAsJsonObject();
                    upToDate |= upgrade.get("id").equals(info.get("id")) && upgrade.get("clientType").equals(info.get("clientType"));
                }
                if (!upToDate) {
                    upgradeConfigs.add(upgrade);
                }
            }
            JsonObject data = new JsonObject();
            data.add("offlineConfigs", offlineConfigs);
            data.add("upgradeConfigs", upgradeConfigs);
            return data;
        });

        // A package's zip, by project and version.
        server.on("offline/pkg", call -> {
            for (JsonElement element : state.getAsJsonArray("offlinePackages")) {
                JsonObject pkg = element.getAsJsonObject();
                if (pkg.get("project").getAsString().equals(call.param("project", ""))) {
                    return zip(pkg, Integer.parseInt(call.param("version", "0")));
                }
            }
            throw new ApiServer.ApiError(404, "no such package");
        });
    }

    /**
     * The upgrade entry of a package: the version the state holds, or the next one when the setting says so.
     */
    static JsonObject offered(ApiServer server, JsonObject pkg) {
        String update = System.getProperty(UPDATE_PROPERTY, "");
        boolean newer = update.equals("forced") || update.equals("optional");
        int version = pkg.get("version").getAsInt() + (newer ? 1 : 0);
        String project = pkg.get("project").getAsString();
        JsonObject info = new JsonObject();
        info.addProperty("name", project);
        JsonObject upgrade = new JsonObject();
        upgrade.addProperty("id", project + "-" + version);
        upgrade.addProperty("version", version);
        upgrade.addProperty("versionName", "1.0." + version);
        upgrade.addProperty("forceUpdate", newer ? update.equals("forced") : pkg.get("forceUpdate").getAsBoolean());
        upgrade.add("clientType", pkg.get("clientType"));
        upgrade.addProperty("url", server.baseUrl() + "offline/pkg?project=" + project + "&version=" + version);
        upgrade.addProperty("md5", md5(zip(pkg, version)));
        upgrade.add("entryName", pkg.get("entryName"));
        upgrade.add("project", info);
        return upgrade;
    }

    /**
     * The zip of a package's folder at a version: entries in name order with a fixed time, so one version
     * always gives the same bytes.
     */
    static byte[] zip(JsonObject pkg, int version) {
        Path root = Paths.get(pkg.get("files").getAsString());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (Stream<Path> walk = Files.walk(root); ZipOutputStream out = new ZipOutputStream(bytes)) {
            List<Path> files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
            for (Path file : files) {
                ZipEntry entry = new ZipEntry(root.relativize(file).toString().replace('\\', '/'));
                entry.setTime(0);
                out.putNextEntry(entry);
                String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
                out.write(text.replace("${versionName}", "1.0." + version).getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
