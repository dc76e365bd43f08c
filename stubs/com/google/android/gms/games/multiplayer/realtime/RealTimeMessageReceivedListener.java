// Stand-in for the game service's RealTimeMessageReceivedListener: told of a room message.
package com.google.android.gms.games.multiplayer.realtime;

public interface RealTimeMessageReceivedListener {

    void onRealTimeMessageReceived(RealTimeMessage pMessage);
}
