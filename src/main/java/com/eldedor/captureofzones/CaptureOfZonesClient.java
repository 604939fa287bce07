/*
 * Client bootstrap for the mod. On the mod event bus it registers the HUD overlay, the dust
 * particle provider and two lazily built key mappings, and its static initializer registers the
 * Cloth Config screen and loads the HUD config. It owns the client-side CapturePointManager that
 * the overlay reads. At setup it adds a client-tick listener that opens InfoScreen when the info
 * key is pressed. It also exposes spawnZoneParticles, which outlines each point's footprint with
 * coloured dust.
 */
package com.eldedor.captureofzones;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.Lazy;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import org.joml.Vector3f;

@Mod.EventBusSubscriber(modid = "captureofzones", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class CaptureOfZonesClient {
    /**
     * Публичное поле для хранения ModLoadingContext.
     */
    public static ModLoadingContext modLoadingContext;

    // Lazy-переменная для клавиши переключения списка точек (клавиша =)
    public static final Lazy<KeyMapping> TOGGLE_POINTS_LIST = Lazy.of(() ->
            new KeyMapping("key.captureofzones.toggle_points_list", 61, "key.categories.captureofzones"));

    // Getter для удобного доступа к клавише
    public static KeyMapping getTogglePointsListKey() {
        // Lazy builds the KeyMapping only once, so registration and the tick handlers that poll it
        // share the same instance. 61 is the key code the comment above calls =.
        return TOGGLE_POINTS_LIST.get();
    }

    /**
     * Регистрация экрана настроек через cloth-config, если он установлен.
     */
    public static void registerConfigScreen() {
        // Catching Throwable rather than Exception also swallows linkage errors, so a missing
        // optional library cannot stop this class from loading.
        try {
            ModLoadingContext.get().registerExtensionPoint(
                    ConfigScreenHandler.ConfigScreenFactory.class,
                    () -> new ConfigScreenHandler.ConfigScreenFactory(
                            (mc, parent) -> CaptureHUDClothConfigScreen.create(parent)
                    )
            );
        } catch (Throwable ignored) {
            // Игнорируем, если cloth-config не установлен
        }
    }
    /**
     * Static initialization runs in text order: this field, then the block below, and only after
     * that OPEN_INFO_KEY. The block must therefore not use that key.
     */
    private static final CapturePointManager clientManager = new CapturePointManager();
    static {
        // --- Автоматическая регистрация экрана настроек через cloth-config ---
        registerConfigScreen();
        // --- Загрузка конфигурации HUD ---
        CaptureHUDConfig.load();
    }
    public static CapturePointManager getClientManager() {
        return clientManager;
    }
    @SubscribeEvent
    public static void onRegisterGuiOverlays(RegisterGuiOverlaysEvent event) {
        event.registerAboveAll("captureofzones_hud", (ForgeGui gui, GuiGraphics guiGraphics, float partialTicks, int screenWidth, int screenHeight) -> {
            // The overlay is registered above all others and draws nothing until f_91074_ is
            // non-null.
            if (Minecraft.m_91087_().f_91074_ != null) {
                CaptureHUDOverlay.render(guiGraphics, Minecraft.m_91087_().f_91074_, getClientManager());
            }
        });
    }
    @SubscribeEvent
    public static void onRegisterParticleProviders(RegisterParticleProvidersEvent event) {
        // registerSpriteSet passes the SpriteSet for CAPTURE_DUST to the Provider constructor.
        event.registerSpriteSet(CaptureOfZonesMod.CAPTURE_DUST.get(), CaptureDustParticle.Provider::new);
    }

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        // Registers the same Lazy instances the tick handlers poll, which forces both KeyMappings
        // to be built here.
        event.register(TOGGLE_POINTS_LIST.get());
        event.register(OPEN_INFO_KEY.get());
    }

    public static final Lazy<KeyMapping> OPEN_INFO_KEY = Lazy.of(() ->
            new KeyMapping("key.captureofzones.open_info", 73, "key.categories.captureofzones")); // 73 = I

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // Используем событие клиентского тика для отслеживания нажатий клавиши

        MinecraftForge.EVENT_BUS.addListener((TickEvent.ClientTickEvent tickEvent) -> {
            // Runs once per tick, in the END phase only, and only while f_91074_ is set. The while
            // loop below handles every queued press of the info key.
            if (tickEvent.phase != TickEvent.Phase.END) return;
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ == null) return;

            KeyMapping infoKey = OPEN_INFO_KEY.get();
            while (infoKey.m_90859_()) {
                if (mc.f_91080_ == null) { // экран не открыт
                    InfoScreen.open();
                }
            }
        });
        
        // Регистрация клавиш
        MinecraftForge.EVENT_BUS.addListener((RegisterKeyMappingsEvent e) -> {
            e.register(TOGGLE_POINTS_LIST.get());
            e.register(OPEN_INFO_KEY.get());
        });
    }

    // Основной метод спавна частиц (вызывается периодически из клиентского тика)
    public static void spawnZoneParticles() {
        Minecraft mc = Minecraft.m_91087_();
        // Does nothing until both f_91073_ and f_91074_ are set, because spawnParticleAtY reads
        // f_91073_ without checking it.
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;
        for (CapturePoint point : getClientManager().getPoints()) {
            spawnParticlesForPoint(mc, point);
        }
    }

    private static void spawnParticlesForPoint(Minecraft mc, CapturePoint point) {
        double x = point.getX();
        double y = point.getY();
        double z = point.getZ();
        double w = point.getWidth();
        double l = point.getLength();
        // The edges are walked in steps of 2 from −(int)(w/2) to +(int)(w/2). Width 10 gives dx
        // −5, −3, −1, 1, 3, 5, six spots per edge, while width 9 gives −4 to 4, five spots.
        // Corners are visited by both loops.
        int step = 2; // каждые 2 блока

        // Цвет частиц по владельцу
        float r, g, b;
        String owner = point.getTeamOwner();
        // Any owner string other than blue or red, including null, falls through to grey. equals
        // is called on the literal, so a null owner does not throw.
        if ("blue".equals(owner)) {
            r = 0.2f; g = 0.4f; b = 1.0f;
        } else if ("red".equals(owner)) {
            r = 1.0f; g = 0.2f; b = 0.2f;
        } else {
            r = 0.5f; g = 0.5f; b = 0.5f;
        }

        // По периметру (x,z)
        for (int dx = -(int)(w/2); dx <= (int)(w/2); dx += step) {
            spawnParticleAtY(mc, x+dx, y, z-(int)(l/2), r,g,b);
            spawnParticleAtY(mc, x+dx, y, z+(int)(l/2), r,g,b);
        }
        for (int dz = -(int)(l/2); dz <= (int)(l/2); dz += step) {
            spawnParticleAtY(mc, x-(int)(w/2), y, z+dz, r,g,b);
            spawnParticleAtY(mc, x+(int)(w/2), y, z+dz, r,g,b);
        }
    }

    // Находит высоту поверхности в колонке (x, z)
    private static int findSurfaceY(Level level, double x, double z) {
        int maxHeight = level.m_151558_();
        int minHeight = level.m_141937_();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos((int)x, maxHeight, (int)z);
        for (int y = maxHeight; y >= minHeight; y--) {
            pos.m_142448_(y);
            BlockState state = level.m_8055_(pos);
            FluidState fluid = level.m_6425_(pos);
            if (!state.m_60795_() || !fluid.m_76178_()) {
                if (fluid.m_76170_()) return y;
                if (state.m_280296_()) return y+1;
            }
        }
        return Integer.MIN_VALUE;
    }

    private static void spawnParticleAtY(Minecraft mc, double x, double y, double z, float r, float g, float b) {
        int surfaceY = findSurfaceY(mc.f_91073_, x, z);
        double spawnY = y;
        // Snaps to the column's surface only when it lies within 4 blocks of the point's Y.
        // Otherwise, or when the scan found nothing, the point's own Y is kept.
        if (surfaceY != Integer.MIN_VALUE && Math.abs(surfaceY - y) <= 4) {
            spawnY = surfaceY;
        }
        for (int i = 0; i < 2; i++) { // 2 частицы на позицию
            // Each of the 2 particles gets X and Z jitter from the level's f_46441_.m_188500_(),
            // scaled by 0.8 and shifted by 0.1. Each one sits 0.25 above the chosen Y.
            double px = x + mc.f_91073_.f_46441_.m_188500_() * 0.8 + 0.1;
            double py = spawnY + 0.25;
            double pz = z + mc.f_91073_.f_46441_.m_188500_() * 0.8 + 0.1;
            // The colour comes from the owner branch and the options scale is 3.0. Speeds are
            // passed as zero.
            DustParticleOptions options = new DustParticleOptions(new Vector3f(r, g, b), 3.0f);
            mc.f_91073_.m_7106_(options, px, py, pz, 0, 0, 0);
        }
    }
}
