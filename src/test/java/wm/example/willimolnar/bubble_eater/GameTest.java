/*
 * Robolectric tests that launch GameActivity and drive its BubbleEater view one frame at a time by
 * calling onDraw on a recording canvas. The recording canvas lets a test find sprites by the exact
 * Bitmap object drawn and read where they landed. Touches go through dispatchTouchEvent, and
 * fields such as dogX, score and levels are set directly to force a situation quickly. Small
 * helpers build on one another: frame, then timedScreen, menuDrag, play and touchOn. Each test
 * checks the game state codes the view reports after a counted number of frames.
 */
package wm.example.willimolnar.bubble_eater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/** Each job of the game, from GameActivity as the host (Robolectric) launches it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp")
public class GameTest {
    /**
     * Kept so the stopping test can drive the pause and stop lifecycle on the same activity.
     */
    private ActivityController<GameActivity> controller;
    private GameActivity activity;
    /**
     * Taken as the first child of the content frame; the cast fails if the activity's content view
     * is anything other than a BubbleEater.
     */
    private BubbleEater view;

    /** The host's canvas for one frame; it notes where each bitmap is drawn. */
    class Frame extends Canvas {
        /**
         * Kept so a test can save the finished frame as an image.
         */
        final Bitmap screen;
        /**
         * Each entry is {bitmap, left, top} in draw order, so the entry at index 0 is the first
         * bitmap drawn in the frame.
         */
        final List<Object[]> drawn = new ArrayList<>();

        Frame(Bitmap screen) {
            super(screen);
            this.screen = screen;
        }

        @Override
        public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
            drawn.add(new Object[] {bitmap, left, top});
            // Still draws, so screen holds the real picture as well as the record.
            super.drawBitmap(bitmap, left, top, paint);
        }

        /**
         * Matches by reference, not content, so it finds only draws of that very Bitmap object;
         * returns their top-left corners in draw order, or an empty list.
         */
        List<float[]> at(Bitmap bitmap) {
            List<float[]> places = new ArrayList<>();
            for (Object[] d : drawn) {
                if (d[0] == bitmap) {
                    // The float arguments were autoboxed when stored in the Object array, so they
                    // unbox back as Float.
                    places.add(new float[] {(Float) d[1], (Float) d[2]});
                }
            }
            return places;
        }
    }

    @Before
    public void launch() {
        // Runs before each test, so every test starts on a fresh activity showing the intro screen
        // (state 7).
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        view = (BubbleEater) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private Frame frame() {
        // A new bitmap the size of the view each time, so no frame shows leftovers from the
        // previous one.
        Frame frame = new Frame(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        // Each call advances the game by one tick, since the timed screens count onDraw calls.
        view.onDraw(frame);
        return frame;
    }

    private void frames(int n) {
        for (int i = 0; i < n; i++) {
            frame();
        }
    }

    /** The timed screen `state`, shown by the frame just drawn, stays 9 more frames and gives way to `next`. */
    private void timedScreen(int state, int next) {
        assertEquals(state, view.getGamestate());
        frames(9);
        assertEquals(state, view.getGamestate());
        // Counting the frame drawn before the call, this is the eleventh frame in the state, and
        // it is the one that moves the game on.
        frame();
        assertEquals(next, view.getGamestate());
    }

    private void touch(int action, float x, float y) {
        // Down time and event time are both 0 and the meta state is 0; dispatching runs the view's
        // own touch handling.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Drags the finger toward x on the menu, where the dog stands in the middle as the intro leaves it. */
    private void menuDrag(float x, int moves) {
        // Puts the view straight on the menu instead of waiting out the intro and the how-to-play
        // screen.
        view.setGamestate(5);
        view.dogX = view.getWidth() / 2f;
        for (int i = 0; i < moves; i++) {
            touch(MotionEvent.ACTION_MOVE, x, view.getHeight() / 2f);
        }
    }

    private Frame play() {
        menuDrag(view.getWidth(), 7); // 7 steps of 800 / 150 = 35 px right
        // The first frame acts on the drag and leaves the menu; the second is the first frame
        // drawn in play, and it is returned.
        frame();
        return frame();
    }

    /**
     * Puts the dog's centre on a target (or the enemy) that is away from the others and the corners
     * and touches; the dog waits off the screen before and after, so that nothing else is hit.
     */
    private float[] touchOn(boolean target) {
        // Parked far off screen so that no sprite meets the dog while frames are drawn to find a
        // clear spot.
        view.dogX = -1000;
        while (true) {
            Frame frame = frame();
            // Targets come first and enemies last, so index 0 is the first target drawn and the
            // last index is the last enemy drawn.
            List<float[]> all = frame.at(view.chicken);
            all.addAll(frame.at(view.birdpic));
            float[] on = all.get(target ? 0 : all.size() - 1);
            // Keeps the chosen sprite at least 100 px from the left and top, x at most 600 and y
            // at most 280, well inside the 800 by 480 screen.
            boolean clear = on[0] >= 100 && on[0] <= 600 && on[1] >= 100 && on[1] <= 280;
            for (float[] other : all) {
                // Another sprite is too near only when both its x and y lie within 50 px; the
                // reference check skips the chosen sprite itself.
                clear &= other == on || Math.abs(on[0] - other[0]) >= 50 || Math.abs(on[1] - other[1]) >= 50;
            }
            // If the spot is not clear, another frame is drawn so the sprites move, and the check
            // repeats.
            if (clear) {
                view.dogX = on[0];
                view.dogY = on[1];
                // The touch is made while the dog sits on the sprite, and the dog is parked again
                // right after, before any further frame.
                touch(MotionEvent.ACTION_DOWN, on[0], on[1]);
                view.dogX = -1000;
                return on;
            }
        }
    }

    private int color(Bitmap bitmap) {
        // Reads the field each time and samples the centre pixel, so it tells apart whichever
        // picture the view holds at that moment.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void launchRunsTheIntroIntoTheMenu() throws Exception {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertEquals(7, view.getGamestate());
        // The intro lasts ten frames in state 7.
        frames(10);
        assertEquals(7, view.getGamestate());
        frame(); // how to play counts this frame too
        timedScreen(8, 5);
        Frame menu = frame();
        // The menu draws the play and info buttons once each.
        assertEquals(1, menu.at(view.playb).size());
        assertEquals(1, menu.at(view.infob).size());
        // Creates the directory first, since FileOutputStream does not create it.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/menu.png")) {
            menu.screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void menuDragsStartPlayOrOpenAboutOrStay() {
        menuDrag(view.getWidth(), 5); // 25 px: too short
        int angle = view.angle;
        frame();
        assertEquals(5, view.getGamestate());
        // One frame on the menu turns angle by 5.
        assertEquals(angle + 5, view.angle);

        // Seven moves to the left open state 6, which goes back to the menu after ten more frames.
        menuDrag(0, 7);
        frame();
        assertEquals(6, view.getGamestate());
        frames(10);
        assertEquals(5, view.getGamestate());

        Frame play = play();
        assertEquals(1, view.getGamestate());
        // Starting play resets to level 1 with score 0, two targets and one enemy.
        assertEquals(1, view.levels);
        assertEquals(0, view.score);
        assertEquals(2, play.at(view.chicken).size());
        assertEquals(1, play.at(view.birdpic).size());
    }

    @Test
    public void playMovesTheDogAndBouncesTheSprites() {
        Frame frame = play();
        assertEquals(2, frame.at(view.chicken).size());
        // The background is the first bitmap drawn, and its size matches the 800 by 480
        // configuration.
        Bitmap background = (Bitmap) frame.drawn.get(0)[0];
        assertEquals(800, background.getWidth());
        assertEquals(480, background.getHeight());

        view.dogX = 400;
        view.dogY = 240;
        touch(MotionEvent.ACTION_MOVE, 0, 0); // toward the top left by 800 / 150 and 480 / 100
        // 400 - 5 = 395 and 240 - 4 = 236: each step is the whole-pixel part of 800 / 150 and 480
        // / 100.
        assertEquals(395, view.dogX, 0);
        assertEquals(236, view.dogY, 0);
        touch(MotionEvent.ACTION_UP, 0, 0);
        assertEquals(394, view.dogX, 0);
        touch(MotionEvent.ACTION_DOWN, 0, 0);
        assertEquals(395, view.dogX, 0);

        view.dogX = -1000; // out of the way while they bounce
        List<Integer> targetColors = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            frame = frame();
            for (Bitmap pic : new Bitmap[] {view.chicken, view.birdpic}) {
                for (float[] at : frame.at(pic)) {
                    // Over 40 frames every target and enemy stays fully inside the screen.
                    assertTrue(at[0] >= 0 && at[0] <= 800 - pic.getWidth());
                    assertTrue(at[1] >= 0 && at[1] <= 480 - pic.getHeight());
                }
            }
            int color = color(view.chicken);
            if (!targetColors.contains(color)) {
                targetColors.add(color);
            }
        }
        // The target picture shows three different centre colours within those 40 frames.
        assertEquals(3, targetColors.size());

        GreenEnemy chaser = new GreenEnemy(view, view.birdpic); // chasing the dog at the right edge
        // One pixel short of the right limit, with the dog past the edge, so one step of chasing
        // would overshoot.
        chaser.setEnemyX(800 - view.birdpic.getWidth() - 1);
        view.dogX = 800;
        chaser.onDraw(new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)));
        // After one draw the chaser is held at 800 minus its width instead of leaving the screen.
        assertEquals(800 - view.birdpic.getWidth(), chaser.getEnemyX());
    }

    @Test
    public void catchingATargetScoresExplodesAndAnimatesTheBoxes() {
        play();
        int box = color(view.box01);
        view.score = 90;
        float[] was = touchOn(true);
        // 90 + 10 = 100: a caught target is worth 10.
        assertEquals(100, view.score);
        Frame frame = frame();
        assertEquals(1, frame.at(view.star).size());
        // The explosion is drawn at the position where the caught target was.
        assertEquals(was[0], frame.at(view.exp).get(0)[0], 0);
        assertEquals(was[1], frame.at(view.exp).get(0)[1], 0);
        boolean inCorner = false;
        for (float[] at : frame.at(view.chicken)) {
            // Checks that at least one target sits within 20 px of both a horizontal and a
            // vertical screen edge, that is, in a corner.
            inCorner |= (at[0] < 20 || at[0] > 680) && (at[1] < 20 || at[1] > 360);
        }
        assertTrue(inCorner);
        List<Integer> boxColors = new ArrayList<>();
        // Over 36 frames the box picture takes three different looks, the first unlike the one
        // before the catch, and boxplay is false afterwards.
        for (int i = 0; i < 36; i++) { // the boxes turn through their three pictures
            frame();
            if (!boxColors.contains(color(view.box01))) {
                boxColors.add(color(view.box01));
            }
        }
        assertEquals(3, boxColors.size());
        assertNotEquals(box, (int) boxColors.get(0));
        assertFalse(view.boxplay);
    }

    @Test
    public void hittingEnemiesCostsAndLosingReturnsToAnEmptyMenu() {
        play();
        view.score = 150;
        float[] was = touchOn(false);
        // 150 - 100 = 50: hitting an enemy costs 100.
        assertEquals(50, view.score);
        float[] minus = frame().at(view.minus).get(0);
        assertEquals(was[0], minus[0], 0);
        assertEquals(was[1], minus[1], 0);
        touchOn(false);
        frame();
        // The second hit makes the game lost; state 3 then gives way to the menu.
        timedScreen(3, 5);
        Frame again = play();
        // A new game starts with the level 1 counts again.
        assertEquals(2, again.at(view.chicken).size());
        assertEquals(1, again.at(view.birdpic).size());
    }

    @Test
    public void levelsAddEnemiesAndTargetsUntilTheWin() {
        play();
        int level1 = color(view.bgr);
        // 990 + 10 = 1000 ends the level, passes through state 2 and then returns to play.
        view.score = 990;
        touchOn(true);
        frame();
        timedScreen(2, 1);
        Frame level2 = frame();
        assertEquals(2, view.levels);
        assertEquals(3, level2.at(view.chicken).size());
        assertEquals(2, level2.at(view.birdpic).size());
        // Level 2 draws a different background and adds one target and one enemy.
        assertNotEquals(level1, color(view.bgr));

        view.levels = 3; // level 4 brings an enemy but no target
        view.score = 1000;
        // The first of these frames ends level 3, and the rest pass the between-levels screen.
        frames(11);
        Frame level4 = frame();
        assertEquals(3, level4.at(view.chicken).size());
        assertEquals(3, level4.at(view.birdpic).size());

        view.levels = 10;
        view.score = 1000;
        frame();
        // With levels at 10 and the score at 1000, the next frame shows state 4, which returns to
        // the intro and resets levels to 1.
        assertEquals(4, view.getGamestate());
        frames(11);
        assertEquals(7, view.getGamestate());
        assertEquals(1, view.levels);
    }

    @Test
    public void backTwiceGoesToTheMenu() throws Exception {
        play();
        activity.onBackPressed();
        // The first back press in play only warns and stays in play; the second switches to the
        // menu on the next frame.
        assertEquals("Press back again to MENU!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, view.getGamestate());
        activity.onBackPressed();
        frame();
        assertEquals(5, view.getGamestate());

        // Waits past one second, so the earlier press no longer counts; on the menu the first
        // press does nothing and the second shows state 8.
        Thread.sleep(1001);
        activity.onBackPressed();
        assertEquals(5, view.getGamestate());
        activity.onBackPressed();
        assertEquals(8, view.getGamestate());
    }

    @Test
    public void stoppingSaysByeAndFinishes() {
        controller.pause().stop();
        assertEquals("Bye!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gameLoopPlaysTheMusicAndPostsFramesUntilTheSurfaceGoes() throws Exception {
        // Gives every media source a 1000 ms duration so the shadow player can prepare it, and
        // records each player created.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> music = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> music.add(player));
        Bitmap screen = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
        Semaphore posted = new Semaphore(0);
        // A surface holder whose canvas draws on a local bitmap; each post releases one permit, so
        // the semaphore counts posted frames.
        view.thread = view.new GameThread(new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas(Rect dirty) {
                return new Canvas(screen);
            }

            @Override
            public void unlockCanvasAndPost(Canvas canvas) {
                posted.release();
            }
        }, view);
        view.thread.setRunning(true);
        view.thread.start();
        // Waits up to ten seconds for three posted frames from the loop thread.
        assertTrue(posted.tryAcquire(3, 10, TimeUnit.SECONDS));
        assertTrue(music.get(0).isLooping());
        assertTrue(music.get(0).isPlaying());
        // surfaceDestroyed must both stop the thread before returning, since isAlive is checked at
        // once, and release the looping music player.
        view.surfaceDestroyed(view.getHolder());
        assertFalse(view.thread.isAlive());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music.get(0)).getState());
    }
}
