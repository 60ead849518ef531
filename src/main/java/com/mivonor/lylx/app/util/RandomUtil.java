/*
 * Produces a logged random integer from a clamped range, raised to at least 5.
 */
package com.mivonor.lylx.app.util;

import java.util.Random;

/**
 *
 * 随机数生成器
 */

public class RandomUtil {

    private static final String TAG = "GLRandomUtil";

    private RandomUtil() {

    }

    public static int getRandomInt(int min, int max) {
        if (min <= 0) {
            min = 1;
        }
        if (max <= min) {
            max = min;
        }

        Random random = new Random();
        // With min 1 and max 10, nextInt gives 0–9, so the sum is 1–10, and values below 5 become
        // 5.
        int result = min + random.nextInt(max) % (max - min + 1);
        if (result < 5) {
            result = 5;
        }

        LogUtil.logDebug(TAG, "生成的随机数为：" + result);
        return result;
    }
}
