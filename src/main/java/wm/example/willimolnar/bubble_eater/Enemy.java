/*
 * Moves one bitmap around the BubbleEater view in a random bounce and reports whether a point hits
 * it. Each onDraw call first runs update, which rereads the view and bitmap sizes, adds a random
 * step in the current direction, flips any direction that has reached an edge and clamps the
 * position back inside, then draws the bitmap there. Both direction fields start at 1, so the
 * first moves go right and down.
 */
package wm.example.willimolnar.bubble_eater;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Enemy {
    int birdX = 0, birdY = 0;
    int breverseX = 1;
    int breverseY = 1;
    int birdW, birdH;
    int angleb;
    BubbleEater view;
    Bitmap bmp;
    int screenH, screenW;
    int level;
    GameActivity game;
    int birdplus;
    float dogX, dogY;

    public Enemy(int birdX, int birdY, int birdW, int birdH) {
        this.birdX = birdX;
        this.birdY = birdY;
        this.birdW = birdW;
        this.birdH = birdH;

    }

    public Enemy(int birdX, int birdY, int birdW, int birdH, int angleb, BubbleEater view) {
        this.birdX = birdX;
        this.birdY = birdY;
        this.birdW = birdW;
        this.birdH = birdH;
        this.angleb = angleb;
        this.view = view;

    }

    public Enemy(BubbleEater view,Bitmap bmp) {
        this.view=view;
        this.bmp = bmp;
        // screenH and birdH are still 0 here, so this yields -1; update later clamps a negative Y
        // to 1.
        birdY = ( int )(Math.random() * (screenH - birdH) - 1);

    }

    private void update() {
        screenW = view.getWidth();
        screenH = view.getHeight();
        birdW = bmp.getWidth();
        birdH = bmp.getHeight();
        // Steps run from 0 up to 1/80 of the width and 1/40 of the height: an 800x480 view gives 0
        // to 9 pixels across and 0 to 11 down.
        birdX += (int)(Math.random()*screenW/80)* breverseX;
        birdY += (int)(Math.random()*screenH/40)* breverseY;
        dogX=view.getDogX();
        dogY=view.getDogY();

        // The flip comes before the clamp, so a box pushed past an edge is pulled back and its
        // next step moves away from that edge.
        if (birdX > screenW - birdW || birdX <= 0) {
            breverseX = breverseX * ( -1 );
        }
        if (birdY > screenH - birdH || birdY <= 0) {
            breverseY = breverseY * ( -1 );
        }

        if (birdY<0) {
            birdY=1;
        }
        if (birdY>screenH-birdH) {
            birdY=screenH-birdH;

        }
        if (birdX<=0) {
            birdX=1;
        }
        if (birdX>screenW-birdW)
        {
            birdX=screenW-birdW;

        }


    }

    public void onDraw(Canvas canvas) {
        update();
        canvas.drawBitmap(bmp,birdX,birdY,null);
    }

    public void  clearEnemy() {
        birdX=2;
        birdY=2;

    }

    /**
     * Strict comparisons, so a point exactly on the border is not a hit.
     */
    public boolean isCollition(float x2,float  y2) {
        return x2 > birdX && x2 < birdX + birdW && y2 > birdY && y2 < birdY + birdH;
    }


    public int getBirdX() {
        return birdX;
    }

    public void setBirdX(int birdX) {
        this.birdX = birdX;
    }

    public int getBirdY() {
        return birdY;
    }

    public void setBirdY(int birdY) {
        this.birdY = birdY;
    }

    public int getBirdW() {
        return birdW;
    }

    public void setBirdW(int birdW) {
        this.birdW = birdW;
    }

    public int getBirdH() {
        return birdH;
    }

    public void setBirdH(int birdH) {
        this.birdH = birdH;
    }


    public Bitmap getBmp() {
        return bmp;
    }

    public void setBmp(Bitmap bmp) {
        this.bmp = bmp;
    }

    protected void speedupdate() {

        // Levels 2 to 4 set birdplus to 0 and levels above 5 set it to 1; level 5 and levels below
        // 2 leave it unchanged.
        if (level==2) {birdplus=0;}
        if (level==3) {birdplus=0;}
        if (level==4) {birdplus=0;}
        if (level>5) {birdplus=1;}

    }


}
