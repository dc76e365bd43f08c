/*
 * Ties one engine vertex to its six sprites and keeps their visibility in step with the model. The
 * sprites exist only if resources were prepared at construction; otherwise spritesReady is false
 * and the refresh methods must not be called. A touch goes to touched, which presses the vertex in
 * the engine and then has the whole GameScene redraw. The no-argument refresh sets the dot from
 * the vertex alone, so it must run before the per-line calls, or it would undo their result.
 */
package com.velnorix.glowpuzzle.android.ui;

import com.velnorix.glowpuzzle.Engine;
import com.velnorix.glowpuzzle.Graph;
import com.velnorix.glowpuzzle.Vertex;
import com.velnorix.glowpuzzle.android.util.ResourcesManager;
import com.velnorix.glowpuzzle.android.util.SpritesManager;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;

/**
 * A dot of the figure: three touchable vertex sprites for its own state (normal, selected,
 * mistaken) and three dot sprites for the lines that meet there (normal, completed, mistaken).
 */
public class VertexGameObject extends GameObject {

    private Vertex vertex;
    private Sprite vertexSprite;
    private Sprite vertexSpriteSelected;
    private Sprite vertexSpriteMistaken;
    private Sprite dotSprite;
    private Sprite dotSpriteCompleted;
    private Sprite dotSpriteMistaken;

    public VertexGameObject(Vertex vertex, Engine engine) {
        this.vertex = vertex;
        // Without prepared resources every sprite stays null, which spritesReady reports.
        if (ResourcesManager.prepared()) {
            SpritesManager sm = SpritesManager.getInstance();
            vertexSprite = sm.createNewVertexSprite(this, SpritesManager.SpriteType.VertexNormal, engine);
            vertexSpriteSelected = sm.createNewVertexSprite(this, SpritesManager.SpriteType.VertexSelected, engine);
            vertexSpriteMistaken = sm.createNewVertexSprite(this, SpritesManager.SpriteType.VertexMistaken, engine);
            dotSprite = sm.createNewDotSprite(this, SpritesManager.SpriteType.DotNormal);
            dotSpriteCompleted = sm.createNewDotSprite(this, SpritesManager.SpriteType.DotCompleted);
            dotSpriteMistaken = sm.createNewDotSprite(this, SpritesManager.SpriteType.DotMistaken);
            // Shows the starting state at once, before the first scene refresh.
            proceedSpitesWithModel();
        }
    }

    /**
     * Presses this dot and has the scene on screen show the new state of the figure; after a win
     * or a mistake a touch changes nothing until the level is loaded again.
     */
    public void touched(Engine engine) {
        if (engine.won() || engine.hasMistake()) return;
        engine.press(vertex);
        // Redraws only when the current scene is a GameScene; any other scene keeps its sprites as
        // they are.
        Scene scene = ResourcesManager.getInstance().getEngine().getScene();
        if (scene instanceof GameScene) {
            ((GameScene) scene).proceedAllSpritesWithModel();
        }
    }

    /**
     * Shows the dot's own state and resets the look of the lines that meet there.
     */
    public void proceedSpitesWithModel() {
        Graph.Element.State state = vertex.state();
        // Normal and Completed vertexes show the plain sprite, so exactly one of the three is
        // visible for any state.
        vertexSprite.setVisible(state != Graph.Element.State.Selected && state != Graph.Element.State.Mistaken);
        vertexSpriteSelected.setVisible(state == Graph.Element.State.Selected);
        vertexSpriteMistaken.setVisible(state == Graph.Element.State.Mistaken);
        showDot(state);
    }

    /**
     * Takes the state of a line that meets here; a plain line leaves the dot as it is, so a dot
     * stays lit while any of its lines is done or wrong.
     */
    public void proceedSpitesWithModel(Graph.Element.State state) {
        // When several lines meet here, the last Completed or Mistaken one wins: a Completed line
        // handled after a Mistaken one leaves the dot Completed.
        if (state == Graph.Element.State.Completed || state == Graph.Element.State.Mistaken) {
            showDot(state);
        }
    }

    private void showDot(Graph.Element.State state) {
        // Exactly one dot sprite ends up visible: the plain one for Normal and Selected, or else
        // the matching lit one.
        dotSprite.setVisible(state != Graph.Element.State.Completed && state != Graph.Element.State.Mistaken);
        dotSpriteCompleted.setVisible(state == Graph.Element.State.Completed);
        dotSpriteMistaken.setVisible(state == Graph.Element.State.Mistaken);
    }

    public Vertex getVertex() {
        return vertex;
    }

    @Override
    public boolean spritesReady() {
        // The sprites are created all together or not at all, so checking one is enough.
        return vertexSprite != null;
    }

    /**
     * These getters return null while spritesReady is false.
     */
    public Sprite getVertexSprite() {
        return vertexSprite;
    }

    public Sprite getVertexSpriteSelected() {
        return vertexSpriteSelected;
    }

    public Sprite getVertexSpriteMistaken() {
        return vertexSpriteMistaken;
    }

    public Sprite getDotSprite() {
        return dotSprite;
    }

    public Sprite getDotSpriteCompleted() {
        return dotSpriteCompleted;
    }

    public Sprite getDotSpriteMistaken() {
        return dotSpriteMistaken;
    }
}
