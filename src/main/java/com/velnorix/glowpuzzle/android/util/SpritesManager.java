/*
 * Builds the AndEngine sprites and text labels for the puzzle screen and its menus from one shared
 * set of texture regions. prepareManager must run first: it fills the singleton's activity, buffer
 * manager, half vertex sizes and texture array, which every factory method reads. Most methods
 * return a sprite whose onAreaTouched forwards a release to a listener or to the activity, and
 * most add the GameStatus puzzle offsets to their position. Vertex touches share the
 * lastTouchedVertex field, and connecting lines are recycled through linesPool between
 * createLineSprite and releaseLineSprite.
 */
package com.velnorix.glowpuzzle.android.util;

import com.velnorix.glowpuzzle.Edge;
import com.velnorix.glowpuzzle.Engine;
import com.velnorix.glowpuzzle.R;
import com.velnorix.glowpuzzle.android.ui.ButtonActionListener;
import com.velnorix.glowpuzzle.android.ui.GameButtonsListener;
import com.velnorix.glowpuzzle.android.ui.VertexGameObject;
import com.velnorix.glowpuzzle.impl.GameStatus;
import com.velnorix.glowpuzzle.util.MathUtil;

import java.util.LinkedList;
import java.util.List;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.HorizontalAlign;

/**
 * This singleton creates sprites.
 */
public class SpritesManager {

  private SimpleBaseGameActivity activity;
  private VertexBufferObjectManager vertexBufferObjectManager;
  public float halfVertexWidth;
  public float halfVertexHeight;
  public static final float DEFAULT_EDGE_ALPHA = 0.5f;
  private ITextureRegion[] texturesRegions;
  /**
   * Computed once, when the class loads, from the game size in GameStatus at that moment. For a
   * 720-wide game, HAND_X is 720 / 2 - 60 = 300.
   */
  public static final float HAND_X = GameStatus.getInstance().getGameWidth()
      / 2.f - 60;
  /**
   * Also computed at class load. For a game height of 1280, HAND_Y is 1280 - 120 = 1160.
   */
  public static final float HAND_Y = GameStatus.getInstance().getGameHeight()
      - 120;

  /**
   * Created eagerly, so getInstance never returns null. Its fields stay null until prepareManager
   * fills them.
   */
  private static SpritesManager ourInstance = new SpritesManager();

  public static SpritesManager getInstance() {
    return ourInstance;
  }

  private SpritesManager() {
  }

  /**
   * Must run before any create method. Methods that test activity return null until then, and the
   * others index texturesRegions directly. The texture array is indexed by SpriteType.getId, so it
   * needs one region per constant, in declaration order.
   */
  public static void prepareManager(SimpleBaseGameActivity activity,
      VertexBufferObjectManager vertexBufferObjectManager, float halfVertexWidth,
      float halfVertexHeight, ITextureRegion[] texturesRegions) {
    getInstance().activity = activity;
    getInstance().vertexBufferObjectManager = vertexBufferObjectManager;
    getInstance().halfVertexWidth = halfVertexWidth;
    getInstance().halfVertexHeight = halfVertexHeight;
    getInstance().texturesRegions = texturesRegions;
  }

  /**
   * Each id equals the constant's position in the declaration, counting 0 to 44. Edge methods rely
   * on this order: for EdgeNormal, EdgeCompleted, EdgeMistaken and EdgeCompletedOrg, the left and
   * right semicircle regions sit at id + 1 and id + 2.
   */
  public enum SpriteType {
    VertexNormal(0), VertexSelected(1), VertexMistaken(2), EdgeNormal(3),

    EdgeLeftSemicircleNormal(4), EdgeRightSemicircleNormal(5), EdgeCompleted(6),

    EdgeLeftSemicircleCompleted(7), EdgeRightSemicircleCompleted(8), EdgeMistaken(9),
    EdgeLeftSemicircleMistaken(10), EdgeRightSemicircleMistaken(11), ButtonHelp(12),

    ButtonLeft(13), ButtonRefresh(14), ButtonRight(15), Hand(16),

    Logo(17), Button(18), ButtonLevelClosed(19),

    ButtonLevelCurrent(20), ButtonLevelOpened(21), ButtonOptions(22),

    GooglePlus(23), Facebook(24), EdgeCompletedOrg(25),

    EdgeLeftSemicircleCompletedOrg(26), EdgeRightSemicircleCompletedOrg(27), DotNormal(28),

    DotCompleted(29), DotMistaken(30), ButtonPlay(31),

    ButtonMore(32), GamesAchievements(33), GamesController(34),

    GamesGifts(35), GamesLeaderboards(36), GamesMatches(37),

    GamesQuests(38), GamesSavedGames(39), ButtonBigLeft(40),

    ButtonBigRight(41), Insta(42), Tshirt(43), Daily(44);

