// Stand-in for the device (host program): starts GameActivity under Robolectric, gives its renderer a
// 1080x1920 surface and frames of 1/60 s, plays scripted touches and keys, and prints what the screen holds.
// Run: mvn test -Dtest=GameLauncher -Dscript="wait 9; show"   (steps: wait S, tap X Y, drag X1 Y1 X2 Y2,
// back, restart, show, dialog yes|no, score NAME SCORE TAG, peer high|join|progress B D|emoticon N|resign|final N|rematch|leave)
package com.obvora.launcher;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.multiplayer.MultiplayerClient;
import com.obvora.drunblock.GameActivity;
import com.obvora.drunblock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class GameLauncher {
	public static final int WIDTH = 1080, HEIGHT = 1920;
	public ActivityController<GameActivity> controller;
	public GameActivity activity;
	public final GL10 gl = NoGL10.create();
	public final StringBuilder out = new StringBuilder();
	// The other client of an online match, played by the script's peer steps.
	public MultiplayerClient peer;
	public final List<byte[]> peerReceived = new ArrayList<>();
	public boolean peerLeft;
	private int dialogsSeen;

	@Test
	public void run() {
		String script = System.getProperty("script", "wait 9; show");
		start();
		for (String step : script.split("[;\n]")) step(step.trim());
		System.out.print(out);
	}

	public void start() {
		Peer.high = Peer.requested = false;
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		// Called directly on the test thread, whereas on a device a GLSurfaceView renderer gets
		// these calls on its own GL thread.
		activity.onSurfaceCreated(gl, null);
		activity.onSurfaceChanged(gl, WIDTH, HEIGHT);
	}

	public void step(String step) {
		if (step.isEmpty()) return;
		String[] a = step.split("\\s+");
		switch (a[0]) {
			case "wait": frames(Float.parseFloat(a[1])); break;
			case "tap": tap(f(a[1]), f(a[2])); break;
			case "drag": drag(f(a[1]), f(a[2]), f(a[3]), f(a[4])); break;
			case "back": activity.onBackPressed(); frames(0.1f); break;
			case "restart":
				controller.pause().stop().destroy();
				start();
				break;
			case "show": show(); break;
			case "dialog": dialog(a[1].equals("yes") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE); break;
			case "score": score(a[1], Long.parseLong(a[2]), a[3]); break;
			case "peer": peer(a); break;
			default: throw new IllegalArgumentException("unknown step: " + step);
		}
	}

	private static float f(String s) { return Float.parseFloat(s); }

	/** Runs frames of 1/60 s, letting the main looper (callbacks, tasks, messages) run between them. */
	public void frames(float seconds) {
		for (int i = 0; i < Math.round(seconds * 60); i++) {
			// The looper's clock moves in whole milliseconds: 17, 17, 16 make 1/60 s a frame.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(i % 3 == 2 ? 16 : 17));
			if (activity.isFinishing()) return;
			activity.onDrawFrame(gl);
		}
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Virtual screen units (800 high, centred, y down) to pixels.
		float px = x * HEIGHT / 800f + WIDTH / 2f, py = (y + 400) * HEIGHT / 800f;
		MotionEvent e = MotionEvent.obtain(now, now, action, px, py, 0);
		glView().dispatchTouchEvent(e);
		e.recycle();
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(0.05f);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(0.3f);
	}

	public void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		frames(0.05f);
		for (int i = 1; i <= 10; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
			frames(1 / 60f);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		frames(0.5f);
	}

	View glView() {
		return (View) get(activity, "glView");
	}

	/** Reads a field of the game by name (the launcher only looks, as a person looks at the screen). */
	public static Object get(Object o, String name) {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalArgumentException(name);
	}

	public Object screen(String name) { return get(get(activity, "gameScreen"), name); }

	public int mode() { return (Integer) screen("g_iGameMode"); }

	/** Presses a button of the dialog that is showing, as a person would. */
	void dialog(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		frames(0.1f);
	}

	/** Another player's game, signed in as that player, submits its score to the leaderboard. */
	public void score(String name, long score, String tag) {
		String player = System.getProperty("playgames.player");
		System.setProperty("playgames.player", name);
		PlayGames.getLeaderboardsClient(activity).submitScore(activity.getString(R.string.leaderboard_rating), score, tag);
		if (player == null) System.clearProperty("playgames.player");
		else System.setProperty("playgames.player", player);
	}

	public void show() {
		if (activity.isFinishing()) out.append("finished\n");
		out.append(Screens.describe(this));
		Intent intent;
		while ((intent = shadowOf(activity).getNextStartedActivity()) != null)
			out.append("intent: ").append(intent.getAction()).append(' ').append(intent.getDataString() == null ? "" : intent.getDataString())
					.append(intent.hasExtra("unlocked") ? " unlocked=" + String.join(",", intent.getStringArrayExtra("unlocked")) : "").append('\n');
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (; dialogsSeen < shown.size(); dialogsSeen++) out.append("dialog: ").append(Screens.dialogText(shown.get(dialogsSeen))).append('\n');
		out.append('\n');
	}

	// ---- the peer: the other client of an online match, with the game's own messages ----
	void peer(String[] a) {
		switch (a[1]) {
			case "join":
				peer = new MultiplayerClient(new MultiplayerClient.Listener() {
					public void onPaired(MultiplayerClient self) { Peer.requested = false; Peer.hello(GameLauncher.this); }
					public void onMessage(byte[] data) { peerReceived.add(data); Peer.answer(GameLauncher.this, data); }
					public void onPeerLeft() { peerLeft = true; }
				});
				peer.findOpponent();
				break;
			default: Peer.act(this, a);
		}
		frames(0.1f);
	}
}
