package com.eldedor.captureofzones;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The HUD config is read when the mod starts (its own JVM, so the mod is loaded here first). */
class ConfigAtStartTest {
    @Test
    void showAllPointsIsReadAtStart(@TempDir Path dir) {
        GameTestBase.write(dir.resolve("config/captureofzones-hud.json"), "{\"showAllPoints\":true}");
        Main game = Main.start(dir);
        assertTrue(CaptureHUDConfig.showAllPoints);
        game.act("join Alice 0 64 0 op");
        game.act("/setpoint 1 4 4 4");
        game.act("tick 1");
        assertTrue(GameTestBase.has(game.act("render"), "blit captureofzones:textures/ui/grey.png at (417,10) size 20x20 uv (0,0)"));
    }
}
