// Stand-in for Minecraft 1.20.1's GuiGraphics: prints each fill, string and blit instead of drawing it.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.main.Main;
import net.minecraft.resources.ResourceLocation;

import org.joml.Vector3f;

public class GuiGraphics {
    private static final Set<ResourceLocation> warned = new HashSet<>();
    private final PoseStack pose = new PoseStack();

    /** pose */
    public PoseStack m_280168_() { return pose; }

    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int colour) {
        Main.show(String.format("fill (%d,%d)-(%d,%d) #%08X%s", x1, y1, x2, y2, colour, transform()));
    }

    /** drawString */
    public int m_280488_(Font font, String text, int x, int y, int colour) {
        Main.show(String.format("string \"%s\" at (%d,%d) #%06X%s", text, x, y, colour & 0xFFFFFF, transform()));
        return x + font.m_92895_(text);
    }

    /** blit: a region of a texture drawn at a place and size. */
    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                          int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        String path = "assets/" + texture.m_135827_() + "/" + texture.m_135815_();
        if (GuiGraphics.class.getClassLoader().getResource(path) == null && warned.add(texture)) {
            Main.show("warning: missing texture " + texture);
        }
        Main.show(String.format("blit %s at (%d,%d) size %dx%d uv (%d,%d) region %dx%d of %dx%d%s", texture, x, y, width,
                height, (int) u, (int) v, regionWidth, regionHeight, textureWidth, textureHeight, transform()));
    }

    /** The pose's scale, when it is not 1. */
    private String transform() {
        float scale = pose.last().getScale(new Vector3f()).x;
        return scale == 1f ? "" : String.format(" scale %.2f", scale);
    }
}
