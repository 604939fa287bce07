/*
 * Sets up the mod's single network channel, registers every packet type on it, and offers helpers
 * that send a message to one player, to a list of players or to the server. init must run on both
 * sides before packets flow, since only registered classes get an id and a codec. Ids come from a
 * shared counter in registration order, so client and server must register the same classes in the
 * same sequence.
 */
package com.eldedor.captureofzones.network;

import java.util.List;
import java.util.Objects;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkHandler {

    private static final String PROTOCOL_VERSION = "1";

    /**
     * Client and server accept each other only when both report the same version string, so
     * changing PROTOCOL_VERSION makes peers holding a different value fail the handshake.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            Objects.requireNonNull(ResourceLocation.m_135820_("captureofzones:main")),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Incremented once per registration: the four S2C packets get ids 0 to 3 and the two C2S
     * packets get 4 and 5, so reordering these calls changes the ids on the wire.
     */
    private static int id = 0;

    public static void init() {
        // S2C
        CHANNEL.registerMessage(id++, S2CSyncPointsPacket.class,
                S2CSyncPointsPacket::encode,
                S2CSyncPointsPacket::decode,
                S2CSyncPointsPacket::handle);

        CHANNEL.registerMessage(id++, S2CPlayCaptureSoundPacket.class,
                S2CPlayCaptureSoundPacket::encode,
                S2CPlayCaptureSoundPacket::decode,
                S2CPlayCaptureSoundPacket::handle);

        CHANNEL.registerMessage(id++, S2COpenListPointsHUDPacket.class,
                S2COpenListPointsHUDPacket::encode,
                S2COpenListPointsHUDPacket::decode,
                S2COpenListPointsHUDPacket::handle);

        CHANNEL.registerMessage(id++, S2COpenInfoPacket.class,
                S2COpenInfoPacket::encode,
                S2COpenInfoPacket::decode,
                S2COpenInfoPacket::handle);

        // C2S
        CHANNEL.registerMessage(id++, C2STeleportToPointPacket.class,
                C2STeleportToPointPacket::encode,
                C2STeleportToPointPacket::decode,
                C2STeleportToPointPacket::handle);

        CHANNEL.registerMessage(id++, C2SDeletePointPacket.class,
                C2SDeletePointPacket::encode,
                C2SDeletePointPacket::decode,
                C2SDeletePointPacket::handle);
    }

    public static void sendToPlayer(Object msg, ServerPlayer player) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), msg);
    }

    public static void sendToServer(Object msg) {
        CHANNEL.sendToServer(msg);
    }

    /**
     * Sends a separate copy to each player in the list; an empty list sends nothing.
     */
    public static void sendToAll(Object msg, List<ServerPlayer> players) {
        for (ServerPlayer p : players) {
            sendToPlayer(msg, p);
        }
    }
}
