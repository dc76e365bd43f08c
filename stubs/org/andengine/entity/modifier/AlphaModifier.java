// Stand-in for AndEngine's AlphaModifier: fades an entity's alpha from one value to another over a
// duration, telling its listener when it starts and finishes.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class AlphaModifier implements IEntityModifier {

    private final float mDuration;
    private final float mFromAlpha;
    private final float mToAlpha;
    private final IEntityModifierListener mListener;
    private float mSecondsElapsed;
    private boolean mStarted;
    private boolean mFinished;

    public AlphaModifier(float pDuration, float pFromAlpha, float pToAlpha) {
        this(pDuration, pFromAlpha, pToAlpha, null);
    }

    public AlphaModifier(float pDuration, float pFromAlpha, float pToAlpha, IEntityModifierListener pListener) {
        mDuration = pDuration;
        mFromAlpha = pFromAlpha;
        mToAlpha = pToAlpha;
        mListener = pListener;
    }

    @Override
    public float onUpdate(float pSecondsElapsed, IEntity pItem) {
        if (mFinished) return 0;
        if (!mStarted) {
            mStarted = true;
            if (mListener != null) mListener.onModifierStarted(this, pItem);
        }
        float left = mDuration - mSecondsElapsed;
        if (pSecondsElapsed < left) {
            mSecondsElapsed += pSecondsElapsed;
            pItem.setAlpha(mFromAlpha + (mToAlpha - mFromAlpha) * mSecondsElapsed / mDuration);
            return pSecondsElapsed;
        }
        mSecondsElapsed = mDuration;
        mFinished = true;
        pItem.setAlpha(mToAlpha);
        if (mListener != null) mListener.onModifierFinished(this, pItem);
        return left;
    }

    @Override
    public boolean isFinished() {
        return mFinished;
    }

    @Override
    public void reset() {
        mSecondsElapsed = 0;
        mStarted = false;
        mFinished = false;
    }
}
