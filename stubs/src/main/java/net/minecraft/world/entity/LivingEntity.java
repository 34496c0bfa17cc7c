// Stand-in for Minecraft's living entity: equipment, effects, jumping, gravity and the arm swing.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
	private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
	private final List<MobEffectInstance> effects = new ArrayList<>();
	public boolean swinging;
	public int swingTime;
	public float attackAnim;
	public float oAttackAnim;

	protected LivingEntity(String name, UUID uuid) {
		super(name, uuid);
	}

	public void jumpFromGround() {
		Vec3 motion = this.getDeltaMovement();
		this.setDeltaMovement(new Vec3(motion.x, 0.42, motion.z));
		this.onGround = false;
	}

	public int getModifiedSwingDuration(SwingAnimation animation) {
		// Effects do not change the duration here, whereas Minecraft shortens or lengthens it for
		// haste and mining fatigue.
		return animation.duration();
	}

	public int getCurrentSwingDuration() {
		return getModifiedSwingDuration(SwingAnimation.DEFAULT);
	}

	public void swing() {
		if (!swinging || swingTime >= getCurrentSwingDuration() / 2 || swingTime < 0) {
			swingTime = -1;
			swinging = true;
		}
	}

	public float getAttackAnim(float partialTick) {
		float delta = attackAnim - oAttackAnim;
		if (delta < 0.0F) {
			delta++;
		}
		return oAttackAnim + delta * partialTick;
	}

	@Override
	public void tick() {
		Vec3 motion = getDeltaMovement();
		x += motion.x;
		z += motion.z;
		if (!onGround) {
			y += motion.y;
			motion = new Vec3(motion.x, (motion.y - 0.08) * 0.98, motion.z);
			// Lands on flat ground at GROUND_Y; Minecraft collides with the actual blocks instead.
			if (y <= GROUND_Y) {
				y = GROUND_Y;
				onGround = true;
				motion = new Vec3(motion.x, 0, motion.z);
			}
		}
		setDeltaMovement(motion);
		effects.removeIf(effect -> !effect.tick());
		oAttackAnim = attackAnim;
		int duration = getCurrentSwingDuration();
		if (swinging) {
			if (++swingTime >= duration) {
				swingTime = 0;
				swinging = false;
			}
		} else {
			swingTime = 0;
		}
		attackAnim = (float) swingTime / (float) duration;
	}

	public boolean isUsingItem() {
		// Always false here, unlike Minecraft, which tracks the item in use.
		return false;
	}

	public ItemStack getItemBySlot(EquipmentSlot slot) {
		return equipment.getOrDefault(slot, ItemStack.EMPTY);
	}

	public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
		equipment.put(slot, stack);
	}

	public void addEffect(MobEffectInstance effect) {
		effects.removeIf(existing -> existing.getEffect().equals(effect.getEffect()));
		effects.add(effect);
	}

	public Collection<MobEffectInstance> getActiveEffects() {
		return effects;
	}
}
