package com.eldedor.captureofzones;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.main.Main;
import net.minecraft.server.level.ServerLevel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the mod through the stand-in launcher, as the game starts it, in a new world for each
 * test; the mod itself is loaded once per test class (one JVM each).
 */
abstract class GameTestBase {
    @TempDir
    Path dir;
    Main game;

    @BeforeEach
    void startGame() {
        game = Main.start(dir);
        // The mod keeps its client state in static fields, as the game keeps them between worlds.
        CaptureHUDConfig.showAllPoints = false;
        ListPointsHUD.setVisible(false);
        clientPoints().setPoints(null);
    }

    @AfterEach
    void stopGame() {
        game.stop();
    }

    /** Plays the actions and returns every line they printed. */
    List<String> run(String... actions) {
        List<String> lines = new ArrayList<>();
        for (String action : actions) {
            lines.addAll(game.act(action));
        }
        return lines;
    }

    static boolean has(List<String> lines, String part) {
        return lines.stream().anyMatch(l -> l.contains(part));
    }

    static void assertShown(List<String> lines, String part) {
        assertTrue(has(lines, part), () -> "no line with <" + part + "> in " + lines);
    }

    /** The first (x,y) of the first line holding the marker. */
    static int[] at(List<String> lines, String marker) {
        String line = lines.stream().filter(l -> l.contains(marker)).findFirst().orElseThrow(() -> new AssertionError(marker + " not in " + lines));
        Matcher m = Pattern.compile("\\((-?\\d+),(-?\\d+)\\)").matcher(line);
        assertTrue(m.find());
        return new int[] {Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))};
    }

    /** A click inside the first button drawn with this fill colour. */
    String clickOn(List<String> rendered, String colour) {
        int[] corner = at(rendered, colour);
        return "click " + (corner[0] + 5) + " " + (corner[1] + 5);
    }

    ServerLevel level(String dimension) {
        return game.server().getLevel(dimension);
    }

    CapturePointManager serverPoints() {
        return CaptureOfZonesMod.getManager(level("minecraft:overworld"));
    }

    CapturePointManager clientPoints() {
        return CaptureOfZonesClient.getClientManager();
    }

    Path pointsFile(String dimension) {
        return dir.resolve("saves/world/capture_points_minecraft_" + dimension + ".json");
    }

    static String read(Path file) {
        try {
            return Files.readString(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static void write(Path file, String text) {
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
