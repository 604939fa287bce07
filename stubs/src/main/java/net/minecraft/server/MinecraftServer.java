// Stand-in for Minecraft 1.20.1's integrated server: its levels, world folder, commands and task queue.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    private final Path worldDir;
    private final Map<String, ServerLevel> levels = new LinkedHashMap<>();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final Deque<Runnable> tasks = new ArrayDeque<>();

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
    }

    /** getWorldPath */
    public Path m_129843_(LevelResource resource) {
        return worldDir.resolve(resource.getId()).normalize();
    }

    public ServerLevel createLevel(String dimension) {
        ServerLevel level = new ServerLevel(this, ResourceKey.create(ResourceLocation.m_135820_(dimension)));
        levels.put(dimension, level);
        return level;
    }

    public ServerLevel getLevel(String dimension) { return levels.get(dimension); }

    public Collection<ServerLevel> getAllLevels() { return levels.values(); }

    public CommandDispatcher<CommandSourceStack> getCommands() { return dispatcher; }

    public void performCommand(ServerPlayer player, String command) {
        CommandSourceStack source = player.createCommandSourceStack();
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            // The game also sends a line showing the input up to the error, which this stub does
            // not.
            source.m_81352_(Component.m_237113_(e.getMessage()));
        }
    }

    /**
     * Always queues for runTasks, while the game runs the task at once on the server thread.
     */
    public void execute(Runnable task) { tasks.add(task); }

    public void runTasks() {
        while (!tasks.isEmpty()) {
            tasks.poll().run();
        }
    }
}
