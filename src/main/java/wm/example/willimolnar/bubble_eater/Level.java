/*
 * Holds a single level number behind a getter and setter.
 */
package wm.example.willimolnar.bubble_eater;

public class Level {
    int level;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
