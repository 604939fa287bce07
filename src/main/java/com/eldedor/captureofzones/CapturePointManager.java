/*
 * Keeps one level's capture zones with the pause and profit settings, saves and loads them as
 * JSON, and advances capture progress. The mod class calls tick every seventh level tick, and tick
 * counts each team's players inside every zone. It then moves progress toward blue at +100 or red
 * at -100 in proportion to the player difference, decays partial progress when a zone is empty,
 * and sets the owner from the result. When a zone newly reaches full ownership, the players inside
 * it get a capture-sound packet.
 */
package com.eldedor.captureofzones;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.eldedor.captureofzones.network.NetworkHandler;
import com.eldedor.captureofzones.network.S2CPlayCaptureSoundPacket;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public class CapturePointManager {
    /**
     * getPoints hands out this list itself, so callers read and change live state, while setPoints
     * and loadPoints replace it with a new list.
     */
    private List<CapturePoint> points = new ArrayList<>();
    /**
     * While true, tick returns at once, so progress and owners freeze; the flag is saved and
     * synced to clients.
     */
    private boolean capturesStopped = false;
    private boolean profitEnabled = true;
    /**
     * This is the payout for holding one zone, and the mod class adds one coin for each extra
     * zone.
     */
    private int profitCoinsPerPayout = 10; // базовое количество монет за payout при 1 зоне
    private int profitIntervalSeconds = 60; // интервал начисления профита в секундах

    /**
     * Ids are not checked for duplicates, so removePoint drops every point with that id while
     * getPointById returns only the first.
     */
    public void addPoint(CapturePoint point) {
        points.add(point);
    }

    public void removePoint(int id) {
        points.removeIf(point -> point.getId() == id);
    }

    public List<CapturePoint> getPoints() {
        return points;
    }

    /**
     * Copies the given list so later changes to the caller's list do not reach the manager, and
     * null becomes an empty list.
     */
    public void setPoints(List<CapturePoint> newPoints) {
        this.points = newPoints != null ? new ArrayList<>(newPoints) : new ArrayList<>();
    }
    
    public CapturePoint getPointById(int id) {
        for (CapturePoint point : points) {
            if (point.getId() == id) {
                return point;
            }
        }
        return null;
    }

    public void savePoints(File worldFolder, String dimensionName) {
        Gson gson = new Gson();
        // Colons in the dimension name are replaced so it fits a file name, and loadPoints builds
        // the same name: a dimension string a:b maps to capture_points_a_b.json in both.
        String fileName = "capture_points_" + dimensionName.replace(":", "_") + ".json";
        try (FileWriter writer = new FileWriter(new File(worldFolder, fileName))) {
            // Сохраняем состояние паузы/возобновления вместе с зонами
            Map<String, Object> data = new HashMap<>();
            // The points, written through Gson's field mapping, sit beside the four settings in
            // one object, which is the object form loadPoints reads back.
            data.put("points", points);
            data.put("capturesStopped", capturesStopped);
            data.put("profitEnabled", profitEnabled);
            data.put("profitCoinsPerPayout", profitCoinsPerPayout);
            data.put("profitIntervalSeconds", profitIntervalSeconds);
            gson.toJson(data, writer);
        } catch (IOException e) {
            // Failure is only printed, so the caller cannot tell that a save failed.
            e.printStackTrace();
        }
    }

    public void loadPoints(File worldFolder, String dimensionName) {
        Gson gson = new Gson();
        String fileName = "capture_points_" + dimensionName.replace(":", "_") + ".json";
        File file = new File(worldFolder, fileName);
        // A missing, empty or malformed file leaves the current points and settings untouched.
        if (!file.exists()) return;
        
        try (FileReader reader = new FileReader(file)) {
            JsonElement jsonElement = gson.fromJson(reader, JsonElement.class);
            if (jsonElement == null) return;
            
            // A bare JSON array is read as the point list alone and leaves every setting as it
            // was.
            if (jsonElement.isJsonArray()) {
                // Формат: только список зон
                Type listType = new TypeToken<ArrayList<CapturePoint>>() {}.getType();
                points = gson.fromJson(jsonElement, listType);
            } else if (jsonElement.isJsonObject()) {
                // Формат: объект с зонами и состоянием
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                // Every key is optional, and an absent key keeps the value already in the manager.
                if (jsonObject.has("points")) {
                    Type listType = new TypeToken<ArrayList<CapturePoint>>() {}.getType();
                    points = gson.fromJson(jsonObject.get("points"), listType);
                }
                if (jsonObject.has("capturesStopped")) {
                    capturesStopped = jsonObject.get("capturesStopped").getAsBoolean();
                }
                if (jsonObject.has("profitEnabled")) {
                    profitEnabled = jsonObject.get("profitEnabled").getAsBoolean();
                }
                if (jsonObject.has("profitCoinsPerPayout")) {
                    // A value that cannot be read as an int is dropped silently here and for the
                    // interval below, keeping the earlier number.
                    try { profitCoinsPerPayout = jsonObject.get("profitCoinsPerPayout").getAsInt(); } catch (Exception ignored) {}
                }
                if (jsonObject.has("profitIntervalSeconds")) {
                    try { profitIntervalSeconds = jsonObject.get("profitIntervalSeconds").getAsInt(); } catch (Exception ignored) {}
                }
            }
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
        }
    }

    public void tick(ServerLevel world) {
        // Paused zones neither gain nor decay progress.
        if (capturesStopped) return;
        for (CapturePoint point : points) {
            // Kept from before this tick so the sound plays only when ownership moves to a side,
            // not on every tick the zone stays full.
            String previousOwner = point.getTeamOwner();
            
            // Считаем игроков в зоне по командам
            Map<String, Integer> teamCounts = new HashMap<>();
            // Players on neither team are counted under grey but left out of totalPlayers, so a
            // zone holding only them is handled as empty.
            for (ServerPlayer player : world.m_6907_()) {
                if (isPlayerInZone(player, point)) {
                    String team = getPlayerTeam(player);
                    teamCounts.put(team, teamCounts.getOrDefault(team, 0) + 1);
                }
            }
            
            int blueCount = teamCounts.getOrDefault("blue", 0);
            int redCount = teamCounts.getOrDefault("red", 0);
            int totalPlayers = blueCount + redCount;
            
            // Базовая скорость: полный захват за captureTimeSeconds секунд одним игроком
            double baseSpeed = (100.0 * 7) / (point.getCaptureTimeSeconds() * 20.0); // тик менеджера раз в 7 игровых тиков
            
            if (totalPlayers == 0) {
                // Нет игроков -> идет нейтрализация (к 0)
                double currentProgress = point.getProgress();
                // A full capture at ±100 skips this branch, and the continue below also skips the
                // owner update, so an empty zone keeps its owner.
                if (Math.abs(currentProgress) < 100.0 && Math.abs(currentProgress) > 0.1) { // Нейтрализуем только частичные захваты
                    // Нейтрализация происходит с той же скоростью, что и захват игроками по 1
                    if (currentProgress > 0) {
                        point.setProgress(Math.max(0, currentProgress - baseSpeed));
                    } else if (currentProgress < 0) {
                        point.setProgress(Math.min(0, currentProgress + baseSpeed));
                    }
                    
                    // Если дошли до 0, сбрасываем владельца
                    if (Math.abs(point.getProgress()) <= 0.1) {
                        point.setProgress(0.0);
                        point.setTeamOwner("grey");
                    }
                }
                continue;
            }
            
            if (blueCount == redCount) {
                // Равное количество -> ничего не меняется (захват/нейтрализация остаются прежними)
                continue;
            }
            
            // Есть разница -> проценты накапливаются
            int difference = blueCount - redCount;
            String capturingTeam = difference > 0 ? "blue" : "red";
            int effectivePlayers = Math.abs(difference);
            
            // Скорость пропорциональна разнице игроков
            double captureSpeed = baseSpeed * effectivePlayers;
            
            double currentProgress = point.getProgress();
            
            if (capturingTeam.equals("blue")) {
                // Синие пытаются захватить
                if (currentProgress < 100.0) { // Can go beyond 0, even positive, as long as < 100
                    point.setProgress(Math.min(100.0, currentProgress + captureSpeed));
                    
                    if (point.getProgress() >= 100.0) {
                        point.setTeamOwner("blue");
                        point.setLastCapturer("blue");
                        // This inner branch runs only on the call where progress first reaches the
                        // limit, so captureTime marks that moment and is not refreshed while the
                        // zone stays full.
                        point.setCaptureTime(System.currentTimeMillis());
                    }
                }
            } else if (capturingTeam.equals("red")) {
                // Красные пытаются захватить
                if (currentProgress > -100.0) { // Can go beyond 0, even negative, as long as > -100
                    point.setProgress(Math.max(-100.0, currentProgress - captureSpeed));
                    
                    if (point.getProgress() <= -100.0) {
                        point.setTeamOwner("red");
                        point.setLastCapturer("red");
                        point.setCaptureTime(System.currentTimeMillis());
                    }
                }
            }
            
            // Обновляем владельца в зависимости от состояния
            if (point.getProgress() >= 100.0) {
                point.setTeamOwner("blue");
                if (!previousOwner.equals("blue")) {
                    // Воспроизводим звук только для игроков внутри зоны
                    for (ServerPlayer player : world.m_6907_()) {
                        if (isPlayerInZone(player, point)) {
                            NetworkHandler.sendToPlayer(new S2CPlayCaptureSoundPacket(point.getId()), player);
                        }
                    }
                }
            } else if (point.getProgress() <= -100.0) {
                point.setTeamOwner("red");
                if (!previousOwner.equals("red")) {
                    // Воспроизводим звук только для игроков внутри зоны
                    for (ServerPlayer player : world.m_6907_()) {
                        if (isPlayerInZone(player, point)) {
                            NetworkHandler.sendToPlayer(new S2CPlayCaptureSoundPacket(point.getId()), player);
                        }
                    }
                }
            } else {
                point.setTeamOwner("grey");
            }
        }
    }

    /**
     * Устанавливает состояние захвата зон (приостановлено/возобновлено)
     */
    public void setCapturesStopped(boolean stopped) {
        capturesStopped = stopped;
    }

    /**
     * Проверяет, приостановлен ли захват зон
     */
    public boolean isCapturesStopped() {
        return capturesStopped;
    }

    public void setProfitEnabled(boolean enabled) {
        profitEnabled = enabled;
    }

    public boolean isProfitEnabled() {
        return profitEnabled;
    }

    public int getProfitCoinsPerPayout() {
        return profitCoinsPerPayout;
    }

    public void setProfitCoinsPerPayout(int profitCoinsPerPayout) {
        this.profitCoinsPerPayout = profitCoinsPerPayout;
    }

    public int getProfitIntervalSeconds() {
        return profitIntervalSeconds;
    }

    public void setProfitIntervalSeconds(int profitIntervalSeconds) {
        this.profitIntervalSeconds = profitIntervalSeconds;
    }

    /**
     * The box is centred on the point's x and z, with width spanning x and length spanning z,
     * edges included. Example: x 10 with width 6 accepts x from 7 to 13.
     */
    private boolean isPlayerInZone(Player player, CapturePoint point) {
        double px = player.m_20185_();
        double py = player.m_20186_();
        double pz = player.m_20189_();
        
        // Проверка по X и Z (горизонтальные границы)
        boolean inXZ = px >= point.getX() - point.getWidth() / 2 && 
                       px <= point.getX() + point.getWidth() / 2 &&
                       pz >= point.getZ() - point.getLength() / 2 && 
                       pz <= point.getZ() + point.getLength() / 2;
        
        if (!inXZ) return false;
        
        // Проверка по Y (вертикаль) - от 4 блоков ниже поверхности до высоты зоны над ней
        return py >= point.getSurfaceY() - 4 && 
               py <= point.getSurfaceY() + point.getHeight();
    }
    
    /**
     * Находит поверхность (уровень пола для игрока) в указанных координатах
     * Возвращает вертикальный уровень, где игрок может стоять
     */
    private int findSurfaceY(Level level, double x, double z) {
        // Scans one column from the top limit down to the bottom limit and stops at the first
        // match.
        int maxY = level.m_151558_();
        int minY = level.m_141937_();
        
        // The int cast truncates toward zero, so for negative coordinates the column differs from
        // the floor value: -0.5 becomes 0, not -1.
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos((int)x, maxY, (int)z);
        
        // Ищем от верха вниз первый непустой блок
        for (int y = maxY; y >= minY; y--) {
            pos.m_142448_(y);
            BlockState state = level.m_8055_(pos);
            FluidState fluid = level.m_6425_(pos);
            
            // Если это не воздух или здесь есть жидкость
            if (!state.m_60795_() || !fluid.m_76178_()) {
                // Если это источник жидкости - возвращаем её уровень
                if (fluid.m_76170_()) {
                    return y;
                }
                // Если это твёрдый блок - игрок может стоять на y+1
                if (state.m_280296_()) {
                    return y + 1;
                }
            }
        }
        
        // Returned when no block in the column matched either test.
        return Integer.MIN_VALUE;
    }
    
    /**
     * Uses the same rule as the mod class's getPlayerTeam, and both must stay in step so payouts
     * and capture agree on who is blue or red.
     */
    private String getPlayerTeam(ServerPlayer player) {
        if (player.m_5647_() == null) {
            return "grey";
        }
        String name = player.m_5647_().m_5758_().toLowerCase();
        if (name.contains("blue")) return "blue";
        if (name.contains("red")) return "red";
        return "grey";
    }
}
