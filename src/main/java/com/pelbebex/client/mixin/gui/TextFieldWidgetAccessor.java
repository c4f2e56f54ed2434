/*
 * Lets code outside class_342 read its field_2103 and field_2094 values and call its method_1851,
 * by casting a text field to this interface.
 */
package com.pelbebex.client.mixin.gui;

import net.minecraft.class_342;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_342.class)
public interface TextFieldWidgetAccessor {

	@Accessor("field_2103") int getFirstCharacterIndex();

	@Accessor("field_2094") boolean isEditable();

	@Invoker("method_1851") boolean invokeHasBorder();
}
