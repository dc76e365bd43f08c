// Stand-in for AndEngine's IModifier: a change applied to an item as time passes.
package org.andengine.util.modifier;

public interface IModifier<T> {

    /**
     * Advances by up to pSecondsElapsed and returns the seconds used; less once it finishes.
     */
    float onUpdate(float pSecondsElapsed, T pItem);

    boolean isFinished();

    void reset();
}
