/*
 * Registers the operator chat commands that create, delete, resize and list capture zones and that
 * switch capture and profit settings, all working on the CapturePointManager that
 * CaptureOfZonesMod returns for the issuing level. Most commands that change state follow the same
 * sequence: change the manager or point, call savePoints with a path the server resolves from
 * LevelResource.f_78182_ plus the dimension's name, then send every player in that level an
 * S2CSyncPointsPacket carrying the point list and the stopped flag. The list and info commands
 * only send a packet to the issuing player. The profit enable/disable command changes the flag
 * without saving or syncing.
 */
package com.eldedor.captureofzones;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.eldedor.captureofzones.network.NetworkHandler;
import com.eldedor.captureofzones.network.S2COpenInfoPacket;
import com.eldedor.captureofzones.network.S2COpenListPointsHUDPacket;
import com.eldedor.captureofzones.network.S2CSyncPointsPacket;

import java.nio.file.Path;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.LevelResource;

public class SetPointCommand {

    /**
     * Brigadier checks the argument ranges before any executes lambda runs, so a handler never
     * sees an id outside 1–20, a width or length outside 1–150, or a capture time outside 1–600.
     * For example, /setpoint 21 10 10 60 fails at parsing and creates nothing.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // /setpoint <id> <width> <length> <captureTime>
        dispatcher.register(Commands.m_82127_("setpoint")
                .requires(src -> src.m_6761_(2))
                .then(Commands.m_82129_("id", IntegerArgumentType.integer(1, 20))
                .then(Commands.m_82129_("width", DoubleArgumentType.doubleArg(1, 150))
                .then(Commands.m_82129_("length", DoubleArgumentType.doubleArg(1, 150))
                .then(Commands.m_82129_("captureTime", IntegerArgumentType.integer(1, 600))
                        .executes(ctx -> {
                            // The player's horizontal position becomes the zone's centre, and
                            // their Y is where the downward scan for the ground starts.
                            ServerPlayer player = ctx.getSource().m_81375_();

                            double x = player.m_20185_();
                            double z = player.m_20189_();

                            ServerLevel world = ctx.getSource().m_81372_();

                            // Placing the zone at the ground under the player, not at their feet,
                            // means a player who is falling or flying still gets a zone that sits
                            // on the terrain.
                            int spawnY = findSpawnYUnderPlayer(world, x, player.m_20186_(), z);

                            int id = IntegerArgumentType.getInteger(ctx, "id");
                            double width = DoubleArgumentType.getDouble(ctx, "width");
                            double length = DoubleArgumentType.getDouble(ctx, "length");
                            int captureTime = IntegerArgumentType.getInteger(ctx, "captureTime");

                            CapturePointManager manager = CaptureOfZonesMod.getManager(world);

                            // A duplicate id is rejected with a red error and a result of 0,
                            // before anything is built, saved or broadcast, so the existing point
                            // with that id is left untouched.
                            if (manager.getPointById(id) != null) {
                                ctx.getSource().m_81352_(Component.m_237113_("Point " + id + " already exists!").m_130940_(ChatFormatting.RED));
                                return 0;
                            }

                            // New points start with "grey", the same value that falls to the
                            // visualizer's grey colour because it is neither "blue" nor "red".
                            CapturePoint point = new CapturePoint(
                                    id, x, spawnY, z,
                                    width, length, 50,
                                    captureTime,
                                    "grey",
                                    "square"
                            );

                            // The point is added before the save and the sync, so the written file
                            // and the packets both include it.
                            manager.addPoint(point);
                            ZoneVisualizer.spawnZoneBorder(world, point);

                            // The save path and dimension name are rebuilt from the level on each
                            // call, so points are saved separately for each dimension the command
                            // is run in.
                            Path worldPath = world.m_7654_().m_129843_(LevelResource.f_78182_);
                            String dimensionName = world.m_46472_().m_135782_().toString();
                            manager.savePoints(worldPath.toFile(), dimensionName);

                            // Every player in the level receives the full point list along with
                            // the stopped flag, not only the point that changed, so clients can
                            // replace their copy wholesale.
                            for (ServerPlayer p : world.m_6907_()) {
                                NetworkHandler.sendToPlayer(new S2CSyncPointsPacket(manager.getPoints(),
                                                manager.isCapturesStopped()),
                                        p);
                            }

                            // A result of 1 marks success, and 0 marks the early-exit error paths.
                            ctx.getSource().m_288197_(() -> Component.m_237113_("Point " + id + " created!"), false);
                            return 1;
                        }))))));

        // /delpoint <id>
        dispatcher.register(Commands.m_82127_("delpoint")
                .requires(src -> src.m_6761_(2))
                .then(Commands.m_82129_("id", IntegerArgumentType.integer(1, 20))
                        .executes(ctx -> {
                            int id = IntegerArgumentType.getInteger(ctx, "id");
                            ServerLevel world = ctx.getSource().m_81372_();
                            CapturePointManager manager = CaptureOfZonesMod.getManager(world);

                            CapturePoint point = manager.getPointById(id);
                            // Deleting an unknown id reports an error and returns 0 without saving
                            // or syncing.
                            if (point == null) {
                                ctx.getSource().m_81352_(Component.m_237113_("Point " + id + " does not exist!").m_130940_(ChatFormatting.RED));
                                return 0;
                            }

                            // The border is removed while the point object is still in hand,
                            // before removePoint drops it from the manager.
                            point.removeBorder(world);
                            manager.removePoint(id);

                            Path worldPath = world.m_7654_().m_129843_(LevelResource.f_78182_);
                            String dimensionName = world.m_46472_().m_135782_().toString();
                            manager.savePoints(worldPath.toFile(), dimensionName);

                            for (ServerPlayer p : world.m_6907_()) {
                                NetworkHandler.sendToPlayer(new S2CSyncPointsPacket(manager.getPoints(),
                                                manager.isCapturesStopped()),
                                        p);
                            }

                            ctx.getSource().m_288197_(() -> Component.m_237113_("Point " + id + " deleted!"), false);
                            return 1;
                        })
                ));

        // /listpoints
        dispatcher.register(Commands.m_82127_("listpoints")
                .requires(src -> src.m_6761_(2))
                .executes(ctx -> {
                    // Only the issuer receives the list packet, and the command changes nothing,
                    // so no save or broadcast follows.
                    ServerPlayer player = ctx.getSource().m_81375_();
                    ServerLevel world = ctx.getSource().m_81372_();
                    CapturePointManager manager = CaptureOfZonesMod.getManager(world);

                    NetworkHandler.sendToPlayer(new S2COpenListPointsHUDPacket(manager.getPoints()), player);

                    return 1;
                }));

        // /cozinfo
        dispatcher.register(Commands.m_82127_("cozinfo")
                .requires(src -> src.m_6761_(2))
                .executes(ctx -> {
                    ServerPlayer player = ctx.getSource().m_81375_();

                    // The packet carries no data; it only tells the issuer's client to open the
                    // info screen.
                    NetworkHandler.sendToPlayer(new S2COpenInfoPacket(), player);
                    return 1;
                }));

        // /pointedit <id> <width> <length> <captureTime>
        dispatcher.register(Commands.m_82127_("pointedit")
                .requires(src -> src.m_6761_(2))
                .then(Commands.m_82129_("id", IntegerArgumentType.integer(1, 20))
                .then(Commands.m_82129_("width", DoubleArgumentType.doubleArg(1, 150))
                .then(Commands.m_82129_("length", DoubleArgumentType.doubleArg(1, 150))
                .then(Commands.m_82129_("captureTime", IntegerArgumentType.integer(1, 600))
                        .executes(ctx -> {
                            ServerLevel world = ctx.getSource().m_81372_();
                            int id = IntegerArgumentType.getInteger(ctx, "id");
                            double width = DoubleArgumentType.getDouble(ctx, "width");
                            double length = DoubleArgumentType.getDouble(ctx, "length");
                            int captureTime = IntegerArgumentType.getInteger(ctx, "captureTime");
                            CapturePointManager manager = CaptureOfZonesMod.getManager(world);

                            // An edit needs the id to exist already, the reverse of /setpoint,
                            // which refuses an existing id.
                            CapturePoint point = manager.getPointById(id);
                            if (point == null) {
                                ctx.getSource().m_81352_(Component.m_237113_("Point " + id + " does not exist!").m_130940_(ChatFormatting.RED));
                                return 0;
                            }

                            // The fields of the object returned by getPointById are changed in
                            // place. The centre and height chosen at creation stay as they were,
                            // so only the size and the capture time change.
                            point.setWidth(width);
                            point.setLength(length);
                            point.setCaptureTimeSeconds(captureTime);

                            // The border is removed and respawned after the new size is set, so
                            // the redrawn outline matches the new width and length.
                            point.removeBorder(world);
                            point.spawnBorder(world);

                            Path worldPath = world.m_7654_().m_129843_(LevelResource.f_78182_);
                            String dimensionName = world.m_46472_().m_135782_().toString();
                            manager.savePoints(worldPath.toFile(), dimensionName);

                            for (ServerPlayer p : world.m_6907_()) {
                                NetworkHandler.sendToPlayer(new S2CSyncPointsPacket(manager.getPoints(),
                                                manager.isCapturesStopped()),
                                        p);
                            }

                            ctx.getSource().m_288197_(() -> Component.m_237113_("Point " + id + " updated!"), false);
                            return 1;
                        }))))));

        // /capturestatus stop|resume
        dispatcher.register(Commands.m_82127_("capturestatus")
                .requires(src -> src.m_6761_(2))
                .then(Commands.m_82127_("stop")
                        .executes(ctx -> {
                            ServerLevel world = ctx.getSource().m_81372_();
                            CapturePointManager manager = CaptureOfZonesMod.getManager(world);
                            // The stopped flag is saved and then broadcast, because the sync
                            // packet is how clients learn about the flag.
                            manager.setCapturesStopped(true);

                            Path worldPath = world.m_7654_().m_129843_(LevelResource.f_78182_);
                            String dimensionName = world.m_46472_().m_135782_().toString();
                            manager.savePoints(worldPath.toFile(), dimensionName);

                            for (ServerPlayer p : world.m_6907_()) {
                                NetworkHandler.sendToPlayer(new S2CSyncPointsPacket(manager.getPoints(),
                                                manager.isCapturesStopped()),
                                        p);
                            }

                            ctx.getSource().m_288197_(() -> Component.m_237113_("Captures stopped!"), false);
                            return 1;
                        })
                )
                .then(Commands.m_82127_("resume")
                        .executes(ctx -> {
                            ServerLevel world = ctx.getSource().m_81372_();
                            CapturePointManager manager = CaptureOfZonesMod.getManager(world);
                            manager.setCapturesStopped(false);

                            Path worldPath = world.m_7654_().m_129843_(LevelResource.f_78182_);
                            String dimensionName = world.m_46472_().m_135782_().toString();
                            manager.savePoints(worldPath.toFile(), dimensionName);

                            for (ServerPlayer p : world.m_6907_()) {
                                NetworkHandler.sendToPlayer(new S2CSyncPointsPacket(manager.getPoints(),
                                                manager.isCapturesStopped()),
                                        p);
                            }

                            ctx.getSource().m_288197_(() -> Component.m_237113_("Captures resumed!"), false);
                            return 1;
                        })
                )
        );

        // /lcprofitstatus enable|disable
        dispatcher.register(Commands.m_82127_("lcprofitstatus")
                .requires(src -> src.m_6761_(2))
                .then(Commands.m_82127_("enable")
                        .executes(ctx -> {
                            ServerLevel world = ctx.getSource().m_81372_();
                            CapturePointManager manager = CaptureOfZonesMod.getManager(world);
                            // Only the in-memory flag changes here: there is no savePoints call
                            // and no broadcast, unlike in the capture stop/resume branches.
                            manager.setProfitEnabled(true);
                            ctx.getSource().m_288197_(() -> Component.m_237113_("Profit rewards enabled!"), false);
                            return 1;
                        })
                )
                .then(Commands.m_82127_("disable")
                        .executes(ctx -> {
                            ServerLevel world = ctx.getSource().m_81372_();
                            CapturePointManager manager = CaptureOfZonesMod.getManager(world);
                            manager.setProfitEnabled(false);
                            ctx.getSource().m_288197_(() -> Component.m_237113_("Profit rewards disabled!"), false);
                            return 1;
                        })
                )
        );

        // /lcpointprofitedit <coins> <intervalSeconds>
        dispatcher.register(Commands.m_82127_("lcpointprofitedit")
                .requires(src -> src.m_6761_(2))
                .then(Commands.m_82129_("coins", IntegerArgumentType.integer(1))
                .then(Commands.m_82129_("intervalSeconds", IntegerArgumentType.integer(1))
                .executes(ctx -> {
                    ServerLevel world = ctx.getSource().m_81372_();
                    int coins = IntegerArgumentType.getInteger(ctx, "coins");
                    int interval = IntegerArgumentType.getInteger(ctx, "intervalSeconds");

                    CapturePointManager manager = CaptureOfZonesMod.getManager(world);
                    // Both profit values are set before the save, so a single savePoints call
                    // writes them together.
                    manager.setProfitCoinsPerPayout(coins);
                    manager.setProfitIntervalSeconds(interval);

                    Path worldPath = world.m_7654_().m_129843_(LevelResource.f_78182_);
                    String dimensionName = world.m_46472_().m_135782_().toString();
                    manager.savePoints(worldPath.toFile(), dimensionName);

                    // The sync packet carries only the points and the stopped flag, so clients get
                    // a fresh point list but not the new profit values.
                    for (ServerPlayer p : world.m_6907_()) {
                        NetworkHandler.sendToPlayer(new S2CSyncPointsPacket(
                                        manager.getPoints(),
                                        manager.isCapturesStopped()
                                ),
                                p
                        );
                    }

                    ctx.getSource().m_288197_(() ->
                            Component.m_237113_("Profit settings updated: " + coins + " coins every " + interval + "s"), false);
                    return 1;
                }))));

        // /lcpointprofitcount
        dispatcher.register(Commands.m_82127_("lcpointprofitcount")
                .requires(src -> src.m_6761_(2))
                .executes(ctx -> {
                    ServerLevel world = ctx.getSource().m_81372_();
                    CapturePointManager manager = CaptureOfZonesMod.getManager(world);
                    // The current values are read and reported without any change. For example, 5
                    // coins every 60 seconds with profit switched on prints "Profit: 5 coins every
                    // 60s (enabled)".
                    int coins = manager.getProfitCoinsPerPayout();
                    int interval = manager.getProfitIntervalSeconds();
                    boolean enabled = manager.isProfitEnabled();
                    String status = enabled ? "enabled" : "disabled";
                    ctx.getSource().m_288197_(() ->
                            Component.m_237113_("Profit: " + coins + " coins every " + interval + "s (" + status + ")"), false);
                    return 1;
                }));
    }

    // Scans down from the player's position and returns the Y just above the first solid block,
    // or the starting Y if none is found.
    private static int findSpawnYUnderPlayer(ServerLevel world, double x, double playerY, double z) {
        // Math.floor keeps negative coordinates in the right block: x = -3.2 gives block -4, while
        // a plain (int) cast would give -3, the wrong column.
        int startY = (int) Math.floor(playerY);
        int minY = world.m_141937_();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos((int) Math.floor(x), startY, (int) Math.floor(z));

        // The loop includes minY itself. A player standing at Y 70.4 over a block at 64 that
        // passes the m_280296_ check, with only air between, gets 65.
        for (int y = startY; y >= minY; y--) {
            pos.m_142448_(y);
            BlockState state = world.m_8055_(pos);
            if (state.m_280296_()) {
                return y + 1;
            }
        }

        // If no block in the column passes the check down to minY, the zone is placed at the
        // player's own floored Y instead.
        return startY;
    }
}
