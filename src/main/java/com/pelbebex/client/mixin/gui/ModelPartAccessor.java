/*
 * Lets code outside class_630 read its boxes (field_3663) and the texture corner its boxes were
 * given (field_3672, field_3670), by casting a model part to this interface.
 */
package com.pelbebex.client.mixin.gui;

import it.unimi.dsi.fastutil.objects.ObjectList;

import net.minecraft.class_630;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_630.class)
public interface ModelPartAccessor {

	@Accessor("field_3663") ObjectList<class_630.class_628> getCuboids();

	@Accessor("field_3672") int getTextureOffsetU();

	@Accessor("field_3670") int getTextureOffsetV();
}
