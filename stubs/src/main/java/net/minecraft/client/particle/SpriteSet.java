// Stand-in for Minecraft 1.20.1's SpriteSet: the sprites a particle description names.
package net.minecraft.client.particle;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.resources.ResourceLocation;

public class SpriteSet {
    private final List<String> sprites = new ArrayList<>();

    /** Reads assets/NS/particles/PATH.json; warns when it is missing or names no sprite. */
    public SpriteSet(ResourceLocation particle) {
        String path = "assets/" + particle.m_135827_() + "/particles/" + particle.m_135815_() + ".json";
        InputStream in = SpriteSet.class.getClassLoader().getResourceAsStream(path);
        if (in != null) {
            try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                new Gson().fromJson(reader, JsonObject.class).getAsJsonArray("textures").forEach(t -> sprites.add(t.getAsString()));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        if (sprites.isEmpty()) {
            Main.show("warning: particle " + particle + " names no sprites (" + path + ")");
        }
    }

    /** The sprite for a particle of this age and lifetime. */
    public String get(int age, int lifetime) {
        return sprites.isEmpty() ? "missingno" : sprites.get(age * (sprites.size() - 1) / Math.max(1, lifetime));
    }
}
