/*
 * Particle type for DustParticleOptions that hands the superclass false and
 * DustParticleOptions.f_123658_, and returns DustParticleOptions.f_123657_ from m_7652_ as its
 * Codec.
 */
package com.eldedor.captureofzones;

import com.mojang.serialization.Codec;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleType;

public class CaptureDustParticleType extends ParticleType<DustParticleOptions> {
    public CaptureDustParticleType() {
        super(false, DustParticleOptions.f_123658_);
    }

    @Override
    public Codec<DustParticleOptions> m_7652_() {
        return DustParticleOptions.f_123657_;
    }
}
