// Stand-in for the host class net.minecraft.commands.CommandBuildContext.
package net.minecraft.commands;

/** The registry context handed to command registration; the stand-in's commands need nothing from it. */
public interface CommandBuildContext {
}
