/*
 * Compares what the client receives with the server's points, and checks how the HUD icon and the
 * operator's scrolling points list present it.
 */
package com.eldedor.captureofzones;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** What the client gets from the server and how the HUD and the points list show it. */
class ClientRulesTest extends GameTestBase {
    /**
     * Compares the thirteen getters as two lists, so a failure prints every field of both points
     * side by side.
     */
    private static void assertSamePoint(CapturePoint expected, CapturePoint actual) {
        assertEquals(List.of(expected.getId(), expected.getX(), expected.getY(), expected.getZ(), expected.getWidth(),
                        expected.getLength(), expected.getHeight(), expected.getCaptureTimeSeconds(), expected.getTeamOwner(),
                        expected.getShape(), expected.getProgress(), expected.getLastCapturer(), expected.getCaptureTime()),
                List.of(actual.getId(), actual.getX(), actual.getY(), actual.getZ(), actual.getWidth(),
                        actual.getLength(), actual.getHeight(), actual.getCaptureTimeSeconds(), actual.getTeamOwner(),
                        actual.getShape(), actual.getProgress(), actual.getLastCapturer(), actual.getCaptureTime()));
    }

    @Test
    void everyFieldOfAPointAndTheStopFlagArrive() {
        // Fractional coordinates, a taken point 7 and a partly filled point 8 make most fields
        // differ from their defaults before the copies are compared.
        run("join Alice red 3.25 70.5 -7.75 op", "/setpoint 7 12 14 2", "tick 40", "/setpoint 8 3 5 9", "tick 7",
                "/capturestatus stop", "tick 1");
        CapturePoint taken = serverPoints().getPointById(7);
        assertEquals("red", taken.getTeamOwner());
        assertSamePoint(taken, clientPoints().getPointById(7));
        assertSamePoint(serverPoints().getPointById(8), clientPoints().getPointById(8));
        assertTrue(clientPoints().isCapturesStopped());
        // With the client copy cleared, the last check needs /listpoints and one tick to send the
        // points again.
        clientPoints().setPoints(null);
        run("/listpoints", "tick 1");
        assertSamePoint(taken, clientPoints().getPointById(7));
    }

    @Test
    void theIconFrameFollowsTheProgressAndOnlyFullProgressGivesTheLastFrame() {
        // The values sit at or just under frame changes: 12 and 78 start new frames, 99.99 keeps
        // the 78 frame, and only exactly 100 gives uv (64,64); a negative value uses the red sheet
        // and zero the one-frame grey texture.
        double[] progress = {11.9, 12, 77.9, 78, 99.99, 100, -50, 0};
        String[] expected = {"blue.png at (319,10) size 20x20 uv (0,0)", "blue.png at (347,10) size 20x20 uv (32,0)",
            "blue.png at (375,10) size 20x20 uv (0,64)", "blue.png at (403,10) size 20x20 uv (32,64)",
            "blue.png at (431,10) size 20x20 uv (32,64)", "blue.png at (459,10) size 20x20 uv (64,64)",
            "red.png at (487,10) size 20x20 uv (32,32)", "grey.png at (515,10) size 20x20 uv (0,0) region 32x32 of 32x32"};
        // Stopping captures keeps the progress set below unchanged through the ticks; zone i+1
        // goes at x = 100 * i.
        run("join Alice 0 64 0 op", "/capturestatus stop");
        for (int i = 0; i < progress.length; i++) {
            run("move Alice " + (100 * i) + " 64 0", "/setpoint " + (i + 1) + " 10 10 30");
            serverPoints().getPointById(i + 1).setProgress(progress[i]);
        }
        CaptureHUDConfig.showAllPoints = true;
        // From outside every zone, eight 20-pixel icons placed 28 apart span x 319 to 535, centred
        // on 427.
        List<String> frame = run("move Alice 1000 64 0", "tick 10", "render");
        for (String icon : expected) {
            assertShown(frame, "blit captureofzones:textures/ui/" + icon);
        }
    }

    @Test
    void onlyAnOperatorOpensTheList() {
        run("join Alice 0 64 0", "key 61", "tick 1");
        assertFalse(ListPointsHUD.isVisible());
    }

    @Test
    void scrollingStopsAtBothEndsOfTheList() {
        run("join Alice 0 64 0 op");
        for (int id = 1; id <= 12; id++) {
            run("/setpoint " + id + " 4 4 30");
        }
        run("key 61", "tick 1", "scroll 1");
        assertShown(run("render"), "Scroll: 1/3");
        // Scroll -1 and key 264 each move one position down, reaching 3; the second scroll -1 is
        // held at the end, just as scroll 1 was held at 1.
        run("scroll -1", "key 264", "scroll -1");
        List<String> bottom = run("render");
        assertShown(bottom, "Scroll: 3/3");
        assertShown(bottom, "§7[12] X:");
        assertFalse(has(bottom, "§7[2] X:"));
        run("key 265");
        assertShown(run("render"), "Scroll: 2/3");
    }
}
