/*
 * Shows the levels as a paged grid of four by four sprites, picks for each cell a current, opened
 * or closed item from GameStatus, and lets arrow buttons move between pages. The page holding the
 * current level is computed first, and the grid is built from it into the foreground layer. Each
 * arrow press clears that layer's items, changes the page index, rebuilds the grid and updates
 * arrow visibility. Layer entities are attached first, so their ids equal their child indexes;
 * buttons and the title label are attached later, straight to the scene.
 */
package com.velnorix.glowpuzzle.android.ui.levelselector;

import com.velnorix.glowpuzzle.R;
import com.velnorix.glowpuzzle.android.ui.GameButtonsListener;
import com.velnorix.glowpuzzle.android.util.ResourcesManager;
import com.velnorix.glowpuzzle.android.util.SoundsManager;
import com.velnorix.glowpuzzle.android.util.SpritesManager;
import com.velnorix.glowpuzzle.impl.GameStatus;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;

/**
 * Class responsible for Level Selector scene.
 */

public class LevelSelectorScene extends Scene implements GameButtonsListener {
    // ===========================================================
    // Constants
    // ===========================================================

    private final int COLUMNS_COUNT = 4;
    private final int ROWS_COUNT = 4;
    /**
     * 16 items per page, so page p shows levels 16p + 1 to 16p + 16.
     */
    private final int ITEMS_PER_PAGE = COLUMNS_COUNT * ROWS_COUNT;

    /**
     * The ids are used as child indexes, which holds only because the constructor attaches one
     * Entity per layer, in enum order, before any other child.
     */
    protected enum Layer {
        Background(0),
        Foreground(1);

        private final int id;
        private static final int size = values().length;

        Layer(int value) {
            id = value;
        }

        public static int getSize() {
            return size;
        }

        public int getId() {
            return id;
        }
    }

    // ===========================================================
    // Fields
    // ===========================================================

    private List<LevelSelectorItem> levelSelectorItems;

    private Sprite buttonLeft;
    private Sprite buttonRight;
    private int currentPageIndex = 0;
    /**
     * Ends up one more than the number of pages that hold items, which is why the page limits use
     * totalPages - 2 as the last page index.
     */
    private int totalPages = 0;
    private int firstItemIndex = 0;
    /**
     * Position within the page of the current level's cell, or -1 when the current level lies on
     * another page.
     */
    private int highlightedItemIndex = -1;

    // ===========================================================
    // Constructors
    // ===========================================================

    public LevelSelectorScene() {
        super();

        // Create layers
        int layerCount = Layer.getSize();
        for (int i = 0; i < layerCount; i++) {
            Entity layer = new Entity();
            attachChild(layer);
        }


        // The page must be known before the items are created, since item numbering starts from
        // it.
        determineCurrentPageAndPagesCount();
        createLevelSelectorItems();

        createGameButtons();
        showOrHideNavigationButtons();

        createSelectLevelLabel();
    }

    // ===========================================================
    // Getter & Setter
    // ===========================================================

    public void addToBackLayer(IEntity entity) {
        getChildByIndex(Layer.Background.getId()).attachChild(entity);
    }

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    // ===========================================================
    // Methods
    // ===========================================================


    private void createSelectLevelLabel() {
        attachChild(SpritesManager.getInstance().createTutorialLabel(ResourcesManager.getInstance().getActivity().getString(R.string.select_level)));
    }

    private void determineCurrentPageAndPagesCount() {
        // Levels are 1-based, page items are 0-based
        currentPageIndex = (GameStatus.getInstance().getCurrentLevel() - 1) / ITEMS_PER_PAGE;
        // For 40 levels: 40 / 16 = 2, plus 1 is 3, and the remainder of 8 adds one more for 4,
        // while pages 0 to 2 hold the items.
        totalPages = (GameStatus.getInstance().getTotalLevels() / ITEMS_PER_PAGE) + 1;
        if (GameStatus.getInstance().getTotalLevels() % ITEMS_PER_PAGE > 0) {
            totalPages++;
        }
    }

