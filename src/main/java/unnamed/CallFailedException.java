/*
 * Chained exception built either with no cause or wrapping a Throwable.
 */
package unnamed;

public class CallFailedException extends ChainedException {

  public CallFailedException() {
    super();
  }

  public CallFailedException(Throwable t) {
    super(t);
  }

}
