/*
 * Holds this package's C2D_MESSAGE permission name as a string constant.
 */
package tw.talbeto.and.lhjx;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "tw.talbeto.and.lhjx.permission.C2D_MESSAGE";
    }
}
