/*
 * Holds the full set of custom match settings: seeds, flags, run category, room text, player and
 * time limits, chat settings, seed and bastion type bits, game mode, and the practice bot choice.
 * It is filled either from a SocketEvent payload, read value by value in a fixed order, or through
 * Gson and the setters. It is sent out as the positional array built by toEditArgs. Getters turn
 * blank text into null and unknown categories into ANY, while equals and hashCode work on the raw
 * stored fields.
 */
package com.pelbebex.client.info.match.online;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.info.BotDifficulty;
import com.pelbebex.client.info.match.online.gamemode.DefaultGameMode;
import com.pelbebex.client.info.match.online.gamemode.GameMode;
import com.pelbebex.client.socket.SocketEvent;
import com.pelbebex.client.utils.ClientUtils;
import com.pelbebex.client.utils.EasyBitFlag;
import com.redlimerl.speedrunigt.timer.category.RunCategories;
import com.redlimerl.speedrunigt.timer.category.RunCategory;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Objects;

import org.jetbrains.annotations.Nullable;

public class MatchOption {

    //Seeds
    @Nullable
    private String overworldSeed = null;
    @Nullable
    private String netherSeed = null;
    @Nullable
    private String theEndSeed = null;
    @Nullable
    private String rngSeed = null;
    //Flag
    private final MatchFlag flag = MatchFlag.empty();
    //RunCategory id
    private String category = RunCategories.ANY.getID();
    @Nullable
    private String command = null;
    //Room name
    @Nullable
    private String roomName = null;
    //Custom waiting image
    @Nullable
    private String waitingImageUrl = null;
    //If available for playing with practice bot
    private boolean availableFakePlayer = false;
    //Used difficulty for practice bot
    private BotDifficulty fakePlayerLevel = null;
    /**
     * Gson uses the no-argument constructor, so field initializers still apply. This field and the
     * counters and limits after it stay 0 when JSON lacks them, and lowerNodeHeight stays 5 and
     * slowmodeTime stays 1.
     */
    private int manualMaxPlayers = 0;
    private int voteCount = 0;
    private int completions = 0;
    //Match time limit
    private int timeLimit = 0;
    private int timeAttack = 0;
    //Lower node height
    private int lowerNodeHeight = 5;
    //Slowmode chat time
    private int slowmodeTime = 1;

    private int chatMode = 0;
    //Seed type bit flags
    private final EasyBitFlag seedType = new EasyBitFlag(0);
    //Bastion type bit flags
    private final EasyBitFlag bastionType = new EasyBitFlag(0);
    //Game mode
    private GameMode gameMode = new DefaultGameMode();

    public MatchOption(SocketEvent payload) {
        // Each getNext call consumes the next payload value, so these reads must keep exactly this
        // order. One read too many or too few shifts every later field. The bot values come right
        // after the seeds here, with availableFakePlayer as its own boolean, which differs from
        // the order in toEditArgs.
        String seed = payload.getNextString();
        // A seed arrives as Base64 text and is decoded as UTF-8; null or empty means no seed.
        // Malformed Base64 makes Base64.Decoder throw IllegalArgumentException, which aborts the
        // constructor.
        this.overworldSeed = seed == null || seed.isEmpty() ? null : new String(Base64.getDecoder().decode(seed), StandardCharsets.UTF_8);
        seed = payload.getNextString();
        this.netherSeed = seed == null || seed.isEmpty() ? null : new String(Base64.getDecoder().decode(seed), StandardCharsets.UTF_8);
        seed = payload.getNextString();
        this.theEndSeed = seed == null || seed.isEmpty() ? null : new String(Base64.getDecoder().decode(seed), StandardCharsets.UTF_8);
        seed = payload.getNextString();
        this.rngSeed = seed == null || seed.isEmpty() ? null : new String(Base64.getDecoder().decode(seed), StandardCharsets.UTF_8);
        this.availableFakePlayer = payload.getNextBoolean();
        this.fakePlayerLevel = BotDifficulty.byId(payload.getNextInteger());
        // The two integers become flag words 0 and 1, matching getFlagValue(0) and getFlagValue(1)
        // in toEditArgs.
        this.flag.setFlagValue(
                payload.getNextInteger(),
                payload.getNextInteger()
        );
        // Stored raw. An unknown id becomes ANY only when getCategory is called.
        this.category = payload.getNextString();
        this.command = payload.getNextString();
        this.roomName = payload.getNextString();
        this.waitingImageUrl = payload.getNextString();
        this.manualMaxPlayers = payload.getNextInteger();
        this.voteCount = payload.getNextInteger();
        this.completions = payload.getNextInteger();
        this.timeLimit = payload.getNextInteger();
        this.timeAttack = payload.getNextInteger();
        this.lowerNodeHeight = payload.getNextInteger();
        this.seedType.setFlagValue(payload.getNextInteger());
        this.bastionType.setFlagValue(payload.getNextInteger());
        // The game mode reads its own values from the same payload, so the two integer reads after
        // it depend on it consuming exactly its part.
        this.gameMode = GameMode.getFromPayload(payload);
        this.slowmodeTime = payload.getNextInteger();
        this.chatMode = payload.getNextInteger();
    }

