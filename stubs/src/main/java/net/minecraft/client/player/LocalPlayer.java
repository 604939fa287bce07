// Stand-in for Minecraft 1.20.1's LocalPlayer: the player this client plays, tied to its ServerPlayer.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    /** The connection to the server: the player as the server holds it. */
    public final ServerPlayer server;

    public LocalPlayer(ServerPlayer server) {
        super(server.getName(), server.m_5647_(), server.getPermissionLevel());
        this.server = server;
        setPos(server.m_20185_(), server.m_20186_(), server.m_20189_());
    }

    /** playSound: heard on this client. */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        Minecraft.m_91087_().soundManager.play(sound, volume, pitch);
    }
}
