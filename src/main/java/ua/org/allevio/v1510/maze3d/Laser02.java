package ua.org.allevio.v1510.maze3d;

import android.content.Context;

/** The laser beam: 4 units along +x from the emitter for orientation 0, placed as Laser01. */
public class Laser02 extends Laser01 {
    public Laser02(Context context) {
        super(context, "laser02");
    }

    public void load_Laser02() {
        load_Laser01();
    }
}
