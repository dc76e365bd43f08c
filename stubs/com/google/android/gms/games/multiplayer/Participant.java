// Stand-in for the game service's Participant: a player in a multiplayer room.
package com.google.android.gms.games.multiplayer;

public interface Participant {

    int STATUS_JOINED = 2;

    String getParticipantId();

    int getStatus();

    String getDisplayName();
}
