// Stand-in for Minecraft 1.20.1's ParticleTypes: the game's own dust type.
package net.minecraft.core.particles;

import com.mojang.serialization.Codec;

public class ParticleTypes {
    public static final ParticleType<DustParticleOptions> DUST = new ParticleType<>(false, DustParticleOptions.f_123658_) {
        @Override
        public Codec<DustParticleOptions> m_7652_() { return DustParticleOptions.f_123657_; }
    };
}
