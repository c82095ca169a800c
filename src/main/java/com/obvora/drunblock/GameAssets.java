/*
 * Holds one shared, static set of textures, sprite regions, sounds, background music and
 * leaderboard slots that the rest of the game reads directly. init clears the leaderboard slots
 * and builds sprFull. preload loads the logo texture and its regions. load creates the ui, board
 * and world textures, cuts every region, and creates ten sounds and the looping music. load has to
 * come after preload because it also cuts a region from texLogo. reload re-uploads whichever
 * textures exist and resumes music, and playSound plays sounds by index, honouring the saved sound
 * setting.
 */
package com.obvora.drunblock;

import com.obvora.drunblock.tool.LeaderboardEntry;
import com.obvora.framework.Music;
import com.obvora.framework.Sound;
import com.obvora.framework.impl.GLGame;

import gl.Texture;
import gl.TextureRegion;

/**
 * Every member is static, so all screens share these objects, and each field stays null until the
 * method that assigns it has run.
 */
public class GameAssets {
////////////////////////////////////////////////////////////////////////////////
// Image Variables
////////////////////////////////////////////////////////////////////////////////

	public static Texture texLogo;
	/**
	 * The textures are kept in fields so that reload can re-upload them later.
	 */
	public static Texture texBoard;
	public static Texture texUI;
	public static Texture world;

	public static TextureRegion sprFull;
	public static TextureRegion sprWhite, sprBlack;
	/**
	 * load assigns indexes 0 through 22 only, so index 23 stays null unless other code sets it.
	 */
	public static final TextureRegion[] sprBoard = new TextureRegion[24];
	/**
	 * load fills every index from 0 through 90, one explicit rectangle each.
	 */
	public static final TextureRegion[] sprUI = new TextureRegion[91];
	/**
	 * Filled as a grid of 20 columns of 48 by 36 cells on a 50 by 38 pitch, which is a 2 pixel
	 * gap. 237 cells make 11 full rows plus 17 cells in a twelfth row.
	 */
	public static final TextureRegion[] g_sprWorld = new TextureRegion[237];
	/**
	 * Filled as a 3 by 3 grid of 132 pixel cells on a 140 pixel pitch.
	 */
	public static final TextureRegion[] sprEmoticon = new TextureRegion[9];

	public static TextureRegion sprLoadingWhite;
	public static TextureRegion sprSUD;
	public static TextureRegion sprSmallSUD;
	public static TextureRegion sprCoverUI;
	public static TextureRegion sprPopup;
	/**
	 * Index 0 is a single wide region, and indexes 1 through 24 are the grid cut in preload.
	 */
	public static final TextureRegion[] sprAppIcons = new TextureRegion[25];
	////////////////////////////////////////////////////////////////////////////////
	// Sound Variables
	////////////////////////////////////////////////////////////////////////////////
	public static Sound[] sprSound = new Sound[10];
	////////////////////////////////////////////////////////////////////////////////
	// Music Variables
	////////////////////////////////////////////////////////////////////////////////
	public static Music music;

	////////////////////////////////////////////////////////////////////////////////
	// Global Variables
	////////////////////////////////////////////////////////////////////////////////
	public static final LeaderboardEntry[] gpLeaderboards = new LeaderboardEntry[100];
	public static LeaderboardEntry gpMyRank;

