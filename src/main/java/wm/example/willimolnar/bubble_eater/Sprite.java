/*
 * Moves one bitmap around the BubbleEater view in a random bounce and tests points against it.
 * Each onDraw first runs update, which rereads the sizes, takes a random step, flips direction at
 * an edge and clamps the position into the view before drawing. Here both directions start at -1,
 * so the first moves go left and up.
 */
package wm.example.willimolnar.bubble_eater;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Sprite {
    int chX = 1, chY = 150;
    int breverseX = -1;
    int breverseY = -1;
    int chW, chH;
    int anglech;
    BubbleEater view;
    Bitmap bmp;
    int screenH, screenW;

    /**
     * bmp stays null here; update reads its size, so setBmp must come before onDraw.
     */
    public Sprite(int birdX, int birdY, int birdW, int birdH, int angleb, BubbleEater view) {
        this.chX = birdX;
        this.chY = birdY;
        this.chW = birdW;
        this.chH = birdH;
        this.anglech = angleb;
        this.view = view;

    }

    public Sprite(BubbleEater view, Bitmap bmp) {
        this.view = view;
        this.bmp = bmp;
        // screenW is still 0 here, so chX starts at 0; the first update subtracts a step, sees chX
        // <= 0, flips to moving right and clamps chX to 1. chY starts between 1 and 300.
        chX = screenW;
        chY = (int) (Math.random() * 300 + 1);

    }
    private void update() {
        screenW = view.getWidth();
        screenH = view.getHeight();
        chW = bmp.getWidth();
        chH = bmp.getHeight();
        chX += (int)(Math.random()*screenW/80)* breverseX;
        chY += (int)(Math.random()*screenH/40)* breverseY;

        if (chX > screenW - chW || chX <= 0) {
            breverseX = breverseX * ( -1 );
        }
        if (chY > screenH - chH || chY <= 0) {
            breverseY = breverseY * ( -1 );
        }

        if (chY<0) {
            chY=1;
        }
        if (chY>screenH-chH) {
            chY=screenH-chH;

        }
        if (chX<=0) {
            chX=1;
        }
        if (chX>screenW-chW)
        {
            chX=screenW-chW;

        }


    }

    public void onDraw(Canvas canvas) {
        update();
        canvas.drawBitmap(bmp,chX,chY,null);
    }

    public void  cleerSprite() {
        chX=100;
        chY=100;

    }

    /**
     * Strict bounds: a point lying on the box edge is not a hit.
     */
    public boolean isCollition(float x2,float  y2) {
        return x2 > chX && x2 < chX + chW && y2 > chY && y2 < chY + chH;
    }

    public int getChX() {
        return chX;
    }

    public void setChX(int chX) {
        this.chX = chX;
    }

    public int getChY() {
        return chY;
    }

    public void setChY(int chY) {
        this.chY = chY;
    }

    public int getChW() {
        return chW;
    }

    public void setChW(int chW) {
        this.chW = chW;
    }

    public int getChH() {
        return chH;
    }

    public void setChH(int chH) {
        this.chH = chH;
    }

    public int getAnglech() {
        return anglech;
    }

    public void setAnglech(int anglech) {
        this.anglech = anglech;
    }

    public BubbleEater getView() {
        return view;
    }

    public void setView(BubbleEater view) {
        this.view = view;
    }

    public Bitmap getBmp() {
        return bmp;
    }

    public void setBmp(Bitmap bmp) {
        this.bmp = bmp;
    }


}
