// Stand-in for the host class com.mojang.blaze3d.vertex.VertexConsumer.
package com.mojang.blaze3d.vertex;

/** The buffer custom geometry would write its vertices to; the stand-in draws nothing. */
public interface VertexConsumer {
}
