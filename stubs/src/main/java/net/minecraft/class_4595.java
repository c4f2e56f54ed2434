// Stand-in for Minecraft 1.16.1: CompositeEntityModel
package net.minecraft;

public abstract class class_4595<E> {
    public abstract Iterable<class_630> method_22960();
}
