/*
 * Draws the capture-point HUD each frame in one of two modes chosen by
 * CaptureHUDConfig.showAllPoints: a centred row with one icon per point, or one larger icon for
 * the zone the player stands in. The sign of a point's progress picks the texture, the size of the
 * progress picks the frame, and the point number is drawn on top from a separate sheet. The
 * single-icon mode keeps static animation state between calls, so it slides in and out over about
 * a second and can finish sliding out after the player leaves.
 */
package com.eldedor.captureofzones;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public class CaptureHUDOverlay {
    private static final int ICON_SIZE = 20;
    private static final float SOLO_SCALE = 1.3f; // Коэффициент увеличения в режиме Solo
    private static final int ICON_SPACING = 8; // Отступ между иконками
    /**
     * Smoothstep easing 3t² − 2t³: 0 maps to 0, 0.5 to 0.5 and 1 to 1, with zero slope at both
     * ends so the slide starts and stops gently.
     */
    private static float sCurve(float t) {
        return 3f * t * t - 2f * t * t * t;
    }
    private static final ResourceLocation BLUE_ICON = Objects.requireNonNull(ResourceLocation.m_135820_("captureofzones:textures/ui/blue.png"));
    private static final ResourceLocation RED_ICON = Objects.requireNonNull(ResourceLocation.m_135820_("captureofzones:textures/ui/red.png"));
    private static final ResourceLocation GREY_ICON = Objects.requireNonNull(ResourceLocation.m_135820_("captureofzones:textures/ui/grey.png"));
    private static final ResourceLocation NUMBERS = Objects.requireNonNull(ResourceLocation.m_135820_("captureofzones:textures/ui/numbers.png")); // Ресурс для номеров
    
    // Размеры текстуры номеров и кадров спрайт-листа
    private static final int NUMBERS_TEXTURE_WIDTH = 160;
    private static final int NUMBERS_TEXTURE_HEIGHT = 160;
    /**
     * Both sheets use 32-pixel cells. The number sheet is 160 wide, which gives 5 cells per row,
     * so point id 7 (index 6) reads u=32, v=32.
     */
    private static final int FRAME_SIZE = 32;
    /**
     * The progress textures are a 3 by 3 grid on a 96-pixel texture, so frameIndex runs from 0 to
     * 8.
     */
    private static final int SHEET_COLS = 3; // 96 / 32 (по X)
    private static final int SHEET_ROWS = 3; // 96 / 32 (по Y)
    
    // Для анимации HUD
    private static float hudAnim = 0.0f; // 0 = скрыт, 1 = появился
    private static int lastZoneId = -1;
    private static long lastUpdateTime = 0L;

    public static void render(GuiGraphics guiGraphics, Player player, CapturePointManager manager) {
        int screenWidth = Minecraft.m_91087_().m_91268_().m_85445_();
        int hudY = 10;
        PoseStack poseStack = guiGraphics.m_280168_();
        
        if (CaptureHUDConfig.showAllPoints) {
            int pointsCount = manager.getPoints().size();
            // Example: 4 points give 4*20 + 3*8 = 104 pixels, so on a 400-wide screen startX is
            // 148 and the icons sit at 148, 176, 204 and 232.
            int totalWidth = pointsCount * ICON_SIZE + (pointsCount - 1) * ICON_SPACING;
            int startX = (screenWidth - totalWidth) / 2;
            int y = hudY;
            for (int i = 0; i < pointsCount; i++) {
                CapturePoint point = manager.getPoints().get(i);
                double progress = point.getProgress();
                ResourceLocation icon;
                boolean sheet = false;
                // Positive progress picks the blue sheet, negative progress the red one, and
                // exactly zero the single-frame grey texture.
                if (progress > 0.0) {
                    icon = BLUE_ICON;
                    sheet = true;
                } else if (progress < 0.0) {
                    icon = RED_ICON;
                    sheet = true;
                } else {
                    icon = GREY_ICON;
                }
                int x = startX + i * (ICON_SIZE + ICON_SPACING);
                boolean inZone = isPlayerInZone(player, point);
                float iconScale = inZone ? 1.18f : 1.0f;
                // The pose is moved to the icon centre, scaled, then moved back, so the icon of a
                // zone the player is in grows by 18% in place. The push here and the pop after the
                // number stop the scale from carrying over to the next icon.
                poseStack.m_85836_();
                float centerX = x + ICON_SIZE / 2.0f;
                float centerY = y + ICON_SIZE / 2.0f;
                poseStack.m_252880_(centerX, centerY, 0f);
                poseStack.m_85841_(iconScale, iconScale, 1f);
                poseStack.m_252880_(-centerX, -centerY, 0f);
                if (sheet) {
                    double percent = Math.abs(progress);
                    double clamped = Math.max(0.0, Math.min(100.0, percent));
                    // The highest threshold met wins. For example, progress −50 gives 50, frame 4,
                    // col 1 and row 1, so u=32, v=32. Frame 8 needs exactly 100, so 99.9 stays on
                    // frame 7.
                    int frameIndex = 0;
                    if (clamped >= 12.0) frameIndex = 1;
                    if (clamped >= 23.0) frameIndex = 2;
                    if (clamped >= 34.0) frameIndex = 3;
                    if (clamped >= 45.0) frameIndex = 4;
                    if (clamped >= 56.0) frameIndex = 5;
                    if (clamped >= 67.0) frameIndex = 6;
                    if (clamped >= 78.0) frameIndex = 7;
                    if (clamped == 100.0) frameIndex = 8;
                    int col = frameIndex % SHEET_COLS;
                    int row = frameIndex / SHEET_COLS;
                    int u = col * FRAME_SIZE;
                    int v = row * FRAME_SIZE;
                    guiGraphics.m_280411_(icon, x, y, ICON_SIZE, ICON_SIZE, u, v, FRAME_SIZE, FRAME_SIZE, 96, 96);
                } else {
                    guiGraphics.m_280411_(icon, x, y, ICON_SIZE, ICON_SIZE, 0, 0, FRAME_SIZE, FRAME_SIZE, FRAME_SIZE, FRAME_SIZE);
                }
                // В текстуре номеров 5 кадров в ряду
                int pointNumber = point.getId() - 1;
                int numberU = (pointNumber % 5) * FRAME_SIZE;
                int numberV = (pointNumber / 5) * FRAME_SIZE;
                if (pointNumber < 20) {
                    guiGraphics.m_280411_(NUMBERS, x, y, ICON_SIZE, ICON_SIZE, numberU, numberV, FRAME_SIZE, FRAME_SIZE, NUMBERS_TEXTURE_WIDTH, NUMBERS_TEXTURE_HEIGHT);
                }
                poseStack.m_85849_();
            }
        } else {
            CapturePoint activePoint = null;
            // If zones overlap, the icon shown is for the first point in the manager's order that
            // contains the player.
            for (CapturePoint point : manager.getPoints()) {
                if (isPlayerInZone(player, point)) {
                    activePoint = point;
                    break;
                }
            }
            // Анимация появления/исчезновения
            long now = System.currentTimeMillis();
            // Elapsed wall-clock seconds since the previous call, or zero on the very first call.
            // With animSpeed at 1 a full slide takes one second; for example, a 50 ms frame moves
            // hudAnim by 0.05.
            float deltaSec = (lastUpdateTime == 0L) ? 0f : (now - lastUpdateTime) / 1000f;
            lastUpdateTime = now;
            float animSpeed = 1.0f;
            boolean shouldShow = activePoint != null;
            if (shouldShow) {
                if (hudAnim < 1.0f) hudAnim = Math.min(1.0f, hudAnim + deltaSec * animSpeed);
                lastZoneId = activePoint.getId();
            } else {
                if (hudAnim > 0f) hudAnim = Math.max(0f, hudAnim - deltaSec * animSpeed);
                // lastZoneId не сбрасываем, чтобы иметь возможность "доиграть" анимацию исчезновения
            }
            // While the player is in a zone this never returns, even at hudAnim 0, so the icon
            // starts drawing at once from its position above the screen.
            if (hudAnim <= 0.01f && !shouldShow) {
                // Полностью скрыт
                return;
            }
            float animAlpha = sCurve(hudAnim);
            // Плавное появление: иконка выезжает сверху вниз
            float animYOffset = 40f * (1.0f - animAlpha);
            float animYTarget = hudY - animYOffset;
            // The solo icon is ICON_SIZE * SOLO_SCALE wide, about 26 pixels, and is centred
            // horizontally, for example at x=187 on a 400-wide screen.
            int x = (int)((screenWidth - (ICON_SIZE * SOLO_SCALE)) / 2f);
            // Используем активную точку, если есть, иначе lastZoneId
            double progress;
            int pointNumber;
            if (shouldShow && activePoint != null) {
                progress = activePoint.getProgress();
                pointNumber = activePoint.getId() - 1;
            } else {
                // Нет активной зоны — берём последнюю
                CapturePoint lastPoint = manager.getPointById(lastZoneId);
                progress = lastPoint != null ? lastPoint.getProgress() : 0.0;
                pointNumber = lastPoint != null ? lastPoint.getId() - 1 : 0;
            }
            ResourceLocation icon;
            boolean sheet = false;
            if (progress > 0.0) {
                icon = BLUE_ICON;
                sheet = true;
            } else if (progress < 0.0) {
                icon = RED_ICON;
                sheet = true;
            } else {
                icon = GREY_ICON;
            }
            // Масштаб и анимация
            float iconScale = 1.0f; // the icon is already drawn at SOLO_SCALE size
            poseStack.m_85836_();
            // Центрируем масштабирование
            float centerX = x + (ICON_SIZE * SOLO_SCALE) / 2f;
            float centerY = animYTarget + (ICON_SIZE * SOLO_SCALE) / 2f;
            poseStack.m_252880_(centerX, centerY, 0f);
            poseStack.m_85841_(iconScale, iconScale, 1f);
            poseStack.m_252880_(-centerX, -centerY, 0f);
            if (sheet) {
                double percent = Math.abs(progress);
                double clamped = Math.max(0.0, Math.min(100.0, percent));
                int frameIndex = 0;
                if (clamped >= 12.0) frameIndex = 1;
                if (clamped >= 23.0) frameIndex = 2;
                if (clamped >= 34.0) frameIndex = 3;
                if (clamped >= 45.0) frameIndex = 4;
                if (clamped >= 56.0) frameIndex = 5;
                if (clamped >= 67.0) frameIndex = 6;
                if (clamped >= 78.0) frameIndex = 7;
                if (clamped == 100.0) frameIndex = 8;
                int col = frameIndex % SHEET_COLS;
                int row = frameIndex / SHEET_COLS;
                int u = col * FRAME_SIZE;
                int v = row * FRAME_SIZE;
                guiGraphics.m_280411_(icon, x, (int)animYTarget, (int)(ICON_SIZE * SOLO_SCALE), (int)(ICON_SIZE * SOLO_SCALE), u, v, FRAME_SIZE, FRAME_SIZE, 96, 96);
            } else {
                guiGraphics.m_280411_(icon, x, (int)animYTarget, (int)(ICON_SIZE * SOLO_SCALE), (int)(ICON_SIZE * SOLO_SCALE), 0, 0, FRAME_SIZE, FRAME_SIZE, FRAME_SIZE, FRAME_SIZE);
            }
            // Номер точки поверх иконки (5 кадров в ряду)
            int numberU = (pointNumber % 5) * FRAME_SIZE;
            int numberV = (pointNumber / 5) * FRAME_SIZE;
            if (pointNumber < 20) {
                guiGraphics.m_280411_(NUMBERS, x, (int)animYTarget, (int)(ICON_SIZE * SOLO_SCALE), (int)(ICON_SIZE * SOLO_SCALE), numberU, numberV, FRAME_SIZE, FRAME_SIZE, NUMBERS_TEXTURE_WIDTH, NUMBERS_TEXTURE_HEIGHT);
            }
            poseStack.m_85849_();
        }
    }
    /**
     * Box test centred on the point: X must be within ±width/2 and Z within ±length/2, ends
     * included. For example, x 100 with width 10 accepts 95 to 105. Y is then checked against the
     * point's getSurfaceY.
     */
    private static boolean isPlayerInZone(Player player, CapturePoint point) {
        double px = player.m_20185_();
        double py = player.m_20186_();
        double pz = player.m_20189_();
        boolean xzMatch = px >= point.getX() - point.getWidth() / 2.0 && px <= point.getX() + point.getWidth() / 2.0 &&
                pz >= point.getZ() - point.getLength() / 2.0 && pz <= point.getZ() + point.getLength() / 2.0;
        if (!xzMatch) return false;
        double surfaceY = point.getSurfaceY();
        // Y должен быть в пределах [surfaceY - 4, surfaceY + height]
        return py >= (surfaceY - 4) && py <= (surfaceY + point.getHeight());
    }

    /**
     * Scans the column from m_151558_() down to m_141937_(). It only considers positions where
     * state.m_60795_() or fluid.m_76178_() is false. There it returns y if fluid.m_76170_() holds,
     * or y + 1 if state.m_280296_() holds, and otherwise keeps scanning. Integer.MIN_VALUE means
     * no position matched.
     */
    private static int findSurfaceY(Level level, double x, double z) {
        int maxHeight = level.m_151558_();
        int minHeight = level.m_141937_();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos((int)x, maxHeight, (int)z);
        for (int y = maxHeight; y >= minHeight; y--) {
            pos.m_142448_(y);
            BlockState state = level.m_8055_(pos);
            FluidState fluid = level.m_6425_(pos);
            if (!state.m_60795_() || !fluid.m_76178_()) {
                if (fluid.m_76170_()) {
                    return y;
                }
                if (state.m_280296_()) {
                    return y + 1;
                }
            }
        }
        return Integer.MIN_VALUE;
    }

    /**
     * A null team gives grey. Otherwise the lowercased name is checked for substrings, blue first,
     * so a name containing both words counts as blue.
     */
    private static String getPlayerTeam(Player player) {
        if (player.m_5647_() == null) return "grey";
        String teamName = player.m_5647_().m_5758_().toLowerCase();
        if (teamName.contains("blue")) return "blue";
        if (teamName.contains("red")) return "red";
        return "grey";
    }
}