    public MatchOption() {

    }

    @Nullable
    public String getOverworldSeed() {
        // trim makes a whitespace-only seed count as unset: a string of spaces returns null, and
        // isSetSeed then treats that seed as absent.
        if (this.overworldSeed == null || this.overworldSeed.trim().isEmpty()) return null;
        return this.overworldSeed;
    }

    public void setOverworldSeed(@Nullable String overworldSeed) {
        this.overworldSeed = overworldSeed;
    }

    @Nullable
    public String getNetherSeed() {
        if (this.netherSeed == null || this.netherSeed.trim().isEmpty()) return null;
        return this.netherSeed;
    }

    public void setNetherSeed(@Nullable String netherSeed) {
        this.netherSeed = netherSeed;
    }

    @Nullable
    public String getTheEndSeed() {
        if (this.theEndSeed == null || this.theEndSeed.trim().isEmpty()) return null;
        return this.theEndSeed;
    }

    public void setTheEndSeed(@Nullable String theEndSeed) {
        this.theEndSeed = theEndSeed;
    }

    @Nullable
    public String getRNGSeed() {
        if (this.rngSeed == null || this.rngSeed.trim().isEmpty()) return null;
        return this.rngSeed;
    }

    public void setRNGSeed(@Nullable String rngSeed) {
        this.rngSeed = rngSeed;
    }

    /**
     * The RNG seed is not checked, so options that carry only an RNG seed still count as unseeded
     * here.
     */
    public boolean isSetSeed() {
        return getOverworldSeed() != null || getNetherSeed() != null || getTheEndSeed() != null;
    }

    public MatchFlag getFlag() {
        return flag;
    }

    public EasyBitFlag getSeedType() {
        return seedType;
    }

    public EasyBitFlag getBastionType() {
        return bastionType;
    }

    public RunCategory getCategory() {
        RunCategory result = RunCategory.getCategory(this.category);
        // RunCategory.getCategory returns ERROR_CATEGORY for an id it does not know, and that
        // falls back to ANY.
        if (result == RunCategories.ERROR_CATEGORY) return RunCategories.ANY;
        return result;
    }

    public void setCategory(RunCategory category) {
        // Only the id is kept, so getCategory resolves it again on every call.
        this.category = category.getID();
    }

    @Nullable
    public String getCommand() {
        // Only an empty string maps to null here; unlike the seeds, whitespace is not trimmed.
        if (this.command == null || this.command.isEmpty()) return null;
        return this.command;
    }

    public void setCommand(@Nullable String command) {
        this.command = command;
    }

    @Nullable
    public String getRoomName() {
        if (this.roomName == null || this.roomName.isEmpty()) return null;
        return this.roomName;
    }

    public void setRoomName(@Nullable String name) {
        this.roomName = name;
    }

    public int getManualMaxPlayers() {
        return manualMaxPlayers;
    }

