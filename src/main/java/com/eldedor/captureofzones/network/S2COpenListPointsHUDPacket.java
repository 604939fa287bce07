/*
 * Sends a full list of capture points from server to client, then replaces the client manager's
 * points and shows the list HUD. encode writes each point's fields in a fixed order and decode
 * reads them back in exactly that order. decode rebuilds each point through its constructor and
 * then the setters for progress, last capturer and capture time. The record layout matches
 * S2CSyncPointsPacket, without that packet's leading stopped flag.
 */
package com.eldedor.captureofzones.network;

import com.eldedor.captureofzones.CaptureOfZonesClient;
import com.eldedor.captureofzones.CapturePoint;
import com.eldedor.captureofzones.ListPointsHUD;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class S2COpenListPointsHUDPacket {

    /**
     * Holds the list passed to the constructor; on the client side, decode fills it with newly
     * built points.
     */
    private final List<CapturePoint> points;

    public S2COpenListPointsHUDPacket(List<CapturePoint> points) {
        this.points = points;
    }

    // Кодирование
    public static void encode(S2COpenListPointsHUDPacket pkt, FriendlyByteBuf buf) {
        // The count goes first so decode can size its list and knows how many records follow; an
        // empty list writes only a zero count.
        buf.m_130130_(pkt.points.size()); // кол-во точек
        for (CapturePoint p : pkt.points) {
            buf.m_130130_(p.getId());
            buf.writeDouble(p.getX());
            buf.writeDouble(p.getY());
            buf.writeDouble(p.getZ());
            buf.writeDouble(p.getWidth());
            buf.writeDouble(p.getLength());
            buf.writeDouble(p.getHeight());
            buf.m_130130_(p.getCaptureTimeSeconds());

            // owner
            buf.m_130070_(p.getTeamOwner());

            // shape name
            buf.m_130070_(p.getShape());

            // Доп: текущий прогресс захвата
            buf.writeDouble(p.getProgress());

            // Доп: последний захватчик
            buf.m_130070_(p.getLastCapturer());

            // Доп: время захвата
            buf.writeLong(p.getCaptureTime());
        }
    }

    // Декодирование
    public static S2COpenListPointsHUDPacket decode(FriendlyByteBuf buf) {
        // Reads must mirror encode field for field, since a change on one side shifts every later
        // value. Each m_130130_ write pairs with an m_130242_ read, and each m_130070_ write pairs
        // with an m_130277_ read.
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

            CapturePoint p = new CapturePoint(id, x, y, z, width, length, height, capTime, owner, shape);
            p.setProgress(progress);
            p.setLastCapturer(lastCapturer);
            p.setCaptureTime(captureTime);

            list.add(p);
        }
        return new S2COpenListPointsHUDPacket(list);
    }

    // Обработка на клиенте
    public static void handle(S2COpenListPointsHUDPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // Points are set before the HUD is made visible, so it opens showing the new list.
            CaptureOfZonesClient.getClientManager().setPoints(pkt.points);
            ListPointsHUD.setVisible(true);
        });
        ctx.get().setPacketHandled(true);
    }
}
