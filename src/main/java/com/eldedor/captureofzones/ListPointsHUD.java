package com.eldedor.captureofzones;

import com.eldedor.captureofzones.network.C2SDeletePointPacket;
import com.eldedor.captureofzones.network.C2STeleportToPointPacket;
import com.eldedor.captureofzones.network.NetworkHandler;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Overlay drawn on top of the game HUD, not a Screen. It takes mouse and keyboard input through
 * Forge input events, and all its state is static.
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ListPointsHUD {
    private static boolean isVisible = false;
    /**
     * Index of the first point shown. It is kept within 0..max(0, points - LINES_PER_PAGE).
     */
    private static int scrollOffset = 0;
    private static final int LINES_PER_PAGE = 10;
    // Track original mouse grab state to restore on close
    private static boolean wasMouseGrabbed = false;

    // Dimensions for teleport and delete buttons
    private static final int BUTTON_WIDTH = 70;
    private static final int BUTTON_HEIGHT = 12;
    private static final int BUTTON_SPACING = 5;
    /**
     * Rebuilt every frame from the rows actually drawn. Clicks are tested against the last drawn
     * positions, keyed by point ID.
     */
    private static Map<Integer, ButtonInfo> pointButtons = new HashMap<>(); // Point ID -> Button Info

    private static class ButtonInfo {
        public int teleportX, teleportY, deleteX, deleteY;
        public int pointId;

        public ButtonInfo(int pointId, int teleportX, int teleportY, int deleteX, int deleteY) {
            this.pointId = pointId;
            this.teleportX = teleportX;
            this.teleportY = teleportY;
            this.deleteX = deleteX;
            this.deleteY = deleteY;
        }

        /**
         * Both edges count as inside.
         */
        public boolean isTeleportClicked(double mouseX, double mouseY) {
            return mouseX >= teleportX && mouseX <= teleportX + BUTTON_WIDTH &&
                    mouseY >= teleportY && mouseY <= teleportY + BUTTON_HEIGHT;
        }

        public boolean isDeleteClicked(double mouseX, double mouseY) {
            return mouseX >= deleteX && mouseX <= deleteX + BUTTON_WIDTH &&
                    mouseY >= deleteY && mouseY <= deleteY + BUTTON_HEIGHT;
        }
    }

    public static boolean isVisible() {
        return isVisible;
    }

    /**
     * Only a real change saves or restores the mouse grab. Calling it again with the same value
     * does nothing, so the saved state is not overwritten.
     */
    public static void setVisible(boolean visible) {
        final Minecraft mc = Minecraft.m_91087_();
        if (visible && !isVisible) {
            // Save state and release mouse grab for interaction
            wasMouseGrabbed = mc.f_91067_.m_91600_();
            mc.f_91067_.m_91602_();
        } else if (!visible && isVisible) {
            // Restore state on close
            if (wasMouseGrabbed) {
                mc.f_91067_.m_91601_();
            }
        }
        isVisible = visible;
        if (!visible) {
            // Closing always resets the scroll, so reopening starts at the top.
            scrollOffset = 0; // Reset scroll when closing
        }
    }

    public static void toggle() {
        final Minecraft mc = Minecraft.m_91087_();
        // With no player loaded the permission check is skipped and the toggle proceeds.
        if (mc.f_91074_ != null && !mc.f_91074_.m_20310_(2)) {
            // Not an OP, ignore
            return;
        }
        // When opening the list, ensure Info is closed
        if (!isVisible) {
            // Opening the list first closes Info, so only one of the two is shown.
            InfoScreen.closeIfOpen();
        }
        setVisible(!isVisible);
    }

    @SubscribeEvent
    public static void onMouseClick(InputEvent.MouseButton.Pre event) {
        if (!isVisible) return;

        // Every left press is cancelled while the list is visible, even one outside the buttons,
        // so it does not reach the game.
        if (event.getAction() == 1 && event.getButton() == 0) { // Left mouse down
            event.setCanceled(true);

            // Mouse coordinates in GUI scale
            Minecraft mc = Minecraft.m_91087_();
            // Converts raw window pixels to GUI-scaled pixels. For example, a 1920 px window
            // scaled to 480 maps mouse X 960 to 240.
            double mouseX = mc.f_91067_.m_91589_() * mc.m_91268_().m_85445_() / mc.m_91268_().m_85443_();
            double mouseY = mc.f_91067_.m_91594_() * mc.m_91268_().m_85446_() / mc.m_91268_().m_85444_();

            // Check only existing point buttons
            for (ButtonInfo buttonInfo : pointButtons.values()) {
                if (buttonInfo.isTeleportClicked(mouseX, mouseY)) {
                    // Teleport button clicked
                    teleportToPoint(buttonInfo.pointId);
                    event.setCanceled(true);
                    // Only the first matching button acts on a click.
                    break;
                } else if (buttonInfo.isDeleteClicked(mouseX, mouseY)) {
                    // Delete button clicked
                    deletePoint(buttonInfo.pointId);
                    event.setCanceled(true);
                    break;
                }
            }
        }
    }

    @SubscribeEvent
    public static void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        if (!isVisible) return;

        // A zero delta changes nothing.
        if (event.getScrollDelta() > 0) {
            // Wheel up - scroll up
            scrollOffset = Math.max(0, scrollOffset - 1);
        } else if (event.getScrollDelta() < 0) {
            // Wheel down - scroll down
            List<CapturePoint> points = CaptureOfZonesClient.getClientManager().getPoints();
            // With 14 points, maxOffset is 4. Offsets 0..4 show points 1–10 through 5–14.
            int maxOffset = Math.max(0, points.size() - LINES_PER_PAGE);
            scrollOffset = Math.min(maxOffset, scrollOffset + 1);
        }
    }

    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        if (!isVisible) return;

        // Only handle key press events (not releases)
        if (event.getAction() != 1) return;

        int key = event.getKey();

        // Close the list with Escape as a fallback
        if (key == 256) { // GLFW_KEY_ESCAPE
            setVisible(false);
            return;
        }

        // Navigate the list
        if (key == 265) { // GLFW_KEY_UP
            // Scroll up
            scrollOffset = Math.max(0, scrollOffset - 1);
        } else if (key == 264) { // GLFW_KEY_DOWN
            // Scroll down
            List<CapturePoint> points = CaptureOfZonesClient.getClientManager().getPoints();
            int maxOffset = Math.max(0, points.size() - LINES_PER_PAGE);
            scrollOffset = Math.min(maxOffset, scrollOffset + 1);
        }
    }

    @SubscribeEvent
    public static void onRenderGuiOverlay(RenderGuiOverlayEvent.Post event) {
        if (!isVisible) return;

        final Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        // Create a simple GUI with list points
        GuiGraphics guiGraphics = event.getGuiGraphics();

        // Get current time
        LocalDateTime now = LocalDateTime.now();
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        String currentTime = "Current Time: " + now.format(formatter);

        // Get points and sort by ID
        List<CapturePoint> points = CaptureOfZonesClient.getClientManager().getPoints();
        // Sorted by ID, because scrollOffset and the button rows index into this order.
        points.sort((a, b) -> Integer.compare(a.getId(), b.getId()));

        // Create all lines
        String[] headerLines = {
                "§6§lCapture Points List",
                currentTime
        };

        // Create lines for all points
        String[] pointLines = new String[points.size()];
        for (int i = 0; i < points.size(); i++) {
            CapturePoint point = points.get(i);
            // Owner must be non-null and non-empty for the capitalisation below. "blue" and "red"
            // match ignoring case; anything else is shown grey.
            String owner = point.getTeamOwner();
            String colorCode;
            if ("blue".equalsIgnoreCase(owner)) {
                colorCode = "§9";
            } else if ("red".equalsIgnoreCase(owner)) {
                colorCode = "§c";
            } else {
                colorCode = "§7";
            }
            String line = String.format("%s[%d] X: %.1f Y: %.1f Z: %.1f | Owner: %s",
                    colorCode, point.getId(), point.getX(), point.getY(), point.getZ(),
                    owner.substring(0, 1).toUpperCase() + owner.substring(1));

            // Add capture time if point is captured (not grey)
            if (!"grey".equals(owner) && point.getCaptureTime() > 0) {
                LocalDateTime captureTime = LocalDateTime.ofInstant(
                        Instant.ofEpochMilli(point.getCaptureTime()),
                        ZoneId.systemDefault()
                );
                String captureTimeStr = captureTime.format(DateTimeFormatter.ofPattern("HH:mm:ss"));
                line += " | Captured at: " + captureTimeStr;
            }

            pointLines[i] = line;
        }

        // Calculate which lines to show based on scrolling
        int totalPointLines = pointLines.length;
        // Keep the offset valid if points were removed while scrolled down
        scrollOffset = Math.min(scrollOffset, Math.max(0, totalPointLines - LINES_PER_PAGE));
        int startLine = scrollOffset;
        // 14 points at offset 4 show indexes 4..13. With 3 points the range is 0..3.
        int endLine = Math.min(startLine + LINES_PER_PAGE, totalPointLines);

        String[] visiblePointLines = new String[endLine - startLine];
        System.arraycopy(pointLines, startLine, visiblePointLines, 0, visiblePointLines.length);

        // Combine all visible lines
        String[] allVisibleLines = new String[headerLines.length + visiblePointLines.length + 1];
        System.arraycopy(headerLines, 0, allVisibleLines, 0, headerLines.length);
        System.arraycopy(visiblePointLines, 0, allVisibleLines, headerLines.length, visiblePointLines.length);
        allVisibleLines[allVisibleLines.length - 1] = "§ePress 1 to exit";

        // Calculate max width for all lines to ensure buttons fit
        int maxWidth = 0;
        for (String line : allVisibleLines) {
            if (line != null) {
                int lineWidth = mc.f_91062_.m_92895_(line);
                if (lineWidth > maxWidth) maxWidth = lineWidth;
            }
        }

        // Also consider all point lines, including ones scrolled out of view
        for (String line : pointLines) {
            if (line != null) {
                int lineWidth = mc.f_91062_.m_92895_(line);
                if (lineWidth > maxWidth) maxWidth = lineWidth;
            }
        }

        // Calculate window dimensions with proper button widths
        int windowWidth = Math.max(maxWidth + 20 + (BUTTON_WIDTH * 2 + BUTTON_SPACING + 20), 500);
        // 12 px per row plus 20 px of padding and one extra row. With 10 points visible, 13 rows
        // give 188.
        int windowHeight = allVisibleLines.length * 12 + 20 + 12;
        int screenWidth = mc.m_91268_().m_85445_();
        int screenHeight = mc.m_91268_().m_85446_();

        int x = (screenWidth - windowWidth) / 2;
        int y = (screenHeight - windowHeight) / 2;

        // Draw window background
        guiGraphics.m_280509_(x - 5, y - 5, x + windowWidth, y + windowHeight, 0xE0000000);
        guiGraphics.m_280509_(x - 6, y - 6, x + windowWidth + 1, y - 5, 0xFF444444); // top
        guiGraphics.m_280509_(x - 6, y + windowHeight, x + windowWidth + 1, y + windowHeight + 1, 0xFF444444); // bottom
        guiGraphics.m_280509_(x - 6, y - 5, x - 5, y + windowHeight, 0xFF444444); // left
        guiGraphics.m_280509_(x + windowWidth, y - 5, x + windowWidth + 1, y + windowHeight, 0xFF444444); // right

        // Draw header lines first
        int currentY = y + 10;
        for (String line : headerLines) {
            // Empty header lines are skipped without taking a row.
            if (line != null && !line.isEmpty()) {
                guiGraphics.m_280488_(mc.f_91062_, line, x + 10, currentY, 0xFFFFFF);
                currentY += 12;
            }
        }

        // Clear previous button positions
        pointButtons.clear();

        // Draw visible point lines with buttons
        for (int i = 0; i < visiblePointLines.length; i++) {
            // Only drawn rows register buttons after the clear above, so scrolled-out points
            // cannot be clicked.
            String line = visiblePointLines[i];
            if (line != null && !line.isEmpty()) {
                guiGraphics.m_280488_(mc.f_91062_, line, x + 10, currentY, 0xFFFFFF);

                // Add buttons for this point
                int pointIndex = startLine + i;
                if (pointIndex < points.size()) {
                    CapturePoint point = points.get(pointIndex);

                    // Teleport button (green)
                    int buttonX = x + windowWidth - (BUTTON_WIDTH * 2 + BUTTON_SPACING + 10);
                    int teleportX = buttonX;
                    // The box starts 1 px above the text row, and its label sits 2 px below the
                    // box top.
                    int teleportY = currentY - 1;

                    // Draw teleport button background
                    guiGraphics.m_280509_(teleportX, teleportY,
                            teleportX + BUTTON_WIDTH, teleportY + BUTTON_HEIGHT,
                            0xFF006600); // Dark green background

                    // Draw teleport button border
                    guiGraphics.m_280509_(teleportX, teleportY,
                            teleportX + BUTTON_WIDTH, teleportY + 1, 0xFF00AA00); // top
                    guiGraphics.m_280509_(teleportX, teleportY,
                            teleportX + 1, teleportY + BUTTON_HEIGHT, 0xFF00AA00); // left

                    // Teleport button text (centered)
                    String teleportText = "§aMove";
                    int teleportTextWidth = mc.f_91062_.m_92895_(teleportText);
                    // A label wider than the button gives a negative offset and overhangs both
                    // sides.
                    int teleportTextX = teleportX + (BUTTON_WIDTH - teleportTextWidth) / 2;
                    guiGraphics.m_280488_(mc.f_91062_, teleportText, teleportTextX, teleportY + 2, 0xFFFFFF);

                    // Delete button (red) - positioned to the right of the teleport button
                    int deleteX = buttonX + BUTTON_WIDTH + BUTTON_SPACING;
                    int deleteY = currentY - 1;

                    // Draw delete button background
                    guiGraphics.m_280509_(deleteX, deleteY,
                            deleteX + BUTTON_WIDTH, deleteY + BUTTON_HEIGHT,
                            0xFF660000); // Dark red background

                    // Draw delete button border
                    guiGraphics.m_280509_(deleteX, deleteY,
                            deleteX + BUTTON_WIDTH, deleteY + 1, 0xFFAA0000); // top
                    guiGraphics.m_280509_(deleteX, deleteY,
                            deleteX + 1, deleteY + BUTTON_HEIGHT, 0xFFAA0000); // left

                    // Delete button text (centered)
                    String deleteText = "§cDelete";
                    int deleteTextWidth = mc.f_91062_.m_92895_(deleteText);
                    int deleteTextX = deleteX + (BUTTON_WIDTH - deleteTextWidth) / 2;
                    guiGraphics.m_280488_(mc.f_91062_, deleteText, deleteTextX, deleteY + 2, 0xFFFFFF);

                    // Store button position data with point ID
                    pointButtons.put(point.getId(), new ButtonInfo(point.getId(), teleportX, teleportY, deleteX, deleteY));
                }

                currentY += 12;
            }
        }

        // Show exit hint based on bound toggle key
        String keyName = CaptureOfZonesClient.getTogglePointsListKey().m_90863_().getString();
        String exitText = "§ePress " + keyName + " or Esc to exit";
        guiGraphics.m_280488_(mc.f_91062_, exitText, x + 10, currentY, 0xFFFFFF);
        currentY += 12;

        // Add second hint for info key using its dynamic name
        String infoKeyName = CaptureOfZonesClient.OPEN_INFO_KEY.get().m_90863_().getString();
        String infoHint = "§ePress " + infoKeyName + " to open Info";
        guiGraphics.m_280488_(mc.f_91062_, infoHint, x + 10, currentY, 0xFFFFFF);
        currentY += 12;

        // Show scroll indicator if there are more points than visible
        if (totalPointLines > LINES_PER_PAGE) {
            // Shows position out of possible offsets. For example, 14 points at offset 0 shows
            // "1/5".
            String scrollIndicator = String.format("Scroll: %d/%d (wheel or ↑/↓)",
                    scrollOffset + 1, totalPointLines - LINES_PER_PAGE + 1);
            guiGraphics.m_280488_(mc.f_91062_, scrollIndicator, x + 10, currentY, 0xAAAAAA);
        }
    }

    /**
     * Teleporting closes the list, which restores the mouse grab. Deleting leaves the list open.
     */
    private static void teleportToPoint(int pointId) {
        // Send packet to server to teleport player to point
        NetworkHandler.sendToServer(new C2STeleportToPointPacket(pointId));
        // Close the point list interface
        setVisible(false);
    }

    private static void deletePoint(int pointId) {
        // Send packet to server to delete point; the list stays open
        NetworkHandler.sendToServer(new C2SDeletePointPacket(pointId));
    }
}
