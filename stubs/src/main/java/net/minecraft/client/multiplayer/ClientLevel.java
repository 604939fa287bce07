// Stand-in for Minecraft 1.20.1's ClientLevel: the client's copy of a dimension, where particles are added.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true);
    }

    /** addParticle */
    public void m_7106_(ParticleOptions options, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        Minecraft.m_91087_().particleEngine.add(this, options, x, y, z, xSpeed, ySpeed, zSpeed);
    }
}