	/**
	 * The static array outlives any one screen, so entries from an earlier fill would remain
	 * unless they are cleared here. Every one of the 100 slots becomes null.
	 */
	public static void init() {
		//Reset leaderboard entries
		for (int i=0; i<gpLeaderboards.length; ++i) gpLeaderboards[i] = null;
		// Unlike every other region in this class, this one is built without a texture argument.
		sprFull = new TextureRegion(128f, 128f, 0f, 0f, 128f, 128f);
	}
	//*************************************************************************************************************************
	// Image Functions
	//*************************************************************************************************************************
	///////////////////////////////////////////////////////////////////////////////
	// PreLoad
	///////////////////////////////////////////////////////////////////////////////
	public static void preload(GLGame g) {
		// Must be loaded before load runs, because load cuts sprSmallSUD from this texture as
		// well.
		texLogo = new Texture(g, "logo.png");
		// sprite
		sprLoadingWhite = new TextureRegion(texLogo, 307f, 937f, 2f, 2f);
		sprSUD = new TextureRegion(texLogo, 12f, 775f, 286f, 170f);
		sprAppIcons[0] = new TextureRegion(texLogo, 10f, 950f, 302f, 72f);
		// i runs from 0 to 23. Column i%13 and row i/13 give 13 icons in the first row and 11 in
		// the second, 72 pixels wide on a 78 pixel pitch. For example, i=14 gives column 1 and row
		// 1, so x=6+78=84 and y=84, stored at index 15.
		for (int i=0;i< 24;i++) sprAppIcons[i+1] = new TextureRegion(texLogo, 6.f+(i%13)*78.f, 6.f+(i/13)*78.f, 72f, 72f);
	}
	/**
	 * Called after preload. Each region below is built right after its texture is created. Sounds
	 * and music come from the audio object of the same GLGame.
	 */
	public static void load(GLGame g) {

	///////////////////////////////////////////////////////////////////////////////
	// ui.png
	///////////////////////////////////////////////////////////////////////////////
		texUI = new Texture(g, "ui.png");
		// Several ui.png regions share pixels. This one overlaps sprUI[1], and sprUI[12] and
		// sprUI[32] differ by only a few pixels, so editing the sheet can change more than one
		// index.
		sprCoverUI = new TextureRegion(texUI, 524f, 603f, 498f, 18f);
		// sprite
		sprUI[0] = new TextureRegion(texUI, 335f, 301f, 72f, 361f);
		sprUI[1] = new TextureRegion(texUI, 524f, 579f, 498f, 41f);
		sprUI[2] = new TextureRegion(texUI, 524f, 551f, 498f, 2f);
		sprUI[3] = new TextureRegion(texUI, 524f, 504f, 498f, 41f);
		sprUI[4] = new TextureRegion(texUI, 669f, 389f, 334f, 114f);
		sprUI[5] = new TextureRegion(texUI, 669f, 273f, 334f, 114f);
		sprUI[6] = new TextureRegion(texUI, 673f, 60f, 198f, 31f);
		sprUI[7] = new TextureRegion(texUI, 673f, 14f, 198f, 27f);
		sprUI[8] = new TextureRegion(texUI, 879f, 18f, 15f, 17f);
		sprUI[9] = new TextureRegion(texUI, 557f, 909f, 466f, 112f);
		sprUI[10] = new TextureRegion(texUI, 492f, 409f, 84f, 84f);
		sprUI[11] = new TextureRegion(texUI, 584f, 409f, 84f, 84f);
		sprUI[12] = new TextureRegion(texUI, 456f, 288f, 96f, 98f);
		sprUI[13] = new TextureRegion(texUI, 425f, 400f, 62f, 64f);
		sprUI[14] = new TextureRegion(texUI, 368f, 300f, 54f, 722f);
		sprUI[15] = new TextureRegion(texUI, 317f, 328f, 50f, 694f);
		sprUI[16] = new TextureRegion(texUI, 152f, 682f, 160f, 338f);
		sprUI[17] = new TextureRegion(texUI, 479f, 149f, 82f, 47f);
		sprUI[18] = new TextureRegion(texUI, 86f, 772f, 65f, 47f);
		sprUI[19] = new TextureRegion(texUI, 90f, 704f, 62f, 68f);
		sprUI[20] = new TextureRegion(texUI, 227f, 149f, 88f, 88f);
		sprUI[21] = new TextureRegion(texUI, 227f, 238f, 88f, 88f);
		sprUI[22] = new TextureRegion(texUI, 227f, 324f, 88f, 88f);
		sprUI[23] = new TextureRegion(texUI, 227f, 412f, 88f, 88f);
		sprUI[24] = new TextureRegion(texUI, 227f, 502f, 88f, 88f);
		sprUI[25] = new TextureRegion(texUI, 227f, 593f, 88f, 88f);
		sprUI[26] = new TextureRegion(texUI, 555f, 275f, 114f, 118f);
		sprUI[27] = new TextureRegion(texUI, 423f, 832f, 160f, 68f);
		sprUI[28] = new TextureRegion(texUI, 423f, 670f, 160f, 68f);
		sprUI[29] = new TextureRegion(texUI, 502f, 669f, 68f, 68f);
		sprUI[30] = new TextureRegion(texUI, 583f, 734f, 440f, 66f);
		sprUI[31] = new TextureRegion(texUI, 583f, 666f, 440f, 66f);
		sprUI[32] = new TextureRegion(texUI, 453f, 289f, 97f, 99f);
		sprUI[33] = new TextureRegion(texUI, 88f, 606f, 76f, 26f);
		sprUI[34] = new TextureRegion(texUI, 495f, 206f, 264f, 62f);
		sprUI[35] = new TextureRegion(texUI, 759f, 206f, 264f, 62f);
		sprUI[36] = new TextureRegion(texUI, 87f, 672f, 64f, 30f);
		sprUI[37] = new TextureRegion(texUI, 428f, 741f, 88f, 88f);
		sprUI[38] = new TextureRegion(texUI, 320f, 950f, 88f, 68f);
		sprUI[39] = new TextureRegion(texUI, 434f, 902f, 114f, 118f);
		sprUI[40] = new TextureRegion(texUI, 87f, 958f, 64f, 64f);
		sprUI[41] = new TextureRegion(texUI, 88f, 774f, 60f, 64f);
		sprUI[42] = new TextureRegion(texUI, 88f, 842f, 60f, 64f);
		sprUI[43] = new TextureRegion(texUI, 428f, 535f, 88f, 40f);
		sprUI[44] = new TextureRegion(texUI, 428f, 578f, 88f, 40f);
		sprUI[45] = new TextureRegion(texUI, 167f, 560f, 50f, 44f);
		sprUI[46] = new TextureRegion(texUI, 434f, 300f, 18f, 68f);
		sprUI[47] = new TextureRegion(texUI, 567f, 2f, 36f, 22f);
		sprUI[48] = new TextureRegion(texUI, 935f, 817f, 76f, 74f);
		sprUI[49] = new TextureRegion(texUI, 169f, 254f, 36f, 36f);
		sprUI[50] = new TextureRegion(texUI, 317f, 198f, 88f, 88f);
		sprUI[51] = new TextureRegion(texUI, 407f, 198f, 88f, 88f);
		sprUI[52] = new TextureRegion(texUI, 760f, 207f, 262f, 60f);
		sprUI[53] = new TextureRegion(texUI, 120f, 140f, 452f, 7f);
		sprUI[54] = new TextureRegion(texUI, 52f, 22f, 17f, 34f);
		sprUI[55] = new TextureRegion(texUI, 129f, 153f, 96f, 32f);
		sprUI[56] = new TextureRegion(texUI, 327f, 149f, 147f, 43f);
		sprUI[57] = new TextureRegion(texUI, 69f, 154f, 155f, 45f);
		sprUI[58] = new TextureRegion(texUI, 426f, 831f, 138f, 70f);
		sprUI[59] = new TextureRegion(texUI, 47f, 154f, 20f, 30f);
		sprUI[60] = new TextureRegion(texUI, 2f, 3f, 49f, 66f);
		sprUI[61] = new TextureRegion(texUI, 2f, 84f, 46f, 68f);
		sprUI[62] = new TextureRegion(texUI, 10f, 158f, 26f, 56f);
		sprUI[63] = new TextureRegion(texUI, 115f, 252f, 30f, 30f);
		sprUI[64] = new TextureRegion(texUI, 88f, 332f, 77f, 74f);
		sprUI[65] = new TextureRegion(texUI, 167f, 295f, 58f, 58f);
		sprUI[66] = new TextureRegion(texUI, 167f, 355f, 58f, 58f);
		sprUI[67] = new TextureRegion(texUI, 167f, 535f, 58f, 58f);
		sprUI[68] = new TextureRegion(texUI, 914f, 17f, 19f, 22f);
		sprUI[69] = new TextureRegion(texUI, 85f, 285f, 32f, 44f);
		sprUI[70] = new TextureRegion(texUI, 48f, 285f, 32f, 44f);
		sprUI[71] = new TextureRegion(texUI, 1f, 285f, 44f, 44f);
		sprUI[72] = new TextureRegion(texUI, 2f, 332f, 84f, 84f);
		sprUI[73] = new TextureRegion(texUI, 34f, 221f, 30f, 54f);
		sprUI[74] = new TextureRegion(texUI, 3f, 219f, 28f, 28f);
		sprUI[75] = new TextureRegion(texUI, 605f, 14f, 10f, 10f);
		sprUI[76] = new TextureRegion(texUI, 815f, 7f, 10f, 10f);
		sprUI[77] = new TextureRegion(texUI, 6f, 421f, 114f, 50f);
		sprUI[78] = new TextureRegion(texUI, 6f, 474f, 152f, 48f);
		sprUI[79] = new TextureRegion(texUI, 6f, 525f, 156f, 42f);
		sprUI[80] = new TextureRegion(texUI, 6f, 568f, 156f, 36f);
		sprUI[81] = new TextureRegion(texUI, 1f, 898f, 148f, 45f);
		sprUI[82] = new TextureRegion(texUI, 1f, 848f, 148f, 45f);
		sprUI[83] = new TextureRegion(texUI, 601f, 833f, 64f, 62f);
		sprUI[84] = new TextureRegion(texUI, 671f, 833f, 64f, 62f);
		sprUI[85] = new TextureRegion(texUI, 740f, 833f, 64f, 62f);
		sprUI[86] = new TextureRegion(texUI, 897f, 18f, 4f, 17f);
		sprUI[87] = new TextureRegion(texUI, 814f, 814f, 75f, 27f);
		sprUI[88] = new TextureRegion(texUI, 814f, 842f, 106f, 27f);
		sprUI[89] = new TextureRegion(texUI, 814f, 870f, 75f, 27f);
		sprUI[90] = new TextureRegion(texUI, 429f, 648f, 88f, 88f);

		// Both come from ui.png, so they are valid only after the texUI line above has run.
		sprWhite = new TextureRegion(texUI, 610f, 16f, 2f, 2f);
		sprBlack = new TextureRegion(texUI, 610f, 4f, 2f, 2f);

	///////////////////////////////////////////////////////////////////////////////
	// board.png
	///////////////////////////////////////////////////////////////////////////////
		texBoard = new Texture(g, "board.png");
		// sprite
		sprBoard[0] = new TextureRegion(texBoard, 367f, 313f, 612f, 612f);
		sprBoard[1] = new TextureRegion(texBoard, 1f, 615f, 320f, 400f);
		sprBoard[2] = new TextureRegion(texBoard, 1f, 909f, 320f, 106f);
		sprBoard[3] = new TextureRegion(texBoard, 714f, 2f, 66f, 174f);
		sprBoard[4] = new TextureRegion(texBoard, 2f, 2f, 200f, 100f);
		sprBoard[5] = new TextureRegion(texBoard, 204f, 2f, 200f, 100f);
		sprBoard[6] = new TextureRegion(texBoard, 406f, 2f, 300f, 100f);
		sprBoard[7] = new TextureRegion(texBoard, 810f, 2f, 100f, 200f);
		sprBoard[8] = new TextureRegion(texBoard, 912f, 2f, 100f, 300f);
		sprBoard[9] = new TextureRegion(texBoard, 3f, 543f, 143f, 68f);
		sprBoard[10] = new TextureRegion(texBoard, 149f, 543f, 143f, 68f);
		sprBoard[11] = new TextureRegion(texBoard, 3f, 472f, 70f, 68f);
		sprBoard[12] = new TextureRegion(texBoard, 76f, 472f, 70f, 68f);
		sprBoard[13] = new TextureRegion(texBoard, 149f, 472f, 70f, 68f);
		sprBoard[14] = new TextureRegion(texBoard, 3f, 384f, 85f, 85f);
		sprBoard[15] = new TextureRegion(texBoard, 91f, 384f, 85f, 85f);
		sprBoard[16] = new TextureRegion(texBoard, 3f, 167f, 224f, 214f);
		sprBoard[17] = new TextureRegion(texBoard, 179f, 384f, 85f, 85f);
		sprBoard[18] = new TextureRegion(texBoard, 267f, 384f, 85f, 85f);
		sprBoard[19] = new TextureRegion(texBoard, 267f, 296f, 85f, 85f);
		// This is the same rectangle as sprBoard[16], so the two indexes draw identical pixels.
		sprBoard[20] = new TextureRegion(texBoard, 3f, 167f, 224f, 214f);
		sprBoard[21] = new TextureRegion(texBoard, 267f, 192f, 101f, 101f);
		sprBoard[22] = new TextureRegion(texBoard, 371f, 192f, 101f, 101f);

	///////////////////////////////////////////////////////////////////////////////
	// world.png
	///////////////////////////////////////////////////////////////////////////////
		world = new Texture(g, "world.png");
		// This region is cut from texLogo, not from world.png. It has the same x, y and width as
		// sprSUD, but a height of 138 instead of 170.
		sprSmallSUD = new TextureRegion(texLogo, 12f, 775f, 286f, 138f);
		// Example: i=236 is column 16, row 11, so x=2+50*16=802 and y=2+38*11=420.
		for (int i=0;i< 237;i++) g_sprWorld[i] = new TextureRegion(world, 2f + 50f*(i%20), 2f+38f*(i/20), 48f, 36f);
		// Example: i=5 is column 2, row 1, so x=600+280=880 and y=600+140=740. The last column
		// ends at 880+132=1012.
		for (int i=0;i< 9;i++) sprEmoticon[i] = new TextureRegion(world, 600f+(i%3)*140.f, 600f+(i/3)*140.f, 132f, 132f);
		sprPopup = new TextureRegion(world, 250.f, 600.f, 343.f, 82.f);


		// The position in this array is the sound ID that callers pass to playSound. playSound
		// accepts 0 through 9, which matches these ten entries exactly, so reordering them changes
		// which sound each caller hears.
		sprSound[0]=g.getAudio().newSound("click.wav");	// 클릭
		sprSound[1]=g.getAudio().newSound("connectPlayer.ogg");	// 연결완료
		sprSound[2]=g.getAudio().newSound("flip.ogg");
		sprSound[3]=g.getAudio().newSound("tick.ogg");
		sprSound[4]=g.getAudio().newSound("fanfare.ogg");
		sprSound[5]=g.getAudio().newSound("lose.ogg");
		sprSound[6]=g.getAudio().newSound("popup.ogg");
		sprSound[7]=g.getAudio().newSound("clear.ogg");
		sprSound[8]=g.getAudio().newSound("meClear.ogg");
		sprSound[9]=g.getAudio().newSound("oppClear.ogg");

		// 사운드 BG
		music = g.getAudio().newMusic("HappyPianoAndBells.ogg");
		// Music is configured only when newMusic returned an object. It loops and plays at 0.2 of
		// full volume. It starts here only when the saved settings do not disable music, and
		// otherwise stays idle until something else plays it.
		if (music != null) {
			music.setLooping(true);
			music.setVolume(.2f);
			if (!GameActivity.mSaveGame.musicDisabled) music.play();
		}
	}

