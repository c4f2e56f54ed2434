// Stand-in for Minecraft 1.16.1: ModelPart (its boxes and where their skin starts on the texture)
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_630 {
    public final int textureU;
    public final int textureV;
    public final List<Cuboid> cuboids = new ArrayList<>();

    public class_630(int textureU, int textureV) {
        this.textureU = textureU;
        this.textureV = textureV;
    }

    public class_630 addCuboid(float x, float y, float z, float sizeX, float sizeY, float sizeZ) {
        this.cuboids.add(new Cuboid(x, y, z, sizeX, sizeY, sizeZ));
        return this;
    }

    public record Cuboid(float x, float y, float z, float sizeX, float sizeY, float sizeZ) {
    }
}
