/*
 * Holds one capture zone's fixed box geometry together with its changing capture state.
 * CapturePointManager moves progress, owner, last capturer and capture time on each of its ticks,
 * and the two border methods hand the zone to ZoneVisualizer.
 */
package com.eldedor.captureofzones;

import net.minecraft.server.level.ServerLevel;

/**
 * Gson in CapturePointManager saves and restores these private fields by name, so renaming or
 * retyping one changes the save file format.
 */
public class CapturePoint {
    private int id;
    private double x, y, z;
    private double width, length, height;
    private int captureTimeSeconds;
    private String teamOwner; // "blue", "red", "grey"
    private String shape; // форма зоны
    /**
     * The manager treats exactly 100 as blue-owned and exactly -100 as red-owned.
     */
    private double progress; // -100 to 100, где отрицательное = красные, положительное = синие
    private String lastCapturer; // Последняя команда, полностью захватившая зону
    /**
     * Starts equal to y and has no setter, and the manager's zone-height check is measured from
     * it.
     */
    private double surfaceY; // Поверхность пола зоны
    /**
     * Stays 0 until the first full capture, after which it is the System.currentTimeMillis value
     * of the latest one.
     */
    private long captureTime; // Время последнего полного захвата (в мс)

    /**
     * Progress starts at 0 and the last capturer at grey whatever teamOwner is given, so a point
     * made with owner blue keeps that owner until a tick with more players of one side resets it
     * from progress.
     */
    public CapturePoint(int id, double x, double y, double z, double width, double length, double height, int captureTimeSeconds, String teamOwner, String shape) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.z = z;
        this.width = width;
        this.length = length;
        this.height = height;
        this.captureTimeSeconds = captureTimeSeconds;
        this.teamOwner = teamOwner;
        this.shape = shape;
        this.progress = 0.0;
        this.lastCapturer = "grey";
        this.surfaceY = y;
        this.captureTime = 0;
    }

    public int getId() { return id; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public double getWidth() { return width; }
    public double getLength() { return length; }
    public double getHeight() { return height; }
    public int getCaptureTimeSeconds() { return captureTimeSeconds; }
    public String getTeamOwner() { return teamOwner; }
    public String getShape() { return shape; }
    public double getProgress() { return progress; }
    public String getLastCapturer() { return lastCapturer; }
    public double getSurfaceY() { return surfaceY; }
    public long getCaptureTime() { return captureTime; }
    
    public void setTeamOwner(String teamOwner) { this.teamOwner = teamOwner; }
    public void setProgress(double progress) { this.progress = progress; }
    public void setLastCapturer(String lastCapturer) { this.lastCapturer = lastCapturer; }
    public void setCaptureTime(long captureTime) { this.captureTime = captureTime; }
    public void setWidth(double width) { this.width = width; }
    public void setLength(double length) { this.length = length; }
    public void setCaptureTimeSeconds(int seconds) { this.captureTimeSeconds = seconds; }

    
    public void spawnBorder(ServerLevel world) { 
        ZoneVisualizer.spawnZoneBorder(world, this);
    }
    
    public void removeBorder(ServerLevel world) {
        ZoneVisualizer.removeZoneBorder(world, this);
    }
}