	/**
	 * Each texture is checked for null, so this works no matter which loading steps have run. For
	 * example, after preload alone, only texLogo is reloaded.
	 */
	public static void reload() {
		if (texBoard != null) texBoard.reload();
		if (texUI != null) texUI.reload();
		if (world != null) world.reload();
		if (texLogo != null) texLogo.reload();
		if (music != null) {
			// The same saved flag as in load decides whether playback resumes.
			if (!GameActivity.mSaveGame.musicDisabled) music.play();
		}
	}

////////////////////////////////////////////////////////////////////////////////
// Functions
////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////
	// Play sound
	///////////////////////////////////////////////////////////////////////////////
	public static void playSound(int soundID) {
		// Uses a volume of 1, the value passed straight through to Sound.play.
		playSound(soundID, 1);
	}
	public static void playSound(int soundID, float volume) {
		// IDs outside 0 through 9 are ignored without any error. For example, playSound(10)
		// returns before touching the array.
		if (soundID < 0 || soundID >= 10) return;
		// The saved setting is read on every call, so turning sound off takes effect on the very
		// next request.
		if (GameActivity.mSaveGame.soundDisabled) return;
		// The null check covers slots that load has not filled yet and any newSound call that
		// returned null.
		if (sprSound[soundID]!=null) sprSound[soundID].play(volume);
	}
}
