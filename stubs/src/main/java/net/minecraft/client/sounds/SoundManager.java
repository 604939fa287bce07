// Stand-in for Minecraft 1.20.1's SoundManager: resolves a sound event through its namespace's sounds.json.
package net.minecraft.client.sounds;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.main.Main;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SoundManager {
    public void play(SoundEvent sound, float volume, float pitch) {
        ResourceLocation id = sound.m_11660_();
        JsonObject sounds = read("assets/" + id.m_135827_() + "/sounds.json");
        JsonElement entry = sounds == null ? null : sounds.get(id.m_135815_());
        if (entry == null || entry.getAsJsonObject().getAsJsonArray("sounds").isEmpty()) {
            Main.show("warning: sound " + id + " has no sounds.json entry");
            return;
        }
        // The first entry is always taken here, whereas the game picks among a sound event's
        // entries at random by weight and merges sounds.json from every resource pack.
        JsonElement first = entry.getAsJsonObject().getAsJsonArray("sounds").get(0);
        String name = first.isJsonObject() ? first.getAsJsonObject().get("name").getAsString() : first.getAsString();
        ResourceLocation file = ResourceLocation.m_135820_(name.contains(":") ? name : id.m_135827_() + ":" + name);
        String path = "assets/" + file.m_135827_() + "/sounds/" + file.m_135815_() + ".ogg";
        boolean present = SoundManager.class.getClassLoader().getResource(path) != null;
        Main.show(String.format("sound: %s -> %s (%s) volume %.1f pitch %.1f", id, file, present ? path : "missing " + path, volume, pitch));
    }

    private static JsonObject read(String path) {
        InputStream in = SoundManager.class.getClassLoader().getResourceAsStream(path);
        if (in == null) {
            return null;
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, JsonObject.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
