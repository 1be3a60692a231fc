// Stand-in for the host class com.mojang.renderpearl.api.pipeline.RenderPipeline.
package com.mojang.renderpearl.api.pipeline;

public class RenderPipeline {}
