/*
 * Draws one graph edge using three stacked line sprites, one each for the normal, completed and
 * mistaken states. Only the sprite that matches the edge's current model state is visible, and
 * that state is also pushed to the two endpoint vertex objects when they are attached. Each line
 * sprite is expected to have at least two sprite children. Moving, glowing and alpha changes are
 * applied to each sprite and to those children together.
 */
package com.velnorix.glowpuzzle.android.ui;

import com.velnorix.glowpuzzle.Edge;
import com.velnorix.glowpuzzle.Graph;
import com.velnorix.glowpuzzle.android.util.ResourcesManager;
import com.velnorix.glowpuzzle.android.util.SpritesManager;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.modifier.IModifier;

public class EdgeGameObject extends GameObject {

    /**
     * Resting alpha that a glow starts from and returns to.
     */
    private final static float DEFAULT_EDGE_ALPHA = 0.5f;
    private Edge edge;
    private Sprite lineSprite;
    private Sprite lineSpriteCompleted;
    private Sprite lineSpriteMistaken;

    /**
     * Endpoint vertices are assigned from outside after construction; until then, state syncing
     * skips them.
     */
    public VertexGameObject firstVertexGameObject;
    public VertexGameObject lastVertexGameObject;

    /**
     * Last alpha passed to setAlpha, kept even when the sprites were never created.
     */
    private float alpha;

    /**
     * Offsets a sprite by a delta rather than moving it to an absolute position, so callers pass
     * the displacement since the last move.
     */
    private static void moveSprite(Sprite spite, float xdelta, float ydelta){
        spite.setX(spite.getX() + xdelta);
        spite.setY(spite.getY() + ydelta);
    }

    public void move(float dx, float dy) {
        moveSprite(lineSprite, dx, dy);
        moveSprite(lineSpriteCompleted, dx, dy);
        moveSprite(lineSpriteMistaken, dx, dy);
    }

    /**
     * Runs a two-phase pulse over the given total time. Example: time 2 fades from 0.5 up to 1.0
     * over 1 second, then the finish listener registers a second modifier that fades back to 0.5
     * over another second.
     */
    private static void glowSprite(final Sprite sprite, final float time) {
        sprite.registerEntityModifier(new AlphaModifier(time/2, DEFAULT_EDGE_ALPHA, 1.0f, new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                sprite.registerEntityModifier(new AlphaModifier(time/2, 1.0f, DEFAULT_EDGE_ALPHA));
            }
        }));
    }

    /**
     * Children 0 and 1 of the line sprite are cast to Sprite and pulsed together with the parent,
     * so the line sprite must have at least two sprite children.
     */
    public void glowLine(float time) {
        glowSprite(lineSprite, time);
        glowSprite((Sprite) lineSprite.getChildByIndex(0), time);
        glowSprite((Sprite) lineSprite.getChildByIndex(1), time);
    }

    public void glowMistakenLine(float time) {
        glowSprite(lineSpriteMistaken, time);
        glowSprite((Sprite) lineSpriteMistaken.getChildByIndex(0), time);
        glowSprite((Sprite) lineSpriteMistaken.getChildByIndex(1), time);
    }

    public void glowCompletedLine(float time) {
        glowSprite(lineSpriteCompleted, time);
        glowSprite((Sprite) lineSpriteCompleted.getChildByIndex(0), time);
        glowSprite((Sprite) lineSpriteCompleted.getChildByIndex(1), time);
    }

    /**
     * When resources are not prepared, the edge model and all sprites stay null, and spritesReady
     * reports false. Callers must check that before moving, glowing or syncing, because those
     * methods use the sprites without null checks.
     */
    public EdgeGameObject(Edge edge) {
        if (ResourcesManager.prepared()) {
            this.edge = edge;
            lineSprite = SpritesManager.getInstance().createNewEdgeLineSprite(edge, SpritesManager.SpriteType.EdgeNormal);
            lineSpriteCompleted = SpritesManager.getInstance().createNewEdgeLineSprite(edge, SpritesManager.SpriteType.EdgeCompleted);
            lineSpriteMistaken = SpritesManager.getInstance().createNewEdgeLineSprite(edge, SpritesManager.SpriteType.EdgeMistaken);
            proceedSpitesWithModel();
        }
    }

    /**
     * Exactly one of the three sprites ends up visible, chosen by the edge state. The same state
     * is then forwarded to each endpoint vertex that has been attached.
     */
    public void proceedSpitesWithModel() {
        lineSprite.setVisible(edge.state() == Graph.Element.State.Normal);
        lineSpriteMistaken.setVisible(edge.state() == Graph.Element.State.Mistaken);
        lineSpriteCompleted.setVisible(edge.state() == Graph.Element.State.Completed);
        if (firstVertexGameObject != null)
            firstVertexGameObject.proceedSpitesWithModel(edge.state());
        if (lastVertexGameObject != null)
            lastVertexGameObject.proceedSpitesWithModel(edge.state());
    }

    public Sprite getLineSprite() {
        return lineSprite;
    }

    public float getAlpha() {
        return alpha;
    }

    /**
     * Unlike the other mutators, this one tolerates missing sprites. It stores the value and
     * applies it to each existing line sprite and its first two children.
     */
    public void setAlpha(float alpha) {
        this.alpha = alpha;
        if (lineSprite != null) {
            lineSprite.setAlpha(alpha);
            lineSprite.getChildByIndex(0).setAlpha(alpha);
            lineSprite.getChildByIndex(1).setAlpha(alpha);
        }
        if (lineSpriteCompleted != null) {
            lineSpriteCompleted.setAlpha(alpha);
            lineSpriteCompleted.getChildByIndex(0).setAlpha(alpha);
            lineSpriteCompleted.getChildByIndex(1).setAlpha(alpha);
        }
        if (lineSpriteMistaken != null) {
            lineSpriteMistaken.setAlpha(alpha);
            lineSpriteMistaken.getChildByIndex(0).setAlpha(alpha);
            lineSpriteMistaken.getChildByIndex(1).setAlpha(alpha);
        }
    }

    public Edge getEdge() {
        return edge;
    }

    /**
     * Readiness depends only on the normal line sprite, since the constructor creates all three
     * together or none.
     */
    @Override
    public boolean spritesReady() {
        return lineSprite != null;
    }

    public Sprite getLineSpriteCompleted() {
        return lineSpriteCompleted;
    }

    public Sprite getLineSpriteMistaken() {
        return lineSpriteMistaken;
    }
}
