/*
 * Plays the mod's jobs one per test through the game's own entry point. Commands, ticks, keys,
 * clicks and renders go in as text actions and come back as printed lines, which are matched
 * together with the server and client managers, the points files and the wallet. Some tests start
 * the game again on the same or another directory to check what is read from disk.
 */
package com.eldedor.captureofzones;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.lightman314.lightmanscurrency.api.money.MoneyAPI;
import io.github.lightman314.lightmanscurrency.common.core.ModItems;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

/** One test for each of the mod's twenty jobs (../shared/jobs.md), in their order. */
class JobsTest extends GameTestBase {
    /**
     * The client instance of the JVM; tests read its screen, key mappings, level and particle
     * engine directly.
     */
    private final Minecraft mc = Minecraft.m_91087_();

    @Test
    void setpointCreatesASavedSyncedZoneOnTheGroundUnderThePlayer() {
        // Alice floats above the ground at 64, which the point's Y takes, and keeps a fractional
        // X; Bob's packet count shows the sync reaching other players.
        run("join Alice blue 0.5 70.8 0.5 op", "join Bob red 40 64 40");
        int bobPackets = game.player("Bob").packetsToOtherClient;
        List<String> out = run("/setpoint 1 10 12 30", "tick 1");
        assertShown(out, "chat: Point 1 created!");
        CapturePoint point = serverPoints().getPointById(1);
        assertEquals(64.0, point.getY());
        assertEquals(0.5, point.getX());
        assertEquals(50.0, point.getHeight());
        assertEquals("grey", point.getTeamOwner());
        // The border is drawn at once in the grey of an unowned zone.
        assertShown(out, "particles: 26 x minecraft:dust colour (0.50, 0.50, 0.50)");
        assertTrue(read(pointsFile("overworld")).contains("\"id\":1,"));
        assertEquals(1, clientPoints().getPointById(1).getId());
        assertTrue(game.player("Bob").packetsToOtherClient > bobPackets);
        assertShown(run("/setpoint 1 5 5 5"), "chat: §cPoint 1 already exists!");
        assertEquals(10.0, serverPoints().getPointById(1).getWidth());
    }

    @Test
    void delpointRemovesTheZoneEverywhere() {
        run("join Alice 0 64 0 op", "/setpoint 2 10 10 30");
        // The tick before the delete lets the client receive point 2, so its removal there is a
        // real change.
        assertShown(run("tick 1", "/delpoint 2", "tick 1"), "chat: Point 2 deleted!");
        assertNull(serverPoints().getPointById(2));
        assertNull(clientPoints().getPointById(2));
        assertFalse(read(pointsFile("overworld")).contains("\"id\":2"));
        assertShown(run("/delpoint 2"), "chat: §cPoint 2 does not exist!");
    }

    @Test
    void pointeditResizesRebuildsSavesAndSyncs() {
        run("join Alice 0 64 0 op", "/setpoint 3 10 10 30");
        // The edit redraws the border (40 particles for 20x16), and the client and the file take
        // the new sizes.
        List<String> out = run("/pointedit 3 20 16 60", "tick 1");
        assertShown(out, "chat: Point 3 updated!");
        assertShown(out, "particles: 40 x minecraft:dust");
        assertEquals(16.0, clientPoints().getPointById(3).getLength());
        assertEquals(60, serverPoints().getPointById(3).getCaptureTimeSeconds());
        assertTrue(read(pointsFile("overworld")).contains("\"width\":20.0"));
        assertShown(run("/pointedit 4 20 16 60"), "chat: §cPoint 4 does not exist!");
    }

    @Test
    void listpointsOpensTheListWithTheCurrentPoints() {
        run("join Alice 0 64 0 op", "/setpoint 1 10 10 30", "/listpoints", "tick 1");
        assertTrue(ListPointsHUD.isVisible());
        // A row shows the centre, the ground Y and the owner with a capital letter.
        assertShown(run("render"), "string \"§7[1] X: 0.0 Y: 64.0 Z: 0.0 | Owner: Grey\"");
    }

    @Test
    void cozinfoOpensTheInfoScreen() {
        assertShown(run("join Alice 0 64 0 op", "/cozinfo", "tick 1"), "screen: opened InfoScreen");
        // Besides the printed line, the client's screen field must hold the InfoScreen.
        assertInstanceOf(InfoScreen.class, mc.f_91080_);
    }