    private final int id;
    /**
     * Holds the number of constants, 45, which is the length the texture array must have.
     */
    private static final int size = SpriteType.values().length;

    SpriteType(int id) {
      this.id = id;
    }

    public static int getSize() {
      return size;
    }

    public int getId() {
      return id;
    }
  }

  /**
   * Shared by every vertex sprite to spot a drag that stays on or returns to the same vertex.
   * Nothing in this class resets it to null.
   */
  public VertexGameObject lastTouchedVertex = null;

  /**
   * Offsets the top-left corner by the half sizes, so a texture twice that size is centred on the
   * vertex. For a vertex at (200, 300) with halves of 20, the sprite sits at (180, 280). Returns
   * null before prepareManager.
   */
  public Sprite createNewDotSprite(final VertexGameObject vertexGameObject,
                                   final SpriteType spriteType) {
    Sprite newVertexSprite = null;
    if (activity != null) {
      newVertexSprite = new Sprite(vertexGameObject.getVertex().x() - halfVertexWidth,
          vertexGameObject.getVertex().y() - halfVertexHeight,
          texturesRegions[spriteType.getId()], vertexBufferObjectManager);
    }
    return newVertexSprite;
  }

  /**
   * Positions like createNewDotSprite, but a touch reaches vertexGameObject.touched with click
   * sound and vibration. A stroke must begin with a down event, and may then pass to other
   * vertices by moving.
   */
  public Sprite createNewVertexSprite(final VertexGameObject vertexGameObject,
                                      final SpriteType spriteType, final Engine engine) {
    Sprite newVertexSprite = null;
    if (activity != null) {
      newVertexSprite = new Sprite(vertexGameObject.getVertex().x() - halfVertexWidth,
          vertexGameObject.getVertex().y() - halfVertexHeight,
          texturesRegions[spriteType.getId()], vertexBufferObjectManager) {
        @Override
        public boolean onAreaTouched(TouchEvent touchEvent, float touchAreaLocalX,
                                     float touchAreaLocalY) {
          if (vertexGameObject.getTouchEnabled()) {
            // A drag still on the last touched vertex would otherwise fire again on every move
            // event.
            if (lastTouchedVertex == vertexGameObject) {
              return false;
            }
            // A move with no vertex touched yet did not start on a vertex, so it cannot begin a
            // stroke.
            if (lastTouchedVertex == null && touchEvent.isActionMove()) {
              return false;
            }
            // Up and other event kinds never select a vertex.
            if (!touchEvent.isActionDown() && !touchEvent.isActionMove()) {
              return false;
            }
            SoundsManager.getInstance().clickVertex();
            ResourcesManager.getInstance().vibroClick();
            vertexGameObject.touched(engine);
            lastTouchedVertex = vertexGameObject;
          }
          // The touch is consumed even when the vertex has touch disabled, so it does not reach
          // sprites below.
          return true;
        }
      };
    }
    return newVertexSprite;
  }

  /**
   * Draws an edge as a bar from the first vertex, edge.distance() wide and one texture high, with
   * semicircle caps as children. spriteType must be one of the four edge constants followed by its
   * two semicircle ids.
   */
  public Sprite createNewEdgeLineSprite(final Edge edge, final SpriteType spriteType) {
    Sprite sprite = null;
    if (activity != null) {
      sprite = new Sprite(edge.firstVertex().x(), edge.firstVertex().y() - halfVertexHeight,
          edge.distance(), texturesRegions[spriteType.getId()].getHeight(),
          texturesRegions[spriteType.getId()], vertexBufferObjectManager) {
        public boolean onAreaTouched(TouchEvent touchEvent, float pTouchAreaLocalX,
                                     float pTouchAreaLocalY) {
          // Only a down event removes the edge, and only while the GameStatus flag allows it.
          // Otherwise false lets the touch pass to sprites below.
          if (GameStatus.getInstance().removeEdgeWhenTouched && touchEvent.isActionDown()) {
            ResourcesManager.getInstance().getActivity().getGameScene().removeEdge(this);
            return true;
          } else {
            return false;
          }
        }
      };
      // The caps use child coordinates, so they rotate with the bar. For a 100-long edge with
      // halfVertexWidth 20, the front cap sits at x = -20 and the back cap at x = 80, each centred
      // on one end.
      Sprite spriteFrontHalfCircle = new Sprite(-halfVertexWidth, 0,
          texturesRegions[spriteType.getId() + 1], vertexBufferObjectManager);
      Sprite spriteBackHalfCircle = new Sprite(edge.distance() - halfVertexWidth, 0,
          texturesRegions[spriteType.getId() + 2], vertexBufferObjectManager);
      spriteFrontHalfCircle.setAlpha(DEFAULT_EDGE_ALPHA);
      spriteBackHalfCircle.setAlpha(DEFAULT_EDGE_ALPHA);
      sprite.attachChild(spriteFrontHalfCircle);
      sprite.attachChild(spriteBackHalfCircle);
      // A rotation centre x of 0 turns the bar about its left end, which lies on the first vertex,
      // so the bar points at the second vertex.
      sprite.setRotation(edge.angle());
      sprite.setRotationCenterX(0);
      sprite.setAlpha(DEFAULT_EDGE_ALPHA);
    }
    return sprite;
  }

