/*
 * Adds extra pedestal state to the dark matter pedestal block entity: a startup countdown, an
 * internal item inventory, a stored EMC amount, absorb and operating cooldowns, and an out-of-EMC
 * shutdown flag. The pedestal services read and change this state through the two access
 * interfaces. On each server tick the internal EMC, startup and operating services run in that
 * order, before the pedestal's own tick logic. Activation requests are intercepted so the startup
 * service can hold them back. The state is loaded after the pedestal's own data and saved after
 * it, with zero or false values left out of the tag.
 */
package com.valvoza.projectebalance.mixin.projecte;

import com.valvoza.projectebalance.pedestal.ProjectEDMPedestalAutomationItemHandler;
import com.valvoza.projectebalance.pedestal.ProjectEDMPedestalInternalEmcService;
import com.valvoza.projectebalance.pedestal.ProjectEDMPedestalInternalInventoryHandler;
import com.valvoza.projectebalance.pedestal.ProjectEDMPedestalInternalStorageAccess;
import com.valvoza.projectebalance.pedestal.ProjectEDMPedestalOperatingService;
import com.valvoza.projectebalance.pedestal.ProjectEDMPedestalStartupAccess;
import com.valvoza.projectebalance.pedestal.ProjectEDMPedestalStartupService;

import moze_intel.projecte.gameObjs.block_entities.DMPedestalBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(DMPedestalBlockEntity.class)
public abstract class DMPedestalBlockEntityMixin implements ProjectEDMPedestalStartupAccess, ProjectEDMPedestalInternalStorageAccess {

    /**
     * NBT keys for the saved fields. The absorb cooldown and the allow-next-activation flag have
     * no key, so they reset on every load.
     */
    @Unique
    private static final String PROJECTEREBALANCED_STARTUP_TICKS_TAG = "ProjectERebalancedStartupTicks";

    @Unique
    private static final String PROJECTEREBALANCED_STARTUP_COMPLETE_TAG = "ProjectERebalancedStartupComplete";

    @Unique
    private static final String PROJECTEREBALANCED_INTERNAL_INVENTORY_TAG = "ProjectERebalancedInternalInventory";

    @Unique
    private static final String PROJECTEREBALANCED_INTERNAL_EMC_TAG = "ProjectERebalancedInternalEmc";

    @Unique
    private static final String PROJECTEREBALANCED_OPERATING_COOLDOWN_TAG = "ProjectERebalancedOperatingCooldown";

    @Unique
    private static final String PROJECTEREBALANCED_OUT_OF_EMC_SHUTDOWN_TAG = "ProjectERebalancedOutOfEmcShutdown";

    /**
     * Never negative, because the setter and the loader both clamp it at 0. A value of 0 is not
     * written to NBT.
     */
    @Unique
    private int projecterebalanced$startupTicksRemaining;

    /**
     * One-shot pass for the next setActive(true). It lets that request skip the startup gate, is
     * cleared when it is used, and is reset to false on load.
     */
    @Unique
    private boolean projecterebalanced$allowNextActivation;

    @Unique
    private boolean projecterebalanced$startupComplete;

    /**
     * Clamped at 0 by the setter and the loader, and saved only when it is positive. A missing key
     * therefore reads back as 0.
     */
    @Unique
    private long projecterebalanced$internalEmc;

    /**
     * Held only in memory. Its setter does not call setChanged, and loading resets it to 0.
     */
    @Unique
    private int projecterebalanced$absorbCooldownTicks;

    @Unique
    private int projecterebalanced$operatingCooldownTicks;

    @Unique
    private boolean projecterebalanced$outOfEmcShutdown;

    /**
     * Built together with the block entity, with a fixed slot count from the internal EMC service.
     * The loader fills this same instance in place rather than replacing it.
     */
    @Unique
    private final ProjectEDMPedestalInternalInventoryHandler projecterebalanced$internalInventory =
            new ProjectEDMPedestalInternalInventoryHandler((DMPedestalBlockEntity) (Object) this, ProjectEDMPedestalInternalEmcService.INTERNAL_INVENTORY_SLOTS);

    /**
     * Created on first request by the getter. It wraps the pedestal's own inventory and the
     * internal inventory in one handler.
     */
    @Unique
    private ProjectEDMPedestalAutomationItemHandler projecterebalanced$automationItemHandler;

