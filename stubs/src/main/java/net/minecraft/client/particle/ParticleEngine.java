// Stand-in for Minecraft 1.20.1's ParticleEngine: makes each added particle through its type's provider and ticks them.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class ParticleEngine {
    /** Makes a type's provider from the sprites its description names. */
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();
    /** What was added since the last report: a description and how many. */
    private final Map<String, Integer> added = new LinkedHashMap<>();

    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        providers.put(type, registration.create(new SpriteSet(idOf(type))));
    }

    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> void add(ClientLevel level, T options, double x, double y, double z,
                                                double xSpeed, double ySpeed, double zSpeed) {
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(options.m_6012_());
        String description = idOf(options.m_6012_()) + " " + options;
        // A type with no provider is skipped here with a warning, whereas the game's engine skips
        // it silently because createParticle gives null.
        if (provider == null) {
            Main.show("warning: no particle provider for " + description);
            return;
        }
        Particle particle = provider.m_6966_(options, level, x, y, z, xSpeed, ySpeed, zSpeed);
        if (particle != null) {
            // The particle is added at once, whereas the game's engine queues new particles until
            // its next tick and holds at most 16384 per render type.
            particles.add(particle);
            added.merge(description, 1, Integer::sum);
        }
    }

    public void tick() {
        particles.forEach(Particle::m_5989_);
        particles.removeIf(Particle::isRemoved);
    }

    public List<Particle> getParticles() { return particles; }

    /** Prints what was added since the last report, one line a kind. */
    public void report() {
        added.forEach((description, count) -> Main.show("particles: " + count + " x " + description));
        added.clear();
    }

    public void clear() {
        particles.clear();
        added.clear();
    }

    private static ResourceLocation idOf(ParticleType<?> type) {
        for (ResourceLocation key : ForgeRegistries.PARTICLE_TYPES.getKeys()) {
            if (ForgeRegistries.PARTICLE_TYPES.getValue(key) == type) {
                return key;
            }
        }
        return new ResourceLocation("unregistered", "particle");
    }
}