  /**
   * A faint uncapped bar from (x, y) toward (x2, y2), made at 0.3 alpha with the completed edge
   * texture. It rotates about its start point, like an edge.
   */
  public Sprite createFollowLineSprite(float x, float y, float x2, float y2) {
    Sprite sprite = null;
    if (activity != null) {
      sprite = new Sprite(x, y - halfVertexHeight, MathUtil.distance(x, y, x2, y2),
          texturesRegions[SpriteType.EdgeCompleted.getId()].getHeight(),
          texturesRegions[SpriteType.EdgeCompleted.getId()], vertexBufferObjectManager);
      sprite.setRotation(MathUtil.angle(x, y, x2, y2));
      sprite.setRotationCenterX(0);
      sprite.setAlpha(0.3f);
    }
    return sprite;
  }

  /**
   * Created lazily by createLineSprite. It holds released line sprites for reuse, so new sprites
   * are only allocated when it is empty.
   */
  List<Sprite> linesPool = null;

  /**
   * Returns a capped line from (x, y) to (x2, y2). It takes the first pooled sprite if there is
   * one, or else builds a new one with the EdgeCompletedOrg textures.
   */
  public Sprite createLineSprite(float x, float y, float x2, float y2, float alpha) {
    if (linesPool == null) {
      linesPool = new LinkedList<Sprite>();
    }
    Sprite sprite = null;
    if (activity != null) {
      final float distance = MathUtil.distance(x, y, x2, y2);
      if (linesPool.size() == 0) {
        sprite = new Sprite(x, y - halfVertexHeight, distance,
            texturesRegions[SpriteType.EdgeCompletedOrg.getId()].getHeight(),
            texturesRegions[SpriteType.EdgeCompletedOrg.getId()], vertexBufferObjectManager);
        Sprite spriteFrontHalfCircle = new Sprite(-halfVertexWidth, 0,
            texturesRegions[SpriteType.EdgeCompletedOrg.getId() + 1], vertexBufferObjectManager);
        Sprite spriteBackHalfCircle = new Sprite(distance - halfVertexWidth, 0,
            texturesRegions[SpriteType.EdgeCompletedOrg.getId() + 2], vertexBufferObjectManager);
        spriteFrontHalfCircle.setAlpha(alpha);
        spriteBackHalfCircle.setAlpha(alpha);
        // The front cap must be attached first. The reuse branch finds the back cap as child index
        // 1.
        sprite.attachChild(spriteFrontHalfCircle);
        sprite.attachChild(spriteBackHalfCircle);
      } else {
        // A reused sprite keeps its caps. Only the bar's width and the back cap's x depend on
        // length, so only those are updated. For a new length of 150 and halfVertexWidth 20, the
        // back cap moves to x = 130.
        sprite = linesPool.get(0);
        sprite.setX(x);
        sprite.setY(y - halfVertexHeight);
        sprite.setWidth(distance);
        ((Sprite) sprite.getChildByIndex(1)).setX(distance - halfVertexWidth);
        linesPool.remove(0);
      }
      sprite.setRotation(MathUtil.angle(x, y, x2, y2));
      sprite.setRotationCenterX(0);
      sprite.setAlpha(alpha);
    }
    return sprite;
  }

  /**
   * Needs createLineSprite to have run at least once, because the pool list is created there.
   */
  public void releaseLineSprite(Sprite sprite) {
    linesPool.add(sprite);
  }

  /**
   * Drops every pooled sprite. Calling it before any line was made is harmless, because of the
   * null check.
   */
  public void clearLinesPool() {
    if (linesPool != null)
      linesPool.clear();
  }

  /**
   * Placed at the left edge. In portrait it sits near the bottom: with cameraHeight 1280 and a
   * 100-high texture, y = 1280 - 100 - 90 = 1090. In landscape it sits at y = 100 + 10 = 110.
   */
  public Sprite createButtonRefresh(final GameButtonsListener listener) {
    Sprite buttonRefresh = null;
    if (activity != null) {
      buttonRefresh = new Sprite(
          0,
          (GameStatus.getInstance().isPortrait() ? GameStatus.getInstance().cameraHeight
              - texturesRegions[SpriteType.ButtonRefresh.getId()].getHeight() - 90 :
              texturesRegions[SpriteType.ButtonRefresh.getId()].getHeight() + 10),
          texturesRegions[SpriteType.ButtonRefresh.getId()], vertexBufferObjectManager) {
        @Override
        public boolean onAreaTouched(TouchEvent touchEvent, float touchAreaLocalX,
                                     float touchAreaLocalY) {
          // Fires only on release. Down and move are still consumed by returning true.
          if (touchEvent.isActionUp()) {
            listener.refreshPressed();
          }
          return true;
        }
      };
    }
    return buttonRefresh;
  }

