// Stand-in for Minecraft 1.20.1's ServerLevel: a dimension of the server with its players.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    /** players */
    public List<ServerPlayer> m_6907_() { return players; }

    /** getServer */
    public MinecraftServer m_7654_() { return server; }

    /**
     * sendParticles: each player's client in this level adds count particles spread by the given
     * offsets (one when count is 0). Returns how many players it reached.
     */
    public <T extends ParticleOptions> int m_8767_(T options, double x, double y, double z, int count,
                                                   double dx, double dy, double dz, double speed) {
        for (ServerPlayer player : players) {
            ClientLevel clientLevel = Minecraft.m_91087_().f_91073_;
            if (player.client == null || clientLevel == null || clientLevel.m_46472_() != m_46472_()) {
                player.packetsToOtherClient++;
                continue;
            }
            for (int i = 0; i < Math.max(1, count); i++) {
                clientLevel.m_7106_(options, x + f_46441_.nextGaussian() * dx, y + f_46441_.nextGaussian() * dy,
                        z + f_46441_.nextGaussian() * dz, 0, 0, 0);
            }
        }
        return players.size();
    }
}
