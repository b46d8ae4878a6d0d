package lhg.app.callrecorderpastmaster;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具.
 */
public final class TimeUtil {
	/// 当前时间, 如 2012-08-01 12:30:05
	public static String getNow() {
		// A new formatter is made per call because SimpleDateFormat instances are not thread-safe.
		// The output uses the device's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
