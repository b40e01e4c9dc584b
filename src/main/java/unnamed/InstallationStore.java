package unnamed;

/**
 * Where an installation's registration stands.
 */
public class InstallationStore {
  /**
   * The registration states, with REGISTER_ERROR kept apart from UNREGISTERED.
   */
  public enum RegistrationStatus {
    ATTEMPT_MIGRATION,
    NOT_GENERATED,
    UNREGISTERED,
    REGISTERED,
    REGISTER_ERROR
  }
}
