/*
 * Part of the backend stand-in (see Backend): one server action, answering a request with the
 * reply XML.
 */
package standin;

public interface Action {

    String answer(Request request);
}
