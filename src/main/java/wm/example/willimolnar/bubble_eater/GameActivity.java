/*
 * Shows the BubbleEater game view full screen in landscape and turns a double BACK press into a
 * game-state change. A first press, or one more than a second after the last, only records the
 * time and shows a hint; a second quick press sets state 8 if the view reports 5, otherwise 9.
 * Stopping the activity also finishes it.
 */
package wm.example.willimolnar.bubble_eater;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

public class GameActivity extends Activity {

private BubbleEater view;
        int gamestate;
        private long backPressedTime = 0; // used by onBackPressed()

@Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // Hide the title bar

        try {
            view = new BubbleEater(this);
        } catch (InterruptedException e) {

        }
    setContentView(view);
}
@Override
public void onStart() {
    super.onStart();
}


@Override
public void onBackPressed() {
        // A second BACK press within one second changes the game state

        long t = System.currentTimeMillis();
        if ((t - backPressedTime) > 1000) { // 1000 milliseconds == 1 second
        backPressedTime = t;
        Toast.makeText(this, "Press back again to MENU!", Toast.LENGTH_SHORT).show();
        } else {
            gamestate=view.getGamestate();
            // Any state other than 5, including 8 or 9 themselves, leads to 9.
            if (gamestate==5) {
                view.setGamestate(8);
            } else{
                view.setGamestate(9);

            }
        }
}

@Override
protected void onStop() {
    try {
        super.onStop();

        Toast.makeText(this, "Bye!", Toast.LENGTH_SHORT).show(); // just a little user feedback
        // Finishing in onStop closes the activity once it leaves the screen, rather than leaving
        // it to be resumed later.
        finish();
    } catch(Exception e) {
            e.getStackTrace();
    }
}

    }
