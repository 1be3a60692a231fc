// Stand-in for the host class net.minecraft.world.entity.Entity.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Plain entity: id, UUID, level, position, rotation, motion, bounding box from its dimensions,
 * vehicle and passengers, tags, custom name, fire, and saving through ValueOutput/ValueInput.
 */
public abstract class Entity {
	private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
	private static final DamageSources DAMAGE_SOURCES = new DamageSources();

	private final EntityType<?> type;
	private Level level;
	private int id = NEXT_ID.getAndIncrement();
	protected UUID uuid = UUID.randomUUID();
	protected final Random random = new Random();

	private double x;
	private double y;
	private double z;
	private float yRot;
	private float xRot;
	private Vec3 deltaMovement = Vec3.ZERO;
	private boolean onGround;
	private boolean noGravity;
	private boolean invisible;
	private boolean sprinting;
	private boolean shiftKeyDown;
	private boolean silent;
	protected boolean wasTouchingWater;
	protected boolean wasEyeInWater;
	protected boolean inLava;
	private int remainingFireTicks;
	private int airSupply = 300;
	private Pose pose = Pose.STANDING;
	private EntityDimensions dimensions;

	public int tickCount;
	public int invulnerableTime;
	/** Set when the motion must be sent to clients again. */
	public boolean needsSync;

	private RemovalReason removalReason;
	private Entity vehicle;
	private final List<Entity> passengers = new ArrayList<>();
	private final Set<String> tags = new LinkedHashSet<>();
	private Component customName;
	private boolean customNameVisible;