    private void createLevelSelectorItems() {
        levelSelectorItems = new ArrayList<LevelSelectorItem>();

        float currentX;
        float currentY;
        firstItemIndex = currentPageIndex * ITEMS_PER_PAGE;
        // With current level 20 on page 1, firstItemIndex is 16 and 19 lies in 16..31, so the cell
        // with counter 3 is highlighted; on page 0 the value is -1 and no cell matches.
        highlightedItemIndex = (GameStatus.getInstance().getCurrentLevel() - 1) >= firstItemIndex && (GameStatus.getInstance().getCurrentLevel() - 1) < (firstItemIndex + ITEMS_PER_PAGE) ? (GameStatus.getInstance().getCurrentLevel() - 1) % ITEMS_PER_PAGE : -1;
        int counter = 0;

        for (int row = 0; row < ROWS_COUNT; row++) {
            for (int column = 0; column < COLUMNS_COUNT; column++) {
                int level = counter + firstItemIndex + 1;

                // Stops at the last level, so the final page may be partly filled and the list
                // holds only the items created.
                if (level > GameStatus.getInstance().getTotalLevels()) {
                    return;
                }

                // Columns are 130 apart (120 plus 10), starting 65 past puzzleSeekX; rows are 140
                // apart and are shifted by puzzleSeekY only when it is positive.
                currentX = GameStatus.getInstance().puzzleSeekX + 65f + column * 120 + column * 10;
                if (GameStatus.getInstance().puzzleSeekY > 0f)
                    currentY = GameStatus.getInstance().puzzleSeekY + 140f + row * 140;
                else
                    currentY = 140f + row * 140;

                LevelSelectorItem levelSelectorItem = null;
                // The highlight check comes before the opened check, so the current level uses the
                // selected texture even if it is above getOpenedLevels.
                if (counter == highlightedItemIndex) {
                    // Current level
                    levelSelectorItem = new SelectedLevelSelectorItem(level, currentX, currentY);
                } else if (level <= GameStatus.getInstance().getOpenedLevels()){
                    // Opened level
                    levelSelectorItem = new OpenedLevelSelectorItem(level, currentX, currentY);
                } else {
                    // Closed level
                    levelSelectorItem = new ClosedLevelSelectorItem(level, currentX, currentY);
                }
                // Each item is registered, attached to the foreground layer and kept in the list,
                // so clearLevelSelectorItems can undo both steps.
                registerTouchArea(levelSelectorItem);
                getChildByIndex(Layer.Foreground.getId()).attachChild(levelSelectorItem);
                levelSelectorItems.add(levelSelectorItem);
                counter++;
            }
        }
    }

    private void clearLevelSelectorItems() {
        if (levelSelectorItems != null && levelSelectorItems.size() > 0) {
            for (LevelSelectorItem levelSelectoritem : levelSelectorItems) {
                unregisterTouchArea(levelSelectoritem);
                getChildByIndex(Layer.Foreground.getId()).detachChild(levelSelectoritem);
            }
            levelSelectorItems.clear();
        }
    }

    protected void showOrHideNavigationButtons() {
        // Both sprites must exist; if either factory call returned null, visibility is left
        // unchanged.
        if (buttonLeft != null && buttonRight != null) {
            buttonLeft.setVisible(currentPageIndex != 0);
            // The right arrow shows while a later page holds items, using the same bound that
            // rightPressed checks.
            buttonRight.setVisible(currentPageIndex < totalPages - 2);
        }
    }

    protected void createGameButtons() {
        buttonLeft = SpritesManager.getInstance().createButtonBigLeft(this);
        if(buttonLeft != null) {
            registerTouchArea(buttonLeft);
            attachChild(buttonLeft);
        }
        buttonRight = SpritesManager.getInstance().createButtonBigRight(this);
        if(buttonRight != null) {
            registerTouchArea(buttonRight);
            attachChild(buttonRight);
        }
    }

    @Override
    public void helpPressed() {
        // Do nothing
    }

    @Override
    public void refreshPressed() {
        // Do nothing
    }

    @Override
    public void leftPressed() {
        if (currentPageIndex != 0) {
            // arrow sound
            SoundsManager.getInstance().clickArrows();
            currentPageIndex--;
            // Old items are removed before new ones are built, because createLevelSelectorItems
            // replaces the list without detaching what it held.
            clearLevelSelectorItems();
            createLevelSelectorItems();
            showOrHideNavigationButtons();
        }
    }

    @Override
    public void rightPressed() {
        // This is the same bound as the right arrow's visibility, so the page index never passes
        // totalPages - 2.
        if (currentPageIndex < totalPages - 2) {
            // right arrow sound
            SoundsManager.getInstance().clickArrows();
            currentPageIndex++;
            clearLevelSelectorItems();
            createLevelSelectorItems();
            showOrHideNavigationButtons();
        }
    }

    // ===========================================================
    // Inner and Anonymous Classes
    // ===========================================================

}
