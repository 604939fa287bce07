/*
 * Tells a client to play the capture sound. The server sends a point id, but the client handler
 * never reads it and plays the same sound each time.
 */
package com.eldedor.captureofzones.network;

import com.eldedor.captureofzones.CaptureOfZonesMod;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class S2CPlayCaptureSoundPacket {

    private final int pointId; // сервер отправляет id точки

    public S2CPlayCaptureSoundPacket(int pointId) {
        this.pointId = pointId;
    }

    // Кодирование
    public static void encode(S2CPlayCaptureSoundPacket pkt, FriendlyByteBuf buf) {
        buf.m_130130_(pkt.pointId);
    }

    // Декодирование
    public static S2CPlayCaptureSoundPacket decode(FriendlyByteBuf buf) {
        int pointId = buf.m_130242_();
        return new S2CPlayCaptureSoundPacket(pointId);
    }

    // Обработка на клиенте
    public static void handle(S2CPlayCaptureSoundPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // Клиентская часть — непосредственно проигрываем звук
            Minecraft mc = Minecraft.m_91087_();
            // The sound is played only when f_91074_ is non-null; otherwise the packet is marked
            // handled and nothing plays. The two 1.0f values are passed to m_5496_ after the
            // sound.
            if (mc.f_91074_ != null) {
                mc.f_91074_.m_5496_(CaptureOfZonesMod.CAPTURE_SOUND.get(), 1.0f, 1.0f);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
