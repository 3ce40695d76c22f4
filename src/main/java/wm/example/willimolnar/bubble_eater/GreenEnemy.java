/*
 * Draws one bitmap that chases the player across the BubbleEater view. Each onDraw call first runs
 * update, which rereads the view and bitmap sizes and the player's position from the view. It then
 * moves 3 pixels horizontally and 2 vertically toward that position and clamps the bitmap's corner
 * inside the view before drawing it. isCollition tests a point against the current box.
 */
package wm.example.willimolnar.bubble_eater;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class GreenEnemy {
    int enemyX = 0, enemyY = 0;
    int greverseX = 1;
    int greverseY = 1;
    int enemyW, enemyH;
    int angleb;
    BubbleEater view;
    Bitmap greenenemy;
    int screenH, screenW;
    GameActivity game;
    float dogX, dogY;

    /**
     * Leaves view and the bitmap null; update reads both, so they must be set before onDraw.
     */
    public GreenEnemy(int birdX, int birdY, int birdW, int birdH) {
        this.enemyX = birdX;
        this.enemyY = birdY;
        this.enemyW = birdW;
        this.enemyH = birdH;

    }

    public GreenEnemy(int birdX, int birdY, int birdW, int birdH, int angleb, BubbleEater view) {
        this.enemyX = birdX;
        this.enemyY = birdY;
        this.enemyW = birdW;
        this.enemyH = birdH;
        this.angleb = angleb;
        this.view = view;

    }

    public GreenEnemy(BubbleEater view,Bitmap bmp) {
        this.view=view;
        this.greenenemy= bmp;
        // enemyH and screenH are still 0 here, so this yields -1; update clamps a negative Y to 1.
        enemyY = ( int )(Math.random() * (screenH - enemyH) - 1);

    }

    private void update() {
        screenW = view.getWidth();
        screenH = view.getHeight();
        enemyW = greenenemy.getWidth();
        enemyH = greenenemy.getHeight();
        dogX=view.getDogX();
        dogY=view.getDogY();
        // Move towards the player
       if (enemyX>dogX) {
           enemyX-=3;
       } else if (enemyX<=dogX) {
           enemyX+=3;
       }
        if (enemyY>dogY) {
            enemyY-=2;
        } else if (enemyY<=dogY) {
            enemyY+=2;
        }

        if (enemyX > screenW - enemyW || enemyX <= 0) {
            greverseX = greverseX * ( -1 );
        }
        if (enemyY > screenH - enemyH || enemyY <= 0) {
            greverseY = greverseY * ( -1 );
        }

        // The clamp runs after the chase step, so following the player can never push the box past
        // the view edges.
        if (enemyY<0) {
            enemyY=1;
        }
        if (enemyY>screenH-enemyH) {
            enemyY=screenH-enemyH;

        }
        if (enemyX<=0) {
            enemyX=1;
        }
        if (enemyX>screenW-enemyW)
        {
            enemyX=screenW-enemyW;

        }


    }

    public void onDraw(Canvas canvas) {
        update();
        canvas.drawBitmap(greenenemy,enemyX,enemyY,null);

    }


    /**
     * Strict bounds: a point lying on the box edge does not count as a hit.
     */
    public boolean isCollition(float x2,float  y2) {
        return x2 > enemyX && x2 < enemyX + enemyW && y2 > enemyY && y2 < enemyY + enemyH;
    }

    public int getEnemyX() {
        return enemyX;
    }

    public void setEnemyX(int enemyX) {
        this.enemyX = enemyX;
    }

    public int getEnemyY() {
        return enemyY;
    }

    public void setEnemyY(int enemyY) {
        this.enemyY = enemyY;
    }

    public int getBirdW() {
        return enemyW;
    }

    public void setBirdW(int birdW) {
        this.enemyW = birdW;
    }

    public int getBirdH() {
        return enemyH;
    }

    public void setBirdH(int birdH) {
        this.enemyH = birdH;
    }

    public Bitmap getBmp() {
        return greenenemy;
    }

    public void setBmp(Bitmap greenenemy) {
        this.greenenemy = greenenemy;
    }


}
