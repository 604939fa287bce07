/*
 * Draws a capture zone's rectangular outline as coloured dust particles, spaced along its four
 * edges, around the point's centre and surface height.
 */
package com.eldedor.captureofzones;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;

import org.joml.Vector3f;

public class ZoneVisualizer {

    /**
     * Sends the zone's outline to the level's players at once: dust every 2 blocks along the edge
     * at the zone's surface, coloured by owner as the client colours its border.
     */
    public static void spawnZoneBorder(ServerLevel world, CapturePoint point) {
        // The colour defaults to grey, and only the owners "blue" and "red" change it.
        float r = 0.5f, g = 0.5f, b = 0.5f;
        if ("blue".equals(point.getTeamOwner())) {
            r = 0.2f; g = 0.4f; b = 1.0f;
        } else if ("red".equals(point.getTeamOwner())) {
            r = 1.0f; g = 0.2f; b = 0.2f;
        }
        DustParticleOptions options = new DustParticleOptions(new Vector3f(r, g, b), 3.0f);
        // Halves are cut down to whole blocks, so a width of 15 gives halfWidth 7 and an outline
        // 14 blocks wide.
        int halfWidth = (int) (point.getWidth() / 2);
        int halfLength = (int) (point.getLength() / 2);
        double y = point.getSurfaceY() + 0.25;
        // Stepping by 2 from -half always lands exactly on +half, so both corners are drawn. With
        // halfWidth 7, dx runs -7, -5, …, 7, giving 8 particles on each of the two edges.
        for (int dx = -halfWidth; dx <= halfWidth; dx += 2) {
            world.m_8767_(options, point.getX() + dx, y, point.getZ() - halfLength, 1, 0, 0, 0, 0);
            world.m_8767_(options, point.getX() + dx, y, point.getZ() + halfLength, 1, 0, 0, 0, 0);
        }
        for (int dz = -halfLength; dz <= halfLength; dz += 2) {
            world.m_8767_(options, point.getX() - halfWidth, y, point.getZ() + dz, 1, 0, 0, 0, 0);
            world.m_8767_(options, point.getX() + halfWidth, y, point.getZ() + dz, 1, 0, 0, 0, 0);
        }
    }

    public static void removeZoneBorder(ServerLevel world, CapturePoint point) {
    }
}