    /**
     * Injected at the head of the static tick without cancelling, so the pedestal's original tick
     * still runs afterwards, on state the three services may have just changed.
     */
    @Inject(method = "tickServer", at = @At("HEAD"), remap = false)
    private static void projecterebalanced$tickRebalancedPedestalState(
            Level level,
            BlockPos pos,
            BlockState state,
            DMPedestalBlockEntity pedestal,
            CallbackInfo ci
    ) {
        // The order matters: EMC handling runs first, then startup, then operating. Each later
        // service sees what the earlier ones changed in the same tick.
        ProjectEDMPedestalInternalEmcService.handleServerTick(level, pos, state, pedestal);
        ProjectEDMPedestalStartupService.handleServerTick(level, pos, state, pedestal);
        ProjectEDMPedestalOperatingService.handleServerTick(level, pos, state, pedestal);
    }

    /**
     * Every activation change passes through here. Deactivation and allowed activations continue
     * to the original method, and only gated activations are cancelled.
     */
    @Inject(method = "setActive", at = @At("HEAD"), cancellable = true, remap = false)
    private void projecterebalanced$delayActivation(
            Level level,
            BlockPos pos,
            boolean newState,
            CallbackInfo ci
    ) {
        DMPedestalBlockEntity pedestal = (DMPedestalBlockEntity) (Object) this;

        // Turning the pedestal off is never blocked. Any startup in progress is cancelled first,
        // and then the original setActive runs.
        if (!newState) {
            ProjectEDMPedestalStartupService.cancelStartup(pedestal, this);
            return;
        }

        // Uses up the one-shot pass: the countdown is zeroed, startup is marked complete, and the
        // original activation goes ahead. These fields are set directly, without setChanged.
        if (this.projecterebalanced$allowNextActivation) {
            this.projecterebalanced$allowNextActivation = false;
            this.projecterebalanced$startupTicksRemaining = 0;
            this.projecterebalanced$startupComplete = true;
            return;
        }

        // A gated request is handed to the startup service and then cancelled, so the pedestal
        // stays inactive until that service allows it through.
        if (ProjectEDMPedestalStartupService.shouldGateActivation(pedestal)) {
            ProjectEDMPedestalStartupService.handleActivationRequest(pedestal, this);
            ci.cancel();
        }
    }

    /**
     * Runs at TAIL, after the pedestal has loaded its own data.
     */
    @Inject(method = "loadAdditional", at = @At("TAIL"))
    private void projecterebalanced$loadRebalancedState(
            CompoundTag tag,
            HolderLookup.Provider registries,
            CallbackInfo ci
    ) {
        // CompoundTag getters return 0 or false for missing keys, so fields that were left out on
        // save load as their defaults. Negative stored values are clamped, so -3 loads as 0.
        this.projecterebalanced$startupTicksRemaining = Math.max(0, tag.getInt(PROJECTEREBALANCED_STARTUP_TICKS_TAG));
        this.projecterebalanced$startupComplete = tag.getBoolean(PROJECTEREBALANCED_STARTUP_COMPLETE_TAG);
        this.projecterebalanced$allowNextActivation = false;
        this.projecterebalanced$internalEmc = Math.max(0L, tag.getLong(PROJECTEREBALANCED_INTERNAL_EMC_TAG));
        this.projecterebalanced$absorbCooldownTicks = 0;
        this.projecterebalanced$operatingCooldownTicks = Math.max(0, tag.getInt(PROJECTEREBALANCED_OPERATING_COOLDOWN_TAG));
        this.projecterebalanced$outOfEmcShutdown = tag.getBoolean(PROJECTEREBALANCED_OUT_OF_EMC_SHUTDOWN_TAG);
        // The inventory is replaced only when a compound is present. Without one, the current
        // contents of the handler are kept.
        if (tag.contains(PROJECTEREBALANCED_INTERNAL_INVENTORY_TAG, Tag.TAG_COMPOUND)) {
            this.projecterebalanced$internalInventory.deserializeNBT(registries, tag.getCompound(PROJECTEREBALANCED_INTERNAL_INVENTORY_TAG));
        }
    }

