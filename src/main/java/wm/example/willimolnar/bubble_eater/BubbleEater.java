/*
 * Runs a touch-controlled eating game on a SurfaceView. surfaceCreated starts GameThread, which
 * loops forever locking the canvas and calling onDraw while holding the view's monitor;
 * onTouchEvent is synchronized on the same monitor, so touch handling never interleaves with a
 * frame. onDraw picks a screen from the integer gamestate: 1 play, 2 next level, 3 lost, 4 won, 5
 * menu, 6 about, 7 opening screen, 8 how-to-play, 9 a one-frame reset back to the menu. Timed
 * screens count nextlevelcounter down once per frame. In play, checkcollision turns contacts into
 * score changes and checkLevel turns the score into level and state changes.
 */
package wm.example.willimolnar.bubble_eater;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * All game state lives in these fields and is shared by the UI thread (touch and size callbacks)
 * and GameThread; the monitor of this object is what keeps the two apart.
 */
class BubbleEater extends SurfaceView implements SurfaceHolder.Callback {
	protected boolean FingerMoving;

	/**
	 * Targets drawn and hit-tested each play frame; createSprites adds two, createonemoresprite
	 * adds one on some level-ups, and the lost, won and reset screens empty the list.
	 */
	private List<Sprite> sprites = new ArrayList<Sprite>();
	/**
	 * Enemies drawn and hit-tested each play frame; one more is added by each createBirds call,
	 * including one per level-up.
	 */
	private List<Enemy> birds = new ArrayList<Enemy>();
	/**
	 * dogX/dogY are the drawn top-left corner of the player bitmap; they move in small steps
	 * toward the touch target dogx/dogy.
	 */
	float dogY;
	float dogX;
	float menuX;

	GameThread thread;
	int dogW;
	int dogH;
	/**
	 * Touch target set on ACTION_MOVE: the finger position shifted back by half the player width
	 * on both axes.
	 */
	int dogx;
	int dogy;
	protected Bitmap birdpic;
	protected Bitmap dog;
	protected Bitmap chicken;
	int chW;
	int chH;
	/**
	 * Replaced by onSizeChanged and again at the start of every onDraw from the canvas size.
	 */
	int screenW = 1;
	int screenH = 1;
	protected Bitmap bgr;
	protected Bitmap logo;
	protected Bitmap box01;
	protected Bitmap box02;
	protected Bitmap box03;
	protected Bitmap box04;
	protected Bitmap minus;
	protected Bitmap star;
	protected Bitmap infob;
	protected Bitmap playb;
	protected Bitmap black;
	protected Bitmap howtoplay;
	protected Bitmap exp;
	int bgrW;
	int bgrH;
	int boxW;
	int boxH;
	int box1X;
	int box1Y;
	int box2X;
	int box2Y;
	int box3X;
	int box3Y;
	int box4X;
	int box4Y;
	int starH;
	int starW;
	int playw, playh;
	int infow, infoh;
	int playbX, playbY;
	int infobX, infobY;
	boolean dogcrying = false;
	boolean dogeating = false;
	protected boolean jumpactive = true;
	protected boolean newlevel = false;
	/**
	 * Frame countdown used by every timed screen: it starts at 10 and each frame decrements it,
	 * and the screen changes once it drops below 0, so such a screen lasts 11 frames plus the
	 * sleep that follows.
	 */
	protected int nextlevelcounter = 10;
	protected int nextlevelplace = 100;
	int birdH;
	int birdW;
	int birdX;
	int birdY;
	int boxplace;
	/**
	 * onDraw also handles 5 (menu), 6 (about), 7 (opening screen), 8 (how-to-play) and 9 (reset to
	 * menu); starting at 7 means the app shows 7, then 8, then the menu.
	 */
	protected int gamestate = 7; // 1=playing, 2=next level, 3=you lost,
									// 4=you won
	protected int score;
	/**
	 * framesCount counts frames and framesCountAvg stores the last count each time more than 1 ms
	 * has passed since framesTimer.
	 */
	int framesCount = 0;
	int framesCountAvg = 0;
	long framesTimer = 0;
	Paint paint = new Paint();
	long timePrevFrame = 0;
	long timeDelta;
	long timeNow, now;
	int levels = 1;
	int chX;
	int chY;
	/**
	 * Drives boxchanger; it starts at 0, which matches no case, so the first swap happens on the
	 * second call.
	 */
	int boxcounter = 0;
	boolean boxplay = false;
	boolean expl = false;
	/**
	 * Frame index of the explosion animation, kept in 1..12 by explosion().
	 */
	int expcounter = 1;
	int expX;
	int expY;
	int minX;
	int minY;
	boolean min = false;
	int mincounter = 1;
	int screenType;
	int sizecounter;
	int enemycounter;
	boolean pageswitch = false;
	boolean picin = true;
	boolean reverse;
	float aca;
	float aY;
	int initialY;
	/**
	 * Rotation in degrees of the menu buttons, advanced in state 5.
	 */
	int angle;

