/*
 * Declares the app's C2D_MESSAGE permission name as a constant, nested like Android's own
 * Manifest.permission class.
 */
package ro.ixvoza.romaniidanseaza;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE= "ro.ixvoza.romaniidanseaza.permission.C2D_MESSAGE";
    }
}
