// Stand-in for the game service's OnInvitationReceivedListener: told of an incoming invitation.
package com.google.android.gms.games.multiplayer;

public interface OnInvitationReceivedListener {

    void onInvitationReceived(Invitation pInvitation);
}