  /**
   * In portrait it is right-aligned and 100 above the bottom. In landscape it sits at x = 10, with
   * y based on the refresh button's height: for a 100-high refresh texture, y = 210.
   */
  public Sprite createButtonHelp(final GameButtonsListener listener) {
    Sprite buttonHelp = null;
    if (activity != null) {
      buttonHelp = new Sprite(
          (GameStatus.getInstance().isPortrait() ? GameStatus.getInstance().cameraWidth
              - texturesRegions[SpriteType.ButtonHelp.getId()].getWidth() : 10),
          (GameStatus.getInstance().isPortrait() ? GameStatus.getInstance().cameraHeight
              - texturesRegions[SpriteType.ButtonHelp.getId()].getHeight()
              - 100 : texturesRegions[SpriteType.ButtonRefresh.getId()].getHeight() *2 + 10),
          texturesRegions[SpriteType.ButtonHelp.getId()], vertexBufferObjectManager) {
        @Override
        public boolean onAreaTouched(TouchEvent touchEvent, float touchAreaLocalX,
                                     float touchAreaLocalY) {
          if (touchEvent.isActionUp()) {
            listener.helpPressed();
          }
          return true;
        }
      };
    }
    return buttonHelp;
  }

  /**
   * Adds puzzleSeekX to x always, but puzzleSeekY only when it is positive. With puzzleSeekY 40, y
   * = 50 becomes 90; with -30, y stays 50. This method does not test activity, so it needs
   * prepareManager to have run.
   */
  public Sprite createButtonLeft(float x, float y, final ButtonActionListener actionListener) {
    Sprite buttonLeft = null;
    buttonLeft = new Sprite(GameStatus.getInstance().puzzleSeekX + x,
        GameStatus.getInstance().puzzleSeekY > 0 ? y + GameStatus.getInstance().puzzleSeekY : y,
        texturesRegions[SpriteType.ButtonLeft.getId()], vertexBufferObjectManager) {
      public boolean onAreaTouched(TouchEvent touchEvent, float touchAreaLocalX,
                                   float touchAreaLocalY) {
        if (touchEvent.isActionUp()) {
          actionListener.action();
        }
        return true;
      }
    };
    return buttonLeft;
  }

  /**
   * Same placement and offset rule as the positional createButtonLeft, but with the right-arrow
   * texture.
   */
  public Sprite createButtonRight(float x, float y, final ButtonActionListener actionListener) {
    Sprite buttonRight = null;
    buttonRight = new Sprite(GameStatus.getInstance().puzzleSeekX + x,
        GameStatus.getInstance().puzzleSeekY > 0 ? y + GameStatus.getInstance().puzzleSeekY : y,
        texturesRegions[SpriteType.ButtonRight.getId()], vertexBufferObjectManager) {
      public boolean onAreaTouched(TouchEvent touchEvent, float touchAreaLocalX,
                                   float touchAreaLocalY) {
        if (touchEvent.isActionUp()) {
          actionListener.action();
        }
        return true;
      }
    };
    return buttonRight;
  }

  /**
   * Fixed at the top-left corner with no puzzle offset. A release calls leftPressed.
   */
  public Sprite createButtonBigLeft(final GameButtonsListener listener) {
    Sprite buttonLeft = null;
    if (activity != null) {
      buttonLeft = new Sprite(0, 0,
          texturesRegions[SpriteType.ButtonBigLeft.getId()], vertexBufferObjectManager) {
        @Override
        public boolean onAreaTouched(TouchEvent touchEvent, float touchAreaLocalX,
                                     float touchAreaLocalY) {
          if (touchEvent.isActionUp()) {
            listener.leftPressed();
          }
          return true;
        }
      };
    }
    return buttonLeft;
  }

  /**
   * Right-aligned at the top: with cameraWidth 720 and a 120-wide texture, x = 600.
   */
  public Sprite createButtonBigRight(final GameButtonsListener listener) {
    Sprite buttonRight = null;
    if (activity != null) {
      buttonRight = new Sprite(
          ((GameStatus.getInstance().cameraWidth - (texturesRegions[SpriteType.ButtonBigRight.getId()]
              .getWidth()))), 0, texturesRegions[SpriteType.ButtonBigRight.getId()], vertexBufferObjectManager) {
        @Override
        public boolean onAreaTouched(TouchEvent touchEvent, float touchAreaLocalX,
                                     float touchAreaLocalY) {
          if (touchEvent.isActionUp()) {
            listener.rightPressed();
          }
          return true;
        }
      };
    }
    return buttonRight;
  }

