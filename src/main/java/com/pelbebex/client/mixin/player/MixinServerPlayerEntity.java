/*
 * Extends server-side player behaviour for ranked matches. At construction it applies match flags
 * to the inventory and health. On every method_14226 tick it runs a one-time command batch, sends
 * throttled inventory and stats snapshots while spectators are present, and detects blind travel
 * and blind level from held items. It also searches for a beginner spawn around the player. Deaths
 * emit timeline events and record death points. The three spawn getters are redirected to the
 * stored beginner spawn when RESPAWN_AT_MAJOR_SPLIT is on. State that must last comes from world
 * states fetched on each use, while throttle counters and last-sent strings are per-instance
 * fields.
 */
package com.pelbebex.client.mixin.player;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.config.RankedGameRules;
import com.pelbebex.client.info.match.MatchSplit;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.InventoryParser;
import com.pelbebex.client.info.match.online.MatchFlag;
import com.pelbebex.client.info.match.online.MatchStatus;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.socket.SocketInstance;
import com.pelbebex.client.world.BlindState;
import com.pelbebex.client.world.CommandSetupState;
import com.pelbebex.client.world.ExtraStatsState;
import com.pelbebex.client.world.RunSplitState;
import com.pelbebex.client.world.entity.PiglinBarterStat;
import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1657;
import net.minecraft.class_1738;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3225;
import net.minecraft.class_3442;
import net.minecraft.class_3468;
import net.minecraft.class_3545;
import net.minecraft.class_5134;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.spongepowered.include.com.google.common.collect.Lists;

@Mixin(value = class_3222.class)
public abstract class MixinServerPlayerEntity extends class_1657 {
    @Shadow
    @Final
    public class_3225 field_13974;

    @Shadow
    public abstract void method_5859(double x, double y, double z);

    @Shadow
    @Final
    private class_3442 field_13966;

    @Shadow
    public abstract void method_9203(class_2561 message, UUID senderUuid);

    @Shadow
    protected abstract void method_5623(double heightDifference, boolean onGround, class_2680 landedState, class_2338 landedPosition);

    @Shadow
    public abstract class_3218 method_14220();

    @Shadow
    @Final
    public MinecraftServer field_13995;

    @Shadow
    private class_5321<class_1937> field_23191;

    @Shadow
    @Nullable
    private class_2338 field_23192;

    @Shadow
    private boolean field_23193;

    @Shadow
    @Nullable
    public abstract class_2338 method_26280();

    @Shadow
    public abstract class_3442 method_14248();


    public MixinServerPlayerEntity(class_1937 world, class_2338 blockPos, GameProfile gameProfile) {
        super(world, blockPos, gameProfile);
    }

    /**
     * Static, so it is shared by every instance. Each method_5731 call overwrites it, and the
     * blind check reads it. It stays null until the first dimension change, which keeps blind
     * detection off until then.
     */
    @Unique
    private static class_2338 lastPortalPos = null;
    /**
     * Countdowns in ticks until the next inventory or stats emit. Zero means an emit is due.
     */
    @Unique
    private int inventoryUpdateTick = 0;
    @Unique
    private int statsUpdateTick = 0;
    /**
     * The last strings sent. A new snapshot is emitted only when it differs from these.
     */
    @Unique
    private String lastInventoryParse = "";
    @Unique
    private String lastCounterParse = "";

    @Inject(method = "<init>", at = @At("TAIL"))
    public void onInit(MinecraftServer server, class_3218 world, GameProfile profile, class_3225 interactionManager, CallbackInfo ci) {
        // Runs only while the match is playing. ICARUS overwrites slot 2 of field_7548 with an
        // unbreakable stack, and slot 0 of field_7547 with 64 fireworks set to Flight 3.
        // HALF_HEART calls method_6033 with 1.0f and sets the base of the field_23716 attribute to
        // 1. requireNonNull throws if that attribute is missing.
        PelbeBexClient.getOnlineMatch().ifPresent(onlineMatch -> {
            if (!onlineMatch.getStatus().isPlaying()) {
                return;
            }


            if (onlineMatch.getOption().getFlag().isEnableFlag(MatchFlag.Type.ICARUS)) {
                class_1799 elytra = new class_1799(class_1802.field_8833);
                elytra.method_7948().method_10556("Unbreakable", true);
                field_7514.field_7548.set(2, elytra);
                class_1799 fireworks = new class_1799(class_1802.field_8639, 64);
                fireworks.method_7911("Fireworks").method_10569("Flight", 3);
                field_7514.field_7547.set(0, fireworks);
            }
            if (onlineMatch.getOption().getFlag().isEnableFlag(MatchFlag.Type.HALF_HEART)) {
                ((class_3222) (Object) this).method_6033(1.0f);
                Objects.requireNonNull(this.method_5996(class_5134.field_23716)).method_6192(1D);
            }
        });
    }