    @Test
    void capturestatusStopsAndResumesCaptures() {
        // While captures are stopped, 100 ticks with a blue player inside leave the 5-second zone
        // at 0; the flag reaches the client and the file, and 20 ticks after resume the progress
        // has moved.
        run("join Alice blue 0 64 0 op", "/setpoint 1 10 10 5", "/capturestatus stop", "tick 100");
        assertEquals(0.0, serverPoints().getPointById(1).getProgress());
        assertTrue(clientPoints().isCapturesStopped());
        assertTrue(read(pointsFile("overworld")).contains("\"capturesStopped\":true"));
        run("/capturestatus resume", "tick 20");
        assertTrue(serverPoints().getPointById(1).getProgress() > 0);
        assertFalse(clientPoints().isCapturesStopped());
    }

    @Test
    void lcprofitstatusTurnsPayoutsOffAndOn() {
        // The zone is blue by tick 40 and pays 10 each second; 40 disabled ticks bring nothing,
        // and 20 ticks after enabling bring a payout.
        run("join Alice blue 0 64 0 op", "/setpoint 1 10 10 1", "tick 40", "/lcpointprofitedit 10 1");
        assertShown(run("/lcprofitstatus disable"), "chat: Profit rewards disabled!");
        assertFalse(has(run("tick 40"), "coins:"));
        run("/lcprofitstatus enable");
        assertShown(run("tick 20"), "coins: Alice +10 lightmanscurrency:coin_iron");
    }

    @Test
    void lcpointprofiteditSetsBaseAndInterval() {
        run("join Alice blue 0 64 0 op", "/setpoint 1 10 10 1", "tick 40");
        assertShown(run("/lcpointprofitedit 7 3"), "chat: Profit settings updated: 7 coins every 3s");
        String file = read(pointsFile("overworld"));
        // Both values land in the dimension's file, and the 60 ticks cover a 3-second interval for
        // a payout of 7.
        assertTrue(file.contains("\"profitCoinsPerPayout\":7") && file.contains("\"profitIntervalSeconds\":3"));
        assertShown(run("tick 60"), "coins: Alice +7 ");
    }

    @Test
    void lcpointprofitcountReportsTheSettings() {
        run("join Alice 0 64 0 op");
        // Without any edits, the defaults are 10 coins every 60 seconds, enabled.
        assertShown(run("/lcpointprofitcount"), "chat: Profit: 10 coins every 60s (enabled)");
        run("/lcprofitstatus disable");
        assertShown(run("/lcpointprofitcount"), "chat: Profit: 10 coins every 60s (disabled)");
    }

    @Test
    void aBluePlayerInsideTakesTheZoneInItsCaptureTime() {
        // At 90 ticks the 5-second zone is partly taken and still grey; by 120 it is full, with
        // blue as owner and last capturer, and a capture time is set.
        run("join Alice blue 0 64 0 op", "/setpoint 1 10 10 5", "tick 90");
        CapturePoint point = serverPoints().getPointById(1);
        assertTrue(point.getProgress() > 0 && point.getProgress() < 100, "progress " + point.getProgress());
        assertEquals("grey", point.getTeamOwner());
        run("tick 30");
        assertEquals(100.0, point.getProgress());
        assertEquals("blue", point.getTeamOwner());
        assertEquals("blue", point.getLastCapturer());
        assertTrue(point.getCaptureTime() > 0);
    }

    @Test
    void clientsHoldTheLevelsPointsAtLoginAndEveryTenTicks() {
        Path other = dir.resolve("other");
        // This file is a bare array of points rather than the object with a points key that saves
        // write, and the start still reads it.
        write(other.resolve("saves/world/capture_points_minecraft_overworld.json"), "[{\"id\":17,\"x\":0,\"y\":64,\"z\":0,\"width\":10,\"length\":10,\"height\":50,"
                + "\"captureTimeSeconds\":30,\"teamOwner\":\"grey\",\"shape\":\"square\",\"progress\":0,\"lastCapturer\":\"grey\",\"surfaceY\":64}]");
        game = Main.start(other);
        // Alice is no operator, so the login sync alone delivers point 17 within one tick.
        run("join Alice blue 0 64 0", "tick 1");
        assertEquals(17, clientPoints().getPoints().get(0).getId());
        run("tick 30");
        // Progress has moved since login, so exact equality 30 ticks later checks the periodic
        // sync as well.
        assertEquals(serverPoints().getPointById(17).getProgress(), clientPoints().getPointById(17).getProgress());
        assertTrue(clientPoints().getPointById(17).getProgress() > 0);
    }

