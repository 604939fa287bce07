// Stand-in for Minecraft 1.20.1's MouseHandler: the pointer in window pixels and whether the game holds it.
package net.minecraft.client;

public class MouseHandler {
    private double x, y;
    private boolean grabbed = true;

    public void setPos(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /** xpos */
    public double m_91589_() { return x; }

    /** ypos */
    public double m_91594_() { return y; }

    /** isMouseGrabbed */
    public boolean m_91600_() { return grabbed; }

    /** grabMouse */
    public void m_91601_() { grabbed = true; }

    /** releaseMouse */
    public void m_91602_() { grabbed = false; }
}
