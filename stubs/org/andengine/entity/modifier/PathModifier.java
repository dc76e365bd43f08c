// Stand-in for AndEngine's PathModifier: moves an entity from point to point of a path over a
// duration, each stretch taking its share of the time by length and eased on its own, and tells
// its listener of the path's start, each waypoint's start and finish, in order, and its end.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public class PathModifier implements IEntityModifier {

    private final Path mPath;
    private final float[] mWaypointDurations;
    private final IEntityModifierListener mEntityModifierListener;
    private final IPathModifierListener mPathModifierListener;
    private final IEaseFunction mEaseFunction;
    private int mWaypointIndex;
    private float mWaypointSecondsElapsed;
    private boolean mStarted;
    private boolean mWaypointStarted;
    private boolean mFinished;

    public PathModifier(float pDuration, Path pPath, IEntityModifierListener pEntityModifierListener,
            IPathModifierListener pPathModifierListener, IEaseFunction pEaseFunction) {
        mPath = pPath;
        mEntityModifierListener = pEntityModifierListener;
        mPathModifierListener = pPathModifierListener;
        mEaseFunction = pEaseFunction;
        // AndEngine throws for a path of under two points; here such a path gets no waypoints, and
        // the first update finishes the modifier, returning 0 seconds used.
        int waypointCount = Math.max(0, pPath.mCount - 1);
        mWaypointDurations = new float[waypointCount];
        float length = 0;
        for (int i = 0; i < waypointCount; i++) {
            length += pPath.getSegmentLength(i);
        }
        for (int i = 0; i < waypointCount; i++) {
            // Points that all coincide get equal shares here, so 2 seconds over three such points
            // gives 1 second each; AndEngine divides by the path's zero speed instead.
            mWaypointDurations[i] = length > 0 ? pDuration * pPath.getSegmentLength(i) / length
                    : pDuration / waypointCount;
        }
    }

    @Override
    public float onUpdate(float pSecondsElapsed, IEntity pItem) {
        if (mFinished) return 0;
        if (!mStarted) {
            mStarted = true;
            if (mEntityModifierListener != null) mEntityModifierListener.onModifierStarted(this, pItem);
            // No null check here, unlike AndEngine, which skips a null path listener.
            mPathModifierListener.onPathStarted(this, pItem);
        }
        float remaining = pSecondsElapsed;
        while (mWaypointIndex < mWaypointDurations.length) {
            if (!mWaypointStarted) {
                mWaypointStarted = true;
                mPathModifierListener.onPathWaypointStarted(this, pItem, mWaypointIndex);
            }
            float duration = mWaypointDurations[mWaypointIndex];
            float left = duration - mWaypointSecondsElapsed;
            if (remaining < left) {
                mWaypointSecondsElapsed += remaining;
                moveAlongWaypoint(pItem, mEaseFunction.getPercentage(mWaypointSecondsElapsed, duration));
                return pSecondsElapsed;
            }
            remaining -= left;
            moveAlongWaypoint(pItem, 1);
            mPathModifierListener.onPathWaypointFinished(this, pItem, mWaypointIndex);
            mWaypointIndex++;
            mWaypointSecondsElapsed = 0;
            mWaypointStarted = false;
        }
        mFinished = true;
        mPathModifierListener.onPathFinished(this, pItem);
        if (mEntityModifierListener != null) mEntityModifierListener.onModifierFinished(this, pItem);
        return pSecondsElapsed - remaining;
    }

    private void moveAlongWaypoint(IEntity pItem, float pPercentage) {
        int i = mWaypointIndex;
        pItem.setPosition(mPath.mX[i] + (mPath.mX[i + 1] - mPath.mX[i]) * pPercentage,
                mPath.mY[i] + (mPath.mY[i + 1] - mPath.mY[i]) * pPercentage);
    }

    @Override
    public boolean isFinished() {
        return mFinished;
    }

    @Override
    public void reset() {
        mWaypointIndex = 0;
        mWaypointSecondsElapsed = 0;
        mStarted = false;
        mWaypointStarted = false;
        mFinished = false;
    }

    public interface IPathModifierListener {

        void onPathStarted(PathModifier pPathModifier, IEntity pEntity);

        void onPathWaypointStarted(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex);

        void onPathWaypointFinished(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex);

        void onPathFinished(PathModifier pPathModifier, IEntity pEntity);
    }

    /**
     * The points an entity passes, in order; waypoint i runs from point i to point i + 1.
     */
    public static class Path {

        private final float[] mX;
        private final float[] mY;
        private int mCount;

        public Path(int pCapacity) {
            mX = new float[pCapacity];
            mY = new float[pCapacity];
        }

        public Path to(float pX, float pY) {
            mX[mCount] = pX;
            mY[mCount] = pY;
            mCount++;
            return this;
        }

        private float getSegmentLength(int pIndex) {
            return (float) Math.hypot(mX[pIndex + 1] - mX[pIndex], mY[pIndex + 1] - mY[pIndex]);
        }
    }
}