  /**
   * Same top-left placement as createButtonBigLeft, using the smaller left texture.
   */
  public Sprite createButtonLeft(final GameButtonsListener listener) {
    Sprite buttonLeft = null;
    if (activity != null) {
      buttonLeft = new Sprite(0, 0,
          texturesRegions[SpriteType.ButtonLeft.getId()], vertexBufferObjectManager) {
        @Override
        public boolean onAreaTouched(TouchEvent touchEvent, float touchAreaLocalX,
                                     float touchAreaLocalY) {
          if (touchEvent.isActionUp()) {
            listener.leftPressed();
          }
          return true;
        }
      };
    }
    return buttonLeft;
  }

  /**
   * Right-aligned at the top, like createButtonBigRight, using the smaller right texture.
   */
  public Sprite createButtonRight(final GameButtonsListener listener) {
    Sprite buttonRight = null;
    if (activity != null) {
      buttonRight = new Sprite(
          ((GameStatus.getInstance().cameraWidth - (texturesRegions[SpriteType.ButtonRight.getId()]
              .getWidth()))), 0, texturesRegions[SpriteType.ButtonRight.getId()], vertexBufferObjectManager) {
        @Override
        public boolean onAreaTouched(TouchEvent touchEvent, float touchAreaLocalX,
                                     float touchAreaLocalY) {
          if (touchEvent.isActionUp()) {
            listener.rightPressed();
          }
          return true;
        }
      };
    }
    return buttonRight;
  }

  /**
   * Places the hand texture at the fixed hand point plus both puzzle offsets, in the same way as
   * createHand.
   */
  public Sprite createLevelSelectorItem(float x, float y) {
    Sprite sprite = new Sprite((GameStatus.getInstance().puzzleSeekX + HAND_X),
        (GameStatus.getInstance().puzzleSeekY + HAND_Y),
        texturesRegions[SpriteType.Hand.getId()], vertexBufferObjectManager);
    return sprite;
  }


  /**
   * With puzzleSeekX 20 and puzzleSeekY 0, the hand sits at (320, 1160) for a 720 by 1280 game.
   */
  public Sprite createHand() {
    Sprite sprite = new Sprite((GameStatus.getInstance().puzzleSeekX + HAND_X),
        (GameStatus.getInstance().puzzleSeekY + HAND_Y),
        texturesRegions[SpriteType.Hand.getId()], vertexBufferObjectManager);
    return sprite;
  }

  /**
   * Starts at half the game width. Only a positive puzzleSeekY shifts y, and puzzleSeekX is not
   * added.
   */
  public Text createLabelWithMainFont(String tempString, float y) {

    Text tempText = new Text((GameStatus.getInstance().getGameWidth() / 2),
        GameStatus.getInstance().puzzleSeekY > 0 ? y + GameStatus.getInstance().puzzleSeekY : y,
        ResourcesManager.getInstance().getMainFont(),
        tempString, new TextOptions(HorizontalAlign.CENTER), vertexBufferObjectManager);
    return tempText;
  }

  /**
   * Same as createLabelWithMainFont, but with the little font.
   */
  public Text createLabelWithLittleFont(String tempString, float y) {

    Text tempText = new Text((GameStatus.getInstance().getGameWidth() / 2),
        GameStatus.getInstance().puzzleSeekY > 0 ? y + GameStatus.getInstance().puzzleSeekY : y,
        ResourcesManager.getInstance().getLittleFont(),
        tempString, new TextOptions(HorizontalAlign.CENTER), vertexBufferObjectManager);
    return tempText;
  }

  /**
   * Uses the little font, with the usual offsets: puzzleSeekX always, and puzzleSeekY only when
   * positive.
   */
  public Text createScoreLabel(String tempString, float x, float y) {
    Text tempText = new Text(GameStatus.getInstance().puzzleSeekX + x,
        GameStatus.getInstance().puzzleSeekY > 0 ? y + GameStatus.getInstance().puzzleSeekY : y,
        ResourcesManager.getInstance().getLittleFont(),
        tempString, new TextOptions(HorizontalAlign.CENTER), vertexBufferObjectManager);
    return tempText;
  }

  /**
   * A release plays the menu click and asks the activity to share the game.
   */
  public Sprite createGooglePlus(float x, float y) {
    Sprite gplusButton = null;
    gplusButton = new Sprite(GameStatus.getInstance().puzzleSeekX + x,
        GameStatus.getInstance().puzzleSeekY > 0 ? y + GameStatus.getInstance().puzzleSeekY : y,
        texturesRegions[SpriteType.GooglePlus.getId()], vertexBufferObjectManager) {
      public boolean onAreaTouched(TouchEvent touchEvent, float touchAreaLocalX,
                                   float touchAreaLocalY) {
        if (touchEvent.isActionUp()) {
          SoundsManager.getInstance().clickMenu();
          ResourcesManager.getInstance().getActivity().shareGameGooglePlus();
        }

        return true;
      }
    };
    return gplusButton;
  }

