// Stand-in for Minecraft 1.20.1's Player: a named player with a place, a team and a permission level.
package net.minecraft.world.entity.player;

import net.minecraft.world.scores.Team;

public abstract class Player {
    private final String name;
    private final Team team;
    private final int permissionLevel;
    private double x, y, z;

    protected Player(String name, Team team, int permissionLevel) {
        this.name = name;
        this.team = team;
        this.permissionLevel = permissionLevel;
    }

    public String getName() { return name; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** getX */
    public double m_20185_() { return x; }

    /** getY */
    public double m_20186_() { return y; }

    /** getZ */
    public double m_20189_() { return z; }

    /** getTeam: null when the player is in no team. */
    public Team m_5647_() { return team; }

    /** hasPermissions */
    public boolean m_20310_(int level) { return permissionLevel >= level; }

    public int getPermissionLevel() { return permissionLevel; }
}
