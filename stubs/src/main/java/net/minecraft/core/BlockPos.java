// Stand-in for Minecraft 1.20.1's BlockPos: a block's integer coordinates.
package net.minecraft.core;

/**
 * Equality is identity here; Minecraft's BlockPos compares coordinates.
 */
public class BlockPos {
    protected int x, y, z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** getY */
    public int m_123342_() { return y; }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos(int x, int y, int z) {
            super(x, y, z);
        }

        /** setY */
        public MutableBlockPos m_142448_(int y) {
            this.y = y;
            return this;
        }
    }
}
