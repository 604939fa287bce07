// Stand-in for Forge's SimpleChannel: packets encoded with their discriminator and handled on the other side.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private final ResourceLocation name;
    private final Supplier<String> version;
    private final Predicate<String> clientAccepts;
    private final Predicate<String> serverAccepts;
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();

    public SimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
        this.name = name;
        this.version = version;
        this.clientAccepts = clientAccepts;
        this.serverAccepts = serverAccepts;
    }

    public ResourceLocation getName() { return name; }

    /** Whether a client and a server that both run this channel's version accept each other. */
    public boolean versionsMatch() {
        return clientAccepts.test(version.get()) && serverAccepts.test(version.get());
    }

    public int messageCount() { return byIndex.size(); }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        if (index < 0 || index > 255 || byIndex.containsKey(index) || byType.containsKey(type)) {
            throw new IllegalArgumentException("Message " + type.getName() + " or index " + index + " is taken on " + name);
        }
        Message<M> message = new Message<>(index, type, encoder, decoder, handler);
        byIndex.put(index, message);
        byType.put(type, message);
    }

    /** To the client the target player plays on; a packet for another client is only counted. */
    public void send(PacketDistributor.PacketTarget target, Object msg) {
        // Nothing crosses a network here: the message is encoded, then decoded and handled within
        // this call on the caller's thread, whereas Forge hands it to the receiving side's network
        // thread.
        FriendlyByteBuf buf = encode(msg);
        if (target.player.client == null) {
            target.player.packetsToOtherClient++;
            return;
        }
        receive(buf, null);
    }

    /** From this client to the server, sent by the player it plays. */
    public void sendToServer(Object msg) {
        receive(encode(msg), Minecraft.m_91087_().f_91074_.server);
    }

    @SuppressWarnings("unchecked")
    private <M> FriendlyByteBuf encode(M msg) {
        Message<M> message = (Message<M>) byType.get(msg.getClass());
        if (message == null) {
            throw new IllegalArgumentException("Unregistered message " + msg.getClass().getName() + " on " + name);
        }
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(message.index());
        message.encoder().accept(msg, buf);
        return buf;
    }

    @SuppressWarnings("unchecked")
    private <M> void receive(FriendlyByteBuf buf, ServerPlayer sender) {
        Message<M> message = (Message<M>) byIndex.get(buf.readByte() & 0xFF);
        M msg = message.decoder().apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        message.handler().accept(msg, () -> context);
    }
}
