/*
 * Listens on the Forge bus and acts in the END phase of each client tick while f_91073_ is set. It
 * passes every queued press of the points-list key to ListPointsHUD.toggle, and it counts ticks so
 * that CaptureOfZonesClient.spawnZoneParticles runs once every 60.
 */
package com.eldedor.captureofzones;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Forge-специфичный тик-обработчик для CaptureOfZones.
 */
@Mod.EventBusSubscriber(modid = "captureofzones", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class CaptureOfZonesForgeClient {
    private static int particleTickCounter = 0;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91073_ != null) {
                while (CaptureOfZonesClient.getTogglePointsListKey().m_90859_()) {
                    ListPointsHUD.toggle();
                }

                particleTickCounter++;
                // The counter only advances while a level is loaded. At 20 ticks per second, 60
                // ticks means one spawn every 3 seconds.
                if (particleTickCounter >= 60) {
                    particleTickCounter = 0;
                    CaptureOfZonesClient.spawnZoneParticles();
                }
            }
        }
    }
}
