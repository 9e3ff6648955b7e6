package ua.org.allevio.v1510.maze3d;

import android.content.Context;

/** Round doors and level 7's roof hatches: Door01's panel and textures, given the door's floor z. */
public class DoorKrug01 extends Door01 {
    public DoorKrug01(Context context) {
        super(context);
    }

    public void load_DoorKrug01() {
        load_Door01();
    }

    @Override
    public void draw(float x, float y, float z, int direction, float offset, int texture) {
        super.draw(x, y, z + 0.5f, direction, offset, texture);
    }
}
