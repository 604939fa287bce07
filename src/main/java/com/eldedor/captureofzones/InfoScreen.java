/*
 * Shows a centered, framed help window that lists the mod's commands and its coin-reward settings.
 * The constructor fills a fixed list of formatted lines once. Each render pass measures those
 * lines to size and center the box, draws them 12 pixels apart, and adds a close hint naming the
 * info key's current binding. The static open and closeIfOpen helpers queue their screen change on
 * the client, and open also hides the points list HUD first. The info key, checked both per tick
 * and on key press, closes the window, and so does Escape.
 */
package com.eldedor.captureofzones;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class InfoScreen extends Screen {
    private final List<String> lines = new ArrayList<>();

    protected InfoScreen() {
        super(Component.m_237113_("Capture of Zones - Info"));
        // Build help text
        lines.add("§6§lCapture of Zones - Info");
        // Empty strings are spacer rows: rendering skips drawing them but still advances 12
        // pixels.
        lines.add("");
        lines.add("§eCommands:");
        lines.add("§7/setpoint <id> <w> <l> <time> - create point at player");
        lines.add("§7/delpoint <id> - delete point");
        lines.add("§7/listpoints - open points list (OP)");
        lines.add("§7/pointedit <id> <w> <l> <time> - edit point");
        lines.add("§7/capturestatus stop|resume - pause/resume captures");
        lines.add("§7/lcprofitstatus enable|disable - enable/disable coin rewards");
        lines.add("§7/lcpointprofitedit <coins> <intervalSeconds> - set coins and interval");
        lines.add("");
        lines.add("§eLightman's Currency integration:");
        lines.add("§7Uses Lightman's Currency (if installed). Players receive coins per payout based on captured points.");
        lines.add("§7Default: 10 coins per payout, 60s interval. Edit with /lcpointprofitedit.");
        lines.add("");
        lines.add("");
    }

    // Open the screen; ensure other overlays are hidden
    public static void open() {
        final Minecraft mc = Minecraft.m_91087_();
        // The change is queued through the client's task executor, so it runs on the client thread
        // whichever thread calls open.
        mc.execute(() -> {
            // hide points list hud if visible
            ListPointsHUD.setVisible(false);
            mc.m_91152_(new InfoScreen());
        });
    }

    // Close the info screen if it's open
    public static void closeIfOpen() {
        final Minecraft mc = Minecraft.m_91087_();
        mc.execute(() -> {
            // The screen is cleared only when the info window is the current screen, so any other
            // screen stays open.
            if (mc.f_91080_ instanceof InfoScreen) {
                mc.m_91152_(null);
            }
        });
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Compute centered window bounds
        final Minecraft mc = Minecraft.m_91087_();
        int maxWidth = 0;
        for (String s : lines) {
            int w = mc.f_91062_.m_92895_(s);
            if (w > maxWidth) maxWidth = w;
        }
        // Ten pixels of padding go on each side of the widest line. With 16 lines the height is 16
        // * 12 + 20 = 212.
        int windowWidth = maxWidth + 20;
        int windowHeight = lines.size() * 12 + 20;
        int screenWidth = mc.m_91268_().m_85445_();
        int screenHeight = mc.m_91268_().m_85446_();
        // Integer division centers the box. A window wider than the screen gives a negative x and
        // spills past both edges.
        int x = (screenWidth - windowWidth) / 2;
        int y = (screenHeight - windowHeight) / 2;

        // Background/frame like the points list
        guiGraphics.m_280509_(x - 5, y - 5, x + windowWidth, y + windowHeight, 0xE0000000);
        guiGraphics.m_280509_(x - 6, y - 6, x + windowWidth + 1, y - 5, 0xFF444444); // top
        guiGraphics.m_280509_(x - 6, y + windowHeight, x + windowWidth + 1, y + windowHeight + 1, 0xFF444444); // bottom
        guiGraphics.m_280509_(x - 6, y - 5, x - 5, y + windowHeight, 0xFF444444); // left
        guiGraphics.m_280509_(x + windowWidth, y - 5, x + windowWidth + 1, y + windowHeight, 0xFF444444); // right

        // Draw text
        int textY = y + 10;
        for (String line : lines) {
            if (line == null || line.isEmpty()) {
                textY += 12;
                continue;
            }
            guiGraphics.m_280488_(mc.f_91062_, line, x + 10, textY, 0xFFFFFF);
            textY += 12;
        }

        // Add bottom hint using dynamic key name
        String infoKeyName = CaptureOfZonesClient.OPEN_INFO_KEY.get().m_90863_().getString();
        String closeHint = "§ePress " + infoKeyName + " or Esc to close this window.";
        // The hint goes on the row just after the last line. With 16 lines that is y + 202, inside
        // the 212-pixel box.
        guiGraphics.m_280488_(mc.f_91062_, closeHint, x + 10, y + 10 + lines.size() * 12, 0xFFFFFF);

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void m_86600_() {
        // If the info key was pressed while on this screen, close it
        if (CaptureOfZonesClient.OPEN_INFO_KEY.get().m_90859_()) {
            this.m_7379_();
        }
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Close on bound info key or Escape fallback
        try {
            // Any failure while reading the binding is swallowed, so the Escape check below still
            // runs.
            int infoKey = CaptureOfZonesClient.OPEN_INFO_KEY.get().getKey().m_84873_();
            if (keyCode == infoKey) {
                this.m_7379_();
                return true;
            }
        } catch (Throwable ignored) { }
        if (keyCode == 256) { // GLFW_KEY_ESCAPE
            this.m_7379_();
            return true;
        }
        // Keys that neither close the window nor match the info key fall through to the default
        // screen handling.
        return super.m_7933_(keyCode, scanCode, modifiers);
    }
}
