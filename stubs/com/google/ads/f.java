// Stand-in for the old ad SDK's ad size.
package com.google.ads;

public class f {

    /** The banner, 320 x 50 dp. */
    public static final f a = new f(320, 50);

    final int width;
    final int height;

    private f(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