    //record pos at dimension change
    @Inject(method = "method_5731", at = @At("HEAD"))
    public void onChangeDimension(class_3218 destination, CallbackInfoReturnable<class_1297> cir) {
        // Runs at the head of the change, so the stored position is still the one in the dimension
        // being left. lastPortalPos is updated no matter which dimension is left.
        if (this.method_5770().method_27983() == class_3218.field_25179) {
            PelbeBexClient.getOnlineMatch().ifPresent(match -> match.getLocalData().setLastOverworldPos(new class_2338(this.method_24515())));
        }
        lastPortalPos = this.method_24515();
    }

    @Inject(method = "method_14226", at = @At("TAIL"))
    public void onTick(CallbackInfo ci) {
        // Fetched under "command_setup", or created if absent. The flag is set right after the
        // batch, so the batch runs at most once per world.
        CommandSetupState commandSetupState = this.field_13995.method_30002().method_17983().method_17924(CommandSetupState::new, "command_setup");


        if (!commandSetupState.isCommandSetup() && PelbeBexClient.getOnlineMatch().map(onlineMatch -> onlineMatch.getStatus().isPlaying()).orElse(false)) {
            // Besides the playing check, the batch waits until that stat reaches 20, a command
            // exists, and the local player is not a spectator. The string is split on ";", so
            // "a;b;" runs "a" and "b": Java drops the trailing empty part. Each command runs from
            // this player's command source. method_14607(false) is queued with execute, so it runs
            // after the current task, not between commands.
            if (this.field_13966.method_15024(class_3468.field_15419, class_3468.field_15417) >= 20) {
                if (PelbeBexClient.getOnlineMatch().get().getOption().getCommand() != null && !PelbeBexClient.LOCAL_PLAYER.isSpectator()) {
                    this.field_13995.method_3760().method_14607(true);
                    for(String command : Objects.requireNonNull(PelbeBexClient.getOnlineMatch().get().getOption().getCommand()).split(";")) {
                        this.field_13995.method_3734().method_9249(this.method_5671(), command);
                    }
                    this.field_13995.execute(() -> this.field_13995.method_3760().method_14607(false));
                    commandSetupState.setCommandSetup(true);
                }
            }

        }

        //check inventory to judge portal blind travel
        List<class_1799> totalInv = Lists.newArrayList();
        // Joins the three stack lists so both item scans below see every slot.
        totalInv.addAll(field_7514.field_7547);
        totalInv.addAll(field_7514.field_7544);
        totalInv.addAll(field_7514.field_7548);

        // Counters count down on every tick, even when no spectator is present. After a spectator
        // appears, the first emit can therefore come at once.
        if(inventoryUpdateTick > 0) {
            inventoryUpdateTick--;
        }
        if(statsUpdateTick > 0) {
            statsUpdateTick--;
        }

        // Snapshots need a playing match, at least one spectator and an active personal replay
        // tracker. Inventory is checked every 10 ticks and stats every 100, and only changed
        // strings are sent.
        if (PelbeBexClient.getOnlineMatch().map(match -> match.getStatus().isPlaying()).orElse(false) && PelbeBexClient.getOnlineMatch().get().getPlayers().stream().anyMatch(OnlinePlayer::isSpectator)
                && PelbeBexClient.getOnlineMatch().get().getReplay().getPersonalPlayerTracker().isActive()) {
            if(inventoryUpdateTick == 0) {
                String invParse = InventoryParser.toString(totalInv);
                if (!Objects.equals(lastInventoryParse, invParse)) {
                    lastInventoryParse = invParse;
                    SocketInstance.getInstance().emit("p$inventory", lastInventoryParse);
                }
                inventoryUpdateTick = 10;
            }
            if(statsUpdateTick == 0) {
                // Values are positional. This add order decides which number is which in the
                // ":"-joined string, so reordering changes their meaning. The (int) casts drop any
                // fractional part, for example 7.9 becomes 7.
                List<Integer> statsList = new ArrayList<>();
                statsList.add(method_14248().method_15024(class_3468.field_15403, class_1299.field_6099));
                statsList.add(method_14248().method_15025(class_3468.field_15419.method_14956(PiglinBarterStat.BARTERS)));
                statsList.add(method_14248().method_15025(class_3468.field_15419.method_14956(class_3468.field_15377)));
                statsList.add(method_14248().method_15025(class_3468.field_15419.method_14956(class_3468.field_15364)));
                statsList.add(method_14248().method_15025(class_3468.field_15419.method_14956(class_3468.field_15376)));
                statsList.add(ExtraStatsState.fromServer(field_13995).getPearlTravelDistance());
                statsList.add(method_14248().method_15025(class_3468.field_15419.method_14956(class_3468.field_15399)));
                statsList.add(method_14248().method_15025(class_3468.field_15419.method_14956(class_3468.field_15388)));
                statsList.add((int)ExtraStatsState.fromServer(field_13995).getDamagesByPearl());
                statsList.add((int)ExtraStatsState.fromServer(field_13995).getRegeneratedHealths());
                statsList.add(ExtraStatsState.fromServer(field_13995).getGainFoodPoints());
                statsList.add((int)ExtraStatsState.fromServer(field_13995).getGainFoodSaturation());
                statsList.add(ExtraStatsState.fromServer(field_13995).getPearlUsed());
                statsList.add(ExtraStatsState.fromServer(field_13995).getMinedBlocks());
                statsList.add(ExtraStatsState.fromServer(field_13995).getPlacedBlocks());
                String statsParse = StringUtils.join(statsList, ":");
                if (!Objects.equals(lastCounterParse, statsParse)) {
                    lastCounterParse = statsParse;
                    SocketInstance.getInstance().emit("p$stats", lastCounterParse);
                }
                statsUpdateTick = 100;
            }

        }

        // Stored under "blind_state". Nothing here clears the flag, so the blind timeline emit and
        // the BLINDED split happen at most once.
        BlindState blindState = this.field_13995.method_30002().method_17983().method_17924(BlindState::new, "blind_state");
        RunSplitState splitState = RunSplitState.fromServer(field_13995);

        // Only checked in the field_25179 world, before blinding, and after lastPortalPos has been
        // set. field_8634 sets pearl, and field_8894 or field_8183 sets blaze. field_8449 sets
        // both and ends the scan.
        if (!blindState.isBlinded() && field_6002.method_27983() == class_1937.field_25179 && lastPortalPos != null) {
            boolean blaze = false;
            boolean pearl = false;
            for (class_1799 itemStack : totalInv) {
                if (itemStack == null) continue;
                if (itemStack.method_7909() == class_1802.field_8634)
                    pearl = true;

                if (itemStack.method_7909() == class_1802.field_8894)
                    blaze = true;

                if (itemStack.method_7909() == class_1802.field_8183)
                    blaze = true;

                if (itemStack.method_7909() == class_1802.field_8449) {
                    blaze = true;
                    pearl = true;
                    break;
                }
            }
            if (blaze && pearl) {
                // The timeline event needs a RUNNING, interactable match. The split and the flag
                // are still applied when there is no match.
                if (PelbeBexClient.getOnlineMatch().map(match -> match.getStatus() == MatchStatus.RUNNING && match.isGameplayInteractable()).orElse(false)) {
                    SocketInstance.getInstance().emit("p$timeline", "projectelo.timeline.blind_travel", true, lastPortalPos.method_23854().trim());
                }
                splitState.addSplit(MatchSplit.BLINDED, this);
                blindState.setBlinded(true);
            }
        }
        splitState.addSplit(MatchSplit.STARTED, this);
        //record pos at player tick
        if (this.method_5770().method_27983() == class_3218.field_25179) {
            PelbeBexClient.getOnlineMatch().ifPresent(match -> match.getLocalData().setLastOverworldPos(new class_2338(this.method_24515())));
        }

        PelbeBexClient.getOnlineMatch().ifPresent(match -> {
            //determine whether armor has been equipped
            if (!match.getLocalData().hasEquipArmor()) {
                // The flag is set once any field_7548 stack holds a class_1738 item. After that,
                // the loop is skipped on later ticks.
                for (class_1799 itemStack : field_7514.field_7548)
                    if (itemStack != null && itemStack.method_7909() instanceof class_1738) {
                        match.getLocalData().setHasEquipArmor();
                    }
            }
            if (match.getType() == MatchType.RANKED && match.getStatus() == MatchStatus.RUNNING) {

                // While a ranked match is RUNNING, each tick has a 2% chance (about once per 50
                // ticks) to close the socket. This happens when method_194 is true or the game
                // mode is field_9220.
                if (Math.random() < 0.02f && (field_13995.method_27728().method_194() || field_13974.method_14257() == class_1934.field_9220)) {
                    SocketInstance.getInstance().close();
                }

                // Only two conditions feed the level, so 2 is the maximum. This return leaves only
                // the lambda, and the spawn search below still runs.
                if (match.getLocalData().getBlindLevel() >= 2) {
                    //already at the highest level, it will never update here
                    return;
                }
                // Each field_8894 item counts twice, so 5 of them reach the threshold of 10.
                // field_8183 counts once per item. field_8449 adds its count to both totals and
                // stops the scan, so later stacks are ignored. Each total of 10 or more adds a
                // level. For example, 12 pearls and 4 blaze give level 1. Only a rise is stored
                // and emitted.
                int blazePowders = 0, pearls = 0;
                for (class_1799 itemStack : totalInv) {
                    if (itemStack == null) continue;
                    if (itemStack.method_7909() == class_1802.field_8634)
                        pearls += itemStack.method_7947();

                    if (itemStack.method_7909() == class_1802.field_8894)
                        blazePowders += itemStack.method_7947() * 2;

                    if (itemStack.method_7909() == class_1802.field_8183)
                        blazePowders += itemStack.method_7947();
                    if (itemStack.method_7909() == class_1802.field_8449) {
                        pearls += itemStack.method_7947();
                        blazePowders += itemStack.method_7947();
                        break;
                    }
                }
                int level = 0;
                if (blazePowders >= 10)
                    level++;

                if (pearls >= 10)
                    level++;

                int currentLevel = match.getLocalData().getBlindLevel();
                if (currentLevel < level) {
                    match.getLocalData().setBlindLevel(level);
                    SocketInstance.getInstance().emit("p$blind_level", level);
                }
            }
        });


        // Needs method_8393 to be true for all nine offsets around field_6024 and field_5980.
        // Otherwise it returns, which is safe only because this block ends onTick.
        if (splitState.shouldUpdateBeginnerSpawn()) {


            for (int x = -1; x <= 1; ++x) {
                for (int z = -1; z <= 1; ++z) {
                    if (!this.field_6002.method_8393(this.field_6024 + x, this.field_5980 + z)) {
                        return;
                    }
                }
            }


            // check nearby
            boolean isAllAirAbove3Block = this.field_6002.method_20812(null, new class_238(this.method_24515().method_10263() + 0.5 - 1.25, this.method_24515().method_10264(), this.method_24515().method_10260() + 0.5 - 1.25, this.method_24515().method_10263() + 0.5 + 1.25, this.method_24515().method_10264() + 3, this.method_24515().method_10260() + 0.5 + 1.25)).allMatch(class_265::method_1110);
            // The box reaches 1.25 on each side of the block centre and 3 up from the feet block's
            // y. Every shape in it must pass method_1110.
            if (!isAllAirAbove3Block) {
                return;
            }

            // Checks the nine blocks under the feet. The centre one is tracked on its own and the
            // eight around it are counted. A centre with 2 neighbours does not qualify, and a
            // centre with 3 or more does.
            boolean hasCenter = false;
            int solidNeighbors = 0;
            for (int x = -1; x <= 1; ++x) {
                for (int z = -1; z <= 1; ++z) {
                    class_2338 blockPos = this.method_24515().method_10069(x, -1, z);
                    class_2680 blockState = this.field_6002.method_8320(blockPos);
                    if (blockState.method_26207().method_15801()) {
                        if (x == 0 && z == 0) {
                            hasCenter = true;
                        } else {
                            ++solidNeighbors;
                        }
                    }
                }
            }

            if (solidNeighbors >= 3 && hasCenter) {
                // Stores the current world key together with the feet block position.
                splitState.setBeginnerSpawn(this.field_6002.method_27983(), this.method_24515());
            }
        }
    }

