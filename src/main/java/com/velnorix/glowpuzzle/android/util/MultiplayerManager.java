package com.velnorix.glowpuzzle.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.velnorix.glowpuzzle.R;
import com.velnorix.glowpuzzle.android.ui.MultiplayerGameScene;
import com.velnorix.glowpuzzle.impl.GameStatus;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MultiplayerManager implements OnInvitationReceivedListener, RealTimeMessageReceivedListener,
        RoomStatusUpdateListener, RoomUpdateListener {

    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static MultiplayerManager ourInstance = new MultiplayerManager();

    private static int QUICK_GAME_LEVEL_FROM = 1;
    private static int QUICK_GAME_LEVEL_TO = 80;
    private static int QUICK_GAME_RANGE_FROM = 5;
    private static int QUICK_GAME_RANGE_TO = 20;
    public int currentLevel = 1;
    public int firstLevel = 1;
    public int lastLevel = 10;

    // Request codes for the UIs that we show with startActivityForResult:
    final static int RC_SELECT_PLAYERS = 10000;
    final static int RC_INVITATION_INBOX = 10001;
    final static int RC_WAITING_ROOM = 10002;

    final static String TAG = "GlowPuzzle";
    // Room ID where the currently active game is taking place; null if we're
    // not playing.
    String mRoomId = null;

    // Participants
    ArrayList<Participant> mParticipants = null;
    // My participant ID in the currently active game
    String mMyId = null;
    // If non-null, this is the id of the invitation we received via the
    // invitation listener
    String mIncomingInvitationId = null;
    // Message buffer for sending messages
    byte[] mMsgBuf = new byte[9];
    boolean mWaitRoomDismissedFromCode = false;

    // UI is locked
    public boolean uiLocked = false;

    // Am I the creator of the game
    public boolean creator = false;

    // Is this a quick game with automatched opponents
    public boolean quickGame = false;

    //// --------------------- GAME FIELDS --------------------

    static final int GAME_DURATION = 20; // game duration, seconds.
    int mSecondsLeft = -1; // how much time is left in the current game
    int mScore = 0; // user's current score

    // Participants who sent us their final score.
    Map<String, Integer> mParticipantScore = new HashMap<String, Integer>();
    // Participants who sent us their final level.
    Map<String, Integer> mParticipantLevel = new HashMap<String, Integer>();

    // Participants who also finished the game
    Set<String> mFinishedParticipants = new HashSet<String>();

    //// --------------------- GAME FIELDS --------------------

    public List<String> scoreLines = new ArrayList<String>();
    private List<ScoreItem> scoreItems = new ArrayList<ScoreItem>();
    public int myPlace = 1;
    public float mySpeed = 1.0f;
    int finalTime = 0;

    private MultiplayerManager() {
    }

    public static MultiplayerManager getInstance() {
        return ourInstance;
    }

    private class ScoreItem {
        String scoreLine;
        int time;

        ScoreItem(String _scoreLine, int _time) {
            scoreLine = _scoreLine;
            time = _time;
        }
    }

    private class ScoreItemComparator implements Comparator<ScoreItem> {
        @Override
        public int compare(ScoreItem o1, ScoreItem o2) {
            // Sorts ascending by time, so the fastest finisher comes first.
            return o1.time - o2.time;
        }
    }

    private static int getRandomValue(int min, int max) {
        return (int) ((Math.random() * ((max - min) + 1)) + min);
    }

    public void startQuickGame() {
        // automatch criteria to invite strangers using Quick Game option
        Bundle autoMatchCriteria = RoomConfig.createAutoMatchCriteria(1, 3, 0);
        // build the room config:
        RoomConfig.Builder rtmConfigBuilder = RoomConfig.builder(this);
        rtmConfigBuilder.setMessageReceivedListener(this);
        rtmConfigBuilder.setRoomStatusUpdateListener(this);
        rtmConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
        // go to game screen
        resetGameVars();
        // getRandomValue(min, max) returns a value in [min, max], so passing TO + 1 can yield TO +
        // 1. The clamp on the next line pulls that back into [FROM, TO].
        firstLevel = getRandomValue(QUICK_GAME_LEVEL_FROM, QUICK_GAME_LEVEL_TO + 1);
        firstLevel = firstLevel < QUICK_GAME_LEVEL_FROM ? QUICK_GAME_LEVEL_FROM : firstLevel > QUICK_GAME_LEVEL_TO ? QUICK_GAME_LEVEL_TO : firstLevel;
        int seek = getRandomValue(QUICK_GAME_RANGE_FROM, QUICK_GAME_RANGE_TO + 1);
        seek = seek < QUICK_GAME_RANGE_FROM ? QUICK_GAME_RANGE_FROM : seek > QUICK_GAME_RANGE_TO ? QUICK_GAME_RANGE_TO : seek;
        // For example, first level 75 and seek 20 give 95, which is then capped to the game's
        // total level count.
        lastLevel = firstLevel + seek;
        if (lastLevel > GameStatus.getInstance().getTotalLevels()) lastLevel = GameStatus.getInstance().getTotalLevels();

        ResourcesManager.getInstance().getActivity().updateMultiplayerSelector();

        // The range and the game variables are set before the room is created, so they are ready
        // when peers connect and settings are pushed to them.
        ResourcesManager.getInstance().getActivity().getGamesClient().createRoom(rtmConfigBuilder.build());
        // A quick-game player is not the creator, but quickGame still lets it send settings and
        // start the game.
        creator = false;
        quickGame = true;
        uiLocked = true;
    }

    public void sendInvitation() {
        quickGame = false;
        // launch the player selection screen
        // minimum: 1 other player; maximum: 3 other players
        Intent intent = ResourcesManager.getInstance().getActivity().getGamesClient()
                .getSelectPlayersIntent(1, 3);

        ResourcesManager.getInstance().getActivity().startActivityForResult(intent, RC_SELECT_PLAYERS);
    }

    /*
     * INVITATION HANDLING
     */

    public void seeInvitations() {
        quickGame = false;
        creator = false;
        // show list of pending invitations
        Intent intent = ResourcesManager.getInstance().getActivity().getGamesClient()
                .getInvitationInboxIntent();
        ResourcesManager.getInstance().getActivity().startActivityForResult(intent, RC_INVITATION_INBOX);
    }

    /**
     * Registers the invitation listener and accepts a pending invitation, if any.
     */

    public void onSignInSucceeded() { // register listener so we are notified if we receive an invitation to play
        // while we are in the game
        if (ResourcesManager.getInstance().getActivity() != null && ResourcesManager.getInstance().getActivity().getGamesClient() != null) {
            ResourcesManager.getInstance().getActivity().getGamesClient().registerInvitationListener(this);

            // An invitation ID held by the activity is accepted right after sign-in, so the game
            // opens straight into that room.
            if (ResourcesManager.getInstance().getActivity().getInvitationId() != null) {
                // accept invitation
                ResourcesManager.getInstance().getActivity().activateMultiplayerScene();
                acceptInviteToRoom(ResourcesManager.getInstance().getActivity().getInvitationId());
            }
        }
    }

    public void onStop() {
        Log.d(TAG, "**** got onStop");

        // if we're in a room, leave it.
        leaveRoomIfNeeded();
    }

    public void onStart() {
    }

    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        switch (requestCode) {
            case RC_SELECT_PLAYERS:
                // we got the result from the "select players" UI -- ready to create the room
                handleSelectPlayersResult(responseCode, intent);
                break;
            case RC_INVITATION_INBOX:
                // we got the result from the "select invitation" UI (invitation inbox). We're
                // ready to accept the selected invitation:
                handleInvitationInboxResult(responseCode, intent);
                break;
            case RC_WAITING_ROOM:
                // we got the result from the "waiting room" UI.
                if (mWaitRoomDismissedFromCode) {
                    // the game was already started by a start message
                } else if (responseCode == Activity.RESULT_OK) {
                    // (this happens if they pressed the "Start game" button)
                    // ready to start playing
                    Log.d(TAG, "Starting game because user requested via waiting room UI.");

                    // let other players know we're starting.
                    broadcastStart();

                    // start the game!
                    startGame();
                } else if (responseCode == 10005) {
                    // player indicated that they want to leave the room
                    leaveRoom();
                } else if (responseCode == Activity.RESULT_CANCELED) {
                    // Dialog was cancelled (user pressed back key, for instance).
                    // In our game, this means leaving the room too.
                    leaveRoom();
                }
                break;
            default:
                break;
        }
    }

    void switchToMainScreen() {
        // The scene is swapped only when the engine currently shows the multiplayer game scene;
        // otherwise nothing happens.
        if (ResourcesManager.getInstance().getActivity().getEngine().getScene() instanceof MultiplayerGameScene) {
            ResourcesManager.getInstance().getActivity().activateMultiplayerScene();
        }
    }

    // Handle the result of the "Select players UI". We react by creating a room
    // with those players.
    private void handleSelectPlayersResult(int response, Intent data) {
        if (response != Activity.RESULT_OK) {
            Log.w(TAG, "*** select players UI cancelled, " + response);
            switchToMainScreen();
            return;
        }

        Log.d(TAG, "Select players UI succeeded.");

        // get the invitee list
        final ArrayList<String> invitees = data.getStringArrayListExtra("players");
        Log.d(TAG, "Invitee count: " + invitees.size());

        // get the automatch criteria
        Bundle autoMatchCriteria = null;
        int minAutoMatchPlayers = data.getIntExtra("min_automatch_players", 0);
        int maxAutoMatchPlayers = data.getIntExtra("max_automatch_players", 0);
        // Automatch criteria are added only when the picker asked for at least one automatch slot.
        if (minAutoMatchPlayers > 0 || maxAutoMatchPlayers > 0) {
            autoMatchCriteria = RoomConfig.createAutoMatchCriteria(minAutoMatchPlayers,
                    maxAutoMatchPlayers, 0);
            Log.d(TAG, "Automatch criteria: " + autoMatchCriteria);
        }

        // create the room
        Log.d(TAG, "Creating room...");
        RoomConfig.Builder rtmConfigBuilder = RoomConfig.builder(this);
        rtmConfigBuilder.addPlayersToInvite(invitees);
        rtmConfigBuilder.setMessageReceivedListener(this);
        rtmConfigBuilder.setRoomStatusUpdateListener(this);
        if (autoMatchCriteria != null) {
            rtmConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
        }
        resetGameVars();
        ResourcesManager.getInstance().getActivity().getGamesClient().createRoom(rtmConfigBuilder.build());
        creator = true;
        uiLocked = true;
        Log.d(TAG, "Room created, waiting for it to be ready...");
    }

    // Handle the result of the invitation inbox UI, where the player can pick an invitation
    // to accept. We react by accepting the selected invitation, if any.
    private void handleInvitationInboxResult(int response, Intent data) {
        if (response != Activity.RESULT_OK) {
            Log.w(TAG, "*** invitation inbox UI cancelled, " + response);
            switchToMainScreen();
            return;
        }

        Log.d(TAG, "Invitation inbox UI succeeded.");
        Invitation inv = data.getExtras().getParcelable("invitation");

        // accept invitation
        acceptInviteToRoom(inv.getInvitationId());
    }

    // Accept the given invitation.
    void acceptInviteToRoom(String invId) {
        // accept the invitation
        creator = false;
        uiLocked = true;
        Log.d(TAG, "Accepting invitation: " + invId);
        RoomConfig.Builder roomConfigBuilder = RoomConfig.builder(this);
        roomConfigBuilder.setInvitationIdToAccept(invId)
                .setMessageReceivedListener(this)
                .setRoomStatusUpdateListener(this);
        resetGameVars();
        ResourcesManager.getInstance().getActivity().getGamesClient().joinRoom(roomConfigBuilder.build());
    }

    // Leave the room if needed
    public void leaveRoomIfNeeded() {
        Log.d(TAG, "Leaving room.");
        // Zero seconds left makes scoreOnePoint a no-op until resetGameVars runs again.
        mSecondsLeft = 0;
        creator = false;
        uiLocked = false;
        if (mRoomId != null) {
            ResourcesManager.getInstance().getActivity().getGamesClient().leaveRoom(this, mRoomId);
            mRoomId = null;
        }
    }

    // Leave the room.
    void leaveRoom() {
        Log.d(TAG, "Leaving room.");
        mSecondsLeft = 0;
        creator = false;
        uiLocked = false;
        // When no room is active, onLeftRoom will not be called to return to the menu, so it is
        // done here. leaveRoomIfNeeded skips this step.
        if (mRoomId != null) {
            ResourcesManager.getInstance().getActivity().getGamesClient().leaveRoom(this, mRoomId);
            mRoomId = null;
        } else {
            switchToMainScreen();
        }
    }

    // Show the waiting room UI to track the progress of other players as they enter the
    // room and get connected.
    void showWaitingRoom(Room room) {
        // minimum number of players required for our game
        final int MIN_PLAYERS = 2;
        uiLocked = true;
        // The flag is cleared each time the waiting room opens, so only a dismissal during this
        // room's wait counts.
        mWaitRoomDismissedFromCode = false;
        Intent i = ResourcesManager.getInstance().getActivity().getGamesClient().getRealTimeWaitingRoomIntent(room, MIN_PLAYERS);

        // show waiting room UI
        ResourcesManager.getInstance().getActivity().startActivityForResult(i, RC_WAITING_ROOM);
    }

    // Dismiss the waiting room UI with code, as if the player had clicked the
    // "start game" button.
    void dismissWaitingRoom() {
        mWaitRoomDismissedFromCode = true;
        ResourcesManager.getInstance().getActivity().finishActivity(RC_WAITING_ROOM);
    }

    // Show the invitation dialog
    void showInvitationDialog(final Invitation invitation) {
        if (invitation != null) {
            SoundsManager.getInstance().invitation();
            // Dialogs must be built on the UI thread, while this callback may run on another
            // thread.
            ResourcesManager.getInstance().getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ResourcesManager.getInstance().getActivity());
                    builder.setMessage(invitation.getInviter().getDisplayName() + " " + ResourcesManager.getInstance().getActivity().getString(R.string.someone_invited_you_prompt))
                            .setCancelable(false)
                            .setPositiveButton(ResourcesManager.getInstance().getActivity().getString(R.string.sure), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // accept
                                    if (invitation.getInvitationId() != null) {
                                        creator = false;
                                        quickGame = false;
                                        // accept invitation
                                        ResourcesManager.getInstance().getActivity().activateMultiplayerScene();
                                        acceptInviteToRoom(invitation.getInvitationId());
                                    }
                                }
                            })
                            .setNegativeButton(ResourcesManager.getInstance().getActivity().getString(R.string.later), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // cancel
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            });
        }
    }

    /*
     * CALLBACKS SECTION. This section shows how we implement the several games
     * API interfaces.
     */

    @Override
    public void onInvitationReceived(Invitation invitation) {
        // We got an invitation to play a game! So, store it in
        // mIncomingInvitationId
        // and show the popup on the screen.
        mIncomingInvitationId = invitation.getInvitationId();
        // The invitation ID is stored before the dialog is shown; the dialog itself accepts using
        // the invitation object.
        showInvitationDialog(invitation);
    }

    @Override
    public void onConnectedToRoom(Room room) {
        Log.d(TAG, "onConnectedToRoom.");

        // get room ID, participants and my ID:
        mRoomId = room.getRoomId();
        mParticipants = room.getParticipants();
        // This ID is used to skip ourselves when sending messages and showing progress.
        mMyId = room.getParticipantId(ResourcesManager.getInstance().getActivity().getGamesClient().getCurrentPlayerId());

        // print out the list of participants (for debug purposes)
        Log.d(TAG, "Room ID: " + mRoomId);
        Log.d(TAG, "My ID " + mMyId);
        Log.d(TAG, "<< CONNECTED TO ROOM>>");
    }

    @Override
    public void onLeftRoom(int statusCode, String roomId) {
        Log.d(TAG, "onLeftRoom, code " + statusCode);
        switchToMainScreen();
    }

    @Override
    public void onDisconnectedFromRoom(Room room) {
        // leave the room
        mRoomId = null;

        showGameError();
    }

    @Override
    public void onRoomCreated(int statusCode, Room room) {
        Log.d(TAG, "onRoomCreated(" + statusCode + ", " + room + ")");
        // Any nonzero status is treated as failure: the error is shown and the waiting room is not
        // opened.
        if (statusCode != 0) {
            Log.e(TAG, "*** Error: onRoomCreated, status " + statusCode);
            showGameError();
            return;
        }

        // show the waiting room UI
        showWaitingRoom(room);
    }

    @Override
    public void onRoomConnected(int statusCode, Room room) {
        Log.d(TAG, "onRoomConnected(" + statusCode + ", " + room + ")");
        if (statusCode != 0) {
            Log.e(TAG, "*** Error: onRoomConnected, status " + statusCode);
            showGameError();
            return;
        }
        updateRoom(room);
    }

    @Override
    public void onJoinedRoom(int statusCode, Room room) {
        Log.d(TAG, "onJoinedRoom(" + statusCode + ", " + room + ")");
        if (statusCode != 0) {
            Log.e(TAG, "*** Error: onRoomConnected, status " + statusCode);
            showGameError();
            return;
        }

        // show the waiting room UI
        showWaitingRoom(room);
    }

    // We treat most of the room update callbacks in the same way: we update our list of
    // participants and update the display. In a real game we would also have to check if that
    // change requires some action like removing the corresponding player avatar from the screen,
    // etc.
    @Override
    public void onPeerDeclined(Room room, List<String> peers) {
        updateRoom(room);
    }

    @Override
    public void onPeerInvitedToRoom(Room room, List<String> peers) {
        updateRoom(room);
    }

    @Override
    public void onPeerJoined(Room room, List<String> peers) {
        updateRoom(room);
    }

    @Override
    public void onPeerLeft(Room room, List<String> peersWhoLeft) {
        updateRoom(room);
    }

    @Override
    public void onRoomAutoMatching(Room room) {
        updateRoom(room);
    }

    @Override
    public void onRoomConnecting(Room room) {
        updateRoom(room);
    }

    @Override
    public void onPeersConnected(Room room, List<String> peers) {
        updateRoom(room);
        // Only the room creator or a quick-game player pushes its level range to each newly
        // connected peer. Invitees never send one, so in an invited game the creator's range is
        // the one everyone uses.
        if (creator || quickGame) {
            for (String peer : peers) {
                broadcastSettings(peer);
            }
        }
    }

    @Override
    public void onPeersDisconnected(Room room, List<String> peers) {
        updateRoom(room);
    }

    // Show error message about game being cancelled and return to main screen.
    void showGameError() {
        creator = false;
        uiLocked = false;
        ResourcesManager.getInstance().showMessage(ResourcesManager.getInstance().getActivity().getString(R.string.multiplayer_error));
        switchToMainScreen();
    }

    // Show acording to scores
    void updatePeerScoresDisplay() {
        // Nothing is shown before onConnectedToRoom has set the room and the participant list.
        if (mRoomId == null) return;
        for (Participant p : mParticipants) {
            String pid = p.getParticipantId();
            if (pid.equals(mMyId))
                continue;
            if (p.getStatus() == Participant.STATUS_JOINED) {
                int level;
                if (mParticipantLevel.containsKey(pid)) {
                    level = mParticipantLevel.get(pid);
                } else {
                    level = 0;
                }
                // Level 0 means nothing has been received from that peer yet, so no message is
                // shown. Reaching lastLevel is reported as having finished.
                if (level != 0) {
                    ResourcesManager.getInstance().showMessage(level == lastLevel ?
                            p.getDisplayName() + " " + ResourcesManager.getInstance().getActivity().getString(R.string.just_finished) :
                            p.getDisplayName() + " " + ResourcesManager.getInstance().getActivity().getString(R.string.just_completed) + " " + level + " " + ResourcesManager.getInstance().getActivity().getString(R.string.level_small)
                    );
                }
            }
        }
    }

    // Show acording to scores
    void updatePeerScoresDisplay(String sender) {
        if (mRoomId == null) return;
        for (Participant p : mParticipants) {
            String pid = p.getParticipantId();
            if (pid.equals(mMyId))
                continue;
            if (p.getStatus() == Participant.STATUS_JOINED) {
                // This overload announces only the peer whose message just arrived, not every peer
                // again.
                if (!pid.equals(sender))
                    continue;
                int level;
                if (mParticipantLevel.containsKey(pid)) {
                    level = mParticipantLevel.get(pid);
                } else {
                    level = 0;
                }
                if (level != 0) {
                    ResourcesManager.getInstance().showMessage(level == lastLevel ?
                            p.getDisplayName() + " " + ResourcesManager.getInstance().getActivity().getString(R.string.just_finished) :
                            p.getDisplayName() + " " + ResourcesManager.getInstance().getActivity().getString(R.string.just_completed) + " " + level + " " + ResourcesManager.getInstance().getActivity().getString(R.string.level_small)
                    );
                }
            }
        }
    }

    // refreshes the participant list and shows the progress of our peers
    void updateRoom(Room room) {
        mParticipants = room.getParticipants();
        updatePeerScoresDisplay();
    }

    /*
     * GAME LOGIC SECTION. Methods that implement the game's rules.
     */

    // Reset game variables in preparation for a new game.
    void resetGameVars() {
        // The countdown is reset to its full length so scoreOnePoint accepts points again.
        mSecondsLeft = GAME_DURATION;
        mScore = 0;
        mParticipantScore.clear();
        mFinishedParticipants.clear();
    }

    // Initiates game mode for multiplayer. This is called for both players
    void startGame() {
        // Runs for every player when a game starts, whether from the waiting room or from a start
        // message.
        unlockMultiplayerAchievementsIfNeeded();
        EasyTracker.getTracker().sendView("multStartGame");
        ResourcesManager.getInstance().getActivity().activateMultiplayerGameScene();
    }

    private void unlockMultiplayerAchievementsIfNeeded() {
        ResourcesManager.getInstance().getActivity().unlockAchievement(R.string.achievement_multiplayer);
        ResourcesManager.getInstance().getActivity().incrementAchievement(R.string.achievement_legendarymultiplayer);
    }

    void scoreOnePoint() {
        // Points are ignored once time is up or the room has been left.
        if (mSecondsLeft <= 0) return;
        mScore++;
        updatePeerScoresDisplay();
    }

    // updates the screen with the scores from our peers
    public void updateScoreDisplay() {
        scoreItems.clear();

        for (String peer : mFinishedParticipants) {
            int score = mParticipantScore.get(peer);
            for (Participant p : mParticipants) {
                String pid = p.getParticipantId();
                if (pid.equals(peer)) {
                    // Lines start with ". " so the rank can be put in front below, giving e.g. "1.
                    // Name - 95 seconds".
                    scoreItems.add(new ScoreItem(". " + p.getDisplayName() + " - " + score + " " + ResourcesManager.getInstance().getActivity().getString(R.string.seconds_small), score));
                }
            }
        }

        ScoreItem si = new ScoreItem(". " + ResourcesManager.getInstance().getActivity().getString(R.string.me) + " - " + finalTime + " " + ResourcesManager.getInstance().getActivity().getString(R.string.seconds_small), finalTime);
        scoreItems.add(si);
        Collections.sort(scoreItems, new ScoreItemComparator());
        // ScoreItem does not override equals, so indexOf finds this exact item. Collections.sort
        // is stable and our item is added last, so on a tie with a peer the peer ranks first. For
        // example, peers at 90 and 120 seconds and our 120 give myPlace 3.
        myPlace = scoreItems.indexOf(si) + 1;

        // Speed is in levels per minute. For example, levels 10 to 30 finished in 120 seconds give
        // 20 / 2.0 = 10. A final time of 0 leaves mySpeed at its previous value.
        float minuteTime = si.time / 60.0f;
        if (minuteTime != 0) {
            mySpeed = (lastLevel - firstLevel) / minuteTime;
        }

        scoreLines.clear();
        for (int n = 0, N = scoreItems.size(); n < N; n++) {
            scoreLines.add((n + 1) + scoreItems.get(n).scoreLine);
        }

        ResourcesManager.getInstance().getActivity().updateMultiplayerScores();
    }

    /*
     * COMMUNICATIONS SECTION. Methods that implement the game's network
     * protocol.
     */

    // Called when we receive a real-time message from the network.
    @Override
    public void onRealTimeMessageReceived(RealTimeMessage rtm) {
        byte[] buf = rtm.getMessageData();
        String sender = rtm.getSenderParticipantId();
        // Every message is 9 bytes: byte 0 is the type ('U', 'F', 'S' or 'Z'), bytes 1-4 and 5-8
        // are two big-endian ints. Anything shorter is dropped here so the parseInt calls at
        // offsets 1 and 5 never read past the end.
        if (buf == null || buf.length < mMsgBuf.length) {
            Log.w(TAG, "Ignoring message with unexpected length from " + sender);
            return;
        }
        Log.d(TAG, "Message received: " + (char) buf[0] + "/" + (int) buf[1]);

        if (buf[0] == 'F' || buf[0] == 'U') {
            // score update.
            int existingScore = mParticipantScore.containsKey(sender) ?
                    mParticipantScore.get(sender) : 0;
            int thisLevel = mParticipantLevel.containsKey(sender) ?
                    mParticipantLevel.get(sender) : 0;
            int level = parseInt(1, buf);
            int score = parseInt(5, buf);
            // The int at offset 5 is the sender's elapsed time, as written by broadcastScore. Both
            // it and the level must go up for the entry to change.
            if (score > existingScore && level > thisLevel) {
                // this check is necessary because packets may arrive out of
                // order, so we
                // should only ever consider the highest score we received, as
                // we know in our
                // game there is no way to lose points. If there was a way to
                // lose points,
                // we'd have to add a "serial number" to the packet.
                mParticipantScore.put(sender, score);
                mParticipantLevel.put(sender, level);
            }

            updatePeerScoresDisplay(sender);

            // The finish is recorded after the level and time are stored, so the ranking built by
            // updateScoreDisplay includes this message's values.
            if (buf[0] == 'F') {
                // Participant finished
                mFinishedParticipants.add(rtm.getSenderParticipantId());
                updateScoreDisplay();
            }
        } else if (buf[0] == 'S') {
            // Game started, activate multiplayer game scene
            Log.d(TAG, "Starting game because we got a start message.");
            dismissWaitingRoom();
            startGame();
        } else if (buf[0] == 'Z') {
            int fl = parseInt(1, buf);
            int ll = parseInt(5, buf);
            // Settings are applied only when 1 <= first <= last <= totalLevels; any other pair is
            // ignored and the current range is kept.
            if (fl > 0 && fl <= GameStatus.getInstance().getTotalLevels() && ll > 0 && ll <= GameStatus.getInstance().getTotalLevels() && fl <= ll) {
                // In a quick game every player sends its own random range, and each side keeps the
                // smaller first and the smaller last level. Both then hold the same pair and first
                // <= last still holds, e.g. 10-15 and 20-30 both become 10-15. Invited players
                // take the creator's range as given.
                if (quickGame) {
                    if (fl < firstLevel) firstLevel = fl;
                    if (ll < lastLevel) lastLevel = ll;
                } else {
                    firstLevel = fl;
                    lastLevel = ll;
                }
                ResourcesManager.getInstance().getActivity().updateMultiplayerSelector();
            }
        }
    }

    // Reads a big-endian int from four bytes of the buffer.
    private int parseInt(int index, byte[] buf) {
        // ByteBuffer reads big-endian by default, matching storeInt. The caller must have checked
        // that index + 3 is inside the buffer.
        byte[] tmpArr = new byte[4];
        tmpArr[0] = buf[index + 0];
        tmpArr[1] = buf[index + 1];
        tmpArr[2] = buf[index + 2];
        tmpArr[3] = buf[index + 3];
        ByteBuffer wrapped = ByteBuffer.wrap(tmpArr);
        return wrapped.getInt();
    }

    private void storeInt(int index, int val) {
        // Writes val big-endian into mMsgBuf at index..index+3.
        ByteBuffer dbuf = ByteBuffer.allocate(4);
        dbuf.putInt(val);
        for (int k = 0; k < 4; k++) {
            mMsgBuf[index + k] = dbuf.get(k);
        }
    }

    // Broadcast my score to everybody else.
    public void broadcastScore(boolean finalScore, int level, int time) {
        // Only the final time is kept; updateScoreDisplay ranks ours using it.
        if (finalScore) finalTime = time;
        mMsgBuf[0] = (byte) (finalScore ? 'F' : 'U');
        // The level goes in bytes 1-4 and the elapsed time in bytes 5-8, the layout read by
        // onRealTimeMessageReceived.
        storeInt(1, level);
        storeInt(5, time);

        // Send to every other participant.
        for (Participant p : mParticipants) {
            if (p.getParticipantId().equals(mMyId)) {
                continue;
            }
            // Peers that have not joined, or have left, get no message.
            if (p.getStatus() != Participant.STATUS_JOINED) {
                continue;
            }
            if (finalScore) {
                // final score notification must be sent via reliable message
                ResourcesManager.getInstance().getActivity().getGamesClient()
                        .sendReliableRealTimeMessage(null, mMsgBuf,
                                mRoomId, p.getParticipantId());
            } else {
                // it's an interim score notification, so we can use unreliable
                ResourcesManager.getInstance().getActivity().getGamesClient()
                        .sendUnreliableRealTimeMessage(mMsgBuf, mRoomId,
                                p.getParticipantId());
            }
        }
    }

    void broadcastSettings(String participantId) {
        // A null ID or our own ID gets no settings message.
        if (participantId == null || participantId.equals(mMyId)) return;

        mMsgBuf[0] = 'Z';
        mMsgBuf[1] = 0;
        storeInt(1, firstLevel);
        storeInt(5, lastLevel);

        // send the game settings to the given participant
                ResourcesManager.getInstance().getActivity().getGamesClient()
                        .sendReliableRealTimeMessage(null, mMsgBuf,
                                mRoomId, participantId);
    }

    void broadcastSettings() {
        mMsgBuf[0] = 'Z';
        mMsgBuf[1] = 0;
        storeInt(1, firstLevel);
        storeInt(5, lastLevel);

        // broadcast game settings
        for (Participant p : mParticipants) {
            if (p.getParticipantId().equals(mMyId)) {
                continue;
            }
            if (p.getStatus() != Participant.STATUS_JOINED) {
                continue;
            }
            ResourcesManager.getInstance().getActivity().getGamesClient()
                    .sendReliableRealTimeMessage(null, mMsgBuf,
                            mRoomId, p.getParticipantId());
        }
    }

    // Broadcast start game.
    void broadcastStart() {
        // Only a creator or a quick-game player may start the game. The range is sent again first
        // so peers hold the final values. The 'S' branch on the receiving side reads only byte 0.
        if (!creator && !quickGame) return;
        broadcastSettings();
        mMsgBuf[0] = 'S';
        mMsgBuf[1] = 0;
        storeInt(1, firstLevel);
        storeInt(5, lastLevel);

        // broadcast start game
        for (Participant p : mParticipants) {
            if (p.getParticipantId().equals(mMyId)) {
                continue;
            }
            if (p.getStatus() != Participant.STATUS_JOINED) {
                continue;
            }
            ResourcesManager.getInstance().getActivity().getGamesClient()
                    .sendReliableRealTimeMessage(null, mMsgBuf,
                            mRoomId, p.getParticipantId());
        }
    }
}
