/*
 * Process-wide singleton holding the engine, activity, camera, vertex buffer manager and vibrator,
 * along with the game's textures, fonts and sounds. prepareManager must run first, because the
 * loaders, the vibration helpers, showMessage and openLink read the fields it sets; prepared
 * reports whether it has run. loadGameResources then loads one texture per theme entry from gfx/,
 * two fonts from font/ using names and sizes from GameStatus, and the sounds from mfx/. The
 * texture regions are handed to SpritesManager and later looked up by sprite id. The menu and
 * splash loaders are empty.
 */
package com.velnorix.glowpuzzle.android.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.widget.Toast;

import com.velnorix.glowpuzzle.android.ui.GlowPuzzleActivity;
import com.velnorix.glowpuzzle.impl.GameStatus;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.audio.sound.exception.SoundReleasedException;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.bitmap.BitmapTexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.io.in.IInputStreamOpener;
import org.andengine.util.debug.Debug;

public class ResourcesManager {
	
	public static final float DEFAULT_EDGE_ALPHA  = 0.5f; 
	
	/**
	 * The index of each file is its texture id, because getTextureRegion reads
	 * texturesRegions[spriteType.getId()]. The order here must therefore match the ids of
	 * SpritesManager.SpriteType, and inserting an entry shifts every later id.
	 */
	private String[] theme = { 
			"vertex_green.png",
			"vertex_selected.png",
			"vertex_red.png",
			
			"edge_green.png",
			"dotleft_green.png",
			"dotright_green.png",
			
			"edge_blue.png",
			"dotleft_blue.png",
			"dotright_blue.png",
			
			"edge_red.png",
			"dotleft_red.png",
			"dotright_red.png",

			"buttonhelp.png",
			"buttonleft.png",
			"buttonrefresh.png",
			"buttonright.png",
			"tutorhand.png",
			"mainlogo.png",
			
			"buttontemplate.png",
			"buttonclosed.png",
			"buttoncurrent.png",
			"buttonopened.png",
			
			"buttonoptions.png",
			"googleplus.png",
			"facebook.png",
			
			"edge_blueorg.png",
			"dotleft_blueorg.png",
			"dotright_blueorg.png",
			
			"dotnormal.png",
			"dotcompleted.png",
			"dotmistaken.png",
			
			"buttonplay.png",
			"buttonmore.png",
			
			"games_achievements.png",
			"games_controller.png",
			"games_gifts.png",
			"games_leaderboards.png",
			"games_matches.png",
			"games_quests.png",
			"games_savedgames.png",
			"buttonbigleft.png",
			"buttonbigright.png",
			"insta.png",
			"tshirt.png",
			"daily.png"
	};
	
	/**
	 * playSound takes an index into this array: 0 plays clickarrows.ogg and 11 plays glow.ogg.
	 */
	private String[] soundFiles = {
			"clickarrows.ogg",
			"clickmenu.ogg",
			"clickpuzzle.ogg",
			"failed10.ogg",
			"failed15.ogg",
			"failed25.ogg",
			"failed50.ogg",
			"win10.ogg",
			"win15.ogg",
			"win25.ogg",
			"win50.ogg",
			"glow.ogg"
	};
	private Sound[] sounds = null;

	/**
	 * Created eagerly when the class loads; it holds no engine objects until prepareManager fills
	 * it.
	 */
	private static ResourcesManager ourInstance = new ResourcesManager();
	private BitmapTexture[] textures;
	private ITextureRegion[] texturesRegions;
	private Camera camera;
	private Engine engine;
	private GlowPuzzleActivity activity;
	private VertexBufferObjectManager vertexBufferObjectManager;
	private Vibrator vibrator;
	private Font mainFont;
	private Font littleFont;

	public static ResourcesManager getInstance() {
		return ourInstance;
	}

	private ResourcesManager() {
	}

