package unnamed;

/**
 * The signed-in user's details.
 */
public class UserDetails {
}