    public void setManualMaxPlayers(int manualMaxPlayers) {
        this.manualMaxPlayers = manualMaxPlayers;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    public int getCompletions() {
        return completions;
    }

    public void setCompletions(int completions) {
        this.completions = completions;
    }

    public int getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(int timeLimit) {
        this.timeLimit = timeLimit;
    }

    public int getTimeAttack() {
        return timeAttack;
    }

    public void setTimeAttack(int timeAttack) {
        this.timeAttack = timeAttack;
    }

    public int getLowerNodeHeight() {
        return lowerNodeHeight;
    }

    public void setLowerNodeHeight(int lowerNodeHeight) {
        this.lowerNodeHeight = lowerNodeHeight;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    /**
     * All four conditions must hold: FILTERED_SEED enabled, no overworld, nether or end seed,
     * category ANY, and the default game mode. Any other category or game mode rules the bot out.
     */
    public boolean canActiveFakePlayer() {
        return getFlag().isEnableFlag(MatchFlag.Type.FILTERED_SEED) &&
                !isSetSeed() &&
                getCategory() == RunCategories.ANY &&
                getGameMode() instanceof DefaultGameMode;
    }

    public boolean isAvailableFakePlayer() {
        return availableFakePlayer;
    }

    public void setAvailableFakePlayer(boolean availableFakePlayer) {
        this.availableFakePlayer = availableFakePlayer;
    }

    public BotDifficulty getFakePlayerLevel() {
        return fakePlayerLevel;
    }

    public void setFakePlayerLevel(BotDifficulty fakePlayerLevel) {
        this.fakePlayerLevel = fakePlayerLevel;
    }

    @Nullable
    public String getWaitingImageUrl() {
        // Returned as stored, without the empty-to-null step used by command and room name.
        // toEditArgs turns both null and empty into an empty string.
        return waitingImageUrl;
    }

    public void setWaitingImageUrl(@Nullable String waitingImageUrl) {
        this.waitingImageUrl = waitingImageUrl;
    }

    public int getSlowmodeTime() {
        return slowmodeTime;
    }

    public void setSlowmodeTime(int slowmodeTime) {
        this.slowmodeTime = slowmodeTime;
    }

    public int getChatMode() {
        return this.chatMode;
    }

    public void setChatMode(int chatMode) {
        this.chatMode = chatMode;
    }

    public MatchOption copy() {
        // Writes this object to JSON and parses it back, so the copy gets new flag, seedType and
        // bastionType objects instead of sharing them with this instance.
        return PelbeBexClient.GSON.fromJson(PelbeBexClient.GSON.toJson(this), MatchOption.class);
    }

    public Object[] toEditArgs() {
        String overworldSeed = getOverworldSeed();
        String netherSeed = getNetherSeed();
        String theEndSeed = getTheEndSeed();
        String rngSeed = getRNGSeed();
        // Positions carry meaning, so the order must not change. Seeds go out as the decimal
        // string of ClientUtils.getSeedFromString, not as Base64, and unset seeds go out as null.
        // Unset command, room name and image URL go out as empty strings. The game mode is written
        // as type and data joined by a colon. The bot level is sent only when the bot is available
        // and a level is set; otherwise it is -1.
        return new Object[]{
                overworldSeed == null ? null : String.valueOf(ClientUtils.getSeedFromString(overworldSeed)),
                netherSeed == null ? null : String.valueOf(ClientUtils.getSeedFromString(netherSeed)),
                theEndSeed == null ? null : String.valueOf(ClientUtils.getSeedFromString(theEndSeed)),
                rngSeed == null ? null : String.valueOf(ClientUtils.getSeedFromString(rngSeed)),
                getFlag().getFlagValue(0),
                getFlag().getFlagValue(1),
                getCategory().getID(),
                getCommand() == null ? "" : getCommand(),
                getRoomName() == null ? "" : getRoomName(),
                getWaitingImageUrl() == null ? "" : getWaitingImageUrl(),
                getManualMaxPlayers(),
                getVoteCount(),
                getCompletions(),
                getTimeLimit(),
                getTimeAttack(),
                getLowerNodeHeight(),
                getSeedType().getFlagValue(),
                getBastionType().getFlagValue(),
                String.format("%s:%s", getGameMode().getType(), getGameMode().toDataString()),
                isAvailableFakePlayer() && getFakePlayerLevel() != null ? getFakePlayerLevel().getLevel() : -1,
                getSlowmodeTime(),
                getChatMode()
        };
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MatchOption)) return false;
        MatchOption that = (MatchOption) o;
        // Compares the raw fields, so a null seed and a blank seed are unequal here even though
        // both getters return null.
        return availableFakePlayer == that.availableFakePlayer && manualMaxPlayers == that.manualMaxPlayers && voteCount == that.voteCount &&
                completions == that.completions && timeLimit == that.timeLimit && timeAttack == that.timeAttack && lowerNodeHeight == that.lowerNodeHeight &&
                Objects.equals(overworldSeed, that.overworldSeed) && Objects.equals(netherSeed, that.netherSeed) && Objects.equals(theEndSeed, that.theEndSeed) &&
                Objects.equals(rngSeed, that.rngSeed) && Objects.equals(flag, that.flag) && Objects.equals(category, that.category) &&
                Objects.equals(command, that.command) && Objects.equals(roomName, that.roomName) && Objects.equals(waitingImageUrl, that.waitingImageUrl) &&
                fakePlayerLevel == that.fakePlayerLevel && slowmodeTime == that.slowmodeTime && chatMode == that.chatMode && Objects.equals(seedType, that.seedType) &&
                Objects.equals(bastionType, that.bastionType) && Objects.equals(gameMode, that.gameMode);
    }

    @Override
    public int hashCode() {
        // Hashes a subset of the fields equals compares, leaving out voteCount, lowerNodeHeight,
        // slowmodeTime and chatMode. Equal objects still get equal hashes.
        return Objects.hash(overworldSeed, netherSeed, theEndSeed, rngSeed, flag, category, command, roomName, waitingImageUrl, availableFakePlayer, fakePlayerLevel, manualMaxPlayers, completions, timeLimit, timeAttack, seedType, bastionType, gameMode);
    }
}
