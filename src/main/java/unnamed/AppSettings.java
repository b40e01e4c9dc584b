package unnamed;

/**
 * The client settings the server sends at start-up (GetDefaultScheme).
 */
public class AppSettings {
}
