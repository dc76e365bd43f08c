// Stand-in for the game service's Invitation: an invitation to a multiplayer room.
package com.google.android.gms.games.multiplayer;

import android.os.Parcelable;

public interface Invitation extends Parcelable {

    String getInvitationId();

    Participant getInviter();
}
