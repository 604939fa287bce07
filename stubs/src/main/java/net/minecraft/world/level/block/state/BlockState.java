// Stand-in for Minecraft 1.20.1's BlockState: here only solid ground or air.
package net.minecraft.world.level.block.state;

public class BlockState {
    public static final BlockState AIR = new BlockState(false);
    public static final BlockState STONE = new BlockState(true);

    private final boolean solid;

    private BlockState(boolean solid) {
        this.solid = solid;
    }

    /** isAir */
    public boolean m_60795_() { return !solid; }

    /** isSolid */
    public boolean m_280296_() { return solid; }
}
