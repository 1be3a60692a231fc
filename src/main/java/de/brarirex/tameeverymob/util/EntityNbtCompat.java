/*
 * Converts entities to and from NBT compound tags through tag-backed value output and input views.
 * Any problems reported while saving or loading are discarded rather than surfaced.
 */
package de.brarirex.tameeverymob.util;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntitySpawnRequest;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.level.storage.ValueInput;

public final class EntityNbtCompat {
  private EntityNbtCompat() {
  }

  public static CompoundTag write(Entity entity) {
    // The entity's registry access lets registry-backed data be encoded into the tag.
    TagValueOutput view = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, entity.registryAccess());
    entity.save(view);
    return view.buildResult();
  }

  public static Optional<Entity> read(CompoundTag nbt, ServerLevel world, EntitySpawnReason reason) {
    ValueInput view = TagValueInput.create(ProblemReporter.DISCARDING, world.registryAccess(), nbt);
    // The result is empty when no entity could be created from the tag.
    return EntityType.create(view, world, new EntitySpawnRequest(reason, false));
  }
}