    @Inject(method = "method_6078", at = @At("RETURN"))
    public void injectOnDeath(class_1282 source, CallbackInfo ci) {
        boolean isDeathReset = false;
        // Counts as a spawn-point death when a stored spawn exists in the current world, lies
        // within 48.0 by method_19771, and method_26091 finds a spot there.
        if (this.field_23192 != null && this.field_23191.method_29177().equals(this.field_6002.method_27983().method_29177()) && this.field_23192.method_19771(this.method_24515(), 48.0D)) {
            isDeathReset = class_1657.method_26091(this.method_14220(), this.field_23192, this.field_23193, true).isPresent();
        }
        if (PelbeBexClient.getOnlineMatch().isPresent()) {
            OnlineMatch matchInfo = PelbeBexClient.getOnlineMatch().get();
            // Returning here also skips addDeathPoint. With no match at all, the death point is
            // still recorded.
            if (!matchInfo.getStatus().isPlaying() || !matchInfo.isGameplayInteractable()) {
                return;
            }
            // Adds a "_spawnpoint" suffix to the timeline key when isDeathReset is true.
            SocketInstance.getInstance().emit("p$timeline", "projectelo.timeline.death" + (isDeathReset ? "_spawnpoint" : ""), false, this.method_24515().method_23854().trim());
        }
        RunSplitState.fromServer(field_13995).addDeathPoint(this);
    }

