// Stand-in for acplibrary's ACProgressConstant: the spin direction the app hands ACProgressFlower.
package cc.cloudist.acplibrary;

public final class ACProgressConstant {

    public static final int DIRECT_CLOCKWISE = 0;

    private ACProgressConstant() {
    }
}
