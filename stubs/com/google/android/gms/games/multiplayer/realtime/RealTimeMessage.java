// Stand-in for the game service's RealTimeMessage: a message from another player in the room.
package com.google.android.gms.games.multiplayer.realtime;

public class RealTimeMessage {

    private final String mSenderParticipantId;
    private final byte[] mMessageData;

    public RealTimeMessage(String pSenderParticipantId, byte[] pMessageData) {
        mSenderParticipantId = pSenderParticipantId;
        mMessageData = pMessageData;
    }

    public String getSenderParticipantId() {
        return mSenderParticipantId;
    }

    public byte[] getMessageData() {
        return mMessageData;
    }
}