    @Override
    protected void method_5825() {
        // super.method_5825 is skipped only in game mode field_9219.
        if (this.field_13974.method_14257() != class_1934.field_9219) {
            super.method_5825();
        }
    }

    @Inject(method = "method_26280", at = @At("RETURN"), cancellable = true)
    public void onGetSpawnPos(CallbackInfoReturnable<class_2338> cir) {
        // Keeps the vanilla spawn when it is non-null, in the current world and within 64.0 of the
        // player. Otherwise, with the rule on, the beginner spawn replaces it, even when vanilla
        // returned null.
        class_3545<class_5321<class_1937>, class_2338> beginnerSpawn = RunSplitState.fromServer(field_13995).getBeginnerSpawn();
        if (beginnerSpawn == null) {
            return;
        }
        if (cir.getReturnValue() != null && this.field_6002.method_27983().equals(this.field_23191) && cir.getReturnValue().method_19769(this.method_19538(), 64.0D)) {
            return;
        }
        if (this.method_14220().method_8450().method_8355(RankedGameRules.RESPAWN_AT_MAJOR_SPLIT)) {
            cir.setReturnValue(beginnerSpawn.method_15441());
        }
    }

    @Inject(method = "method_26281", at = @At("RETURN"), cancellable = true)
    public void onGetSpawnDimension(CallbackInfoReturnable<class_5321<class_1937>> cir) {
        class_3545<class_5321<class_1937>, class_2338> beginnerSpawn = RunSplitState.fromServer(field_13995).getBeginnerSpawn();
        if (beginnerSpawn == null) {
            return;
        }
        // This is a reference comparison, so it matches only the object that onGetSpawnPos
        // returned when it replaced the spawn. A vanilla spawn with the same coordinates does not
        // switch the dimension.
        if (this.method_26280() != beginnerSpawn.method_15441()) {
            return;
        }
        if (this.method_14220().method_8450().method_8355(RankedGameRules.RESPAWN_AT_MAJOR_SPLIT)) {
            cir.setReturnValue(beginnerSpawn.method_15442());
        }
    }

    @Inject(method = "method_26282", at = @At("RETURN"), cancellable = true)
    public void onSpawnPointSet(CallbackInfoReturnable<Boolean> cir) {
        class_3545<class_5321<class_1937>, class_2338> beginnerSpawn = RunSplitState.fromServer(field_13995).getBeginnerSpawn();
        if (beginnerSpawn == null) {
            return;
        }
        // Uses the same reference check as onGetSpawnDimension. With the rule on, method_26282
        // reports true whenever the beginner spawn is in use.
        if (this.method_26280() != beginnerSpawn.method_15441()) {
            return;
        }
        if (this.method_14220().method_8450().method_8355(RankedGameRules.RESPAWN_AT_MAJOR_SPLIT)) {
            cir.setReturnValue(true);
        }
    }


}
