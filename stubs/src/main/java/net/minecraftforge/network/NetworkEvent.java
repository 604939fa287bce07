// Stand-in for Forge's NetworkEvent: the context a packet handler gets on the side that received it.
package net.minecraftforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;
        private boolean packetHandled;

        /** sender: the sending player for a packet the server received, null on the client. */
        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        public ServerPlayer getSender() { return sender; }

        /** Runs the task on the receiving side's thread. */
        public void enqueueWork(Runnable task) {
            if (sender != null) {
                sender.m_284548_().m_7654_().execute(task);
            } else {
                Minecraft.m_91087_().execute(task);
            }
        }

        public void setPacketHandled(boolean handled) { packetHandled = handled; }
    }
}
