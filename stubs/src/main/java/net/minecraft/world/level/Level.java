// Stand-in for Minecraft 1.20.1's Level: a dimension with flat ground (solid below groundY, air above).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public abstract class Level {
    public final RandomSource f_46441_ = new RandomSource();
    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    /** The first block of air: blocks below this height are solid. */
    public int groundY = 64;
    protected long gameTime;

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.clientSide = clientSide;
    }

    /** dimension */
    public ResourceKey<Level> m_46472_() { return dimension; }

    /** isClientSide */
    public boolean m_5776_() { return clientSide; }

    /** getGameTime */
    public long m_46467_() { return gameTime; }

    public void advanceTime() { gameTime++; }

    /** getMinBuildHeight */
    public int m_141937_() { return -64; }

    /** getMaxBuildHeight */
    public int m_151558_() { return 320; }

    /** getBlockState */
    public BlockState m_8055_(BlockPos pos) {
        return pos.m_123342_() < groundY && pos.m_123342_() >= m_141937_() ? BlockState.STONE : BlockState.AIR;
    }

    /** getFluidState */
    public FluidState m_6425_(BlockPos pos) { return FluidState.EMPTY; }
}
