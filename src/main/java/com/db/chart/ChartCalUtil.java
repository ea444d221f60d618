package com.db.chart;

public class ChartCalUtil {

    /**
     * @param offset
     *            偏移
     * @param x1
     *            点1的x值
     * @param y1
     *            点1的y值
     * @param x2
     *            x1相邻点的x值
     * @param y2
     *            点2的y值
     * @return 返回偏移后对应的x值
     * */
    public static float calOffsetX(float offset, float x1, float y1, float x2,
            float y2) {
        // Scales the segment's x-span by offset/length. Example: (0,0) to (3,4) has length 5, so
        // offset 10 gives an x shift of 6.
        return (x2 - x1) * offset / getZ(x1, y1, x2, y2);
    }

    /**
     * @param offset
     *            偏移
     * @param x1
     *            点1的x值
     * @param y1
     *            点1的y值
     * @param x2
     *            点1相邻点的x值
     * @param y2
     *            点2的y值
     * @return 返回偏移后对应的y值
     * */
    public static float calOffsetY(float offset, float x1, float y1, float x2,
            float y2) {
        // Same scaling for y. Example: (0,0) to (3,4) with offset 10 gives 8.
        return (y2 - y1) * offset / getZ(x1, y1, x2, y2);
    }

    /**
     * Length of the segment from point 1 to point 2. If both points coincide this is 0, and the
     * callers then divide by zero, giving NaN or Infinity.
     */
    private static float getZ(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt((y2 - y1) * (y2 - y1) + (x2 - x1)
                * (x2 - x1));
    }

}
