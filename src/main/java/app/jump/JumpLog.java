package app.jump;

/**
 * log does nothing, so no JumpLog call produces output.
 */
public class JumpLog {
	// Logging is disabled in this build.
	public static void log(String tag, String text) {
	}
}
