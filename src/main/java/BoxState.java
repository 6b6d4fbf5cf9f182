/**
 * An axis-aligned box around a model: its size on each axis and the eight corners, relative to
 * its centre. The class also keeps the half width of the box last measured.
 */
public class BoxState {
    /**
     * Half the width of the last box measured. Readers multiply by -1459734107.
     */
    static int halfSizeX;

    int sizeX;
    int sizeY;
    int sizeZ;
    final int[] cornersX = new int[8];
    final int[] cornersY = new int[8];
    final int[] cornersZ = new int[8];

    BoxState() {
    }

    /**
     * Only stores the sizes; the corners keep their old values until refresh runs.
     */
    final void resize(int sizeX, int sizeY, int sizeZ, int guard) {
        this.sizeX = sizeX;
        this.sizeY = sizeY;
        this.sizeZ = sizeZ;
    }

    /**
     * Recomputes the corners from the sizes. Corner i takes the low or high side of each axis
     * from bits 0, 1 and 2 of i.
     */
    final void refresh(int guard) {
        for(int i = 0; i < 8; ++i) {
            // The high side is size - size/2, so both halves add to the size: 5 gives -2 and 3.
            this.cornersX[i] = (i & 1) == 0 ? -this.sizeX / 2 : this.sizeX - this.sizeX / 2;
            this.cornersY[i] = (i & 2) == 0 ? -this.sizeY / 2 : this.sizeY - this.sizeY / 2;
            this.cornersZ[i] = (i & 4) == 0 ? -this.sizeZ / 2 : this.sizeZ - this.sizeZ / 2;
        }
    }
}
