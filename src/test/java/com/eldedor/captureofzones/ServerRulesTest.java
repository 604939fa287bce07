/*
 * Checks the commands' argument ranges and permission level, the lenient reading of a points file,
 * and which zones pay coins, using chat lines and the server's manager.
 */
package com.eldedor.captureofzones;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

/** The rules behind the commands, the points files and the payouts. */
class ServerRulesTest extends GameTestBase {
    @Test
    void argumentsOutsideTheirRangesAreRefused() {
        run("join Alice 0 64 0 op");
        // Each command breaks one range: ids 0 and 21, width 0.5, length 151, capture times 0 and
        // 601, a zero in either profit value, and an unknown status word.
        for (String command : List.of("/setpoint 0 10 10 10", "/setpoint 21 10 10 10", "/setpoint 1 0.5 10 10",
                "/setpoint 1 10 151 10", "/setpoint 1 10 10 0", "/setpoint 1 10 10 601", "/pointedit 1 10 10 601",
                "/delpoint 21", "/lcpointprofitedit 0 5", "/lcpointprofitedit 5 0", "/capturestatus pause")) {
            List<String> out = run(command);
            // The mod's replies seen in these tests end with '!', so a red line without one means
            // the argument parser refused the command.
            assertTrue(has(out, "chat: §c") && !has(out, "!"), command + " gave " + out);
        }
        assertTrue(serverPoints().getPoints().isEmpty());
        // Id 20, sizes of 150 and a time of 600 are accepted as upper bounds.
        assertShown(run("/setpoint 20 150 150 600"), "chat: Point 20 created!");
    }

    @Test
    void everyCommandNeedsPermissionLevelTwo() {
        run("join Alice blue 0 64 0");
        for (String command : List.of("/setpoint 1 10 10 10", "/delpoint 1", "/listpoints", "/cozinfo", "/pointedit 1 5 5 5",
                "/capturestatus stop", "/lcprofitstatus disable", "/lcpointprofitedit 5 5", "/lcpointprofitcount")) {
            assertEquals(List.of("chat: §cUnknown or incomplete command, see below for error"), run(command), command);
        }
        assertTrue(serverPoints().getPoints().isEmpty());
        assertTrue(serverPoints().isProfitEnabled());
    }

    @Test
    void missingKeysKeepTheirValuesAndUnreadableNumbersAreIgnored() {
        Path other = dir.resolve("other");
        // The missing points and capturesStopped keys and the unreadable coin count keep their
        // defaults, while the two readable values apply.
        write(other.resolve("saves/world/capture_points_minecraft_overworld.json"),
                "{\"profitEnabled\":false,\"profitCoinsPerPayout\":\"lots\",\"profitIntervalSeconds\":5}");
        game = Main.start(other);
        CapturePointManager manager = serverPoints();
        assertTrue(manager.getPoints().isEmpty());
        assertFalse(manager.isCapturesStopped());
        assertFalse(manager.isProfitEnabled());
        assertEquals(10, manager.getProfitCoinsPerPayout());
        assertEquals(5, manager.getProfitIntervalSeconds());
    }

    @Test
    void onlyZonesATeamOwnsPayAtEachIntervalInSeconds() {
        // Zone 1 is taken within 30 ticks; zone 2 needs 60 seconds and Alice leaves it at once, so
        // it stays unowned, and she ends outside both.
        run("join Alice blue 0 64 0 op", "join Bob red 300 64 300", "/setpoint 1 10 10 1", "tick 30",
                "move Alice 100 64 0", "/setpoint 2 10 10 60", "move Alice 200 64 200", "/lcpointprofitedit 10 2");
        List<String> out = run("tick 80");
        // 80 ticks hold two 2-second intervals, each paying 10 (base 10 plus one zone minus one),
        // even though Alice is not inside.
        assertEquals(2, out.stream().filter(l -> l.startsWith("coins: Alice +10 ")).count(), out.toString());
        assertFalse(has(out, "coins: Bob"));
    }
}