    @Inject(method = "saveAdditional", at = @At("TAIL"))
    private void projecterebalanced$saveRebalancedState(
            CompoundTag tag,
            HolderLookup.Provider registries,
            CallbackInfo ci
    ) {
        // Zero and false values are skipped here. This matches the loader, which reads a missing
        // key as exactly those defaults.
        if (this.projecterebalanced$startupTicksRemaining > 0) {
            tag.putInt(PROJECTEREBALANCED_STARTUP_TICKS_TAG, this.projecterebalanced$startupTicksRemaining);
        }
        if (this.projecterebalanced$startupComplete) {
            tag.putBoolean(PROJECTEREBALANCED_STARTUP_COMPLETE_TAG, true);
        }
        // Always written, even when empty, unlike the scalar fields.
        tag.put(PROJECTEREBALANCED_INTERNAL_INVENTORY_TAG, this.projecterebalanced$internalInventory.serializeNBT(registries));
        if (this.projecterebalanced$internalEmc > 0) {
            tag.putLong(PROJECTEREBALANCED_INTERNAL_EMC_TAG, this.projecterebalanced$internalEmc);
        }
        if (this.projecterebalanced$operatingCooldownTicks > 0) {
            tag.putInt(PROJECTEREBALANCED_OPERATING_COOLDOWN_TAG, this.projecterebalanced$operatingCooldownTicks);
        }
        if (this.projecterebalanced$outOfEmcShutdown) {
            tag.putBoolean(PROJECTEREBALANCED_OUT_OF_EMC_SHUTDOWN_TAG, true);
        }
    }

    @Override
    public int projecterebalanced$getStartupTicksRemaining() {
        return this.projecterebalanced$startupTicksRemaining;
    }

    @Override
    public void projecterebalanced$setStartupTicksRemaining(int ticksRemaining) {
        // Clamps at 0 and marks the block entity dirty so the new value is saved. For example, an
        // input of -5 stores 0.
        this.projecterebalanced$startupTicksRemaining = Math.max(0, ticksRemaining);
        ((DMPedestalBlockEntity) (Object) this).setChanged();
    }

    @Override
    public boolean projecterebalanced$hasCompletedStartup() {
        return this.projecterebalanced$startupComplete;
    }

    @Override
    public void projecterebalanced$setStartupComplete(boolean complete) {
        this.projecterebalanced$startupComplete = complete;
        ((DMPedestalBlockEntity) (Object) this).setChanged();
    }

    @Override
    public void projecterebalanced$allowNextActivation() {
        this.projecterebalanced$allowNextActivation = true;
    }

    @Override
    public IItemHandlerModifiable projecterebalanced$getInternalInventory() {
        return this.projecterebalanced$internalInventory;
    }

    @Override
    public IItemHandler projecterebalanced$getAutomationItemHandler() {
        // Built lazily, then reused on every later call.
        if (this.projecterebalanced$automationItemHandler == null) {
            DMPedestalBlockEntity pedestal = (DMPedestalBlockEntity) (Object) this;
            this.projecterebalanced$automationItemHandler = new ProjectEDMPedestalAutomationItemHandler(
                    pedestal.getInventory(),
                    this.projecterebalanced$internalInventory
            );
        }
        return this.projecterebalanced$automationItemHandler;
    }

    @Override
    public long projecterebalanced$getInternalEmc() {
        return this.projecterebalanced$internalEmc;
    }

    @Override
    public void projecterebalanced$setInternalEmc(long emc) {
        // A negative amount, such as one left after over-spending, is stored as 0.
        this.projecterebalanced$internalEmc = Math.max(0L, emc);
        ((DMPedestalBlockEntity) (Object) this).setChanged();
    }

    @Override
    public int projecterebalanced$getAbsorbCooldownTicks() {
        return this.projecterebalanced$absorbCooldownTicks;
    }

    @Override
    public void projecterebalanced$setAbsorbCooldownTicks(int ticks) {
        // Clamped like the other counters, but it does not mark the block entity changed, since
        // this value is never saved.
        this.projecterebalanced$absorbCooldownTicks = Math.max(0, ticks);
    }

    @Override
    public int projecterebalanced$getOperatingCooldownTicks() {
        return this.projecterebalanced$operatingCooldownTicks;
    }

    @Override
    public void projecterebalanced$setOperatingCooldownTicks(int ticks) {
        this.projecterebalanced$operatingCooldownTicks = Math.max(0, ticks);
        ((DMPedestalBlockEntity) (Object) this).setChanged();
    }

    @Override
    public boolean projecterebalanced$wasShutDownOutOfEmc() {
        return this.projecterebalanced$outOfEmcShutdown;
    }

    @Override
    public void projecterebalanced$setOutOfEmcShutdown(boolean shutDown) {
        this.projecterebalanced$outOfEmcShutdown = shutDown;
        ((DMPedestalBlockEntity) (Object) this).setChanged();
    }
}
