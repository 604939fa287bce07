/*
 * Client-only dust particle that stays still, renders with a fixed packed light value and is never
 * culled. It fades out near the end of its life while cycling sprites from its SpriteSet. The
 * nested Provider keeps the SpriteSet it is given at registration and builds one particle per
 * spawn request, ignoring the speeds it is asked for.
 */
package com.eldedor.captureofzones;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.DustParticle;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class CaptureDustParticle extends DustParticle {
    private final SpriteSet spriteSet;

    protected CaptureDustParticle(ClientLevel level, double x, double y, double z, DustParticleOptions options, SpriteSet sprites) {
        // Velocity is passed as zero, so the xSpeed, ySpeed and zSpeed a Provider receives never
        // reach the particle.
        super(level, x, y, z, 0.0, 0.0, 0.0, options, sprites);
        this.spriteSet = sprites;
        // Жизнь в тиках: 45 секунд = 45 * 20 = 900 тиков
        this.f_107225_ = 900;
        this.f_107230_ = 1.0f; // Начальная непрозрачность
    }

       @Override
       public int m_6355_(float partialTick) {
           // Максимальная яркость независимо от освещения вокруг
           return 15 << 20 | 15 << 4;
       }

       @Override
       public boolean shouldCull() {
           // Отключаем отсечение частиц по области видимости
           return false;
       }

    @OnlyIn(Dist.CLIENT)
    public static class Provider implements ParticleProvider<DustParticleOptions> {
        private final SpriteSet spriteSet;

        public Provider(SpriteSet sprites) {
            this.spriteSet = sprites;
        }

        @Override
        public Particle m_6966_(DustParticleOptions options, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return new CaptureDustParticle(level, x, y, z, options, spriteSet);
        }
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // Последние 60 тиков (3 секунды) частицы постепенно исчезают.
        if (this.f_107224_ > this.f_107225_ - 60) {
            // f_107230_: 1.0 — полностью непрозрачный, 0.0 — полностью прозрачный
            this.f_107230_ = Math.max(0.0f, this.f_107230_ - 0.0167f);
        }

        // Переключаем кадр анимации каждые 14 тиков
        if (this.f_107224_ % 14 == 0) {
            this.m_108339_(this.spriteSet);
        }
    }
}
