// Stand-in for Minecraft 1.20.1's DustParticle: a coloured dust mote with a short random lifetime.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.DustParticleOptions;

public class DustParticle extends Particle {
    protected final DustParticleOptions options;

    protected DustParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed,
                           DustParticleOptions options, SpriteSet sprites) {
        // The speeds are ignored, so this particle never moves or takes the options' colour,
        // unlike the game's dust, which drifts and is tinted.
        super(level, x, y, z);
        this.options = options;
        this.f_107225_ = (int) Math.max(1, 8.0 / (level.f_46441_.m_188500_() * 0.8 + 0.2) * options.m_175813_());
        m_108339_(sprites);
    }

    public static class Provider implements ParticleProvider<DustParticleOptions> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(DustParticleOptions options, ClientLevel level, double x, double y, double z,
                                double xSpeed, double ySpeed, double zSpeed) {
            return new DustParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, options, sprites);
        }
    }
}
