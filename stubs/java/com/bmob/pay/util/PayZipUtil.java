// Stand-in for the Bmob pay SDK's PayZipUtil: the body is taken as plain UTF-8 text, not unzipped.
package com.bmob.pay.util;

import java.nio.charset.StandardCharsets;

public final class PayZipUtil {
    private PayZipUtil() {
    }

    public static String unzip(byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
