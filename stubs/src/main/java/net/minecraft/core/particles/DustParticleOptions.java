// Stand-in for Minecraft 1.20.1's DustParticleOptions: the colour and size of a dust particle.
package net.minecraft.core.particles;

import com.mojang.serialization.Codec;

import org.joml.Vector3f;

public class DustParticleOptions implements ParticleOptions {
    /** CODEC */
    public static final Codec<DustParticleOptions> f_123657_ = new Codec<>() { };
    /** DESERIALIZER */
    public static final ParticleOptions.Deserializer<DustParticleOptions> f_123658_ = new ParticleOptions.Deserializer<>() { };

    private final Vector3f colour;
    private final float scale;

    public DustParticleOptions(Vector3f colour, float scale) {
        this.colour = colour;
        // The game clamps scale to between 0.01 and 4.0, but this stub keeps it as given.
        this.scale = scale;
    }

    /** getType */
    @Override
    public ParticleType<?> m_6012_() { return ParticleTypes.DUST; }

    /** getScale */
    public float m_175813_() { return scale; }

    @Override
    public String toString() {
        return String.format("colour (%.2f, %.2f, %.2f) scale %.1f", colour.x, colour.y, colour.z, scale);
    }
}
