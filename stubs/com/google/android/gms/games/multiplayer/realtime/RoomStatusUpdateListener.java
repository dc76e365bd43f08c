// Stand-in for the game service's RoomStatusUpdateListener: told of changes among a room's
// players.
package com.google.android.gms.games.multiplayer.realtime;

import java.util.List;

/**
 * Lacks the game service's onP2PConnected and onP2PDisconnected callbacks.
 */
public interface RoomStatusUpdateListener {

    void onRoomConnecting(Room pRoom);

    void onRoomAutoMatching(Room pRoom);

    void onPeerInvitedToRoom(Room pRoom, List<String> pParticipantIds);

    void onPeerDeclined(Room pRoom, List<String> pParticipantIds);

    void onPeerJoined(Room pRoom, List<String> pParticipantIds);

    void onPeerLeft(Room pRoom, List<String> pParticipantIds);

    void onConnectedToRoom(Room pRoom);

    void onDisconnectedFromRoom(Room pRoom);

    void onPeersConnected(Room pRoom, List<String> pParticipantIds);

    void onPeersDisconnected(Room pRoom, List<String> pParticipantIds);
}
