/*
 * Carries an error message string and passes the fixed value 6 to the Indexed constructor.
 */
package unnamed;

public class ErrorWithMessage extends Indexed {
    private final String errorMessage;

    public ErrorWithMessage(String errorMessage) {
        super(6);
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

}