	public ITextureRegion getTextureRegion(SpritesManager.SpriteType spriteType) {
		// Returns null for a sprite whose texture failed to load, and throws if the game graphics
		// have not been loaded yet, since texturesRegions is still null.
		return texturesRegions[spriteType.getId()];
	}

	/**
	 * Load all resources of some scene (in the loading screen)
	 */
	public void loadSplashScreen() {

	}

	/**
	 * Unload all resources of start screen
	 */
	public void unloadSplashScreen() {

	}

	/**
	 * Load all resources of menu scene (in the loading screen)
	 */
	public void loadMenuResources() {
		loadMenuGraphics();
		loadMenuAudio();
	}

	/**
	 * Load all resources of game scene (in the loading screen)
	 */
	public void loadGameResources() {
		loadGameGraphics();
		loadGameFonts();
		loadGameAudio();
	}
	
	public void showMessage(final String message) {
		// Toasts must be shown on the UI thread, so the message is posted there; this lets
		// game-thread code call showMessage.
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(ResourcesManager.this.activity, message, Toast.LENGTH_LONG).show();
			}
		});
	}

	/* ==[PRIVATE METHODS] */

	/**
	 * Create new texture region from existing source texture
	 */
	private ITextureRegion extractTextureRegion(BitmapTexture tex) {

		return TextureRegionFactory.extractFromTexture(tex);

	}

	/**
	 * Load new texture by path
	 */
	private BitmapTexture loadTexture(final String assetName) {
		// Declare texture
		BitmapTexture tex;

		// Load it
		try {

			tex = new BitmapTexture(getActivity().getTextureManager(),
					new IInputStreamOpener() {
						@Override
						public InputStream open() throws IOException {
							// The opener resolves the name relative to the gfx/ asset folder each
							// time the texture reads its bitmap.
							return getActivity().getAssets().open("gfx/" + assetName);
						}
					}, TextureOptions.BILINEAR);

			tex.load();

		} catch (IOException e) {
			Debug.e(e);
			// A missing or unreadable asset yields null instead of aborting the whole load, and
			// loadGameGraphics then leaves that slot's region null.
			tex = null;
		}

		return tex;

	}

	/* ==[GAME RESOURCES] */

	/**
	 * Load graphic resources of game scene
	 */
	private void loadGameGraphics() {
		textures = new BitmapTexture[theme.length];
		texturesRegions = new ITextureRegion[theme.length];
		float radiusX = 0, radiusY = 0;
		int index = 0;
		for (String file : theme) {
			textures[index] = loadTexture(file);
			if (textures[index] != null) {
				texturesRegions[index] = extractTextureRegion(textures[index]);
				// Half the width and height of the normal vertex image become the radii passed to
				// SpritesManager; a 64x48 image gives 32 and 24. Both stay zero if that texture
				// fails to load.
				if (index == SpritesManager.SpriteType.VertexNormal.getId()){
					radiusX = texturesRegions[index].getWidth()/2;
					radiusY = texturesRegions[index].getHeight()/2;
				}
			}
			index++;
		}
		// This runs even when some textures failed, so SpritesManager may receive null regions.
		SpritesManager.prepareManager(this.activity, this.vertexBufferObjectManager, radiusX, radiusY, texturesRegions);
	}
	
	private void loadGameFonts() {
		// Sets a global base path for FontFactory, so the font file names from GameStatus are
		// resolved under font/.
		FontFactory.setAssetBasePath("font/");

		// Each font is rendered into its own 256x512 atlas with bilinear filtering. The trailing
		// arguments ask for antialiasing and colour -1, which is opaque white as an ARGB int.
		final ITexture mainFontTexture = new BitmapTextureAtlas(activity.getTextureManager(), 256, 512,
				TextureOptions.BILINEAR);
		mainFont = FontFactory.createFromAsset(activity.getFontManager(), mainFontTexture, activity.getAssets(),
				GameStatus.getInstance().mainFontFileName, GameStatus.getInstance().mainFontSize, true, -1);
		mainFont.load();

		final ITexture littleFontTexture = new BitmapTextureAtlas(activity.getTextureManager(), 256, 512,
				TextureOptions.BILINEAR);
		littleFont = FontFactory.createFromAsset(activity.getFontManager(), littleFontTexture, activity.getAssets(),
				GameStatus.getInstance().littleFontFileName, GameStatus.getInstance().littleFontSize, true, -1);
		littleFont.load();
	}

	/**
	 * Load audio resources of game scene
	 */
	private void loadGameAudio() {
		// A failing sound file aborts the loop, leaving it and every later entry null; playSound
		// tolerates those null entries.
		try {
			SoundFactory.setAssetBasePath("mfx/");
			sounds = new Sound[soundFiles.length];
			int index = 0;
			for (String file:soundFiles){
				sounds[index] = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, file);
				index++;
			}
		} catch (final IOException e) {
			Debug.e(e);
		}
	}

	public void playSound(int id) {
		try {
			// Plays nothing when sound is off or id is out of range. An unloaded array or entry
			// and a released sound are swallowed by the catches below.
			if (GameStatus.getInstance().soundOn && id >= 0 && id < sounds.length) {
				sounds[id].play();
			}
		} catch (NullPointerException npe) {
		} catch (SoundReleasedException sre) {
		}

	}

	/* ==[MENU RESOURCES] */

	/**
	 * Load graphic resources of menu scene
	 */
	private void loadMenuGraphics() {

	}

	/**
	 * Load audio resources of menu scene
	 */
	private void loadMenuAudio() {
	}

	/* ==[SHARED RESOURCES BETWEEN SCENES]**/
	public boolean texturesReady() {
		// Reports false before loadGameGraphics has allocated the arrays. After that it checks
		// only the first SpriteType.getSize() slots, so theme entries beyond that count do not
		// affect the result.
		if (textures == null && texturesRegions == null)
			return false;
		for (int i = 0; i < SpritesManager.SpriteType.getSize(); i++)
			if (textures[i] == null || texturesRegions[i] == null)
				return false;
		return true;
	}

	public static boolean prepared() {
		return getInstance().activity != null;
	}

	public static void prepareManager(Engine engine, GlowPuzzleActivity activity, Camera camera,
			VertexBufferObjectManager vertexBufferObjectManager) {
		getInstance().engine = engine;
		getInstance().activity = activity;
		getInstance().camera = camera;
		getInstance().vertexBufferObjectManager = vertexBufferObjectManager;
		// The vibrator is fetched once here, so the vibro methods need prepareManager to have run
		// first.
		getInstance().vibrator = (Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public Engine getEngine() {
		return engine;
	}

	public GlowPuzzleActivity getActivity() {
		return activity;
	}

	public Camera getCamera() {
		return camera;
	}
	
	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return vertexBufferObjectManager;
	}
	
	public Font getMainFont(){
		return mainFont;
	}
	
	public Font getLittleFont(){
		return littleFont;
	}

	public void vibroCleared() {
		if (GameStatus.getInstance().vibrationOn){
			// The pattern alternates pause and buzz in milliseconds: start at once, buzz 100,
			// pause 50, buzz 300, pause 50, buzz 600. The repeat index -1 plays it once.
			long[] mills = new long[]{0, 100, 50, 300, 50, 600};
			vibrator.vibrate(mills,-1);
		}
	}
	
	public void vibroFailed() {
		if (GameStatus.getInstance().vibrationOn)
			vibrator.vibrate(1000);
	}

	public void vibroClick() {
		if (GameStatus.getInstance().vibrationOn)
			vibrator.vibrate(40);
	}
	
	public void openLink(String link) {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		// A market link falls back to the web store when no app handles that scheme.
		try {
			activity.startActivity(i);
		} catch (ActivityNotFoundException anfe) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link.replace("market://", "https://play.google.com/store/"))));
		}
	}

}
