// Stand-in for Minecraft 1.20.1's ParticleOptions: what a particle of some type is made with.
package net.minecraft.core.particles;

public interface ParticleOptions {
    /** getType */
    ParticleType<?> m_6012_();

    /** Reads options from a command string; the mod only hands it to ParticleType. */
    interface Deserializer<T extends ParticleOptions> {
    }
}
