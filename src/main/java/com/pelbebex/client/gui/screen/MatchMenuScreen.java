/*
 * Builds the match-type selection menu and registers the socket handlers that carry a match from
 * queue rejection through countdown, seed delivery and world start. initListener attaches
 * callbacks by event name. Each callback reads its payload fields in a fixed order and updates the
 * OnlineMatch and queue held by PelbeBexClient. UI and world work is usually deferred through
 * execute or a render-task queue rather than run inside the callback. The screen lays out its
 * tiles in method_25426 and chooses between a full menu and a rooms-only menu from permission and
 * spectator state. Each frame, method_25394 re-reads the current event and queue to resize, show
 * or disable tiles.
 */
package com.pelbebex.client.gui.screen;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.google.gson.JsonElement;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.GameplayAntiCheat;
import com.pelbebex.client.config.RankedGameRules;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.discord.DiscordGameSDK;
import com.pelbebex.client.gui.MessageToast;
import com.pelbebex.client.gui.QueueInfoHud;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.RankedTransitionOverlay;
import com.pelbebex.client.gui.screen.info.MatchModeInfoScreen;
import com.pelbebex.client.gui.screen.match.MatchBattleScreen;
import com.pelbebex.client.gui.screen.match.MatchRankUpScreen;
import com.pelbebex.client.gui.screen.match.MatchResultScreen;
import com.pelbebex.client.gui.screen.match.MatchWaitingScreen;
import com.pelbebex.client.gui.screen.match.NoticeMessageScreen;
import com.pelbebex.client.gui.screen.match.room.group.GroupRoomScreen;
import com.pelbebex.client.gui.screen.match.room.group.RoomGroup;
import com.pelbebex.client.gui.screen.match.room.privateroom.InsertMatchCodeScreen;
import com.pelbebex.client.gui.screen.match.room.privateroom.PrivateRoomScreen;
import com.pelbebex.client.gui.screen.race.RaceInfoScreen;
import com.pelbebex.client.gui.text.ChatMentions;
import com.pelbebex.client.gui.toast.PlacementToast;
import com.pelbebex.client.gui.toast.ToastHud;
import com.pelbebex.client.gui.widget.FreeSizeButtonWidget;
import com.pelbebex.client.gui.widget.MatchChatWidget;
import com.pelbebex.client.info.EventInfo;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.OverworldSeedType;
import com.pelbebex.client.info.match.online.MatchFlag;
import com.pelbebex.client.info.match.online.MatchOption;
import com.pelbebex.client.info.match.online.MatchStatus;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.match.online.OnlineMatchResult;
import com.pelbebex.client.info.match.online.OnlineQueue;
import com.pelbebex.client.info.match.online.gamemode.ScoutRouteGameMode;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.info.player.PlayerPermission;
import com.pelbebex.client.info.player.PlayerStatus;
import com.pelbebex.client.info.player.PlayerTier;
import com.pelbebex.client.interaction.PlayerMuteManager;
import com.pelbebex.client.socket.SocketInstance;
import com.pelbebex.client.utils.ChatFilterUtils;
import com.pelbebex.client.utils.ClientUtils;
import com.pelbebex.client.utils.TextureUtils;
import com.pelbebex.client.utils.UUIDUtils;
import com.pelbebex.client.vanillafix.RenderTaskQueue;
import com.pelbebex.client.world.WorldCreator;
import com.pelbebex.client.world.WorldCreatorBuilder;
import com.pelbebex.queui.gui.overlay.TooltipOverlay;
import com.mojang.blaze3d.systems.RenderSystem;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.LockSupport;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1074;
import net.minecraft.class_124;
import net.minecraft.class_156;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1928;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5250;
import net.minecraft.class_5253;
import net.minecraft.class_5348;
import net.vibzz.woodlightingstandards.Woodlightingstandards;

/**
 * The tile fields are kept so the render methods can place icons and labels relative to each
 * button's current position and size, which the layout and render code change at runtime.
 */
public class MatchMenuScreen extends RankedScreen {
    /**
     * Drawn as a 12x12 icon, scaled from a 64x64 source, inset 4 px inside discordButton by both
     * render paths.
     */
    public static final class_2960 DISCORD_TEXTURE = new class_2960("pelbebex", "textures/gui/discord_social.png");

    /**
     * Starts hidden; the full-menu render shows it only while CURRENT_EVENT reports it is
     * available now.
     */
    private FreeSizeButtonWidget eventModeButton;
    private FreeSizeButtonWidget rankedModeButton;
    private FreeSizeButtonWidget casualModeButton;
    private FreeSizeButtonWidget weeklyRaceButton;
    private FreeSizeButtonWidget privateRoomJoinButton;
    private FreeSizeButtonWidget privateRoomCreateButton;
    /**
     * Occupies the same slot as rankedModeButton; it is visible only for players with the
     * advanced-spectator permission, in the rooms-only layout.
     */
    private FreeSizeButtonWidget groupRoomButton;
    /**
     * Set once in method_25426; when true, method_25394 hands off to renderRoomsMenu and the
     * match-mode tiles stay hidden.
     */
    private boolean roomsOnly;
    private FreeSizeButtonWidget discordButton;

    public MatchMenuScreen(class_437 parent) {
        super(parent, new class_2588("projectelo.title.select_match"));
    }

