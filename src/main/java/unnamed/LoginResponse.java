package unnamed;

/**
 * The reply to a login.
 */
public class LoginResponse {
}