  /**
   * In portrait it is centred horizontally and then moved 90 left. In landscape it starts at x = 0
   * and moves 10 right. Its landscape y is three texture heights plus 10, so for a 100-high
   * texture y = 310.
   */
  public Sprite createGooglePlusShare() {
    Sprite gplusButton = new Sprite((GameStatus.getInstance().isPortrait() ? (GameStatus.getInstance().cameraWidth - (texturesRegions[SpriteType.GooglePlus.getId()]
        .getWidth())) / 2.f : 0),
        (GameStatus.getInstance().isPortrait() ? GameStatus.getInstance().cameraHeight
            - texturesRegions[SpriteType.GooglePlus.getId()].getHeight()
            - 100 : texturesRegions[SpriteType.GooglePlus.getId()].getHeight()*3 + 10),
        texturesRegions[SpriteType.GooglePlus.getId()], vertexBufferObjectManager) {
      public boolean onAreaTouched(TouchEvent touchEvent, float touchAreaLocalX,
                                   float touchAreaLocalY) {
        if (touchEvent.isActionUp()) {
          SoundsManager.getInstance().clickMenu();
          ResourcesManager.getInstance().getActivity().shareGooglePlus();
        }

        return true;
      }
    };
    if (GameStatus.getInstance().isPortrait()) {
      gplusButton.setPosition(gplusButton.getX() - 90,gplusButton.getY());
    } else {
      gplusButton.setPosition(gplusButton.getX() + 10,gplusButton.getY());
    }
    return gplusButton;
  }

  /**
   * Fixed at (10, 10) with no puzzle offset. A release triggers the multiplayer share.
   */
  public Sprite createGooglePlusShareMultiplayer() {
    Sprite gplusButton = new Sprite(10,
            10,
            texturesRegions[SpriteType.GooglePlus.getId()], vertexBufferObjectManager) {
      public boolean onAreaTouched(TouchEvent touchEvent, float touchAreaLocalX,
                                   float touchAreaLocalY) {
        if (touchEvent.isActionUp()) {
          SoundsManager.getInstance().clickMenu();
          ResourcesManager.getInstance().getActivity().shareMultiplayerGooglePlus();
        }

        return true;
      }
    };

    return gplusButton;
  }

  public Sprite createFacebook(float x, float y) {
    Sprite facebookButton = null;
    facebookButton = new Sprite(GameStatus.getInstance().puzzleSeekX + x,
        GameStatus.getInstance().puzzleSeekY > 0 ? y + GameStatus.getInstance().puzzleSeekY : y,
        texturesRegions[SpriteType.Facebook.getId()], vertexBufferObjectManager) {
      public boolean onAreaTouched(TouchEvent touchEvent, float touchAreaLocalX,
                                   float touchAreaLocalY) {
        // A release both unlocks an achievement and starts the story publish, in that order.
        if (touchEvent.isActionUp()) {
          SoundsManager.getInstance().clickMenu();
          ResourcesManager.getInstance().getActivity().unlockAchievement(R.string.achievement_magicfan);
          ResourcesManager.getInstance().getActivity().publishFacebookStory();
        }

        return true;
      }
    };
    return facebookButton;
  }

  /**
   * Built at the origin and then moved by the puzzle offsets, with the same positive-only rule for
   * y.
   */
  public Sprite createLogo() {
    Sprite logoSprite = new Sprite(0, 0, texturesRegions[SpriteType.Logo.getId()],
        vertexBufferObjectManager) {
      public boolean onAreaTouched(TouchEvent touchEvent, float touchAreaLocalX,
                                   float touchAreaLocalY) {
        // Only the release of a touch in the top 800 local units reacts, and none while a sync
        // runs. Returning false lets the touch also reach anything below.
        if (touchEvent.isActionUp() && touchAreaLocalY < 800f && !ResourcesManager.getInstance().getActivity().syncInProgress) {
          SoundsManager.getInstance().clickMenu();
          ResourcesManager.getInstance().getActivity().activateLevelSelector();
        }
        return false;
      }
    };
    logoSprite.setPosition(GameStatus.getInstance().puzzleSeekX + logoSprite.getX(),
        GameStatus.getInstance().puzzleSeekY > 0 ? GameStatus.getInstance().puzzleSeekY
            + logoSprite.getY() : logoSprite.getY());
    return logoSprite;
  }

