/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package ua.org.allevio.v1510.maze3d;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "ua.org.allevio.v1510.maze3d.permission.C2D_MESSAGE";
    }
}
