// Stand-in for the host class net.minecraft.client.Minecraft.
package net.minecraft.client;

public class Minecraft {}