    @Test
    void ownersEarnBasePlusZonesMinusOneCoins() {
        // Both zones sit at the origin, where two blue players take them within 40 ticks; payouts
        // are 10 every 2 seconds.
        run("join Alice blue 0 64 0 op", "join Bob blue 0 64 0", "join Carol red 300 64 300",
                "/setpoint 1 10 10 1", "/setpoint 2 10 10 1", "tick 40", "/lcpointprofitedit 10 2");
        List<String> out = run("tick 40");
        // Each blue player gets base 10 plus 2 owned zones minus 1, 11 in all, and the wallet
        // shows this first payout; Carol's team owns nothing.
        assertShown(out, "coins: Alice +11 lightmanscurrency:coin_iron (wallet 11)");
        assertEquals(11, MoneyAPI.API.GetPlayersMoneyHandler(game.player("Bob")).getCoins(ModItems.COIN_IRON.get()));
        assertFalse(has(out, "coins: Carol"));
    }

    @Test
    void pointsAndSettingsSurviveARestartOneFileADimension() {
        run("join Alice 0 64 0 op", "/setpoint 5 8 8 20", "/lcpointprofitedit 3 9");
        // Starting again on the same directory reads back point 5 and interval 9, and the nether
        // has its own file with an empty points list.
        game = Main.start(dir);
        assertEquals(8.0, serverPoints().getPointById(5).getWidth());
        assertEquals(9, serverPoints().getProfitIntervalSeconds());
        assertTrue(read(pointsFile("the_nether")).contains("\"points\":[]"));
        assertTrue(CaptureOfZonesMod.getManager(level("minecraft:the_nether")).getPoints().isEmpty());
        // An empty or cut-off file, as an interrupted save leaves it, keeps the defaults.
        game.stop();
        write(pointsFile("overworld"), "");
        write(pointsFile("the_nether"), "{\"points\":[{\"id\":1,");
        game = Main.start(dir);
        assertTrue(serverPoints().getPoints().isEmpty());
        assertEquals(60, serverPoints().getProfitIntervalSeconds());
    }

    @Test
    void theHudShowsTheZoneThePlayerStandsInOrEveryZone() {
        // Zones 3 and 4 overlap at the origin and zone 5 sits at z 40; during the ten ticks Alice
        // stands only in zone 5, so it alone gains progress and a blue icon.
        run("join Alice blue 0 64 0 op", "/setpoint 3 10 10 30", "/setpoint 4 10 10 30", "move Alice 0 64 40",
                "/setpoint 5 4 4 30", "tick 10", "move Alice 0 64 0");
        List<String> solo = run("render");
        assertShown(solo, "blit captureofzones:textures/ui/grey.png at (414,");
        assertTrue(solo.stream().anyMatch(l -> l.endsWith("size 26x26 uv (64,0) region 32x32 of 160x160")), solo.toString());
        CaptureHUDConfig.showAllPoints = true;
        List<String> all = run("render");
        // Three zones give six blits, an icon and a number each; the sixth line is a number at x
        // 445, the last of three slots 28 apart around 427.
        assertEquals(6, all.stream().filter(l -> l.startsWith("blit")).count());
        assertShown(all, "blit captureofzones:textures/ui/blue.png");
        assertTrue(all.get(5).endsWith("numbers.png at (445,10) size 20x20 uv (128,0) region 32x32 of 160x160"));
        assertEquals(2, all.stream().filter(l -> l.contains("numbers.png") && l.contains("scale 1.18")).count());
    }

    @Test
    void theConfigScreenTogglesAndSavesShowAllPoints() {
        assertShown(run("config"), "screen: opened ClothConfigScreen");
        List<String> screen = run("render");
        assertShown(screen, "Show all points: §cNo");
        // The click changes the screen's text, but the static setting stays false until Save.
        run(clickOn(screen, "#FF555555"));
        assertShown(run("render"), "Show all points: §aYes");
        assertFalse(CaptureHUDConfig.showAllPoints);
        int[] save = at(screen, "\"Save\"");
        assertShown(run("click " + save[0] + " " + save[1]), "screen: closed ClothConfigScreen");
        assertTrue(CaptureHUDConfig.showAllPoints);
        assertEquals("{\"showAllPoints\":true}", read(dir.resolve("config/captureofzones-hud.json")));
    }

