// Stand-in for acplibrary's ACProgressConstant: the two spin directions of ACProgressFlower.
package cc.cloudist.acplibrary;

public final class ACProgressConstant {

    public static final int DIRECT_CLOCKWISE = 0;
    public static final int DIRECT_ANTI_CLOCKWISE = 1;

    private ACProgressConstant() {
    }
}
