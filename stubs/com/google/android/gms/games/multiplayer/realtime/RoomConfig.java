// Stand-in for the game service's RoomConfig: what a room is created or joined with.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import java.util.ArrayList;

public class RoomConfig {

    private final Builder mBuilder;

    /**
     * This stub keeps the builder but has none of the real RoomConfig's getters, so nothing set on
     * it can be read back.
     */
    private RoomConfig(Builder pBuilder) {
        mBuilder = pBuilder;
    }

    public static Builder builder(RoomUpdateListener pRoomUpdateListener) {
        return new Builder(pRoomUpdateListener);
    }

    public static Bundle createAutoMatchCriteria(int pMinAutoMatchPlayers, int pMaxAutoMatchPlayers,
            long pExclusiveBitMask) {
        Bundle criteria = new Bundle();
        criteria.putInt("min_automatch_players", pMinAutoMatchPlayers);
        criteria.putInt("max_automatch_players", pMaxAutoMatchPlayers);
        criteria.putLong("exclusive_bit_mask", pExclusiveBitMask);
        return criteria;
    }

    public static class Builder {

        private final RoomUpdateListener mRoomUpdateListener;
        private RoomStatusUpdateListener mRoomStatusUpdateListener;
        private RealTimeMessageReceivedListener mMessageReceivedListener;
        private Bundle mAutoMatchCriteria;
        private final ArrayList<String> mPlayersToInvite = new ArrayList<String>();
        private String mInvitationIdToAccept;

        private Builder(RoomUpdateListener pRoomUpdateListener) {
            mRoomUpdateListener = pRoomUpdateListener;
        }

        public Builder setRoomStatusUpdateListener(RoomStatusUpdateListener pListener) {
            mRoomStatusUpdateListener = pListener;
            return this;
        }

        public Builder setMessageReceivedListener(RealTimeMessageReceivedListener pListener) {
            mMessageReceivedListener = pListener;
            return this;
        }

        public Builder setAutoMatchCriteria(Bundle pAutoMatchCriteria) {
            mAutoMatchCriteria = pAutoMatchCriteria;
            return this;
        }

        public Builder addPlayersToInvite(ArrayList<String> pPlayerIds) {
            mPlayersToInvite.addAll(pPlayerIds);
            return this;
        }

        public Builder setInvitationIdToAccept(String pInvitationId) {
            mInvitationIdToAccept = pInvitationId;
            return this;
        }

        public RoomConfig build() {
            return new RoomConfig(this);
        }
    }
}
