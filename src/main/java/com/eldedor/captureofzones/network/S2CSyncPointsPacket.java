/*
 * Synchronizes all capture points from server to client, together with a flag saying whether
 * captures are stopped. encode writes the flag first, then a count, then one fixed-order record
 * per point. decode reads them back in the same order and rebuilds each point with its constructor
 * plus the progress, last-capturer and capture-time setters. handle replaces the client manager's
 * points and then applies the flag.
 */
package com.eldedor.captureofzones.network;

import com.eldedor.captureofzones.CaptureOfZonesClient;
import com.eldedor.captureofzones.CapturePoint;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class S2CSyncPointsPacket {

    private final List<CapturePoint> points;

    private final boolean capturesStopped;

    /**
     * This single-argument form sends the flag as false.
     */
    public S2CSyncPointsPacket(List<CapturePoint> points) {
        this(points, false);
    }

    public S2CSyncPointsPacket(List<CapturePoint> points, boolean capturesStopped) {
        this.points = points;
        this.capturesStopped = capturesStopped;
    }

    public static void encode(S2CSyncPointsPacket pkt, FriendlyByteBuf buf) {
        // The flag comes before the count, so this layout differs from
        // S2COpenListPointsHUDPacket's by one leading boolean, and decode must read the flag
        // first.
        buf.writeBoolean(pkt.capturesStopped);
        buf.m_130130_(pkt.points.size());
        for (CapturePoint p : pkt.points) {
            buf.m_130130_(p.getId());
            buf.writeDouble(p.getX());
            buf.writeDouble(p.getY());
            buf.writeDouble(p.getZ());

            buf.writeDouble(p.getWidth());
            buf.writeDouble(p.getLength());
            buf.writeDouble(p.getHeight());

            buf.m_130130_(p.getCaptureTimeSeconds());

            buf.m_130070_(p.getTeamOwner());

            buf.m_130070_(p.getShape());

            buf.writeDouble(p.getProgress());

            buf.m_130070_(p.getLastCapturer());

            buf.writeLong(p.getCaptureTime());
        }
    }

    public static S2CSyncPointsPacket decode(FriendlyByteBuf buf) {
        boolean capturesStopped = buf.readBoolean();
        // A size of zero gives an empty list, which still replaces the client's points in handle.
        int size = buf.m_130242_();
        List<CapturePoint> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            int id = buf.m_130242_();
            double x = buf.readDouble();
            double y = buf.readDouble();
            double z = buf.readDouble();

            double width = buf.readDouble();
            double length = buf.readDouble();
            double height = buf.readDouble();

            int capTime = buf.m_130242_();

            String owner = buf.m_130277_();

            String shape = buf.m_130277_();

            double progress = buf.readDouble();

            String lastCapturer = buf.m_130277_();
            long captureTime = buf.readLong();

            // Progress, last capturer and capture time are not constructor arguments, so they are
            // restored with setters after construction.
            CapturePoint p = new CapturePoint(id, x, y, z, width, length, height, capTime, owner, shape);
            p.setProgress(progress);
            p.setLastCapturer(lastCapturer);
            p.setCaptureTime(captureTime);
            list.add(p);
        }
        return new S2CSyncPointsPacket(list, capturesStopped);
    }

    public static void handle(S2CSyncPointsPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            CaptureOfZonesClient.getClientManager().setPoints(pkt.points);
            // Any Throwable from setting the flag is swallowed, so the points update just before
            // it stays in place even if this call fails.
            try {
                CaptureOfZonesClient.getClientManager().setCapturesStopped(pkt.capturesStopped);
            } catch (Throwable ignored) { }
        });
        ctx.get().setPacketHandled(true);
    }
}
