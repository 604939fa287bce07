package com.eldedor.captureofzones.network;

import com.eldedor.captureofzones.CaptureOfZonesMod;
import com.eldedor.captureofzones.CapturePoint;
import com.eldedor.captureofzones.CapturePointManager;

import java.nio.file.Path;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client-to-server request to delete a capture point from the sender's level, chosen by its id.
 */
public class C2SDeletePointPacket {
    private final int pointId;

    public C2SDeletePointPacket(int pointId) {
        this.pointId = pointId;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(pointId);
    }

    public static C2SDeletePointPacket decode(FriendlyByteBuf buf) {
        return new C2SDeletePointPacket(buf.readInt());
    }

    /**
     * Deletes the point as /delpoint does: border, manager, the dimension's file, then a sync to
     * every player in the level. An unknown id changes nothing.
     */
    public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;
            if (!player.m_20310_(2)) return; // only allow delete for op level 2+

            ServerLevel world = player.m_284548_();
            CapturePointManager manager = CaptureOfZonesMod.getManager(world);
            CapturePoint point = manager.getPointById(pointId);
            if (point == null) return;

            point.removeBorder(world);
            manager.removePoint(pointId);

            Path worldPath = world.m_7654_().m_129843_(LevelResource.f_78182_);
            String dimensionName = world.m_46472_().m_135782_().toString();
            manager.savePoints(worldPath.toFile(), dimensionName);

            NetworkHandler.sendToAll(new S2CSyncPointsPacket(manager.getPoints(), manager.isCapturesStopped()), world.m_6907_());
        });
        context.setPacketHandled(true);
    }
}
