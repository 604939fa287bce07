package com.eldedor.captureofzones;

import net.minecraft.server.level.ServerLevel;

/**
 * Stateless static helpers, called with a level and a capture point.
 */
public class ZoneVisualizer {

    public static void spawnZoneBorder(ServerLevel world, CapturePoint point) {
    }

    public static void removeZoneBorder(ServerLevel world, CapturePoint point) {
    }
}
