/*
 * Checks the per-tick capture rules on a running server. An operator places 10x10 zones with
 * /setpoint and steps out, players on teams join at chosen spots, ticks run, and the server's
 * progress and owner are read back. Ratios between zones with different head counts pin the speed
 * rule without depending on its absolute rate.
 */
package com.eldedor.captureofzones;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The capture rules: who counts as inside, for which team, and how progress and owner move. */
class CaptureRulesTest extends GameTestBase {
    private double progress(int id) {
        return serverPoints().getPointById(id).getProgress();
    }

    private String owner(int id) {
        return serverPoints().getPointById(id).getTeamOwner();
    }

    @Test
    void speedFollowsTheDifferenceBetweenTheTeams() {
        // Zone 1 holds two blue, zone 2 holds two blue and one red, and zone 3 holds three red,
        // giving differences of 2, 1 and -3; the teamless admin waits outside all of them.
        run("join Admin 500 64 500 op", "move Admin 0 64 0", "/setpoint 1 10 10 30", "move Admin 100 64 0", "/setpoint 2 10 10 30",
                "move Admin 200 64 0", "/setpoint 3 10 10 30", "move Admin 500 64 500",
                "join A1 blue 0 64 0", "join A2 blue 0 64 0",
                "join B1 blue 100 64 0", "join B2 blue 100 64 0", "join B3 red 100 64 0",
                "join C1 red 200 64 0", "join C2 red 200 64 0", "join C3 red 200 64 0", "tick 70");
        assertTrue(progress(2) > 0);
        assertEquals(2 * progress(2), progress(1), 1e-9);
        assertEquals(-3 * progress(2), progress(3), 1e-9);
    }

    @Test
    void edgesCountAndHeightRunsFromFourBelowTheSurfaceToTheZonesHeight() {
        // Zone 1 spans x and z from -5 to 5 and y from 60 to 114 (surface 64 plus height 50), so
        // Corner and Top, sitting on the edges, count, and the three reds just outside do not:
        // that gives two blue there against one in zone 2.
        run("join Admin 0 64 0 op", "/setpoint 1 10 10 30", "move Admin 100 64 0", "/setpoint 2 10 10 30", "move Admin 500 64 500",
                "join Ref blue 100 64 0", "join Corner blue 5 60 -5", "join Top blue 0 114 0",
                "join Beside red 5.01 64 0", "join Below red 0 59.9 0", "join Above red 0 114.1 0", "tick 70");
        assertTrue(progress(2) > 0);
        assertEquals(2 * progress(2), progress(1), 1e-9);
    }

    @Test
    void teamNamesContainingBlueAreBlueBeforeRedAndOthersAreGrey() {
        // RedBlue counts as blue because blue is matched first, Red_Team counts as red, and green
        // or no team leave zone 3 at zero.
        run("join Admin 0 64 0 op", "/setpoint 1 10 10 30", "move Admin 100 64 0", "/setpoint 2 10 10 30",
                "move Admin 200 64 0", "/setpoint 3 10 10 30", "move Admin 500 64 500",
                "join P1 RedBlue 0 64 0", "join P2 Red_Team 100 64 0", "join P3 green 200 64 0", "join P4 200 64 0", "tick 70");
        assertTrue(progress(1) > 0);
        assertEquals(-progress(1), progress(2), 1e-9);
        assertEquals(0.0, progress(3));
    }

    @Test
    void equalNumbersFreezeTheProgress() {
        // The tick after Bob steps in is the first with one player of each team inside; from then
        // on progress must not move.
        run("join Alice blue 0 64 0 op", "join Bob red 50 64 50", "/setpoint 1 10 10 30", "tick 35", "move Bob 1 64 1", "tick 1");
        double frozen = progress(1);
        run("tick 70");
        assertTrue(frozen > 0);
        assertEquals(frozen, progress(1));
    }

    @Test
    void redTakingABlueZonePassesThroughZeroAndGrey() {
        run("join Alice blue 0 64 0 op", "join Bob red 50 64 50", "/setpoint 1 10 10 2", "tick 60");
        assertEquals("blue", owner(1));
        // Swapping the players lets red push the full blue zone back; partway through, the owner
        // is already grey.
        run("move Alice 50 64 50", "move Bob 0 64 0", "tick 35");
        assertTrue(progress(1) > -100 && progress(1) < 100);
        assertEquals("grey", owner(1));
        run("tick 80");
        assertEquals(-100.0, progress(1));
        assertEquals("red", owner(1));
        assertEquals("red", serverPoints().getPointById(1).getLastCapturer());
    }

    @Test
    void anEmptyZoneDriftsBackToGreyButAHeldZoneStaysHeld() {
        // Alice takes zone 1 fully and zone 2 partly, then leaves both: the empty partial zone
        // decays to 0 and grey, while the full one keeps 100 and blue.
        run("join Alice blue 0 64 0 op", "/setpoint 1 10 10 2", "tick 60", "move Alice 100 64 0", "/setpoint 2 10 10 30", "tick 70",
                "move Alice 300 64 300", "tick 1");
        double partial = progress(2);
        assertTrue(partial > 0 && partial < 100);
        assertEquals(100.0, progress(1));
        run("tick 14");
        assertTrue(progress(2) < partial);
        run("tick 140");
        assertEquals(0.0, progress(2));
        assertEquals("grey", owner(2));
        assertEquals(100.0, progress(1));
        assertEquals("blue", owner(1));
    }

    @Test
    void theSoundGoesOnlyToPlayersInsideTheZone() {
        run("join Alice blue 60 64 60 op", "move Alice 0 64 0", "/setpoint 1 10 10 1", "move Alice 60 64 60", "join Bob blue 0 64 0");
        int before = game.player("Bob").packetsToOtherClient;
        // The printed lines come from Alice's client, and she stands outside the zone.
        assertFalse(has(run("tick 40"), "sound:"));
        assertEquals("blue", owner(1));
        // Bob's client got the sound besides the four syncs of those 40 ticks.
        assertEquals(5, game.player("Bob").packetsToOtherClient - before);
    }
}
