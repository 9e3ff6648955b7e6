package ua.org.allevio.v1510.maze3d;

import android.content.Context;

/** The menu scene's sky: SkyBox01 with its own texture. */
public class SkyBoxMenu extends SkyBox01 {
    public SkyBoxMenu(Context context) {
        super(context, "skyboxmenu.pkm");
    }

    public void load_SkyBoxMenu() {
        load_SkyBox01();
    }
}
