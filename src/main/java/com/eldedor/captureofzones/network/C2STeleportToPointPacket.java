/*
 * Carries a capture point id from client to server and, on the server thread, moves the sending
 * player to just above that point. The id travels as one plain int. handle looks the point up in
 * the manager for the sender's level. It does nothing when there is no sender, when the sender
 * fails the check with argument 2, or when no point has that id.
 */
package com.eldedor.captureofzones.network;

import com.eldedor.captureofzones.CaptureOfZonesMod;
import com.eldedor.captureofzones.CapturePoint;
import com.eldedor.captureofzones.CapturePointManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class C2STeleportToPointPacket {
    private final int pointId;

    public C2STeleportToPointPacket(int pointId) {
        this.pointId = pointId;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(pointId);
    }

    public static C2STeleportToPointPacket decode(FriendlyByteBuf buf) {
        return new C2STeleportToPointPacket(buf.readInt());
    }

    public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;
            if (!player.m_20310_(2)) return; // only allow teleport for op level 2+

            CapturePointManager manager = CaptureOfZonesMod.getManager(player.m_284548_());
            CapturePoint point = manager.getPointById(pointId);
            if (point != null) {
                // teleport to surface + 1
                player.m_6021_(point.getX(), point.getSurfaceY() + 1.0, point.getZ());
            }
        });
        // The packet is marked handled right away, because the queued work runs later on the main
        // thread.
        context.setPacketHandled(true);
    }
}