	/**
	 * pic_initialize must run before getSize, because getSize reads the widths of the player,
	 * target, enemy, box, star and button bitmaps and would fail on any that were still null.
	 * Registering the holder callback is what makes surfaceCreated start the render thread.
	 */
	public BubbleEater(Context context) throws InterruptedException {
		super(context);
		pic_initialize();

		getSize();
		reverse = false;
		aca = (float) 0.2;
		aY = 0;
		initialY = 250;
		angle = 0;

		paint.setTextSize(30);
		getHolder().addCallback(this);

		setFocusable(true); // make sure we get key events
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		pic_initialize();
		screenW = w;
		screenH = h;

		bgr = Bitmap.createScaledBitmap(bgr, screenW, screenH, true);
		bgrW = bgr.getWidth();
		bgrH = bgr.getHeight();
	}

	/**
	 * Both targets share one drawable; onDraw replaces their bitmap every frame with the current
	 * chicken bitmap anyway.
	 */
	private void createSprites() {
		sprites.add(createSprite(R.drawable.target01));
		sprites.add(createSprite(R.drawable.target01));
	}

	private Sprite createSprite(int resource) {
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), resource);
		return new Sprite(this, bmp);
	}

	private void createBirds() {
		birds.add(createBird(R.drawable.enemy01));
	}

	/**
	 * Each enemy gets its own decoded bitmap here, but onDraw overwrites it each frame with
	 * birdpic.
	 */
	private Enemy createBird(int resource) {
		Bitmap bmp1 = BitmapFactory.decodeResource(getResources(), resource);
		return new Enemy(this, bmp1);
	}

	@Override
	public synchronized boolean onTouchEvent(MotionEvent ev) {
		checkcollision();

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: // nudge the dog one pixel to the right
			dogX += 1;
			break;
		case MotionEvent.ACTION_UP: // stop moving
			FingerMoving = false;
			try {
				actionmoveplus();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			aY = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			jumpactive = true;
			// Centres the player on the finger; both axes subtract dogW/2 because scalePics makes
			// the player square. For example, a finger at (400, 300) with dogW 100 gives the
			// target (350, 250).
			dogx = (int) ev.getX() - dogW / 2;
			dogy = (int) ev.getY() - dogW / 2;

			if (gamestate == 6) {
				pageswitch = true;
			}

			try {
				actionmove(); // we want to move
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		screenW = canvas.getWidth();
		screenH = canvas.getHeight();

		getSize();
		checkLevel();
		// Each frame this reloads the background for the current level, while the other bitmaps
		// are decoded only if they are still null.
		pic_initialize();

		if (gamestate == 1) {

			bgr = Bitmap.createScaledBitmap(bgr, screenW, screenH, true);
			canvas.drawBitmap(bgr, 0, 0, null); // rajzolunk
			// Advances the shared target and enemy animation frame before they are drawn, so every
			// instance shows the same frame.
			enemychanger();
			if (boxplay) {
				boxchanger();
			}

			getSize();

			// Rescales the background, player, targets, enemies, star and boxes to the current
			// screen, including any bitmaps freshly decoded by enemychanger or boxchanger this
			// frame.
			scalePics();

			canvas.drawBitmap(dog, dogX, dogY, null);

			for (Sprite sprite : sprites) { // a sprite mostanra chicken peldák
				sprite.setBmp(chicken);
				sprite.onDraw(canvas); // rajzolja a chicken peldat
			}

			for (Enemy bird : birds) { // az enemy peldák az 1x1x1 bird peldák
				bird.setBmp(birdpic);
				bird.onDraw(canvas);
			}

			canvas.drawBitmap(box01, box1X, box1Y, null);
			canvas.drawBitmap(box02, box2X, box2Y, null);
			canvas.drawBitmap(box03, box3X, box3Y, null);
			canvas.drawBitmap(box04, box4X, box4Y, null);

			// A second hit test after drawing catches contacts when no touch event arrives.
			checkcollision();

			if (boxplay) {
			}
			if (expl) {
				explosion();
				canvas.drawBitmap(exp, expX, expY, null);
			}
			if (min) {
				minus_explosion();
				canvas.drawBitmap(minus, minX, minY, null);
			}
			
			// One star per full 100 points, up to nine, laid out to the right of x = screenH/8.
			// For example, with screenH 480, starH 50 and score 250, stars appear at x 110 and
			// 160.
			if (score >= 100) {
				canvas.drawBitmap(star, screenH / 8 + starH, 0, null);
			}
			if (score >= 200) {
				canvas.drawBitmap(star, screenH / 8 + starH * 2, 0, null);
			}
			if (score >= 300) {
				canvas.drawBitmap(star, screenH / 8 + starH * 3, 0, null);
			}
			if (score >= 400) {
				canvas.drawBitmap(star, screenH / 8 + starH * 4, 0, null);
			}
			if (score >= 500) {
				canvas.drawBitmap(star, screenH / 8 + starH * 5, 0, null);
			}
			if (score >= 600) {
				canvas.drawBitmap(star, screenH / 8 + starH * 6, 0, null);
			}
			if (score >= 700) {
				canvas.drawBitmap(star, screenH / 8 + starH * 7, 0, null);
			}
			if (score >= 800) {
				canvas.drawBitmap(star, screenH / 8 + starH * 8, 0, null);
			}
			if (score >= 900) {
				canvas.drawBitmap(star, screenH / 8 + starH * 9, 0, null);
			}

			now = System.currentTimeMillis();
			framesCount++;
			if (now - framesTimer > 1) {
				framesTimer = now;
				framesCountAvg = framesCount;
				framesCount = 0;
			}
		}

		// Shows the next-level image for the countdown and clears every target and enemy each
		// frame. When the countdown ends, play resumes with score 0 and the player near the right
		// edge.
		if (gamestate == 2) { // ha gamestate 2 akkoir irja, kiirja hogy nyertel
			// es utana tovabblépsz
			dogX = screenW - screenW/8;
			dogY = screenH / 2;
			bgr_initialize();// go to next level
			getSize();
			bgr = BitmapFactory.decodeResource(getResources(),
					R.drawable.nextlevel);
			bgr = Bitmap.createScaledBitmap(bgr, screenW, screenH, true);
			canvas.drawBitmap(bgr, 0, 0, null);
			expl = false;
			nextlevelcounter--;
			for (Sprite sprite : sprites) { // a sprite mostanra chicken peldák
				sprite.cleerSprite();
			}
			for (Enemy bird : birds) { // az enemy peldák az 1x1x1 bird peldák
				bird.clearEnemy();
			}
			// The player is parked at screenW - screenW/8 and menuX copies that x before play
			// resumes.
			if (nextlevelcounter < 0) {
				dogX = screenW - screenW/8;
				dogY = screenH / 2;
				menuX = dogX;
				nextlevelcounter = 10;
				score = 0;
				gamestate = 1;
				newlevel = true;
				expl = false;
				min = false;
				pic_initialize();
				canvas.drawColor(Color.WHITE);
				try {
					// This pauses the thread that called onDraw, so the white frame is posted only
					// after the pause ends.
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}

		}

		// Shows the lost image for the countdown, then moves to state 9. The target and enemy
		// lists are emptied at the end of every frame of this state.
		if (gamestate == 3) { // you lost

			bgr_initialize();
			bgr = BitmapFactory.decodeResource(getResources(), R.drawable.youlost);
			bgr = Bitmap.createScaledBitmap(bgr, screenW, screenH, true);
			canvas.drawBitmap(bgr, 0, 0, null);
			dogcrying = false;
			expl = false;
			min = false;
			nextlevelcounter--;
			dogX = screenW / 2;
			dogY = screenH / 2;
			if (nextlevelcounter < 0) {
				nextlevelcounter = 10;
				score = 0;
				levels = 1;
				// State 9 is handled at the end of this same onDraw call, which sends the game to
				// the menu.
				gamestate = 9;
				createBirds();
				createSprites();
				picin = true;
				pic_initialize();
				canvas.drawColor(Color.WHITE);
				dogX = screenW / 2;
				dogY = screenH / 2;
				menuX = dogX;
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
			birds.removeAll(birds);
			sprites.removeAll(sprites);
		}

		// Shows the won image for the countdown, then returns to the opening screen (7) with level
		// 1; as in the lost screen, both lists are emptied at the end of each frame.
		if (gamestate == 4) { // you win

			bgr_initialize();
			bgr = BitmapFactory.decodeResource(getResources(), R.drawable.youwon);
			bgr = Bitmap.createScaledBitmap(bgr, screenW, screenH, true);
			dogX = screenW / 2;
			dogY = screenH / 2;
			canvas.drawBitmap(bgr, 0, 0, null);
			nextlevelcounter--;
			if (nextlevelcounter < 0) {
				nextlevelcounter = 10;
				score = 0;
				levels = 1;
				gamestate = 7;
				dogX = screenW / 2;
				dogY = screenH / 2;
				menuX = dogX;
				min = false;
				createBirds();
				createSprites();
				picin = true;
				pic_initialize();
				canvas.drawColor(Color.WHITE);

				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
			birds.removeAll(birds);
			sprites.removeAll(sprites);
		}

		// The play and info buttons are scaled to a quarter of the screen width and spun about
		// their centres. The angle advances by 5 per frame, since the test below also increments
		// it, and it is reset to 0 once it passes 360: 355 becomes 359, then 364 and then 0.
		if (gamestate == 5) { // infok es start
			pic_initialize();

			bgr = BitmapFactory.decodeResource(getResources(), R.drawable.indito);
			bgr = Bitmap.createScaledBitmap(bgr, screenW, screenH, true);
			playb = Bitmap.createScaledBitmap(playb, screenW / 4, screenW / 4,
					true);
			infob = Bitmap.createScaledBitmap(infob, screenW / 4, screenW / 4,
					true);
			getSize();
			canvas.drawBitmap(bgr, 0, 0, null);
			angle = angle + 4;

			getSize();

			if (angle++ > 360) {
				angle = 0;
			}
			canvas.save();
			// getSize places playbX/playbY at (screenW - playw, screenH/2), the same point
			// drawBitmap uses, so the pivot is the button's centre.
			canvas.rotate(angle, playbX + playw / 2, playbY + playh / 2);
			canvas.drawBitmap(playb, screenW - playw, screenH / 2, null);
			canvas.restore();
			canvas.save();
			canvas.rotate(angle, infobX + infow / 2, infobY + infoh / 2);
			canvas.drawBitmap(infob, 0, screenH / 2, null);
			canvas.restore();

			nextlevelcounter--;
			nextlevelplace--;

			// The player sits at the screen centre on entry, and touches push it sideways: more
			// than 30 px right starts a new game at level 1, more than 30 px left opens the about
			// screen. With screenW 800, dogX above 430 plays and below 370 shows info.
			if (dogX > screenW / 2 + 30) {
				nextlevelcounter = 10;
				score = 0;
				levels = 1;
				gamestate = 1;
				newlevel = true;
				createBirds();
				createSprites();
				picin = true;
				pic_initialize();
				canvas.drawColor(Color.WHITE);
				dogX = screenW / 2;
				dogY = screenH / 2;
				menuX = dogX;
				gamestate = 1;

			}
			if (dogX < screenW / 2 - 30) {
				nextlevelcounter = 10;
				picin = true;
				pic_initialize();
				dogX = screenW / 2;
				dogY = screenH / 2;
				menuX = dogX;
				canvas.drawColor(Color.WHITE);
				gamestate = 6;
			}
		}
		// The black bitmap is drawn first, under the about image; when the countdown ends, the
		// menu returns after a 4 s sleep.
		if (gamestate == 6) { // about
			bgr_initialize();
			bgr = BitmapFactory.decodeResource(getResources(), R.drawable.infok);
			bgr = Bitmap.createScaledBitmap(bgr, screenW, screenH, true);
			canvas.drawBitmap(black, 0, 0, null);
			canvas.drawBitmap(bgr, 0, 0, null);
			nextlevelcounter--;
			if (nextlevelcounter < 0) {
				nextlevelcounter = 10;
				gamestate = 5;
				dogX = screenW / 2;
				dogY = screenH / 2;
				menuX = dogX;
				picin = true;
				pic_initialize();
				canvas.drawColor(Color.WHITE);

				try {
					Thread.sleep(4000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}
		// Opening screen: after its countdown and a 2 s sleep it moves to the how-to-play screen,
		// which then runs in this same call.
		if (gamestate == 7) { // copyright
			bgr = BitmapFactory.decodeResource(getResources(), R.drawable.copyright);
			bgr = Bitmap.createScaledBitmap(bgr, screenW, screenH, true);
			getSize();
			canvas.drawBitmap(bgr, 0, 0, null);
			dogX = screenW / 2;
			dogY = screenH / 2;
			nextlevelcounter--;
			if (nextlevelcounter < 0) {
				nextlevelcounter = 10;
				gamestate = 8;
				dogX = screenW / 2;
				dogY = screenH / 2;
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		// After its countdown and a 3 s sleep, the how-to-play screen hands over to the menu.
		if (gamestate == 8) { // howto play
			bgr = BitmapFactory.decodeResource(getResources(),
					R.drawable.howtoplayb01);
			bgr = Bitmap.createScaledBitmap(bgr, screenW, screenH, true);
			getSize();
			canvas.drawBitmap(bgr, 0, 0, null);

			dogX = screenW / 2;
			dogY = screenH / 2;
			nextlevelcounter--;
			if (nextlevelcounter < 0) {
				nextlevelcounter = 10;
				gamestate = 5;
				dogX = screenW / 2;
				dogY = screenH / 2;
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		// Transient state: it clears both lists and switches to the menu, which draws from the
		// next frame.
		if (gamestate == 9) {
			gamestate = 5;
			birds.removeAll(birds);
			sprites.removeAll(sprites);
		}
	}

	/**
	 * Render loop that repeatedly draws this view onto the holder's surface until
	 * setRunning(false).
	 */
	class GameThread extends Thread {
		private boolean run = false;
		private final SurfaceHolder surfaceHolder;
		private BubbleEater gameView;

		public GameThread(SurfaceHolder surfaceHolder, BubbleEater gameView) {
			this.surfaceHolder = surfaceHolder;
			this.gameView = gameView;
		}

		public void setRunning(boolean run) {
			this.run = run;
		}

		@SuppressLint("WrongCall")
		public void run() {
			// Background music loops for as long as the render loop runs and is released once the
			// loop ends.
			MediaPlayer music = MediaPlayer.create(getContext(), R.raw.music);
			music.setLooping(true);
			music.start();
			while (run) {
				Canvas c = null;
				timeNow = System.currentTimeMillis();
				timeDelta = timeNow - timePrevFrame;
				// Sleeps only when less than 1 ms has passed since the last frame, so the loop
				// otherwise runs as fast as onDraw allows.
				if (timeDelta < 1) {
					try {
						Thread.sleep(1 - timeDelta);
					} catch (InterruptedException e) {
					}
				}
				timePrevFrame = System.currentTimeMillis();
				// The finally block posts the canvas even if onDraw throws, so the surface is
				// never left locked.
				try {
					c = surfaceHolder.lockCanvas(null);
					synchronized (gameView) { // the lock that onTouchEvent holds
						gameView.onDraw(c);
					}
				} finally {
					if (c != null) {
						surfaceHolder.unlockCanvasAndPost(c);
					}
				}
			}
			music.release();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		thread = new GameThread(getHolder(), this);

		thread.setRunning(true);
		thread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		boolean retry = true;
		thread.setRunning(false);
		while (retry) {
			try {

				thread.join();
				retry = false;
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Runs at the start of every frame, whatever the state. A score of 1000 or more raises the
	 * level, adds an enemy and maybe a target, and shows the next-level screen; a negative score
	 * means lost; a level above 10 means won. Because the tests run in order, reaching level 11
	 * sets state 2 and then state 4 in the same call.
	 */
	protected void checkLevel() { // this shows what will hapen after you reach
									// diffrent socres
		if (score >= 1000) {
			levels++;
			Enemy bird = new Enemy(null, bgr);

			score = 0;
			pic_initialize();
			bird.setBirdX(0);
			bird.setBirdY(0);
			createBirds();
			createonemoresprite();
			gamestate = 2;
			dogX = screenW / 2;
		}
		if (score < 0) {
			gamestate = 3;
			score = 0;
			dogX = screenW / 2;
		}
		if (levels > 10) {
			gamestate = 4;
			dogX = screenW / 2;
		}

	}

	/**
	 * Steps the player a fixed amount per move event: screenW/150 horizontally and screenH/100
	 * vertically (5 px and 4 px on an 800x480 screen). Both ifs are evaluated, and the second
	 * compares the already moved value. So with dogx 50 and dogX 102, the net move is -5, but with
	 * dogx 100 and dogX 102, the player moves to 97 and then back to 102.
	 */
	private void actionmove() throws InterruptedException {
		getSize();

		if (dogx < dogX)
			dogX -= screenW / 150;
		if (dogx >= dogX)
			dogX += screenW / 150;

		if (dogy < dogY)
			dogY -= screenH / 100;
		if (dogy >= dogY)
			dogY += screenH / 100;

	}

	/**
	 * Same stepping pattern as actionmove, with a one-pixel horizontal step; a target within one
	 * pixel leaves dogX where it was.
	 */
	private void actionmoveplus() throws InterruptedException {
		getSize();

		if (dogx < dogX)
			dogX -= 1;
		if (dogx >= dogX)
			dogX += 1;

	}

	/**
	 * Only acts during play. It tests one point per object, the player position plus dogH/2 on
	 * each axis. A target hit starts the explosion where the target was, moves the target to a
	 * random corner and adds 10 points, so 100 target hits reach 1000. An enemy hit starts the
	 * minus animation, moves the enemy to a corner and removes 100 points, so any score under 100
	 * turns negative and loses the game.
	 */
	protected void checkcollision() {
		if (gamestate == 1) {
			for (int i = sprites.size() - 1; i >= 0; i--) {
				Sprite sprite = sprites.get(i);
				// collision detection
				if (sprite.isCollition(dogX + dogH / 2, dogY + dogH / 2)) {
					expX = sprite.getChX();
					expY = sprite.getChY();
					setchickentobox();
					sprite.setChX(chX);
					sprite.setChY(chY);
					dogeating = true;
					boxplay = true;
					expl = true;
					score += 10;
				}
			}

			for (int i = birds.size() - 1; i >= 0; i--) {
				Enemy bird = birds.get(i);
				// collision detection
				if (bird.isCollition(dogX + dogH / 2, dogY + dogH / 2)) {
					minX = bird.getBirdX();
					minY = bird.getBirdY();
					setbirdtobox();
					bird.setBirdY(birdY);
					bird.setBirdX(birdX);
					min = true;
					boxplay = true;
					dogcrying = true;
					score -= 100;
				}
			}

		}

	}

	/**
	 * bgr is reloaded every call through bgr_initialize, while the other bitmaps are decoded only
	 * when null, so scaled and animated versions survive between frames.
	 */
	public void pic_initialize() {
		// pictures

		bgr_initialize();
		if (black == null) {
			black = BitmapFactory.decodeResource(getResources(),
					R.drawable.black);
		}
		if (dog == null) {
			dog = BitmapFactory.decodeResource(getResources(), R.drawable.beater01);
		}
		if (chicken == null) {
			chicken = BitmapFactory
					.decodeResource(getResources(), R.drawable.target01);
		}
		if (birdpic == null) {
			birdpic = BitmapFactory
					.decodeResource(getResources(), R.drawable.enemy01);
		}
		if (box01 == null) {
			box01 = BitmapFactory.decodeResource(getResources(),
					R.drawable.balfent01);
		}
		if (box02 == null) {
			box02 = BitmapFactory.decodeResource(getResources(),
					R.drawable.jobbfent01);
		}
		if (box03 == null) {
			box03 = BitmapFactory.decodeResource(getResources(),
					R.drawable.ballent01);
		}
		if (box04 == null) {
			box04 = BitmapFactory.decodeResource(getResources(),
					R.drawable.jobblent01);
		}
		if (star == null) {
			star = BitmapFactory.decodeResource(getResources(), R.drawable.star);
		}
		if (infob == null) {
			infob = BitmapFactory.decodeResource(getResources(), R.drawable.info);
		}
		if (playb == null) {
			playb = BitmapFactory.decodeResource(getResources(), R.drawable.play);
		}
	}

	/**
	 * Levels 1 to 10 each pick a background; any other value leaves bgr as it was.
	 */
	public void bgr_initialize() {
		switch (levels) {
		case 1:
			bgr = BitmapFactory.decodeResource(getResources(), R.drawable.bgr02);
			break;
		case 2:
			bgr = BitmapFactory.decodeResource(getResources(), R.drawable.bgr01);
			break;
		case 3:
			bgr = BitmapFactory.decodeResource(getResources(), R.drawable.bgr03);
			break;
		case 4:
			bgr = BitmapFactory.decodeResource(getResources(), R.drawable.bgr04);
			break;
		case 5:
			bgr = BitmapFactory.decodeResource(getResources(), R.drawable.bgr05);
			break;
		case 6:
			bgr = BitmapFactory.decodeResource(getResources(), R.drawable.bgr06);
			break;
		case 7:
			bgr = BitmapFactory.decodeResource(getResources(), R.drawable.bgr07);
			break;
		case 8:
			bgr = BitmapFactory.decodeResource(getResources(), R.drawable.bgr08);
			break;
		case 9:
			bgr = BitmapFactory.decodeResource(getResources(), R.drawable.bgr09);
			break;
		case 10:
			bgr = BitmapFactory.decodeResource(getResources(), R.drawable.bgr10);
			break;
		default:
			break;
		}
	}

	/**
	 * Needs dog, chicken, bgr, birdpic, box01, star, playb and infob to be non-null. All four
	 * boxes use box01's size to sit in the four screen corners.
	 */
	private void getSize() { // reads the current picture sizes and places the
								// boxes and buttons
		dogW = dog.getWidth();
		dogH = dog.getHeight();
		chH = chicken.getHeight();
		chW = chicken.getWidth();
		bgrH = bgr.getHeight();
		birdW = birdpic.getWidth();
		birdH = birdpic.getHeight();
		boxW = box01.getWidth();
		boxH = box01.getHeight();
		starH = star.getHeight();
		starW = star.getWidth();
		box1X = 0;
		box1Y = 0;
		box2X = screenW - boxW;
		box2Y = 0;
		box3X = 0;
		box3Y = screenH - boxH;
		box4X = screenW - boxW;
		box4Y = screenH - boxH;
		playw = playb.getWidth();
		infow = infob.getWidth();
		playh = playb.getHeight();
		infoh = infob.getHeight();
		playbX = screenW - playw;
		playbY = screenH / 2;
		infobX = 0;
		infobY = screenH / 2;
	};

	/**
	 * Math.random()*4 lies in [0, 4), so adding 1 and truncating yields 1 to 4, one per corner,
	 * each 1 px inside the edge. For example, with screenW 800 and chW 100, case 2 gives chX 699.
	 */
	protected void setchickentobox() {

		boxplace = (int) ((Math.random() * 4) + 1);

		switch (boxplace) {
		case 1:
			chX = 1;
			chY = 1;

			break;
		case 2:
			chX = screenW - chW - 1;
			chY = 1;
			break;
		case 3:
			chX = 1;
			chY = screenH - chH - 1;
			break;
		case 4:
			chX = screenW - chW - 1;
			chY = screenH - chH - 1;
			break;
		default:
			break;
		}
	}

	/**
	 * Same corner choice as setchickentobox, using the enemy size.
	 */
	protected void setbirdtobox() {

		boxplace = (int) ((Math.random() * 4) + 1);

		switch (boxplace) {
		case 1:
			birdX = 1;
			birdY = 1;

			break;
		case 2:
			birdX = screenW - birdW - 1;
			birdY = 1;
			break;
		case 3:
			birdX = 1;
			birdY = screenH - birdH - 1;
			break;
		case 4:
			birdX = screenW - birdW - 1;
			birdY = screenH - birdH - 1;
			break;
		default:
			break;
		}
	}

	/**
	 * Animates the corner boxes after a hit. The frame counter swaps images at 1, 8, 16, 24 and
	 * 32, and after 36 it stops the animation and resets to 1, so the next hit starts with an
	 * immediate swap. Freshly decoded images are scaled later in the same frame by scalePics.
	 */
	protected void boxchanger() {
		switch (boxcounter) {
		case 1:
			box01 = BitmapFactory
					.decodeResource(getResources(), R.drawable.balfent02);
			box02 = BitmapFactory.decodeResource(getResources(),
					R.drawable.jobbfent02);
			box03 = BitmapFactory.decodeResource(getResources(),
					R.drawable.ballent02);
			box04 = BitmapFactory.decodeResource(getResources(),
					R.drawable.jobblent02);
			break;
		case 8:
			box01 = BitmapFactory
					.decodeResource(getResources(), R.drawable.balfent01);
			box02 = BitmapFactory.decodeResource(getResources(),
					R.drawable.jobbfent01);
			box03 = BitmapFactory.decodeResource(getResources(),
					R.drawable.ballent01);
			box04 = BitmapFactory.decodeResource(getResources(),
					R.drawable.jobblent01);
			break;
		case 16:
			box01 = BitmapFactory
					.decodeResource(getResources(), R.drawable.balfent03);
			box02 = BitmapFactory.decodeResource(getResources(),
					R.drawable.jobbfent03);
			box03 = BitmapFactory.decodeResource(getResources(),
					R.drawable.ballent03);
			box04 = BitmapFactory.decodeResource(getResources(),
					R.drawable.jobblent03);
			break;
		case 24:
			box01 = BitmapFactory
					.decodeResource(getResources(), R.drawable.balfent01);
			box02 = BitmapFactory.decodeResource(getResources(),
					R.drawable.jobbfent01);
			box03 = BitmapFactory.decodeResource(getResources(),
					R.drawable.ballent01);
			box04 = BitmapFactory.decodeResource(getResources(),
					R.drawable.jobblent01);
			break;
		case 32:
			box01 = BitmapFactory
					.decodeResource(getResources(), R.drawable.balfent02);
			box02 = BitmapFactory.decodeResource(getResources(),
					R.drawable.jobbfent02);
			box03 = BitmapFactory.decodeResource(getResources(),
					R.drawable.ballent02);
			box04 = BitmapFactory.decodeResource(getResources(),
					R.drawable.jobblent02);
			break;
		default:
			break;
		}
		boxcounter++;
		if (boxcounter > 36) {
			boxplay = false;
			boxcounter = 1;
		}

	}

	/**
	 * Twelve-frame animation: new images are decoded at frames 1, 4, 8 and 12, and each frame
	 * rescales exp to an eighth of the screen width. When the counter passes 12, it is reset and
	 * the explosion ends.
	 */
	protected void explosion() {
		switch (expcounter) {
		case 1:
			exp = BitmapFactory.decodeResource(getResources(), R.drawable.robbanas01);
			break;
		case 4:
			exp = BitmapFactory.decodeResource(getResources(), R.drawable.robbanas02);
			break;
		case 8:
			exp = BitmapFactory.decodeResource(getResources(), R.drawable.robbanas03);
			break;
		case 12:
			exp = BitmapFactory.decodeResource(getResources(), R.drawable.robbanas04);
			break;
		default:
			break;
		}
		exp = Bitmap.createScaledBitmap(exp, screenW / 8, screenW / 8, true);
		expcounter++;
		if (expcounter > 12) {
			expcounter = 1;
			expl = false;
		}

	}

	/**
	 * Lasts 10 calls: the counter goes from 1 up to 11, and then the animation ends and the
	 * counter is reset to 1.
	 */
	protected void minus_explosion() {
		if (min) {
			minus = BitmapFactory.decodeResource(getResources(),
					R.drawable.minusz10);
		}

		mincounter++;
		if (mincounter > 10) {
			mincounter = 1;
			min = false;
		}

	}

	/**
	 * Shared animation for targets and enemies: the counter starts at 0, images change at 4, 8, 12
	 * and 16, and after 16 it wraps to 1.
	 */
	protected void enemychanger() {
		switch (enemycounter) {

		case 4:
			birdpic = BitmapFactory.decodeResource(getResources(),
					R.drawable.enemy01);
			chicken = BitmapFactory.decodeResource(getResources(),
					R.drawable.target01);

			break;
		case 8:
			birdpic = BitmapFactory.decodeResource(getResources(),
					R.drawable.enemy02);
			chicken = BitmapFactory.decodeResource(getResources(),
					R.drawable.target02);
			break;
		case 12:
			birdpic = BitmapFactory.decodeResource(getResources(),
					R.drawable.enemy03);
			chicken = BitmapFactory.decodeResource(getResources(),
					R.drawable.target03);
			break;
		case 16:
			birdpic = BitmapFactory.decodeResource(getResources(),
					R.drawable.enemy02);
			chicken = BitmapFactory.decodeResource(getResources(),
					R.drawable.target02);
			break;
		default:
			break;
		}
		enemycounter++;
		if (enemycounter > 16) {
			enemycounter = 1;
		}

	}

	public float getDogX() {
		return dogX;
	}

	public float getDogY() {
		return dogY;
	}

	/**
	 * Called by checkLevel after levels has already been raised, so the extra target comes on
	 * entering level 2, 3, 5 or 7.
	 */
	protected void createonemoresprite() {
		if (levels == 2 || levels == 3 || levels == 5 || levels == 7) {
			sprites.add(createSprite(R.drawable.target01));
		}
	}

	/**
	 * Player, targets, enemies and boxes become squares of screenW/8 and the star a square of
	 * screenW/16; with screenW 800, that is 100 px and 50 px.
	 */
	private void scalePics() {
		// scale

		bgr = Bitmap.createScaledBitmap(bgr, screenW, screenH, true);
		dog = Bitmap.createScaledBitmap(dog, screenW / 8, screenW / 8, true);
		chicken = Bitmap.createScaledBitmap(chicken, screenW / 8, screenW / 8,
				true);
		birdpic = Bitmap.createScaledBitmap(birdpic, screenW / 8, screenW / 8,
				true);

		star = Bitmap.createScaledBitmap(star, screenW / 16, screenW / 16, true);

		box01 = Bitmap.createScaledBitmap(box01, screenW / 8, screenW / 8, true);
		box02 = Bitmap.createScaledBitmap(box02, screenW / 8, screenW / 8, true);
		box03 = Bitmap.createScaledBitmap(box03, screenW / 8, screenW / 8, true);
		box04 = Bitmap.createScaledBitmap(box04, screenW / 8, screenW / 8, true);
	}

	public int getGamestate() {
		return gamestate;
	}

	public void setGamestate(int gamestate) {
		this.gamestate = gamestate;
	}

	/**
	 * Reads screenLayout through reflection and falls back to 1 on any failure, which masks to the
	 * small size class. Each size class maps to a fixed width and height; onDraw later replaces
	 * them with the real canvas size.
	 */
	protected void checkScreensize() { // auto detection of screen size
		final Configuration conf = this.getResources().getConfiguration();

		int screenLayout = 1;
		try {
			Field field = conf.getClass().getDeclaredField("screenLayout");
			screenLayout = field.getInt(conf);
		} catch (Exception ex) {
		}

		screenType = screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		sizecounter = screenType;

		if (sizecounter == Configuration.SCREENLAYOUT_SIZE_SMALL) { // size -> small
			screenW = 320;
			screenH = 240;
		}
		if (sizecounter == Configuration.SCREENLAYOUT_SIZE_NORMAL) { // size -> normal
			screenW = 480;
			screenH = 320;
		}
		if (sizecounter == Configuration.SCREENLAYOUT_SIZE_LARGE) { // size -> large
			screenW = 800;
			screenH = 480;
		}
		if (sizecounter == Configuration.SCREENLAYOUT_SIZE_XLARGE) { // size -> xlarge
			screenW = 1200;
			screenH = 800;
		}
	}

}
