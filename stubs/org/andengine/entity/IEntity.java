// Stand-in for AndEngine's IEntity: a node of the scene tree.
package org.andengine.entity;

public interface IEntity {

    void attachChild(IEntity pEntity);

    boolean detachChild(IEntity pEntity);

    void setVisible(boolean pVisible);

    void setAlpha(float pAlpha);

    void setPosition(float pX, float pY);

    void onUpdate(float pSecondsElapsed);
}
