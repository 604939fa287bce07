/*
 * Tells the client to open the info screen. The packet carries no data, so encode writes nothing
 * and decode just builds a new empty instance.
 */
package com.eldedor.captureofzones.network;

import com.eldedor.captureofzones.InfoScreen;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class S2COpenInfoPacket {
    public static void encode(S2COpenInfoPacket pkt, FriendlyByteBuf buf) {
        // no payload
    }

    public static S2COpenInfoPacket decode(FriendlyByteBuf buf) {
        return new S2COpenInfoPacket();
    }

    public static void handle(S2COpenInfoPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        // Queued so the screen opens on the client main thread.
        ctx.get().enqueueWork(() -> {
            // открываем info screen
            InfoScreen.open();
        });
        ctx.get().setPacketHandled(true);
    }
}
