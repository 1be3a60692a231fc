package de.brarirex.tameeverymob.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.SubmitNodeCollector;

/**
 * Draws the sun-shield umbrella at the current pose. No umbrella art exists yet, so a blank
 * placeholder stands for the model.
 */
public final class UmbrellaGlbRenderer {
    private UmbrellaGlbRenderer() {
    }

    public static void render(PoseStack matrices, SubmitNodeCollector queue, int light) {
        queue.submitCustomGeometry(matrices, RenderPipelines.ENTITY_CUTOUT_NO_CULL, (pose, buffer) -> {});
    }
}
