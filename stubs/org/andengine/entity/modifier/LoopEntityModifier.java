// Stand-in for AndEngine's LoopEntityModifier: restarts its modifier each time it finishes,
// forever.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class LoopEntityModifier implements IEntityModifier {

    private final IEntityModifier mEntityModifier;

    public LoopEntityModifier(IEntityModifier pEntityModifier) {
        mEntityModifier = pEntityModifier;
    }

    /**
     * Time left over when a pass ends goes to the next pass; a pass that takes no time ends the
     * update.
     */
    @Override
    public float onUpdate(float pSecondsElapsed, IEntity pItem) {
        float remaining = pSecondsElapsed;
        while (remaining > 0) {
            float used = mEntityModifier.onUpdate(remaining, pItem);
            remaining -= used;
            if (!mEntityModifier.isFinished()) break;
            mEntityModifier.reset();
            if (used == 0) break;
        }
        return pSecondsElapsed;
    }

    @Override
    public boolean isFinished() {
        return false;
    }

    @Override
    public void reset() {
        mEntityModifier.reset();
    }
}
