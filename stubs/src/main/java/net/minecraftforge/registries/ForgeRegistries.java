// Stand-in for Forge's ForgeRegistries: the registries the mod touches, and the list the launcher fires.
package net.minecraftforge.registries;

import java.util.List;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class ForgeRegistries {
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS =
            new ForgeRegistry<>(new ResourceLocation("minecraft", "sound_event"));
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES =
            new ForgeRegistry<>(new ResourceLocation("minecraft", "particle_type"));
    /** Every registry above; the launcher fires one RegisterEvent per entry. */
    public static final List<IForgeRegistry<?>> ALL = List.of(SOUND_EVENTS, PARTICLE_TYPES);

    private ForgeRegistries() {
    }
}
