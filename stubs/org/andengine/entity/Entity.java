// Stand-in for AndEngine's Entity, without drawing: a node of the scene tree with its children,
// position (relative to its parent), size, rotation, visibility, alpha and entity modifiers.
package org.andengine.entity;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.modifier.IEntityModifier;

public class Entity implements IEntity {

    private final List<IEntity> mChildren = new ArrayList<IEntity>();
    private final List<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();
    private Entity mParent;
    private boolean mVisible = true;
    private float mAlpha = 1;
    private float mX;
    private float mY;
    protected float mWidth;
    protected float mHeight;
    private float mRotation;
    private float mRotationCenterX;
    private float mRotationCenterY;

    public Entity() {
    }

    /**
     * A sized entity turns about its centre until told otherwise.
     */
    protected Entity(float pX, float pY, float pWidth, float pHeight) {
        mX = pX;
        mY = pY;
        mWidth = pWidth;
        mHeight = pHeight;
        mRotationCenterX = pWidth / 2;
        mRotationCenterY = pHeight / 2;
    }

    /**
     * An entity that already has a parent is accepted here and also stays among the old parent's
     * children, unlike AndEngine, which throws an IllegalStateException.
     */
    @Override
    public void attachChild(IEntity pEntity) {
        ((Entity) pEntity).mParent = this;
        mChildren.add(pEntity);
    }

    @Override
    public boolean detachChild(IEntity pEntity) {
        boolean detached = mChildren.remove(pEntity);
        if (detached) {
            ((Entity) pEntity).mParent = null;
        }
        return detached;
    }

    public IEntity getChildByIndex(int pIndex) {
        return mChildren.get(pIndex);
    }

    public int getChildCount() {
        return mChildren.size();
    }

    public boolean isVisible() {
        return mVisible;
    }

    @Override
    public void setVisible(boolean pVisible) {
        mVisible = pVisible;
    }

    public float getAlpha() {
        return mAlpha;
    }

    @Override
    public void setAlpha(float pAlpha) {
        mAlpha = pAlpha;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public void setX(float pX) {
        mX = pX;
    }

    public void setY(float pY) {
        mY = pY;
    }

    @Override
    public void setPosition(float pX, float pY) {
        mX = pX;
        mY = pY;
    }

    public float getWidth() {
        return mWidth;
    }

    public void setWidth(float pWidth) {
        mWidth = pWidth;
    }

    public float getHeight() {
        return mHeight;
    }

    public float getRotation() {
        return mRotation;
    }

    /**
     * Degrees, clockwise on the screen (y grows downwards), about the rotation centre.
     */
    public void setRotation(float pRotation) {
        mRotation = pRotation;
    }

    public void setRotationCenterX(float pRotationCenterX) {
        mRotationCenterX = pRotationCenterX;
    }

    public void registerEntityModifier(IEntityModifier pEntityModifier) {
        mEntityModifiers.add(pEntityModifier);
    }

    /**
     * Runs this entity's modifiers, then its children's. Copies are walked, since modifier
     * listeners may register modifiers and attach or detach entities.
     */
    @Override
    public void onUpdate(float pSecondsElapsed) {
        for (IEntityModifier entityModifier : new ArrayList<IEntityModifier>(mEntityModifiers)) {
            entityModifier.onUpdate(pSecondsElapsed, this);
            if (entityModifier.isFinished()) {
                mEntityModifiers.remove(entityModifier);
            }
        }
        for (IEntity child : new ArrayList<IEntity>(mChildren)) {
            child.onUpdate(pSecondsElapsed);
        }
    }

    /**
     * Turns a scene point into this entity's own coordinates: each ancestor's position is taken
     * off, and its rotation undone about its rotation centre.
     */
    public float[] convertSceneToLocalCoordinates(float pX, float pY) {
        float[] point = mParent == null ? new float[] {pX, pY} : mParent.convertSceneToLocalCoordinates(pX, pY);
        float x = point[0] - mX - mRotationCenterX;
        float y = point[1] - mY - mRotationCenterY;
        double radians = Math.toRadians(-mRotation);
        point[0] = (float) (x * Math.cos(radians) - y * Math.sin(radians)) + mRotationCenterX;
        point[1] = (float) (x * Math.sin(radians) + y * Math.cos(radians)) + mRotationCenterY;
        return point;
    }
}
