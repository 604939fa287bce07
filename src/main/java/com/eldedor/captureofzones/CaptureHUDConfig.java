package com.eldedor.captureofzones;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import net.minecraftforge.fml.loading.FMLPaths;

/**
 * HUD settings of the client, kept in config/captureofzones-hud.json of the game directory and
 * written with Gson like the points files.
 */
public class CaptureHUDConfig {
    // false: only the icon of the zone the player stands in; true: a row with every zone
    public static boolean showAllPoints = false;

    private static File getFile() {
        return FMLPaths.CONFIGDIR.get().resolve("captureofzones-hud.json").toFile();
    }

    /**
     * A missing file leaves the current value. An IOException or a malformed file is only printed.
     */
    public static void load() {
        File file = getFile();
        if (!file.exists()) return;
        try (FileReader reader = new FileReader(file)) {
            JsonObject jsonObject = new Gson().fromJson(reader, JsonObject.class);
            if (jsonObject != null && jsonObject.has("showAllPoints")) {
                showAllPoints = jsonObject.get("showAllPoints").getAsBoolean();
            }
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
        }
    }

    public static void save() {
        File file = getFile();
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("showAllPoints", showAllPoints);
            new Gson().toJson(jsonObject, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
