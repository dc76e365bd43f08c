// Stand-in for the game service's client, as MultiplayerManager reaches it through the activity:
// the service is not rebuilt here, so nothing implements it.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

public interface GamesClient {

    void createRoom(RoomConfig pConfig);

    void joinRoom(RoomConfig pConfig);

    void leaveRoom(RoomUpdateListener pListener, String pRoomId);

    Intent getSelectPlayersIntent(int pMinPlayers, int pMaxPlayers);

    Intent getInvitationInboxIntent();

    Intent getRealTimeWaitingRoomIntent(Room pRoom, int pMinParticipantsToStart);

    void registerInvitationListener(OnInvitationReceivedListener pListener);

    /**
     * The first argument is the sent-message listener; the game passes none.
     */
    int sendReliableRealTimeMessage(Object pListener, byte[] pMessageData, String pRoomId, String pRecipientParticipantId);

    int sendUnreliableRealTimeMessage(byte[] pMessageData, String pRoomId, String pRecipientParticipantId);

    String getCurrentPlayerId();
}
