// Stand-in for the game service's RoomUpdateListener: told how creating, joining and leaving a
// room went (status 0 is success).
package com.google.android.gms.games.multiplayer.realtime;

public interface RoomUpdateListener {

    void onRoomCreated(int pStatusCode, Room pRoom);

    void onJoinedRoom(int pStatusCode, Room pRoom);

    void onLeftRoom(int pStatusCode, String pRoomId);

    void onRoomConnected(int pStatusCode, Room pRoom);
}