  /**
   * downPressed belongs to each button, so the action fires only on a release that follows a down
   * on that same sprite. A finger slid onto the button and lifted does not trigger it.
   */
  public Sprite createButton(float x, float y, String text, final ButtonActionListener actionListener, final boolean checkSync) {
    Sprite tempSp = new Sprite(x, y, texturesRegions[SpriteType.Button.getId()],
        vertexBufferObjectManager) {
      boolean downPressed = false;

      public boolean onAreaTouched(TouchEvent touchEvent, float pTouchAreaLocalX,
                                   float pTouchAreaLocalY) {
        if (touchEvent.isActionDown()) {
          downPressed = true;
        } else {
          if (touchEvent.isActionUp()) {
            if (downPressed) {
              downPressed = false;
              actionListener.action();
            }
          }
        }
        return true;
      }
    };
    Text tempText = new Text(10, 2, ResourcesManager.getInstance().getMainFont(),
        text, vertexBufferObjectManager);
    // Centres the caption inside the sprite. For a 300-wide sprite and a 180-wide caption, the
    // caption's x is 60.
    tempText.setPosition((tempSp.getWidth() - tempText.getWidth()) / 2,
        (tempSp.getHeight() - tempText.getHeight()) / 2);
    tempSp.attachChild(tempText);
    // When checkSync is false, both puzzle offsets apply, y only if positive. When it is true,
    // only puzzleSeekX is added and y stays as given.
    if(!checkSync) {
      tempSp.setPosition(GameStatus.getInstance().puzzleSeekX + tempSp.getX(), GameStatus.getInstance().puzzleSeekY > 0 ? tempSp.getY() + GameStatus.getInstance().puzzleSeekY : tempSp.getY());
    } else {
      tempSp.setPosition(GameStatus.getInstance().puzzleSeekX + tempSp.getX(), tempSp.getY());
    }
    return tempSp;
  }

  /**
   * No puzzle offset is applied here. The caller's x and y are used as given, and a release runs
   * the action.
   */
  public Sprite createSettingsButton(float x, float y, final ButtonActionListener actionListener) {
    Sprite tempSp = new Sprite(x, y, texturesRegions[SpriteType.ButtonMore.getId()],
        vertexBufferObjectManager) {
      public boolean onAreaTouched(TouchEvent touchEvent, float pTouchAreaLocalX,
                                   float pTouchAreaLocalY) {
        if (touchEvent.isActionUp()) {
          actionListener.action();
        }
        return true;
      }
    };
    return tempSp;
  }

  /**
   * Same as createSettingsButton, but with the play texture.
   */
  public Sprite createPlayButton(float x, float y, final ButtonActionListener actionListener) {
    Sprite tempSp = new Sprite(x, y, texturesRegions[SpriteType.ButtonPlay.getId()],
        vertexBufferObjectManager) {
      public boolean onAreaTouched(TouchEvent touchEvent, float pTouchAreaLocalX,
                                   float pTouchAreaLocalY) {
        if (touchEvent.isActionUp()) {
          actionListener.action();
        }
        return true;
      }
    };
    return tempSp;
  }

  /**
   * Same pattern, with the daily texture.
   */
  public Sprite createDailyButton(float x, float y, final ButtonActionListener actionListener) {
    Sprite tempSp = new Sprite(x, y, texturesRegions[SpriteType.Daily.getId()],
        vertexBufferObjectManager) {
      public boolean onAreaTouched(TouchEvent touchEvent, float pTouchAreaLocalX,
                                   float pTouchAreaLocalY) {
        if (touchEvent.isActionUp()) {
          actionListener.action();
        }
        return true;
      }
    };
    return tempSp;
  }

  /**
   * Same pattern, with its own texture.
   */
  public Sprite createInstaButton(float x, float y, final ButtonActionListener actionListener) {
    Sprite tempSp = new Sprite(x, y, texturesRegions[SpriteType.Insta.getId()],
        vertexBufferObjectManager) {
      public boolean onAreaTouched(TouchEvent touchEvent, float pTouchAreaLocalX,
                                   float pTouchAreaLocalY) {
        if (touchEvent.isActionUp()) {
          actionListener.action();
        }
        return true;
      }
    };
    return tempSp;
  }

  /**
   * Same pattern, with its own texture.
   */
  public Sprite createTshirtButton(float x, float y, final ButtonActionListener actionListener) {
    Sprite tempSp = new Sprite(x, y, texturesRegions[SpriteType.Tshirt.getId()],
        vertexBufferObjectManager) {
      public boolean onAreaTouched(TouchEvent touchEvent, float pTouchAreaLocalX,
                                   float pTouchAreaLocalY) {
        if (touchEvent.isActionUp()) {
          actionListener.action();
        }
        return true;
      }
    };
    return tempSp;
  }

  /**
   * Same pattern, with the achievements texture.
   */
  public Sprite createAchievementsButton(float x, float y, final ButtonActionListener actionListener) {
    Sprite tempSp = new Sprite(x, y, texturesRegions[SpriteType.GamesAchievements.getId()],
        vertexBufferObjectManager) {
      public boolean onAreaTouched(TouchEvent touchEvent, float pTouchAreaLocalX,
                                   float pTouchAreaLocalY) {
        if (touchEvent.isActionUp()) {
          actionListener.action();
        }
        return true;
      }
    };
    return tempSp;
  }

