/*
 * Wires the capture-zone mod into Forge by registering the capture sound and dust particle,
 * keeping one CapturePointManager per server level and driving those managers from level events.
 * On load and save, each level's manager reads or writes a per-dimension JSON file in the world
 * folder, and on unload the manager is dropped. At the end of each server level tick it advances
 * capture progress every seventh call and pushes the point list to that level's players when
 * m_46467_ is a multiple of 10. On the same tick it pays coins to team members at the configured
 * interval, and newly logged-in players get an immediate sync.
 */
package com.eldedor.captureofzones;

import com.eldedor.captureofzones.network.NetworkHandler;
import com.eldedor.captureofzones.network.S2CSyncPointsPacket;

import io.github.lightman314.lightmanscurrency.api.money.MoneyAPI;
import io.github.lightman314.lightmanscurrency.api.money.value.MoneyValue;
import io.github.lightman314.lightmanscurrency.api.money.value.builtin.CoinValue;
import io.github.lightman314.lightmanscurrency.api.money.value.builtin.CoinValuePair;
import io.github.lightman314.lightmanscurrency.common.core.ModItems;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod("captureofzones")
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public class CaptureOfZonesMod {
    // Регистрация звукового события
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
        DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "captureofzones");
    
    /**
     * The registry name and the sound's location both use captureofzones:capture, and the value
     * exists only after SOUND_EVENTS is attached to the mod bus in the constructor.
     */
    public static final RegistryObject<SoundEvent> CAPTURE_SOUND = SOUND_EVENTS.register("capture",
        () -> SoundEvent.m_262824_(ResourceLocation.fromNamespaceAndPath("captureofzones", "capture")));

    // Регистрация particle type для пыли зоны захвата
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
        DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "captureofzones");
    
    /**
     * Like CAPTURE_SOUND, this holds a value only once PARTICLE_TYPES has been registered on the
     * mod bus.
     */
    public static final RegistryObject<ParticleType<DustParticleOptions>> CAPTURE_DUST =
        PARTICLE_TYPES.register("capture_dust", () -> new CaptureDustParticleType());

    /**
     * Keyed by the level object itself, entries are created lazily by getManager and removed in
     * onLevelUnload, so a reloaded level gets a fresh manager that onLevelLoad then fills from its
     * file.
     */
    private static final Map<ServerLevel, CapturePointManager> managers = new HashMap<>();
    /**
     * Static and shared by every level, so it advances once for each level's end-of-tick call
     * rather than once per game tick. The 7 it is tested against must match the 7 in
     * CapturePointManager.tick's speed formula.
     */
    private static int tickCounter = 0;
    
    /**
     * computeIfAbsent makes every caller for the same level share one manager, and the first call
     * for a level creates an empty one.
     */
    public static CapturePointManager getManager(ServerLevel world) {
        return managers.computeIfAbsent(world, w -> new CapturePointManager());
    }
    
    /**
     * Returns whichever manager HashMap iteration yields first, which is not a fixed level when
     * several are loaded. With none loaded it returns a new manager that is not stored, so changes
     * to it are lost.
     */
    public static CapturePointManager getManager() {
        // Возвращаем первый менеджер (или новый пустой, если уровней нет)
        if (managers.isEmpty()) {
            return new CapturePointManager();
        }
        return managers.values().iterator().next();
    }
    
    /**
     * The network channel is set up before anything sends packets, and both DeferredRegisters must
     * be attached to the mod bus here or CAPTURE_SOUND and CAPTURE_DUST never get values.
     */
    public CaptureOfZonesMod() {
        NetworkHandler.init();

        // Регистрация звуков и частиц
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        SOUND_EVENTS.register(modEventBus);
        PARTICLE_TYPES.register(modEventBus);
    }
    
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        SetPointCommand.register(event.getDispatcher());
    }
    
    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        // Only the END phase is handled, so each level is processed once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        
        // Обрабатываем только серверный уровень
        if (event.level.m_5776_()) return;
        
        // Проверяем, что это действительно ServerLevel
        if (!(event.level instanceof ServerLevel)) return;
        ServerLevel serverLevel = (ServerLevel) event.level;

        tickCounter++;
        if (tickCounter % 7 == 0) {
            CapturePointManager worldManager = getManager(serverLevel);
            worldManager.tick(serverLevel);
        }

        // Синхронизация с клиентами каждые 10 тиков (0.5 секунды) для этого уровня
        if (serverLevel.m_46467_() % 10 == 0) {
            CapturePointManager worldManager = getManager(serverLevel);
            // Отправляем данные только игрокам в этом уровне
            for (ServerPlayer p : serverLevel.m_6907_()) {
                NetworkHandler.sendToPlayer(new S2CSyncPointsPacket(worldManager.getPoints(), worldManager.isCapturesStopped()), p);
            }
        }

        // Начисление профита командам каждые interval секунд
        CapturePointManager mgr = getManager(serverLevel);
        if (mgr.isProfitEnabled()) {
            int intervalSec = mgr.getProfitIntervalSeconds();
            // The interval is reread every tick, so a change through the manager applies at once,
            // and the long multiply keeps large second counts from overflowing int. Example: 60
            // seconds gives 1200 ticks and a payout whenever m_46467_ is a multiple of 1200, while
            // 0 or a negative interval is clamped to 1 and pays every tick.
            long intervalTicks = Math.max(1, intervalSec * 20L);
            if (serverLevel.m_46467_() % intervalTicks == 0) {
                awardProfits(serverLevel, mgr);
            }
        }
    }

    /**
     * Only zones whose owner is exactly blue or red are counted, so grey zones pay nobody. Example
     * with the default 10: if blue holds three zones, each blue player in this level gets 12
     * coins, and red players get nothing while red holds no zone.
     */
    private static void awardProfits(ServerLevel serverLevel, CapturePointManager manager) {
        // Собираем количество зон у каждой команды
        int bluePoints = 0;
        int redPoints = 0;
        for (CapturePoint p : manager.getPoints()) {
            String team = p.getTeamOwner();
            if ("blue".equals(team)) bluePoints++;
            else if ("red".equals(team)) redPoints++;
        }

        // Если у команды 0 точек — ничего не начисляем

        int coinsPerPayout = manager.getProfitCoinsPerPayout();

        // Итерируем всех игроков и начисляем профит в зависимости от их команды
        for (ServerPlayer player : serverLevel.m_6907_()) {
            String team = getPlayerTeam(player);
            if ("blue".equals(team) && bluePoints > 0) {
                // Рассчитываем количество монет с учётом базовой ставки и числа точек
                int coins = coinsPerPayout + bluePoints - 1; // стандарт: +1 монета за каждую зону сверх первой
                // Начисляем
                giveCoins(player, coins);
            } else if ("red".equals(team) && redPoints > 0) {
                int coins = coinsPerPayout + redPoints - 1;
                giveCoins(player, coins);
            }
        }
    }

    /**
     * When Lightman's Currency is not loaded nothing is paid and no error is raised. Otherwise the
     * amount is paid as that many iron coins of the "main" chain through the player's money
     * handler.
     */
    private static void giveCoins(ServerPlayer player, int amount) {
        // Если подключён Lightman's Currency API — используем его для начисления монет
        if (ModList.get().isLoaded("lightmanscurrency")) {
            MoneyValue money = CoinValue.create("main", new ArrayList<>(List.of(
                new CoinValuePair(ModItems.COIN_IRON.get(), amount)
            )));
            MoneyAPI.API.GetPlayersMoneyHandler(player).insertMoney(money, false);
        }
    }

    /**
     * Matching uses the lowercased m_5758_ string and checks blue first, so a name containing both
     * words counts as blue, and no team or no match gives grey. CapturePointManager uses the same
     * rule, and the two must stay in step so payouts follow the same teams that capture.
     */
    private static String getPlayerTeam(ServerPlayer player) {
        if (player.m_5647_() == null) return "grey";
        String name = player.m_5647_().m_5758_().toLowerCase();
        if (name.contains("blue")) return "blue";
        if (name.contains("red")) return "red";
        return "grey";
    }

    @SubscribeEvent
    public static void onLevelLoad(LevelEvent.Load event) {
        if (event.getLevel() instanceof ServerLevel) {
            ServerLevel serverLevel = (ServerLevel) event.getLevel();
            Path worldPath = serverLevel.m_7654_().m_129843_(LevelResource.f_78182_);
            
            // Загружаем точки для конкретного измерения
            CapturePointManager worldManager = getManager(serverLevel);
            String dimensionName = serverLevel.m_46472_().m_135782_().toString();
            // getManager runs first, so the manager exists before this level's first tick, and
            // loadPoints replaces its points and settings only if the file exists and parses. Save
            // builds the same path and name, so the file written there is the one read here.
            worldManager.loadPoints(worldPath.toFile(), dimensionName);
        }
    }
    
    @SubscribeEvent
    public static void onLevelSave(LevelEvent.Save event) {
        if (event.getLevel() instanceof ServerLevel) {
            ServerLevel serverLevel = (ServerLevel) event.getLevel();
            Path worldPath = serverLevel.m_7654_().m_129843_(LevelResource.f_78182_);
            
            // Сохраняем точки для конкретного измерения
            CapturePointManager worldManager = getManager(serverLevel);
            String dimensionName = serverLevel.m_46472_().m_135782_().toString();
            // Write errors are printed inside savePoints and are not raised to this handler.
            worldManager.savePoints(worldPath.toFile(), dimensionName);
        }
    }
    
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            ServerLevel world = sp.m_284548_();
            CapturePointManager worldManager = getManager(world);
            // Sends the points of the level the player is in at login, so the client sees zones
            // without waiting for the next 10-tick sync.
            NetworkHandler.sendToPlayer(new S2CSyncPointsPacket(worldManager.getPoints(), worldManager.isCapturesStopped()), sp);
        }
    }
    
    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.Unload event) {
        if (event.getLevel() instanceof ServerLevel) {
            ServerLevel serverLevel = (ServerLevel) event.getLevel();
            // Очищаем менеджер при выгрузке уровня
            managers.remove(serverLevel);
        }
    }
}