    /**
     * Payload fields are consumed one after another with the getNext* calls, so each handler must
     * read them in exactly the order they are sent; one read out of order shifts every later
     * field.
     */
    public static void initListener() {
        // The reason string is appended to a translation key; for example, reason "maintaining"
        // selects the key ending in ".maintaining" and also adds the status-page side button
        // below.
        SocketInstance.on("p$reject", payload -> {
            // The refused queue is dropped, so the menu offers every mode again.
            PelbeBexClient.setCurrentQueue(null);
            String reason = payload.getNextString();
            class_5250 text = new class_2588("projectelo.text.failed_find_match." + reason);
            // The second field is optional and stays null when the payload has nothing more to
            // read.
            String addition = payload.hasNext() ? payload.getNextString() :  null;

            // For a dodge block, addition is a count of seconds and is multiplied by 1000 for the
            // duration formatter; for example, "90" becomes 90000 ms. A further detail string is
            // then always read, so the payload must carry it whenever addition is present. An
            // empty detail falls back to the forfeit-warning text.
            if (reason.equals("blocked_dodge") && addition != null) {
                String detailedReason = payload.getNextString();
                if (detailedReason.isEmpty()) detailedReason = class_1074.method_4662("projectelo.text.forfeit_warning");
                text = text.method_27693("\n").method_10852(new class_2588("projectelo.text.reason", detailedReason))
                        .method_27693("\n").method_10852(new class_2588("projectelo.text.until", ClientUtils.timeToDurationFormat(Long.parseLong(addition) * 1000)));
            }
            // text is reassigned above, so an unchanging copy is needed for capture by the lambda.
            class_5250 finalText = text;

            // Built only for the maintenance reason; for every other reason NoticeMessageScreen
            // receives null and shows no side button. The hover callback looks up the current
            // screen at hover time and adds its tooltip only when that screen is a RankedScreen.
            class_4185 sideButton = !reason.equals("maintaining") ? null : new class_4185(0, 0, 0, 0, new class_2588("projectelo.button.status_page"), button -> class_156.method_668().method_670("https://status.example"), (button, matrices, mouseX, mouseY) -> {
                class_437 screen = class_310.method_1551().field_1755;
                if (screen instanceof RankedScreen) {
                    ((RankedScreen)screen).addOverlay(new TooltipOverlay.Builder().setText(new class_2588("projectelo.tooltip.click_to_open_url").method_27693(": ").method_10852(new class_2585("https://status.example/").method_27692(class_124.field_1054))).build((RankedScreen)screen));
                }
            });

            // The screen switch goes through execute instead of running inside the socket
            // callback. The notice's parent is a freshly created main screen, so closing it leads
            // back to the main menu.
            class_310.method_1551().execute(() -> class_310.method_1551().method_1507(new NoticeMessageScreen(RankedMainScreen.create(), finalText, sideButton)));
        });

        // Builds a whole OnlineMatch from one snapshot. Fields are read as: type id, code, player
        // JSON array, host UUID, semicolon-joined co-host UUIDs, replay key, max players,
        // permission, ready-flag array, and then whatever MatchOption reads.
        SocketInstance.on("m$init", payload -> {
            MatchType matchType = MatchType.byID(payload.getNextInteger());
            String code = payload.getNextString();

            List<OnlinePlayer> onlinePlayers = Lists.newArrayList();
            for (JsonElement jsonElement : payload.getNextJsonArray())
                onlinePlayers.add(OnlinePlayer.of(jsonElement.toString()));

            UUID host = UUIDUtils.fromString(payload.getNextString());
            Set<OnlinePlayer> coHostList = Sets.newHashSet();
            // An empty co-host string splits to a single empty entry, which ends the loop at once
            // with no co-hosts. UUIDs that match no listed player are skipped silently.
            for (String uuid : payload.getNextString().split(";")) {
                if (uuid.isEmpty()) break;
                onlinePlayers.stream().filter(op -> op.getUUID().equals(UUIDUtils.fromString(uuid))).findFirst().ifPresent(coHostList::add);
            }
            // Stays null when the host UUID is not among the listed players.
            OnlinePlayer hostPlayer = onlinePlayers.stream().filter(op -> op.getUUID().equals(host)).findFirst().orElse(null);
            String replaySignedKey = payload.getNextString();
            int maxPlayers = payload.getNextInteger();
            PlayerPermission permission = PlayerPermission.of(payload.getNextString());

            // The ready flags line up with the player array by position; for example, [false,
            // true, true] yields readyIndexes [1, 2].
            List<Integer> readyIndexes = Lists.newArrayList();
            int index = 0;
            for (JsonElement jsonElement : payload.getNextJsonArray()) {
                if (jsonElement.getAsBoolean()) readyIndexes.add(index);
                index++;
            }

            // MatchOption reads the rest of the payload itself, so it must be built after every
            // field above has been consumed.
            MatchOption matchOption = new MatchOption(payload);

            // When no queue is active, a new queue for this match type is created for the match
            // only; it is not stored as the current queue here.
            OnlineQueue onlineQueue = PelbeBexClient.getCurrentQueue().orElse(new OnlineQueue(matchType));

            // Fill in the 1 vs 1 opponent if the queue doesn't know it yet
            if (onlineQueue.getOpponent() == null && matchType.is1V1()) {
                // Takes the first player who is not the local player, which in a 1 vs 1 match is
                // the only other player.
                Optional<OnlinePlayer> opponent = onlinePlayers.stream().filter(p -> !p.isMe()).findFirst();
                opponent.ifPresent(onlineQueue::setOpponent);
            }

            // Ready flags are applied through onlineMatch.getPlayers() by index, which depends on
            // that list keeping the order of onlinePlayers.
            OnlineMatch onlineMatch = new OnlineMatch(matchType, code, onlinePlayers, hostPlayer, coHostList, replaySignedKey, maxPlayers, permission, matchOption, onlineQueue);
            for (Integer playerIndex : readyIndexes) {
                onlineMatch.setPlayerReady(onlineMatch.getPlayers().get(playerIndex), true);
            }

            // Clearing the previous online state first keeps anything from the old session from
            // carrying over into the match installed next.
            PelbeBexClient.resetOnlinePlay();
            PelbeBexClient.setOnlineMatch(onlineMatch);
            
            // Private matches never touch the queue HUD. For other types with an active queue, the
            // HUD is refreshed and the opponent is replaced by any non-local player, or by null if
            // there is none.
            if (onlineMatch.getType() != MatchType.PRIVATE && PelbeBexClient.getCurrentQueue().isPresent()) {
                QueueInfoHud.getInstance().onUpdate();

                OnlineQueue currentQueue = PelbeBexClient.getCurrentQueue().get();
                currentQueue.setOpponent(onlinePlayers.stream().filter(p -> !p.isMe()).findAny().orElse(null));
            }
            
            ChatMentions.resetSoundDefaults();
            // Private rooms follow the private-room chat option and every other type follows the
            // live-chat option; an option value of true means chat is enabled, so it is negated
            // here.
            onlineMatch.setChatDisabled(!SpeedRunOption.getOption(onlineMatch.getType() == MatchType.PRIVATE ? RankedOptions.PRIVATE_ROOM_CHAT_AVAILABLE: RankedOptions.MATCH_LIVE_CHAT_AVAILABLE));
            DiscordGameSDK.instance.updateRichPresenceByOnlineMatch(onlineMatch);
        });
        // Ignored when no match exists. Otherwise the new player is added and the same
        // queue-opponent refresh used by m$init follows, so the HUD reflects the arrival.
        SocketInstance.on("m$join", payload -> PelbeBexClient.getOnlineMatch().ifPresent(onlineMatch -> {
            onlineMatch.addPlayer(OnlinePlayer.of(payload.getNextString()));
            if (onlineMatch.getType() != MatchType.PRIVATE && PelbeBexClient.getCurrentQueue().isPresent()) {
                QueueInfoHud.getInstance().onUpdate();

                OnlineQueue currentQueue = PelbeBexClient.getCurrentQueue().get();
                currentQueue.setOpponent(onlineMatch.getPlayers().stream().filter(p -> !p.isMe()).findAny().orElse(null));
            }
            DiscordGameSDK.instance.updateRichPresenceByOnlineMatch(onlineMatch);
        }));
        // Handled in two independent parts: a group manager's member list, updated later through
        // execute, and the match player list, updated right away.
        SocketInstance.on("m$leave", payload -> {
            UUID uuid = UUIDUtils.fromString(payload.getNextString());
            boolean hasKicked = payload.getNextBoolean();

            class_310.method_1551().execute(() -> {
                RoomGroup group = RoomGroup.getCurrent();
                // Only a group manager keeps the member list here; an unknown UUID returns early,
                // so no kick toast appears for it.
                if (group != null && group.isManager()) {
                    OnlinePlayer member = group.getMember(uuid);
                    if (member == null) return;
                    group.removeMember(uuid);

                    if (hasKicked)
                        class_310.method_1551().method_1566().method_1999(new MessageToast(new class_2588("commands.kick.success", class_2561.method_30163(member.getNickname()), RankedScreenTexts.MULTIPLAYER_DISCONNECT_KICKED.text()).getString()));

                }
            });
            PelbeBexClient.getOnlineMatch().ifPresent(onlineMatch -> {
                for (OnlinePlayer player : onlineMatch.getPlayers()) {
                    if (player.getUUID().equals(uuid)) {
                        player.setStatus(PlayerStatus.LEAVE);
                        // While the match is being played, the player stays in the list marked
                        // LEAVE and a grey chat line is added. Before play, the player is removed
                        // instead, with a kick toast when the server flagged a kick.
                        if (onlineMatch.getStatus().isPlaying()) {
                            ClientUtils.addMessage(new class_2588("projectelo.toast.player_left_match", player.getNickname()).method_27692(class_124.field_1080));
                        } else {
                            if (hasKicked)
                                class_310.method_1551().method_1566().method_1999(new MessageToast(new class_2588("commands.kick.success", class_2561.method_30163(player.getNickname()), RankedScreenTexts.MULTIPLAYER_DISCONNECT_KICKED.text()).getString()));

                            onlineMatch.removePlayer(player);
                        }
                        // Stopping right after the first match also means the for-each iterator is
                        // never advanced after removePlayer has changed the list.
                        break;
                    }
                }
                DiscordGameSDK.instance.updateRichPresenceByOnlineMatch(onlineMatch);
            });
        });
        // Three cases are checked in order. A group that is leaving is cleared, the leave is sent
        // back to the server and the main menu opens. A group with no match is told it was
        // removed. Any other case drops the online state.
        SocketInstance.on("p$leave", payload -> {
            RoomGroup group = RoomGroup.getCurrent();
            if (group != null && group.isLeaving()) {
                class_310.method_1551().execute(() -> {
                    RoomGroup.clear();
                    PelbeBexClient.resetOnlinePlay();
                    SocketInstance.getInstance().emit("p$leave");
                    class_310.method_1551().method_1507(RankedMainScreen.create());
                });
                return;
            }
            // Reached only when the group is not in the middle of leaving; without an active
            // match, the server's leave is taken to mean the group was dissolved.
            if (group != null && !PelbeBexClient.getOnlineMatch().isPresent()) {
                class_310.method_1551().execute(() -> {
                    RoomGroup.clear();
                    class_310.method_1551().method_1566().method_1999(new MessageToast(class_1074.method_4662("projectelo.toast.group.removed")));
                    class_310.method_1551().method_1507(RankedMainScreen.create());

                });
                return;
            }
            // The queue is cleared only for a non-private match with no result yet; a finished
            // match keeps its queue. With no match at all, map yields nothing and orElse(false)
            // skips the clear.
            if (PelbeBexClient.getOnlineMatch().map(match -> match.getType() != MatchType.PRIVATE && match.getResult() == null).orElse(false)) {
                PelbeBexClient.setCurrentQueue(null);
            }
            PelbeBexClient.resetOnlinePlay();
            PelbeBexClient.leavePrivateRoom();
        });
        // Masking is done once, before the sender lookup, when the chat-filter option is on, so
        // every later use sees the same text.
        SocketInstance.on("p$chat", payload -> {
            UUID playerUuid = UUIDUtils.fromString(payload.getNextString());
            String message = payload.getNextString();
            String finalMessage = SpeedRunOption.getOption(RankedOptions.FILTER_CHAT) ? ChatFilterUtils.mask(message) : message;

            PelbeBexClient.getOnlineMatch().ifPresent(onlineMatch -> {
                for (OnlinePlayer player : onlineMatch.getPlayers()) {
                    if (player.getUUID().equals(playerUuid)) {
                        // Messages from muted players, or sent while chat is disabled, are
                        // dropped, except when the sender is a spectator; a spectator's messages
                        // are always shown.
                        if (!player.isSpectator() && (PlayerMuteManager.isMutedPlayer(playerUuid) || onlineMatch.isChatDisabled())) break;

                        class_310.method_1551().execute(() -> {
                            MatchChatWidget.addPlayerChat(player, finalMessage, true);
                            // A message counts as a ping if it mentions everyone and comes from a
                            // sender allowed to ping everyone, or if it mentions the local player.
                            // The background chime and notify flag are used only for non-pings,
                            // when the client's method_1569 check is false and the
                            // background-notification option is on.
                            boolean ping = (ChatMentions.mentionsEveryone(finalMessage) && ChatMentions.isEveryonePing(player)) || ChatMentions.mentionsLocalPlayer(finalMessage);
                            if (!ping && !class_310.method_1551().method_1569() && SpeedRunOption.getOption(RankedOptions.NOTIFICATION_BACKGROUND_CHAT)) {
                                ClientUtils.playSound(class_3417.field_20610, 2, 1);
                                onlineMatch.setNotifyChat(true);
                            }
                        });
                    }
                }
            });
        });
        // The boolean selects the warning key: true gives the spam warning, false gives the
        // message-too-long warning, both shown in red.
        SocketInstance.on("p$chat_limit", payload -> {
            boolean isSpam = payload.getNextBoolean();

            class_310.method_1551().execute(() -> MatchChatWidget.addSystemChat(new class_2588("projectelo.warning.message_" + (isSpam ? "spam" : "too_long")).method_27692(class_124.field_1061), true));
        });
        // Maintenance and server reset are handled alike: readiness to start is withdrawn and a
        // toast is shown with its second argument set to true.
        SocketInstance.on("p$maintenance", payload -> {
            PelbeBexClient.getOnlineMatch().ifPresent(onlineMatch -> onlineMatch.setReadyToStart(false));
            class_310.method_1551().method_1566().method_1999(new MessageToast(class_1074.method_4662("projectelo.text.under_maintenance"), true));
        });
        SocketInstance.on("p$reset_server", payload -> {
            PelbeBexClient.getOnlineMatch().ifPresent(onlineMatch -> onlineMatch.setReadyToStart(false));
            class_310.method_1551().method_1566().method_1999(new MessageToast(class_1074.method_4662("projectelo.text.under_restart"), true));
        });
        // Server-reported placement progress is queued as a toast; no other state is touched.
        SocketInstance.on("p$placement", payload -> {
            double progress = payload.getNextDouble();
            ToastHud.addQueue(new PlacementToast(progress));
        });
        // What the server lets this player do, in m$init's permission JSON, and the current event
        // as EventInfo's JSON, or null when there is none; each stands until the server sends another.
        SocketInstance.on("p$permission", payload -> PelbeBexClient.PLAYER_PERMISSION = PlayerPermission.of(payload.getNextString()));
        SocketInstance.on("p$event", payload -> PelbeBexClient.CURRENT_EVENT = PelbeBexClient.GSON.fromJson(payload.getNextString(), EventInfo.class));
        // Sets the match's ready-to-start flag from the payload; ignored when no match is active.
        SocketInstance.on("m$ready", payload -> PelbeBexClient.getOnlineMatch().ifPresent(onlineMatch -> onlineMatch.setReadyToStart(payload.getNextBoolean())));
        // Carries a countdown in seconds and a replay range. The personal replay tracker is
        // configured before any countdown starts.
        SocketInstance.on("m$countdown", payload -> {
            int cooldown = payload.getNextInteger();
            int replayRange = payload.getNextInteger();

            PelbeBexClient.getOnlineMatch().ifPresent(onlineMatch -> {
                onlineMatch.getReplay().getPersonalPlayerTracker().setRange(replayRange);
                onlineMatch.getReplay().getPersonalPlayerTracker().setOptimized(onlineMatch.getOption().getFlag().isEnableFlag(MatchFlag.Type.OPTIMIZED_LIVE_REPLAY));
                // Uploads every 1000 ms only when fast live replay is enabled and at least one
                // spectator is present; otherwise every 5000 ms.
                onlineMatch.getReplay().getPersonalPlayerTracker().setUploadInterval(onlineMatch.getOption().getFlag().isEnableFlag(MatchFlag.Type.FAST_LIVE_REPLAY) && !onlineMatch.getSpectators().isEmpty() ? 1000L: 5000L);
                // A positive count sets the generation deadline; for example, 5 seconds at time t
                // gives t + 5000 ms. Zero or less leaves the status and sound unchanged.
                // Multiplying by 1000L keeps the math in long, so a large count cannot overflow
                // int.
                if (cooldown > 0) {
                    onlineMatch.setEachTime(MatchStatus.START_GEN, System.currentTimeMillis() + cooldown * 1000L);
                    onlineMatch.setStatus(MatchStatus.COUNTDOWN);
                    ClientUtils.playSound(class_3417.field_14920, 1, 1);
                }

                DiscordGameSDK.instance.updateRichPresence(onlineMatch);
                // With a fake player allowed, the bot joins the match and, outside private rooms
                // with an active queue, becomes the queue opponent.
                if (onlineMatch.getOption().isAvailableFakePlayer()) {
                    onlineMatch.addPlayer(OnlinePlayer.BOT_PLAYER);
                    if (onlineMatch.getType() != MatchType.PRIVATE && PelbeBexClient.getCurrentQueue().isPresent()) {
                        QueueInfoHud.getInstance().onUpdate();

                        OnlineQueue currentQueue = PelbeBexClient.getCurrentQueue().get();
                        currentQueue.setOpponent(OnlinePlayer.BOT_PLAYER);
                    }
                }
                // Only spectators write the match file at this point.
                if (PelbeBexClient.LOCAL_PLAYER.isSpectator()) onlineMatch.writeFile();

                // LAST_CUSTOM_BACKGROUND_URL is updated before the download, so repeated
                // countdowns with the same trimmed URL do not fetch it again. A failed download
                // resets it to null, so the next countdown tries again.
                String waitingUrl = onlineMatch.getOption().getWaitingImageUrl();
                if (waitingUrl != null && !waitingUrl.trim().isEmpty()) {
                    if (!waitingUrl.trim().equals(PelbeBexClient.LAST_CUSTOM_BACKGROUND_URL)) {
                        PelbeBexClient.LAST_CUSTOM_BACKGROUND_URL = waitingUrl.trim();
                        PelbeBexClient.THREAD_EXECUTOR.submit(() -> {
                            try {
                                // Runs on THREAD_EXECUTOR, so the fetch does not block the socket
                                // callback. The texture is registered only when an image was
                                // returned.
                                class_1011 resource = TextureUtils.getNativeImageFromUrlImage(PelbeBexClient.LAST_CUSTOM_BACKGROUND_URL);
                                if (resource != null) {
                                    class_1043 texture = new class_1043(resource);
                                    TextureUtils.registerTextureSafe(MatchWaitingScreen.CUSTOM_BACKGROUND_ID, texture);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                PelbeBexClient.LAST_CUSTOM_BACKGROUND_URL = null;
                            }
                        });
                    }
                } else {
                    // Remove custom background
                    if (class_310.method_1551().method_1531().method_4619(MatchWaitingScreen.CUSTOM_BACKGROUND_ID) != null) {
                        // With no waiting image, an already registered background is released
                        // inside a recorded render call, and the remembered URL is cleared so a
                        // later URL is fetched again.
                        class_310.method_1551().execute(() -> RenderSystem.recordRenderCall(() -> {
                            class_310.method_1551().method_1531().method_4615(MatchWaitingScreen.CUSTOM_BACKGROUND_ID);
                            PelbeBexClient.LAST_CUSTOM_BACKGROUND_URL = null;
                        }));
                    }
                }
            });
        });
        // Each of the four seeds arrives Base64-encoded, is decoded as UTF-8 text, and is then
        // converted by getSeedFromString. The overworld seed type and the seed-change flag follow.
        SocketInstance.on("m$seed", payload -> {
            long overworldSeed = ClientUtils.getSeedFromString(new String(Base64.getDecoder().decode(payload.getNextString()), StandardCharsets.UTF_8));
            long netherSeed = ClientUtils.getSeedFromString(new String(Base64.getDecoder().decode(payload.getNextString()), StandardCharsets.UTF_8));
            long theEndSeed = ClientUtils.getSeedFromString(new String(Base64.getDecoder().decode(payload.getNextString()), StandardCharsets.UTF_8));
            long rngSeed = ClientUtils.getSeedFromString(new String(Base64.getDecoder().decode(payload.getNextString()), StandardCharsets.UTF_8));
            OverworldSeedType overworldSeedType = OverworldSeedType.fromString(payload.getNextString());
            boolean canSeedChange = payload.getNextBoolean();

            PelbeBexClient.getOnlineMatch().ifPresent(onlineMatch -> {
                // Players who can manage the match keep its option as LAST_MATCH_OPTION.
                if (onlineMatch.canManage())
                    PelbeBexClient.LAST_MATCH_OPTION = onlineMatch.getOption();

                // The scouting flag is read only here, for a scout-route game mode and a
                // non-spectator. The payload must carry the extra boolean in exactly that case.
                if (onlineMatch.getOption().getGameMode() instanceof ScoutRouteGameMode && !PelbeBexClient.LOCAL_PLAYER.isSpectator()) {
                    ((ScoutRouteGameMode)onlineMatch.getOption().getGameMode()).setScouting(payload.getNextBoolean());
                }

                ((RenderTaskQueue)(class_310.method_1551())).ranked$addRenderTask(() -> {
                    // Runs as a queued render task. The current world and any replay are left, and
                    // the match and anti-cheat state are reset, before the new status and world
                    // are set up.
                    WorldCreator.getInstance().leaveWorld();
                    PelbeBexClient.LOGGER.info("[WorldCreator] Match initializing...");

                    PelbeBexClient.exitReplay();
                    onlineMatch.reset();
                    GameplayAntiCheat.onMatchStart(); // Init anti-cheat
                    // For spectators, the replay processor is switched on so the incoming replay
                    // can be followed.
                    if (PelbeBexClient.LOCAL_PLAYER.isSpectator()) onlineMatch.getReplay().getReplayProcessor().setActive(true);

                    onlineMatch.setCanSeedChange(canSeedChange);
                    onlineMatch.setCurrentSeedType(overworldSeedType);
                    // The status moves to START_GEN before the world is built, so status readers
                    // see generation in progress.
                    onlineMatch.setStatus(MatchStatus.START_GEN);

                    // Overworld and nether seeds go to the constructor; the end and RNG seeds are
                    // chained after it.
                    WorldCreatorBuilder builder = new WorldCreatorBuilder(overworldSeed, netherSeed)
                            .setTheEndSeed(theEndSeed)
                            .setRNGSeed(rngSeed);

                    // Spectators get a spectate world with commands off; players get hardcore only
                    // when that flag is on. The later ALLOW_USE_COMMANDS check runs after this, so
                    // it turns commands back on even for a spectator.
                    if (PelbeBexClient.LOCAL_PLAYER.isSpectator()) {
                        builder.spectate().setAllowCommands(false);
                    } else {
                        builder.setHardcore(onlineMatch.getOption().getFlag().isEnableFlag(MatchFlag.Type.HARDCORE));
                    }
                    // Each flag is copied to its matching game rule. MODIFIED_LOOT_TABLES is the
                    // inverse of its DISABLE flag. Dragon path and stronghold standardization are
                    // always on, whatever the flags say.
                    builder.addGameRulesConsumer(gameRules -> {
                        gameRules.method_20746(RankedGameRules.MODIFIED_PORTAL_BEHAVIORS).method_20758(onlineMatch.getOption().getFlag().isEnableFlag(MatchFlag.Type.MODIFIED_PORTAL_BEHAVIORS), null);
                        gameRules.method_20746(RankedGameRules.CLEAN_SPAWN_BLOCK_ENTITIES).method_20758(onlineMatch.getOption().getFlag().isEnableFlag(MatchFlag.Type.CLEAN_SPAWN), null);
                        gameRules.method_20746(RankedGameRules.DISABLE_MINING_FATIGUE).method_20758(onlineMatch.getOption().getFlag().isEnableFlag(MatchFlag.Type.DISABLE_MINING_FATIGUE), null);
                        gameRules.method_20746(RankedGameRules.MODIFY_PIGLIN_BARTER).method_20758(onlineMatch.getOption().getFlag().isEnableFlag(MatchFlag.Type.MODIFY_PIGLIN_BARTER), null);
                        gameRules.method_20746(RankedGameRules.NO_MONSTER_SPAWN_IN_BASTION).method_20758(onlineMatch.getOption().getFlag().isEnableFlag(MatchFlag.Type.NO_MONSTER_SPAWN_IN_BASTION), null);
                        gameRules.method_20746(RankedGameRules.STANDARDIZED_DRAGON_PERCH).method_20758(onlineMatch.getOption().getFlag().isEnableFlag(MatchFlag.Type.STANDARDIZED_PERCH), null);
                        // The dragon's lower first-node height is an integer option, written
                        // through the rule's integer setter instead of a boolean.
                        gameRules.method_20746(RankedGameRules.LOWER_DRAGON_FIRST_NODE).method_27331(class_1928.class_4312.method_20768(onlineMatch.getOption().getLowerNodeHeight()).method_20773(), null);
                        gameRules.method_20746(RankedGameRules.IMMEDIATELY_DRAGON_PERCH).method_20758(onlineMatch.getOption().getFlag().isEnableFlag(MatchFlag.Type.IMMEDIATELY_DRAGON_PERCH), null);
                        gameRules.method_20746(RankedGameRules.GENERATE_ARTIFICIAL_LAVA_POOLS).method_20758(onlineMatch.getOption().getFlag().isEnableFlag(MatchFlag.Type.GENERATE_ARTIFICIAL_LAVA_POOLS), null);
                        // Beginner mode turns on class_1928.field_19389 and
                        // respawn-at-major-split. Without the flag, both rules are left at
                        // whatever the builder already had.
                        if (onlineMatch.getOption().getFlag().isEnableFlag(MatchFlag.Type.BEGINNER_MODE)) {
                            gameRules.method_20746(class_1928.field_19389).method_20758(true, null);
                            gameRules.method_20746(RankedGameRules.RESPAWN_AT_MAJOR_SPLIT).method_20758(true, null);
                        }
                        gameRules.method_20746(RankedGameRules.MODIFIED_LOOT_TABLES).method_20758(!onlineMatch.getOption().getFlag().isEnableFlag(MatchFlag.Type.DISABLE_MODIFIED_LOOT_TABLES), null);
                        gameRules.method_20746(RankedGameRules.REPLACE_ZOMBIE_SPAWNER).method_20758(onlineMatch.getOption().getFlag().isEnableFlag(MatchFlag.Type.REPLACE_ZOMBIE_SPAWNER), null);

                        gameRules.method_20746(Woodlightingstandards.STANDARDIZE_WOODLIGHT).method_20758(onlineMatch.getOption().getFlag().isEnableFlag(MatchFlag.Type.STANDARDIZED_WOODLIGHTS), null);
                        gameRules.method_20746(RankedGameRules.STANDARDIZED_DRAGON_PATH).method_20758(true, null);
                        gameRules.method_20746(RankedGameRules.STANDARDIZED_STRONGHOLD).method_20758(true, null);
                    });
                    // World queue size and priority for matches come from the user's options.
                    builder.setQueueSettings(SpeedRunOption.getOption(RankedOptions.WORLD_QUEUE_SIZE_MATCH), SpeedRunOption.getOption(RankedOptions.WORLD_QUEUE_PRIORITY_MATCH));
                    // The timer is started from the generated world's name, with 0 as the final
                    // argument.
                    builder.setTimerConsumer((timer, serverInfo) -> ClientUtils.initTimer(onlineMatch, serverInfo.getWorldName(), 0));
                    // The game mode gets a hook just before the player joins the new world.
                    builder.setJoinConsumer(creator -> onlineMatch.getOption().getGameMode().onBeforeJoinWorld(creator));
                    if (onlineMatch.getOption().getFlag().isEnableFlag(MatchFlag.Type.ALLOW_USE_COMMANDS)) {
                        builder.setAllowCommands(true);
                    }

                    // The after-setup callback must reach an overlay that is created only after
                    // build, so it goes through a reference that is filled in right after
                    // construction. That callback has to fire after this set, or get() returns
                    // null.
                    AtomicReference<RankedTransitionOverlay> reference = new AtomicReference<>();
                    WorldCreator worldCreator = builder
                            .setAfterServerSetup(() -> reference.get().fadeOut())
                            .build();
                    RankedTransitionOverlay overlay = new RankedTransitionOverlay(transition -> {

                    }, false);
                    reference.set(overlay);

                    // The overlay is handed to method_18502 and faded in before the world starts,
                    // so the start happens behind it.
                    class_310.method_1551().method_18502(overlay);
                    overlay.fadeIn();

                    // A worker polls, parking for 100000 ns (0.1 ms) each round, until the fade-in
                    // ends, then starts the world through execute. This keeps the world start from
                    // beginning before the screen is covered.
                    PelbeBexClient.THREAD_EXECUTOR.submit(() -> {
                        PelbeBexClient.LOGGER.info("[WorldCreator] World starting ready...");
                        while (!overlay.isFadeInFinished()) {
                            Thread.yield();
                            LockSupport.parkNanos("waiting for ready to requeue", 100000L);
                        }
                        PelbeBexClient.LOGGER.info("[WorldCreator] World starting...");
                        class_310.method_1551().execute(worldCreator::start);
                    });

                });
            });
        });
        // Replaces the match's added time with the server value; ignored without a match.
        SocketInstance.on("m$time_add", payload -> PelbeBexClient.getOnlineMatch().ifPresent(onlineMatch -> onlineMatch.setTimeAddition(payload.getNextInteger())));
        // The progress percent is applied to the matching player; a UUID not in the match is
        // ignored.
        SocketInstance.on("p$worldgen", payload -> {
            UUID uuid = UUIDUtils.fromString(payload.getNextString());
            int percent = payload.getNextInteger();

            PelbeBexClient.getOnlineMatch().ifPresent(onlineMatch -> {
                for (OnlinePlayer player : onlineMatch.getPlayers()) {
                    if (player.getUUID().equals(uuid)) {
                        onlineMatch.updateWorldGenProgress(player, percent);
                        break;
                    }
                }
            });
        });
        // The RUNNING deadline is now plus the countdown; for example, 3 gives now + 3000 ms. A
        // separate thread sleeps the same span and then sets the deadline to -1. An interrupt is
        // swallowed, so the clear still happens, only earlier.
        SocketInstance.on("m$start", payload -> {
            int cooldown = payload.getNextInteger();
            ClientUtils.playSound(class_3417.field_14981, 1.5f, SpeedRunOption.getOption(RankedOptions.START_SOUND_VOLUME));
            PelbeBexClient.getOnlineMatch().ifPresent(onlineMatch -> onlineMatch.setEachTime(MatchStatus.RUNNING, System.currentTimeMillis() + cooldown * 1000L));

            new Thread(() -> {
                try {
                    Thread.sleep(cooldown * 1000L);
                } catch (InterruptedException ignored) {}
                PelbeBexClient.getOnlineMatch().ifPresent(onlineMatch -> onlineMatch.setEachTime(MatchStatus.RUNNING, -1));
            }).start();
        });
        // Records when someone last typed, for the chat widget's typing display.
        SocketInstance.on("p$writing", payload -> MatchChatWidget.LATEST_CHAT_UPDATE = System.currentTimeMillis());
        // Forfeit and draw-vote timers are copied straight from the payload into the match.
        SocketInstance.on("m$forfeit", payload -> PelbeBexClient.getOnlineMatch().ifPresent(match -> match.setForfeitTimer(payload.getNextInteger())));
        SocketInstance.on("m$draw_time", payload -> PelbeBexClient.getOnlineMatch().ifPresent(match -> match.setDrawVoteTimer(payload.getNextInteger())));
        // The match's end, read as g$result reads its own: the winner UUID (null on a draw) and
        // the final time, then each player's play log as UUID, score and result rank until the
        // payload runs out. The result screen opens on the client thread once all is set.
        SocketInstance.on("m$result", payload -> PelbeBexClient.getOnlineMatch().ifPresent(onlineMatch -> {
            onlineMatch.setResult(new OnlineMatchResult(UUIDUtils.fromString(payload.getNextString()), payload.getNextLong()));
            while (payload.hasNext()) {
                UUID uuid = UUIDUtils.fromString(payload.getNextString());
                int score = payload.getNextInteger();
                int resultRank = payload.getNextInteger();
                onlineMatch.getPlayers().stream().filter(player -> player.getUUID().equals(uuid)).findFirst()
                        .ifPresent(player -> onlineMatch.getPlayLog(player).setResult(score, resultRank));
            }
            class_310.method_1551().execute(() -> class_310.method_1551().method_1507(new MatchResultScreen(onlineMatch)));
        }));
        // A player's progress relayed to spectators: the UUID, the player's match tick, the stats
        // values as p$stats sends them, the piglin trades as "item:count" pairs, then the piglins
        // stacked in the bastion and the end crystals still standing. Kept only while the match's
        // replay processor is on.
        SocketInstance.on("m$replay", payload -> PelbeBexClient.getReplayProcessor().ifPresent(processor -> processor.record(UUIDUtils.fromString(payload.getNextString()),
                payload.getNextInteger(), payload.getNextString(), payload.getNextString(), payload.getNextInteger(), payload.getNextInteger())));

        SocketInstance.on("p$invite_fail", payload -> class_310.method_1551().method_1566().method_1999(new MessageToast("Failed to invite player")));
        // The current world is left right away, inside the callback. The private-room queue for
        // the invited code then opens through execute, with the main menu as parent.
        SocketInstance.on("p$invited", payload -> {
            String code = payload.getNextString();
            WorldCreator.getInstance().leaveWorld();
            class_310.method_1551().execute(() -> PrivateRoomScreen.makeQueue(class_310.method_1551(), RankedMainScreen.create(), code));
        });
        // Acts only when a match exists, reopening its private room from the match code after
        // leaving any world.
        SocketInstance.on("p$joined", payload -> PelbeBexClient.getOnlineMatch().ifPresent(onlineMatch -> {
            WorldCreator.getInstance().leaveWorld();
            class_310.method_1551().execute(() -> class_310.method_1551().method_1507(new PrivateRoomScreen(RankedMainScreen.create(), onlineMatch.getCode(), true)));
        }));
    }

    /**
     * A right click (button 1) over the ranked, casual or event tile opens that mode's info
     * screen, checked in that order. Returning false skips the superclass handler, so the tile's
     * normal click action does not also run.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button == 1 && this.field_22787 != null && (this.rankedModeButton.method_25405(mouseX, mouseY) || this.casualModeButton.method_25405(mouseX, mouseY) || this.eventModeButton.method_25405(mouseX, mouseY))) {
            MatchType matchType = this.rankedModeButton.method_25405(mouseX, mouseY) ? MatchType.RANKED : this.casualModeButton.method_25405(mouseX, mouseY) ? MatchType.CASUAL : MatchType.EVENT;
            this.field_22787.method_1507(new MatchModeInfoScreen(this, matchType));
            this.rankedModeButton.method_25354(this.field_22787.method_1483());
            return false;
        }

        return super.method_25402(mouseX, mouseY, button);
    }

    /**
     * All positions are relative to the screen centre. Ranked is one tall tile on the left. Casual
     * and weekly race are stacked in the middle, 78 px each with a 4 px gap. Join and create share
     * the right column. The event tile spans the bottom at y + 54 and stays hidden until rendering
     * finds an active event.
     */
    @Override
    protected void method_25426() {
        super.method_25426();

        this.rankedModeButton = this.method_25411(new FreeSizeButtonWidget(this.field_22789 / 2 - 155, this.field_22790 / 2 - 80, 100, 160, class_2585.field_24366, button -> {
            if (this.field_22787 != null) {
                this.field_22787.method_1507(new MatchBattleScreen(this, MatchType.RANKED));
            }
        }, (buttonWidget, matrixStack, mouseX, mouseY) -> {
            // Each description line becomes a tooltip line, followed by a blank line and a yellow
            // hint that right-clicking shows more info.
            List<class_2561> tooltips = Lists.newArrayList();
            for (String s : MatchType.RANKED.getDescription().split("\n")) {
                tooltips.add(class_2561.method_30163(s));
            }
            tooltips.add(class_2585.field_24366);
            tooltips.add(new class_2585("( ").method_10852(new class_2588("projectelo.info.show_info")).method_27693(" )").method_27692(class_124.field_1054));
            this.addOverlay(new TooltipOverlay.Builder().setTexts(tooltips).disableFirstLinePadding().build(this));
        }));

        this.casualModeButton = this.method_25411(new FreeSizeButtonWidget(this.field_22789 / 2 - 50, this.field_22790 / 2 - 80, 100, 78, class_2585.field_24366, button -> {
            if (this.field_22787 != null) {
                this.field_22787.method_1507(new MatchBattleScreen(this, MatchType.CASUAL));
            }
        }, (buttonWidget, matrixStack, mouseX, mouseY) -> {
            List<class_5348> tooltips = Lists.newArrayList();
            // Unlike ranked, the casual description is wrapped at 220 px instead of split on
            // newlines.
            tooltips.addAll(this.field_22793.method_1728(new class_2585(MatchType.CASUAL.getDescription()), 220));
            tooltips.add(class_2585.field_24366);
            tooltips.add(new class_2585("( ").method_10852(new class_2588("projectelo.info.show_info")).method_27693(" )").method_27692(class_124.field_1054));
            this.addOverlay(new TooltipOverlay.Builder().setTexts(tooltips).disableFirstLinePadding().build(this));
        }));

        this.weeklyRaceButton = this.method_25411(new FreeSizeButtonWidget(this.field_22789 / 2 - 50, this.field_22790 / 2 + 2, 100, 78, class_2585.field_24366, button -> {
            // In a development environment, when class_437.method_25442() is true, this opens a
            // rank-up preview from a null score to 2000. Otherwise it opens race info.
            if (FabricLoader.getInstance().isDevelopmentEnvironment() && class_437.method_25442()) {
                this.openScreen(new MatchRankUpScreen(this, PlayerTier.fromScore(null), PlayerTier.fromScore(2000)));
            } else {
                this.openScreen(new RaceInfoScreen(this));
            }
        }));

        this.eventModeButton = this.method_25411(new FreeSizeButtonWidget(this.field_22789 / 2 - 155, this.field_22790 / 2 + 54, 205, 26, class_2561.method_30163("???"), button -> {
            if (this.field_22787 != null) {
                this.field_22787.method_1507(new MatchBattleScreen(this, MatchType.EVENT));
            }
        }, (buttonWidget, matrixStack, mouseX, mouseY) -> {
            // Nothing is drawn without a current event. The widest description line sets maxWidth,
            // and the event text and date range are wrapped to that width so every block lines up.
            if (PelbeBexClient.CURRENT_EVENT != null) {
                List<class_5348> tooltips = Lists.newArrayList();
                int maxWidth = 0;
                for (String s : MatchType.EVENT.getDescription().split("\n")) {
                    class_2561 text = class_2561.method_30163(s);
                    maxWidth = Math.max(this.field_22793.method_27525(text), maxWidth);
                    tooltips.add(text);
                }
                tooltips.add(class_2585.field_24366);
                tooltips.addAll(this.field_22793.method_1728(class_2561.method_30163(PelbeBexClient.CURRENT_EVENT.getDescription()), maxWidth));
                tooltips.add(class_2585.field_24366);

                tooltips.addAll(this.field_22793.method_1728(class_2561.method_30163(ClientUtils.getDateFormat(PelbeBexClient.CURRENT_EVENT.getDate().getStartsAt(), true) +
                        " ~ " + ClientUtils.getDateFormat(PelbeBexClient.CURRENT_EVENT.getDate().getEndsAt(), true)), maxWidth));
                tooltips.add(class_2585.field_24366);
                tooltips.add(new class_2585("( ").method_10852(new class_2588("projectelo.info.show_info")).method_27693(" )").method_27692(class_124.field_1054));
                this.method_25417(matrixStack, tooltips, mouseX, mouseY);
            }
        }));
        // Hidden here; each frame's render decides from the event dates whether it appears.
        this.eventModeButton.field_22764 = false;

        this.privateRoomJoinButton = this.method_25411(new FreeSizeButtonWidget(this.field_22789 / 2 + 55, this.field_22790 / 2 - 80, 100, 78, class_2585.field_24366, button -> {
            if (this.field_22787 != null) {
                this.field_22787.method_1507(new InsertMatchCodeScreen(this));
            }
        }));

        this.privateRoomCreateButton = this.method_25411(new FreeSizeButtonWidget(this.field_22789 / 2 + 55, this.field_22790 / 2 + 2, 100, 78, class_2585.field_24366, button -> {
            if (this.field_22787 != null) {
                PrivateRoomScreen.makeQueue(this.field_22787, this, null);
            }
        }));

        this.groupRoomButton = this.method_25411(new FreeSizeButtonWidget(this.field_22789 / 2 - 155, this.field_22790 / 2 - 80, 100, 160, class_2585.field_24366, button -> {
            if (this.field_22787 != null) {
                GroupRoomScreen.create(this.field_22787, this);
            }
        }));

        // Advanced spectators can use group rooms. They and any local spectator get the rooms-only
        // layout. A null permission or local player counts as neither.
        boolean canGroup = PelbeBexClient.PLAYER_PERMISSION != null && PelbeBexClient.PLAYER_PERMISSION.isAdvancedSpectator();
        this.roomsOnly = canGroup || PelbeBexClient.LOCAL_PLAYER != null && PelbeBexClient.LOCAL_PLAYER.isSpectator();
        this.groupRoomButton.field_22764 = canGroup;

        if (this.roomsOnly) {
            this.rankedModeButton.field_22764 = false;
            this.casualModeButton.field_22764 = false;
            this.weeklyRaceButton.field_22764 = false;

            // Tiles are 100 px wide with 5 px gaps, centred as a row. For 3 tiles the row is 310
            // px, so tileX starts at half the width minus 155. For 2 tiles it is 205 px, minus 102
            // after integer division.
            int tileCount = canGroup ? 3 : 2;
            int tileX = this.field_22789 / 2 - (tileCount * 100 + (tileCount - 1) * 5) / 2;
            if (canGroup) {
                this.groupRoomButton.field_22760 = tileX;
                tileX += 105;
            }

            // The create tile moves up to the top row and both room tiles become 160 px tall,
            // matching the group tile.
            this.privateRoomCreateButton.field_22760 = tileX;
            this.privateRoomCreateButton.field_22761 = this.field_22790 / 2 - 80;
            this.privateRoomCreateButton.field_22759 = 160;
            this.privateRoomJoinButton.field_22760 = tileX + 105;
            this.privateRoomJoinButton.field_22759 = 160;
        }

        // A 20x20 button at the bottom right opens the Discord link; hovering shows a join
        // tooltip.
        this.discordButton = this.method_25411(new FreeSizeButtonWidget(this.field_22789 / 2 + 135, this.field_22790 - 30, 20, 20, class_2585.field_24366, button -> class_156.method_668().method_670("https://discord.example/"), (button, matrices, mouseX, mouseY) -> {
            this.addOverlay(new TooltipOverlay.Builder().setText(new class_2588("projectelo.button.join_discord_server")).build(this));
        }));

        // Cancel closes this screen through method_25419.
        this.method_25411(new class_4185(this.field_22789 / 2 - 100, this.field_22790 - 30, 200, 20, RankedScreenTexts.CANCEL.text(), button -> this.method_25419()));
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        // Rendering needs the client's item renderer and texture manager, so nothing is drawn
        // before the client reference is set.
        if (this.field_22787 == null) return;
        if (this.roomsOnly) {
            renderRoomsMenu(matrices, mouseX, mouseY, delta);
            return;
        }
        // While an event is available, the tiles above it shrink: ranked to 130 px (ending at y +
        // 50), casual to 63 px, and weekly to 63 px moved to y - 13 (also ending at y + 50). This
        // leaves room for the event tile at y + 54.
        if (PelbeBexClient.CURRENT_EVENT != null) {
            this.eventModeButton.method_25355(new class_2588("projectelo.text.matchtype.event").method_27693(": " + PelbeBexClient.CURRENT_EVENT.getName()));
            this.eventModeButton.field_22764 = PelbeBexClient.CURRENT_EVENT.getDate().isAvailableAtNow();
            if (this.eventModeButton.field_22764) {
                this.rankedModeButton.field_22759 = 130;
                this.casualModeButton.field_22759 = 63;
                this.weeklyRaceButton.field_22759 = 63;
                this.weeklyRaceButton.field_22761 = this.field_22790 / 2 - 13;
            }
        }
        // During a queue, only the tile for the queued match type stays active. Once hasQueued is
        // true, the race and room tiles are disabled too.
        if (PelbeBexClient.getCurrentQueue().isPresent()) {
            this.rankedModeButton.field_22763 = PelbeBexClient.getCurrentQueue().get().getMatchType() == MatchType.RANKED;
            this.casualModeButton.field_22763 = PelbeBexClient.getCurrentQueue().get().getMatchType() == MatchType.CASUAL;
            this.eventModeButton.field_22763 = PelbeBexClient.getCurrentQueue().get().getMatchType() == MatchType.EVENT;

            if (PelbeBexClient.getCurrentQueue().get().hasQueued()) {
                this.weeklyRaceButton.field_22763 = false;
                this.privateRoomCreateButton.field_22763 = false;
                this.privateRoomJoinButton.field_22763 = false;
            }
        }
        this.method_25420(matrices);
        this.renderSpecialBackground(matrices);
        // A black overlay with alpha 150 dims the background before the title and widgets are
        // drawn.
        class_332.method_25294(matrices, 0, 0, this.field_22789, this.field_22790, class_5253.class_5254.method_27764(150, 0, 0, 0));
        this.drawCenteredTextWithShadow(matrices, this.field_22793, this.field_22785, this.field_22789 / 2, 20, 16777215);

        // The widgets are drawn before the icons and labels so those appear on top of the tiles.
        super.method_25394(matrices, mouseX, mouseY, delta);
        boolean eventModeActive = this.eventModeButton.field_22764;
        if (eventModeActive) {
            // Two item icons sit 5 px inside the event tile's left and right ends. The 21 is the
            // 16 px icon plus the 5 px inset.
            this.field_22788.method_27953(new class_1799(class_1802.field_8557), this.eventModeButton.field_22760 + 5, this.eventModeButton.field_22761 + 5);
            this.field_22788.method_27953(new class_1799(class_1802.field_8557), this.eventModeButton.field_22760 + this.eventModeButton.method_25368() - 21, this.eventModeButton.field_22761 + 5);
        }

        // Coordinates are in 4x space. Adding the 0.5 shift, x = (w/8 - 35 + 0.5) * 4 is about w/2
        // - 138, so the 64 px icon is centred near w/2 - 106, the ranked tile's centre. The event
        // offset of 3 units lifts it 12 px.
        RenderSystem.pushMatrix();
        RenderSystem.scalef(4.0f, 4.0f, 1f);
        RenderSystem.translatef(0.5f, 0f, 0f);
        this.field_22788.method_27953(new class_1799(class_1802.field_8449), this.field_22789 / 8 - 35, this.field_22790 / 8 - 12 - (eventModeActive ? 3 : 0));
        RenderSystem.popMatrix();
        drawCenteredTextWithShadow(matrices, this.field_22793, new class_2588("projectelo.text.matchtype.ranked"), this.field_22789 / 2 - 105, this.field_22790 / 2 + 40 - (eventModeActive ? 20 : 0), 16777215);

        // In 2x space, w/4 - 8 with the 0.5 shift gives about w/2 - 15, centring the 32 px icon on
        // the middle column. The event offset of 4 units lifts it 8 px, matching the shrunken
        // casual tile.
        RenderSystem.pushMatrix();
        RenderSystem.scalef(2.0f, 2.0f, 1f);
        RenderSystem.translatef(0.5f, 0f, 0f);
        this.field_22788.method_27953(new class_1799(class_1802.field_8695), this.field_22789 / 4 - 8, this.field_22790 / 4 - 32 - (eventModeActive ? 4 : 0));
        RenderSystem.popMatrix();
        drawCenteredTextWithShadow(matrices, this.field_22793, new class_2588("projectelo.text.matchtype.casual"), this.field_22789 / 2, this.field_22790 / 2 - 20 - (eventModeActive ? 16 : 0), 16777215);

        // The weekly race icon comes from the shared GUI texture at 2x scale. The z translate of
        // -100 is part of the pushed matrix that is popped after the draw.
        RenderSystem.pushMatrix();
        RenderSystem.scalef(2.0f, 2.0f, 1f);
        RenderSystem.translatef(-0.5f, 0f, -100f);
        this.field_22787.method_1531().method_22813(TextureUtils.DEFAULT_GUI_TEXTURE);
        this.method_25290(matrices, this.field_22789 / 4 - 8, this.field_22790 / 4 + 9 - (eventModeActive ? 12 : 0), 16, 16, 16, 16, 128, 128);
        RenderSystem.popMatrix();

        drawCenteredTextWithShadow(matrices, this.field_22793, new class_2588("projectelo.title.weekly_race"), this.field_22789 / 2, this.field_22790 / 2 + 62 - (eventModeActive ? 30 : 0), 16777215);

        RenderSystem.pushMatrix();
        RenderSystem.scalef(2.0f, 2.0f, 1f);
        // At 2x, w/4 + 44 maps to w/2 + 88, centring the 32 px icon on the right column's w/2 +
        // 105.
        this.field_22788.method_27953(new class_1799(class_1802.field_8403), this.field_22789 / 4 + 44, this.field_22790 / 4 - 32);
        RenderSystem.popMatrix();
        drawCenteredTextWithShadow(matrices, this.field_22793, new class_2588("projectelo.button.join_room"), this.field_22789 / 2 + 105, this.field_22790 / 2 - 20, 16777215);

        RenderSystem.pushMatrix();
        RenderSystem.scalef(2.0f, 2.0f, 1f);
        this.field_22788.method_27953(new class_1799(class_1802.field_8465), this.field_22789 / 4 + 44, this.field_22790 / 4 + 9);
        RenderSystem.popMatrix();
        drawCenteredTextWithShadow(matrices, this.field_22793, new class_2588("projectelo.button.create_room"), this.field_22789 / 2 + 105, this.field_22790 / 2 + 62, 16777215);

        // Render Discord Icon
        this.field_22787.method_1531().method_22813(DISCORD_TEXTURE);
        class_332.method_25293(matrices, this.discordButton.field_22760 + 4, this.discordButton.field_22761 + 4, 12, 12, 0.0f, 0.0f, 64, 64, 64, 64);
    }

    /**
     * Mirrors the full menu's background and title steps. While a queue has been joined, all three
     * room tiles are disabled so no room can be opened meanwhile.
     */
    private void renderRoomsMenu(class_4587 matrices, int mouseX, int mouseY, float delta) {
        if (PelbeBexClient.getCurrentQueue().isPresent() && PelbeBexClient.getCurrentQueue().get().hasQueued()) {
            this.groupRoomButton.field_22763 = false;
            this.privateRoomCreateButton.field_22763 = false;
            this.privateRoomJoinButton.field_22763 = false;
        }

        this.method_25420(matrices);
        this.renderSpecialBackground(matrices);
        class_332.method_25294(matrices, 0, 0, this.field_22789, this.field_22790, class_5253.class_5254.method_27764(150, 0, 0, 0));
        this.drawCenteredTextWithShadow(matrices, this.field_22793, this.field_22785, this.field_22789 / 2, 20, 16777215);

        super.method_25394(matrices, mouseX, mouseY, delta);

        // The group tile is drawn only for players allowed to see it; the two private-room tiles
        // are always drawn.
        if (this.groupRoomButton.field_22764) {
            this.renderRoomTile(matrices, this.groupRoomButton, new class_1799(class_1802.field_8449), new class_2588("projectelo.button.group_rooms"));
        }
        this.renderRoomTile(matrices, this.privateRoomCreateButton, new class_1799(class_1802.field_8465), new class_2588("projectelo.button.private_rooms"));
        this.renderRoomTile(matrices, this.privateRoomJoinButton, new class_1799(class_1802.field_8403), new class_2588("projectelo.button.join_room"));

        this.field_22787.method_1531().method_22813(DISCORD_TEXTURE);
        class_332.method_25293(matrices, this.discordButton.field_22760 + 4, this.discordButton.field_22761 + 4, 12, 12, 0.0f, 0.0f, 64, 64, 64, 64);
    }

    /**
     * Translating before scaling keeps the offsets in screen pixels. The icon at 4x is a 64 px
     * square from centerX - 32 to centerX + 32, starting 40 px down the tile, and the label sits
     * 120 px down the 160 px tile.
     */
    private void renderRoomTile(class_4587 matrices, FreeSizeButtonWidget tile, class_1799 icon, class_2561 label) {
        int centerX = tile.field_22760 + tile.method_25368() / 2;

        RenderSystem.pushMatrix();
        RenderSystem.translatef(centerX - 32, tile.field_22761 + 40, 0f);
        RenderSystem.scalef(4.0f, 4.0f, 1f);
        this.field_22788.method_27953(icon, 0, 0);
        RenderSystem.popMatrix();

        drawCenteredTextWithShadow(matrices, this.field_22793, label, centerX, tile.field_22761 + 120, 16777215);
    }
}