  /**
   * Same pattern, with the controller texture.
   */
  public Sprite createControllerButton(float x, float y, final ButtonActionListener actionListener) {
    Sprite tempSp = new Sprite(x, y, texturesRegions[SpriteType.GamesController.getId()],
        vertexBufferObjectManager) {
      public boolean onAreaTouched(TouchEvent touchEvent, float pTouchAreaLocalX,
                                   float pTouchAreaLocalY) {
        if (touchEvent.isActionUp()) {
          actionListener.action();
        }
        return true;
      }
    };
    return tempSp;
  }

  /**
   * Same pattern, with the leaderboards texture.
   */
  public Sprite createLeaderboardButton(float x, float y, final ButtonActionListener actionListener) {
    Sprite tempSp = new Sprite(x, y, texturesRegions[SpriteType.GamesLeaderboards.getId()],
        vertexBufferObjectManager) {
      public boolean onAreaTouched(TouchEvent touchEvent, float pTouchAreaLocalX,
                                   float pTouchAreaLocalY) {
        if (touchEvent.isActionUp()) {
          actionListener.action();
        }
        return true;
      }
    };
    return tempSp;
  }

  /**
   * The default leaves checkSync false, so both puzzle offsets apply.
   */
  public Sprite createButton(float x, float y, String text, final ButtonActionListener actionListener) {
    return createButton(x,y,text,actionListener,false);
  }

  /**
   * Unlike createButton, this fires on any release, even without a prior down on it. It is drawn
   * at 0.6 alpha, with a little-font caption centred inside it.
   */
  public Sprite createLittleButton(float x, float y, String text, final ButtonActionListener actionListener) {
    Sprite tempSp = new Sprite(x, y, texturesRegions[SpriteType.ButtonOptions.getId()],
        vertexBufferObjectManager) {
      public boolean onAreaTouched(TouchEvent touchEvent, float pTouchAreaLocalX,
                                   float pTouchAreaLocalY) {
        if (touchEvent.isActionUp()) {
          actionListener.action();
        }
        return true;
      }
    };
    tempSp.setAlpha(0.6f);
    Text tempText = new Text(10, 2, ResourcesManager.getInstance().getLittleFont(),
        text, vertexBufferObjectManager);
    tempText.setPosition((tempSp.getWidth() - tempText.getWidth()) / 2,
        (tempSp.getHeight() - tempText.getHeight()) / 2);
    tempSp.attachChild(tempText);
    if(GameStatus.getInstance().puzzleSeekY > 0) {
      tempSp.setPosition(GameStatus.getInstance().puzzleSeekX + tempSp.getX(), GameStatus.getInstance().puzzleSeekY + tempSp.getY());
    } else {
      tempSp.setPosition(GameStatus.getInstance().puzzleSeekX + tempSp.getX(), tempSp.getY());
    }
    return tempSp;
  }

  /**
   * Placed at y = 10, starting at half the game width plus puzzleSeekX.
   */
  public Text createLevelNumberLabel() {
    // The placeholder text reserves buffer capacity for later level numbers
    Text tempText =  new Text(GameStatus.getInstance().puzzleSeekX + GameStatus.getInstance().getGameWidth() / 2, 10,
        ResourcesManager.getInstance().getMainFont(),
        "Level #1234567890", new TextOptions(HorizontalAlign.CENTER), vertexBufferObjectManager);
    return tempText;
  }

  public Text createTutorialLabel(String text) {
    Text tempText = new Text((GameStatus.getInstance().getGameWidth() / 2), 10, ResourcesManager.getInstance().getMainFont(),
            text, new TextOptions(HorizontalAlign.CENTER), vertexBufferObjectManager);
    // The text width is only known after construction, so it is moved afterwards. For a 720-wide
    // game and a 400-wide text, x = puzzleSeekX + 160, at y = 25.
    tempText.setPosition(GameStatus.getInstance().puzzleSeekX + ((GameStatus.getInstance().getGameWidth() - tempText.getWidth())/2),25);
    return tempText;
  }

  /**
   * Uses the main font, with x and y as given and no puzzle offset.
   */
  public Text createTextLabelSpeed(String text, float x, float y) {
    Text tempText = new Text(x, y, ResourcesManager.getInstance().getMainFont(),
            text, new TextOptions(HorizontalAlign.LEFT), vertexBufferObjectManager);
    tempText.setPosition(x,y);
    return tempText;
  }

  public Text createTextLabel(String text, float x, float y) {
    Text tempText = new Text(x, y, ResourcesManager.getInstance().getLittleFont(),
            text, new TextOptions(HorizontalAlign.CENTER), vertexBufferObjectManager);
    // Centred on x. With x = 360 and a 100-wide text, the left edge is 310.
    tempText.setPosition(x-(tempText.getWidth()/2),y);
    return tempText;
  }

}
