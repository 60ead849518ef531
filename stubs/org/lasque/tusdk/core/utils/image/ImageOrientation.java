// Stand-in for the TuSDK image SDK (not served by any registry): how an image is turned (degrees clockwise) and whether it is mirrored.
package org.lasque.tusdk.core.utils.image;

public enum ImageOrientation {
    Up(0, false), Down(180, false), Left(270, false), Right(90, false),
    UpMirrored(0, true), DownMirrored(180, true), LeftMirrored(270, true), RightMirrored(90, true);

    private final int degree;
    private final boolean mirrored;

    ImageOrientation(int degree, boolean mirrored) {
        this.degree = degree;
        this.mirrored = mirrored;
    }

    public int getDegree() {
        return degree;
    }

    public boolean isMirrored() {
        return mirrored;
    }
}
