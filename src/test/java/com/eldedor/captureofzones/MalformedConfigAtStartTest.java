package com.eldedor.captureofzones;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Path;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A HUD config file cut off by an interrupted save does not stop the start (its own JVM, like ConfigAtStartTest). */
class MalformedConfigAtStartTest {
    @Test
    void aCutOffConfigFileKeepsTheDefault(@TempDir Path dir) {
        GameTestBase.write(dir.resolve("config/captureofzones-hud.json"), "{\"showAll");
        Main.start(dir).stop();
        assertFalse(CaptureHUDConfig.showAllPoints);
    }
}
