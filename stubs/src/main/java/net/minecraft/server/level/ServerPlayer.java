// Stand-in for Minecraft 1.20.1's ServerPlayer: a player on the server, joined to the client it plays on.
package net.minecraft.server.level;

import net.minecraft.client.main.Main;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.scores.Team;

public class ServerPlayer extends Player {
    private final ServerLevel level;
    /** The player as this client sees it, or null when the player plays on another client. */
    public LocalPlayer client;
    /** Packets that went to that other client: counted, not shown. */
    public int packetsToOtherClient;

    public ServerPlayer(ServerLevel level, String name, Team team, int permissionLevel) {
        super(name, team, permissionLevel);
        this.level = level;
    }

    /** serverLevel */
    public ServerLevel m_284548_() { return level; }

    /** teleportTo */
    public void m_6021_(double x, double y, double z) {
        setPos(x, y, z);
        if (client != null) {
            client.setPos(x, y, z);
        }
        Main.show(String.format("teleport: %s -> (%.1f, %.1f, %.1f)", getName(), x, y, z));
    }

    public void sendSystemMessage(Component message) {
        if (client != null) {
            Main.show("chat: " + message.getStyledString());
        } else {
            packetsToOtherClient++;
        }
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, level);
    }
}