    @Test
    void thePointsListMovesDeletesAndCloses() {
        // Two points share the origin, and Alice steps away before opening the list, so the
        // teleport actually moves her.
        run("join Alice 0 64 0 op", "/setpoint 1 10 10 30", "/setpoint 2 10 10 30", "move Alice 50 64 50", "key 61", "tick 1");
        assertTrue(ListPointsHUD.isVisible());
        List<String> list = run("render");
        // The first row's teleport lands one block above the point's ground Y of 64 and closes the
        // list.
        assertShown(run(clickOn(list, "#FF006600"), "tick 1"), "teleport: Alice -> (0.0, 65.0, 0.0)");
        assertFalse(ListPointsHUD.isVisible());
        run("key 61", "tick 1");
        // Deleting from the list keeps it open, unlike teleporting; key 256 then closes it.
        run(clickOn(run("render"), "#FF660000"), "tick 1");
        assertNull(serverPoints().getPointById(1));
        assertTrue(ListPointsHUD.isVisible());
        run("key 256");
        assertFalse(ListPointsHUD.isVisible());
    }

    @Test
    void theInfoKeyOpensTheHelpAndInfoOrEscapeClosesIt() {
        // Key 73 needs no op; the screen opens on the next tick, the same key closes it at once,
        // and key 256 closes a reopened one.
        run("join Alice 0 64 0", "key 73");
        assertShown(run("tick 1"), "screen: opened InfoScreen");
        assertShown(run("render"), "string \"§ePress I or Esc to close this window.\"");
        assertShown(run("key 73"), "screen: closed InfoScreen");
        run("key 73", "tick 1");
        assertShown(run("key 256"), "screen: closed InfoScreen");
        assertNull(mc.f_91080_);
    }

    @Test
    void bordersAreDrawnEverySixtyTicksInTheOwnersColour() {
        // The zone is red by tick 40, so a border drawn in the next 60 ticks uses red at scale
        // 3.0.
        run("join Alice red 0 64 0 op", "/setpoint 1 10 10 1", "tick 40");
        List<String> out = run("tick 60");
        assertShown(out, "particles: 48 x minecraft:dust colour (1.00, 0.20, 0.20) scale 3.0");
    }

    @Test
    void theCaptureSoundPlaysOnceOnTheCapturersClient() {
        // Alice stays inside for 100 ticks after capturing, yet the sound line appears exactly
        // once.
        List<String> out = run("join Alice blue 0 64 0 op", "/setpoint 1 10 10 1", "tick 100");
        assertEquals(1, out.stream().filter(l -> l.equals("sound: captureofzones:capture -> captureofzones:capture"
                + " (assets/captureofzones/sounds/capture.ogg) volume 1.0 pitch 1.0")).count());
    }

    @Test
    void theModRegistersItsSoundParticleKeysOverlayChannelAndConfigScreen() {
        assertEquals(CaptureOfZonesMod.CAPTURE_SOUND.get(),
                ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("captureofzones", "capture")));
        ParticleType<?> dust = ForgeRegistries.PARTICLE_TYPES.getValue(new ResourceLocation("captureofzones", "capture_dust"));
        assertEquals(CaptureOfZonesMod.CAPTURE_DUST.get(), dust);
        // Exactly these two key mappings, in this order, and six message types on the first
        // channel are expected.
        assertEquals(List.of("key.captureofzones.toggle_points_list", "key.captureofzones.open_info"),
                mc.keyMappings.stream().map(k -> k.getName()).toList());
        assertEquals(6, NetworkRegistry.getChannels().get(0).messageCount());
        assertShown(run("config"), "screen: opened ClothConfigScreen");
        // A HUD blit after joining and setting a point shows that the overlay is registered.
        run("key 256", "join Alice 0 64 0 op", "/setpoint 1 1 1 1", "tick 1");
        assertShown(run("render"), "blit captureofzones:textures/ui/");
        // The anonymous options report the mod's capture_dust type, so the newest particle spawned
        // must be the mod's class.
        mc.f_91073_.m_7106_(new DustParticleOptions(new Vector3f(1, 1, 1), 1f) {
            @Override
            public ParticleType<?> m_6012_() { return dust; }
        }, 0, 64, 0, 0, 0, 0);
        List<Particle> particles = mc.particleEngine.getParticles();
        assertInstanceOf(CaptureDustParticle.class, particles.get(particles.size() - 1));
    }
}