	public Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
	}

	// ---- identity ----

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public UUID getUUID() {
		return uuid;
	}

	public void setUUID(UUID uuid) {
		this.uuid = uuid;
	}

	public String getStringUUID() {
		return uuid.toString();
	}

	public EntityType<?> getType() {
		return type;
	}

	public Level level() {
		return level;
	}

	public RegistryAccess registryAccess() {
		return level.registryAccess();
	}

	public DamageSources damageSources() {
		return DAMAGE_SOURCES;
	}

	public Random getRandom() {
		return random;
	}

	public Set<String> entityTags() {
		return tags;
	}

	public boolean addTag(String tag) {
		// The number of tags is not limited here, while the game's Entity refuses a new tag and
		// returns false once 1024 are held.
		return tags.add(tag);
	}

	// ---- names ----

	public Component getName() {
		Component custom = getCustomName();
		return custom != null ? custom : getTypeName();
	}

	protected Component getTypeName() {
		return type.getDescription();
	}

	public Component getDisplayName() {
		// Only the plain name is returned here, while the game's getDisplayName also applies team
		// formatting and adds hover and insertion data.
		return getName();
	}

	public String getScoreboardName() {
		return getStringUUID();
	}

	public Component getCustomName() {
		return customName;
	}

	public boolean hasCustomName() {
		return customName != null;
	}

	public void setCustomName(Component name) {
		this.customName = name;
	}

	public boolean isCustomNameVisible() {
		return customNameVisible;
	}

	public void setCustomNameVisible(boolean visible) {
		this.customNameVisible = visible;
	}

	// ---- position, rotation, motion ----

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public double getY(double heightScale) {
		return y + getBbHeight() * heightScale;
	}

	public double getEyeY() {
		return y + getEyeHeight();
	}

	public float getEyeHeight() {
		return getDimensionsCached().eyeHeight();
	}

	public Vec3 getEyePosition() {
		return new Vec3(x, getEyeY(), z);
	}

	public Vec3 position() {
		return new Vec3(x, y, z);
	}

	public int getBlockX() {
		return (int) Math.floor(x);
	}

	public int getBlockY() {
		return (int) Math.floor(y);
	}

	public int getBlockZ() {
		return (int) Math.floor(z);
	}

	public BlockPos blockPosition() {
		return new BlockPos(getBlockX(), getBlockY(), getBlockZ());
	}

	public ChunkPos chunkPosition() {
		return new ChunkPos(getBlockX() >> 4, getBlockZ() >> 4);
	}

	public void setPos(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void snapTo(double x, double y, double z, float yRot, float xRot) {
		setPos(x, y, z);
		setYRot(yRot);
		setXRot(xRot);
	}

	public void teleportTo(double x, double y, double z) {
		setPos(x, y, z);
	}

	/**
	 * Same level: moves and turns the entity. Another level: a copy made from the saved state is
	 * placed there and this entity is removed, as a dimension change does.
	 */
	public boolean teleportTo(ServerLevel target, double x, double y, double z, Set<Relative> relatives, float yRot, float xRot, boolean resetCamera) {
		double nx = relatives.contains(Relative.X) ? this.x + x : x;
		double ny = relatives.contains(Relative.Y) ? this.y + y : y;
		double nz = relatives.contains(Relative.Z) ? this.z + z : z;
		float nyRot = relatives.contains(Relative.Y_ROT) ? this.yRot + yRot : yRot;
		float nxRot = relatives.contains(Relative.X_ROT) ? this.xRot + xRot : xRot;
		if (target == level) {
			stopRiding();
			snapTo(nx, ny, nz, nyRot, nxRot);
			return true;
		}
		// A player changing level is refused here, while in the game a server player is moved to
		// the other level.
		if (this instanceof Player) {
			return false;
		}
		TagValueOutput out = TagValueOutput.createWithoutContext(ProblemReporter.DISCARDING);
		saveWithoutId(out);
		Entity copy = type.create(target, EntitySpawnReason.DIMENSION_TRAVEL);
		if (copy == null) {
			return false;
		}
		copy.load(TagValueInput.create(ProblemReporter.DISCARDING, target.registryAccess(), out.buildResult()));
		copy.snapTo(nx, ny, nz, nyRot, nxRot);
		ejectPassengers();
		stopRiding();
		remove(RemovalReason.CHANGED_DIMENSION);
		target.addFreshEntity(copy);
		return true;
	}

	public float getYRot() {
		return yRot;
	}

	public void setYRot(float yRot) {
		this.yRot = yRot;
	}

	public float getXRot() {
		return xRot;
	}

	public void setXRot(float xRot) {
		this.xRot = xRot;
	}

	public float getYHeadRot() {
		// The body yaw is returned here, while the game's Entity always returns 0 and leaves head
		// yaw to living entities.
		return yRot;
	}

	public void setYHeadRot(float yHeadRot) {
	}

	public void setYBodyRot(float yBodyRot) {
	}

	/** Unit look vector from the rotations (yaw 0 looks along +z). */
	public Vec3 getViewVector(float partialTick) {
		// partialTick is ignored here, while the game interpolates both rotations between the last
		// tick and this one.
		return calculateViewVector(getXRot(), getYRot());
	}

	public Vec3 getLookAngle() {
		return getViewVector(1.0F);
	}

	protected static Vec3 calculateViewVector(float xRot, float yRot) {
		double pitch = Math.toRadians(xRot);
		double yaw = Math.toRadians(-yRot);
		double cosPitch = Math.cos(pitch);
		return new Vec3(Math.sin(yaw) * cosPitch, -Math.sin(pitch), Math.cos(yaw) * cosPitch);
	}

	public Vec3 getDeltaMovement() {
		return deltaMovement;
	}

	public void setDeltaMovement(Vec3 motion) {
		this.deltaMovement = motion;
	}

	public void setDeltaMovement(double x, double y, double z) {
		setDeltaMovement(new Vec3(x, y, z));
	}

	public void addDeltaMovement(Vec3 motion) {
		setDeltaMovement(deltaMovement.add(motion.x, motion.y, motion.z));
	}

	public void push(double x, double y, double z) {
		setDeltaMovement(deltaMovement.add(x, y, z));
		needsSync = true;
	}

	/** Pushes two overlapping entities apart, as entity collision does. */
	public void push(Entity other) {
		if (isPassengerOfSameVehicle(other)) {
			return;
		}
		double dx = other.x - this.x;
		double dz = other.z - this.z;
		double max = Math.max(Math.abs(dx), Math.abs(dz));
		if (max < 0.01D) {
			return;
		}
		double dist = Math.sqrt(max);
		dx /= dist;
		dz /= dist;
		double scale = Math.min(1.0D, 1.0D / dist) * 0.05D;
		dx *= scale;
		dz *= scale;
		if (!isVehicle() && isPushable()) {
			push(-dx, 0.0D, -dz);
		}
		if (!other.isVehicle() && other.isPushable()) {
			other.push(dx, 0.0D, dz);
		}
	}

	public boolean isPushable() {
		return false;
	}

	public boolean isSpectator() {
		return false;
	}

	/** Called when a player touches this entity (items and experience are picked up here). */
	public void playerTouch(Player player) {
	}

	public boolean onGround() {
		return onGround;
	}

	public void setOnGround(boolean onGround) {
		this.onGround = onGround;
	}

	public boolean isNoGravity() {
		return noGravity;
	}

	public void setNoGravity(boolean noGravity) {
		this.noGravity = noGravity;
	}

	public boolean isInvisible() {
		return invisible;
	}

	public void setInvisible(boolean invisible) {
		this.invisible = invisible;
	}

	public boolean isSprinting() {
		return sprinting;
	}

	public void setSprinting(boolean sprinting) {
		this.sprinting = sprinting;
	}

	public boolean isShiftKeyDown() {
		return shiftKeyDown;
	}

	public void setShiftKeyDown(boolean shiftKeyDown) {
		this.shiftKeyDown = shiftKeyDown;
	}

	public boolean isSilent() {
		return silent;
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	/**
	 * Moves by the given offset; a downward move stops on top of the first non-air block, which
	 * sets the entity on the ground.
	 */
	protected void moveBy(double dx, double dy, double dz) {
		double nx = x + dx;
		double ny = y + dy;
		double nz = z + dz;
		boolean grounded = false;
		if (dy <= 0.0D && level != null) {
			BlockPos below = BlockPos.containing(new Vec3(nx, ny - 1.0E-4D, nz));
			if (!level.getBlockState(below).isAir()) {
				ny = Math.max(ny, below.getY() + 1.0D);
				grounded = true;
			}
		}
		setPos(nx, ny, nz);
		onGround = grounded;
	}

	// ---- water, air, fire ----

	public boolean isInWater() {
		return wasTouchingWater;
	}

	public boolean isUnderWater() {
		return wasEyeInWater;
	}

	public boolean isInWaterOrRain() {
		// Rain is not counted here, while the game's check is also true when rain falls on the
		// entity's position.
		return isInWater();
	}

	public boolean isInLava() {
		return inLava;
	}

	public int getMaxAirSupply() {
		return 300;
	}

	public int getAirSupply() {
		return airSupply;
	}

	public void setAirSupply(int air) {
		this.airSupply = air;
	}

	public int getRemainingFireTicks() {
		return remainingFireTicks;
	}

	public void setRemainingFireTicks(int ticks) {
		this.remainingFireTicks = ticks;
	}

	public void igniteForSeconds(float seconds) {
		igniteForTicks((int) Math.floor(seconds * 20.0F));
	}

	public void igniteForTicks(int ticks) {
		if (remainingFireTicks < ticks) {
			remainingFireTicks = ticks;
		}
	}

	public boolean isOnFire() {
		// Fire immunity is not checked here, while the game's isOnFire gives false for a
		// fire-immune entity even while fire ticks remain.
		return remainingFireTicks > 0;
	}

	public boolean fireImmune() {
		return type.fireImmune();
	}

	// ---- dimensions and bounding box ----

	public EntityDimensions getDimensions(Pose pose) {
		return type.getDimensions();
	}

	private EntityDimensions getDimensionsCached() {
		if (dimensions == null) {
			dimensions = getDimensions(getPose());
		}
		return dimensions;
	}

	public void refreshDimensions() {
		dimensions = getDimensions(getPose());
	}

	public Pose getPose() {
		return pose;
	}

	public void setPose(Pose pose) {
		this.pose = pose;
		refreshDimensions();
	}

	public float getBbWidth() {
		return getDimensionsCached().width();
	}

	public float getBbHeight() {
		return getDimensionsCached().height();
	}

	public AABB getBoundingBox() {
		return getDimensionsCached().makeBoundingBox(x, y, z);
	}

	// ---- distances ----

	public double distanceToSqr(double px, double py, double pz) {
		double dx = x - px;
		double dy = y - py;
		double dz = z - pz;
		return dx * dx + dy * dy + dz * dz;
	}

	public double distanceToSqr(Vec3 pos) {
		return distanceToSqr(pos.x, pos.y, pos.z);
	}

	public double distanceToSqr(Entity other) {
		return distanceToSqr(other.x, other.y, other.z);
	}

	public float distanceTo(Entity other) {
		return (float) Math.sqrt(distanceToSqr(other));
	}

	/** Clear sight between the eyes, checked against the block world in small steps. */
	public boolean hasLineOfSight(Entity other) {
		if (other.level() != level) {
			return false;
		}
		Vec3 from = getEyePosition();
		Vec3 to = other.getEyePosition();
		double dist = Math.sqrt(from.distanceToSqr(to));
		if (dist > 128.0D) {
			return false;
		}
		int steps = Math.max(1, (int) Math.ceil(dist / 0.25D));
		for (int i = 1; i < steps; i++) {
			double t = (double) i / steps;
			Vec3 point = new Vec3(from.x + (to.x - from.x) * t, from.y + (to.y - from.y) * t, from.z + (to.z - from.z) * t);
			if (!level.getBlockState(BlockPos.containing(point)).isAir()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * What the entity looks at within the distance: the first non-air block along its view from
	 * the eyes (with the face the ray entered through), else a miss at the end of the ray.
	 */
	public HitResult pick(double distance, float partialTick, boolean hitFluids) {
		Vec3 from = getEyePosition();
		Vec3 look = getViewVector(partialTick);
		BlockPos previous = BlockPos.containing(from);
		// Any non-air block, water included, stops the ray as a full cube and hitFluids is
		// ignored, while the game's pick clips against block outlines and hits fluids only when
		// hitFluids is true.
		int steps = Math.max(1, (int) Math.ceil(distance / 0.05D));
		for (int i = 1; i <= steps; i++) {
			double t = distance * i / steps;
			Vec3 point = new Vec3(from.x + look.x * t, from.y + look.y * t, from.z + look.z * t);
			BlockPos pos = BlockPos.containing(point);
			if (!pos.equals(previous) && !level.getBlockState(pos).isAir()) {
				return new BlockHitResult(point, faceBetween(previous, pos, look), pos, false);
			}
			previous = pos;
		}
		Vec3 end = new Vec3(from.x + look.x * distance, from.y + look.y * distance, from.z + look.z * distance);
		return BlockHitResult.miss(end, faceBetween(null, null, look), BlockPos.containing(end));
	}

	private static Direction faceBetween(BlockPos from, BlockPos into, Vec3 look) {
		if (from != null && into != null) {
			if (from.getY() != into.getY()) {
				return into.getY() < from.getY() ? Direction.UP : Direction.DOWN;
			}
			if (from.getX() != into.getX()) {
				return into.getX() < from.getX() ? Direction.EAST : Direction.WEST;
			}
			if (from.getZ() != into.getZ()) {
				return into.getZ() < from.getZ() ? Direction.SOUTH : Direction.NORTH;
			}
		}
		double ax = Math.abs(look.x);
		double ay = Math.abs(look.y);
		double az = Math.abs(look.z);
		if (ay >= ax && ay >= az) {
			return look.y > 0.0D ? Direction.DOWN : Direction.UP;
		}
		if (ax >= az) {
			return look.x > 0.0D ? Direction.WEST : Direction.EAST;
		}
		return look.z > 0.0D ? Direction.NORTH : Direction.SOUTH;
	}

	// ---- life cycle ----

	public void tick() {
		baseTick();
	}

	public void baseTick() {
		tickCount++;
		if (vehicle != null) {
			if (vehicle.isRemoved()) {
				stopRiding();
			} else {
				vehicle.positionRider(this);
			}
		}
		// Here fire loses one tick per tick even in water or on a fire-immune entity, and damage
		// is dealt in lava too, while in the game water puts the fire out, a fire-immune entity's
		// fire drops by 4 a tick and no fire damage is dealt in lava.
		if (remainingFireTicks > 0) {
			if (!level.isClientSide() && remainingFireTicks % 20 == 0 && level instanceof ServerLevel serverLevel && !fireImmune()) {
				hurtServer(serverLevel, damageSources().onFire(), 1.0F);
			}
			remainingFireTicks--;
		}
	}

	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		return false;
	}

	public boolean isAlive() {
		return !isRemoved();
	}

	public boolean isRemoved() {
		return removalReason != null;
	}

	public void remove(RemovalReason reason) {
		if (removalReason == null) {
			removalReason = reason;
		}
		ejectPassengers();
		stopRiding();
	}

	public void discard() {
		remove(RemovalReason.DISCARDED);
	}

	public InteractionResult interact(Player player, InteractionHand hand) {
		return InteractionResult.PASS;
	}

	public SoundSource getSoundSource() {
		return SoundSource.NEUTRAL;
	}

	/** Plays the sound at the entity (silent entities play nothing). */
	public void playSound(SoundEvent sound, float volume, float pitch) {
		if (!isSilent()) {
			level.playSound((Entity) null, x, y, z, sound, getSoundSource(), volume, pitch);
		}
	}

	// ---- riding ----

	public boolean startRiding(Entity vehicle, boolean force, boolean sendEventAndTriggers) {
		if (vehicle == this || vehicle == this.vehicle || vehicle.isRemoved() || isRemoved()) {
			return false;
		}
		for (Entity v = vehicle; v != null; v = v.vehicle) {
			if (v == this) {
				return false;
			}
		}
		if (!force && !vehicle.canAddPassenger(this)) {
			return false;
		}
		stopRiding();
		this.vehicle = vehicle;
		vehicle.passengers.add(this);
		vehicle.positionRider(this);
		return true;
	}

	protected boolean canAddPassenger(Entity passenger) {
		return passengers.isEmpty();
	}

	public void stopRiding() {
		if (vehicle != null) {
			Entity old = vehicle;
			vehicle = null;
			old.passengers.remove(this);
		}
	}

	public void ejectPassengers() {
		for (Entity passenger : new ArrayList<>(passengers)) {
			passenger.stopRiding();
		}
	}

	public Entity getVehicle() {
		return vehicle;
	}

	public boolean isPassenger() {
		return vehicle != null;
	}

	public boolean isVehicle() {
		return !passengers.isEmpty();
	}

	public List<Entity> getPassengers() {
		return Collections.unmodifiableList(passengers);
	}

	public Entity getFirstPassenger() {
		return passengers.isEmpty() ? null : passengers.get(0);
	}

	public boolean hasPassenger(Entity entity) {
		return passengers.contains(entity);
	}

	private boolean isPassengerOfSameVehicle(Entity other) {
		// Only direct vehicles are compared here, while the game compares root vehicles, so any
		// entities in one stack of riders count as sharing it.
		return vehicle != null && vehicle == other.vehicle || vehicle == other || other.vehicle == this;
	}

	/** The passenger that steers; by default none. */
	public LivingEntity getControllingPassenger() {
		return null;
	}

	/** Where a passenger sits: centred on top of the bounding box. */
	public Vec3 getPassengerRidingPosition(Entity passenger) {
		return new Vec3(getX(), getY() + getBbHeight(), getZ());
	}

	protected void positionRider(Entity passenger) {
		if (hasPassenger(passenger)) {
			Vec3 seat = getPassengerRidingPosition(passenger);
			passenger.setPos(seat.x, seat.y, seat.z);
		}
	}

	// ---- saving and loading ----

	/** Writes the type id, then the plain state. */
	public boolean save(ValueOutput output) {
		// This always writes and returns true, while the game's save writes nothing and returns
		// false for a passenger or for an entity removed for a reason that is not saved.
		output.putString("id", EntityType.getKey(type).toString());
		saveWithoutId(output);
		return true;
	}

	public void saveWithoutId(ValueOutput output) {
		ValueOutput pos = output.child("Pos");
		pos.putDouble("X", x);
		pos.putDouble("Y", y);
		pos.putDouble("Z", z);
		ValueOutput motion = output.child("Motion");
		motion.putDouble("X", deltaMovement.x);
		motion.putDouble("Y", deltaMovement.y);
		motion.putDouble("Z", deltaMovement.z);
		ValueOutput rotation = output.child("Rotation");
		rotation.putFloat("Yaw", yRot);
		rotation.putFloat("Pitch", xRot);
		// UUID, custom name and tags are stored as plain strings here, with tags joined by
		// newlines and the name cut down to its text, unlike the game's int-array UUID, text
		// component and string list, so only this load reads them back.
		output.putString("UUID", uuid.toString());
		output.putInt("Fire", remainingFireTicks);
		output.putInt("Air", airSupply);
		output.putBoolean("OnGround", onGround);
		if (noGravity) {
			output.putBoolean("NoGravity", true);
		}
		if (silent) {
			output.putBoolean("Silent", true);
		}
		if (customName != null) {
			output.putString("CustomName", customName.getString());
		}
		if (customNameVisible) {
			output.putBoolean("CustomNameVisible", true);
		}
		if (!tags.isEmpty()) {
			output.putString("Tags", String.join("\n", tags));
		}
		addAdditionalSaveData(output);
	}

	public void load(ValueInput input) {
		Optional<ValueInput> pos = input.child("Pos");
		if (pos.isPresent()) {
			setPos(pos.get().getDoubleOr("X", x), pos.get().getDoubleOr("Y", y), pos.get().getDoubleOr("Z", z));
		}
		Optional<ValueInput> motion = input.child("Motion");
		if (motion.isPresent()) {
			setDeltaMovement(motion.get().getDoubleOr("X", 0.0D), motion.get().getDoubleOr("Y", 0.0D), motion.get().getDoubleOr("Z", 0.0D));
		}
		Optional<ValueInput> rotation = input.child("Rotation");
		if (rotation.isPresent()) {
			setYRot(rotation.get().getFloatOr("Yaw", yRot));
			setXRot(rotation.get().getFloatOr("Pitch", xRot));
		}
		String savedUuid = input.getStringOr("UUID", "");
		if (!savedUuid.isEmpty()) {
			try {
				uuid = UUID.fromString(savedUuid);
			} catch (IllegalArgumentException ignored) {
				// keeps the fresh UUID
			}
		}
		remainingFireTicks = input.getIntOr("Fire", 0);
		airSupply = input.getIntOr("Air", getMaxAirSupply());
		onGround = input.getBooleanOr("OnGround", false);
		noGravity = input.getBooleanOr("NoGravity", false);
		silent = input.getBooleanOr("Silent", false);
		String name = input.getStringOr("CustomName", "");
		customName = name.isEmpty() ? null : Component.literal(name);
		customNameVisible = input.getBooleanOr("CustomNameVisible", false);
		tags.clear();
		String savedTags = input.getStringOr("Tags", "");
		if (!savedTags.isEmpty()) {
			Collections.addAll(tags, savedTags.split("\n"));
		}
		readAdditionalSaveData(input);
		refreshDimensions();
	}

	/** Writes a stack as item id, count, damage and custom name (an empty stack writes nothing). */
	protected static void saveStack(ValueOutput output, ItemStack stack) {
		if (stack == null || stack.isEmpty()) {
			return;
		}
		output.putString("id", BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
		output.putInt("count", stack.getCount());
		if (stack.getDamageValue() > 0) {
			output.putInt("damage", stack.getDamageValue());
		}
		Component name = stack.get(DataComponents.CUSTOM_NAME);
		if (name != null) {
			output.putString("custom_name", name.getString());
		}
	}

	/** Reads a stack written by saveStack; EMPTY when nothing (or an unknown item) was saved. */
	protected static ItemStack loadStack(ValueInput input) {
		Identifier id = Identifier.tryParse(input.getStringOr("id", ""));
		int count = input.getIntOr("count", 0);
		Item item = id == null ? null : BuiltInRegistries.ITEM.getValue(id);
		if (item == null || item == Items.AIR || count <= 0) {
			return ItemStack.EMPTY;
		}
		ItemStack stack = new ItemStack(item, count);
		int damage = input.getIntOr("damage", 0);
		if (damage > 0) {
			stack.setDamageValue(damage);
		}
		String name = input.getStringOr("custom_name", "");
		if (!name.isEmpty()) {
			stack.set(DataComponents.CUSTOM_NAME, Component.literal(name));
		}
		return stack;
	}

	/** Subclasses write their own fields here. */
	protected void addAdditionalSaveData(ValueOutput output) {
	}

	/** Subclasses read their own fields here. */
	protected void readAdditionalSaveData(ValueInput input) {
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + BuiltInRegistries.ENTITY_TYPE.getKey(type) + " #" + id + " " + String.format("%.2f, %.2f, %.2f", x, y, z) + "]";
	}

	public enum RemovalReason {
		KILLED,
		DISCARDED,
		UNLOADED_WITH_PLAYER,
		CHANGED_DIMENSION
	}

	// ---- client additions ----

	private boolean glowingTag;

	/** Whether the glowing flag is set on the entity. */
	public boolean hasGlowingTag() {
		return glowingTag;
	}

	public void setGlowingTag(boolean glowing) {
		this.glowingTag = glowing;
	}

	/** Whether the entity is drawn with the glowing outline. */
	public boolean isCurrentlyGlowing() {
		return glowingTag;
	}

	/** The eye position at partialTick between the last tick and this one (positions do not interpolate here). */
	public Vec3 getEyePosition(float partialTick) {
		return getEyePosition();
	}
}
