// Stand-in for Minecraft 1.20.1's client: its player, level, screen, window, font, mouse, keys and task queue.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public Screen f_91080_;
    public final Font f_91062_ = new Font();
    public final MouseHandler f_91067_ = new MouseHandler();
    public final ParticleEngine particleEngine = new ParticleEngine();
    public final SoundManager soundManager = new SoundManager();
    /** The key mappings registered with the game's options. */
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    /** A window of 1708 x 960 pixels at GUI scale 2. */
    private final Window window = new Window(1708, 960, 2);
    private final Deque<Runnable> tasks = new ArrayDeque<>();

    /** getInstance */
    public static Minecraft m_91087_() { return INSTANCE; }

    /** getWindow */
    public Window m_91268_() { return window; }

    /** setScreen */
    public void m_91152_(Screen screen) {
        if (f_91080_ != null) {
            Main.show("screen: closed " + f_91080_.getClass().getSimpleName());
        }
        f_91080_ = screen;
        if (screen != null) {
            Main.show("screen: opened " + screen.getClass().getSimpleName());
        }
    }

    /** Queues a task for the client thread; the game runs them after each client tick. */
    public void execute(Runnable task) { tasks.add(task); }

    public void runTasks() {
        while (!tasks.isEmpty()) {
            tasks.poll().run();
        }
    }

    /** Leaves the world: no player, level, screen or queued work. */
    public void clearLevel() {
        f_91074_ = null;
        f_91073_ = null;
        f_91080_ = null;
        tasks.clear();
    }
}
