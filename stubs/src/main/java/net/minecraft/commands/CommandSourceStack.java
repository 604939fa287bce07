// Stand-in for Minecraft 1.20.1's CommandSourceStack: who runs a command, where, and where its chat lines go.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final ServerLevel level;

    public CommandSourceStack(ServerPlayer player, ServerLevel level) {
        this.player = player;
        this.level = level;
    }

    /** hasPermission */
    public boolean m_6761_(int permissionLevel) {
        return player != null && player.m_20310_(permissionLevel);
    }

    /** getPlayerOrException */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    /** getLevel */
    public ServerLevel m_81372_() { return level; }

    /** sendFailure: a red chat line. */
    public void m_81352_(Component message) {
        if (player != null) {
            player.sendSystemMessage(Component.m_237113_(message.getString()).m_130940_(ChatFormatting.RED));
        }
    }

    /** sendSuccess */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        // broadcastToOps is ignored here, while the game can also show the line to other operators
        // when it is true.
        if (player != null) {
            player.sendSystemMessage(message.get());
        }
    }
}
