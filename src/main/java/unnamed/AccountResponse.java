package unnamed;

/**
 * The customer's account page (DisplayCustAccountInfo): the result holds the account information,
 * which holds the page as HTML.
 */
public class AccountResponse {
    public Result result;

    /**
     * getResult().getAccountInfo().getHtml() throws NullPointerException if either level was never
     * set.
     */
    public Result getResult() {
        return this.result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public static class Result {
        public Info accountInfo;

        public Info getAccountInfo() {
            return this.accountInfo;
        }

        public void setAccountInfo(Info accountInfo) {
            this.accountInfo = accountInfo;
        }
    }

    public static class Info {
        public String html;

        public String getHtml() {
            return this.html;
        }

        public void setHtml(String html) {
            this.html = html;
        }
    }
}
