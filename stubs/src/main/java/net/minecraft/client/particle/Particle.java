// Stand-in for Minecraft 1.20.1's Particle: a particle that ages each tick until its lifetime ends.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public abstract class Particle {
    protected final ClientLevel level;
    protected double x, y, z;
    /** age */
    protected int f_107224_;
    /** lifetime */
    protected int f_107225_;
    /** alpha */
    protected float f_107230_ = 1.0f;
    protected String sprite;
    private boolean removed;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** tick */
    public void m_5989_() {
        if (f_107224_++ >= f_107225_) {
            removed = true;
        }
    }

    public boolean isRemoved() { return removed; }

    /** getLightColor */
    public int m_6355_(float partialTick) { return 0; }

    public boolean shouldCull() { return true; }

    /** setSpriteFromAge */
    public void m_108339_(SpriteSet sprites) {
        sprite = sprites.get(f_107224_, f_107225_);
    }
}
