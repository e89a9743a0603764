/*
 * Holds this package's C2D_MESSAGE permission name as a string constant.
 */
package xdg.divinity.android;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "xdg.divinity.android.permission.C2D_MESSAGE";
    }
}
