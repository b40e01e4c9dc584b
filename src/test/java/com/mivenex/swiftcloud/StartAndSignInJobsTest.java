/*
 * Robolectric tests that drive the app from its Splash start-up through the intro pages, sign-in,
 * the routing that follows each user's login status, PIN entry, the forced password change, guest
 * use and sign-up. Each test edits the settings row or saved preferences before building the first
 * activity, then steps through screens with the inherited next, tap, type and waitFor helpers. The
 * assertions check both what the screens and dialogs show and what changed in the backend's data
 * tables and session map. The order matters: settings and preferences are read when Splash or
 * Login starts, so they must be set before setup().
 */
package com.mivenex.swiftcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import unnamed.FailDialog;
import unnamed.PreferenceStore;
import unnamed.SupplierGroupList;

/** Start-up, the intro pages, sign-in and its routing, PIN, password change, guest use and sign-up. */
public class StartAndSignInJobsTest extends JobTest {

    // ---- start-up ----

    @Test
    public void startUpGoesThroughTheIntroPagesToLoginWithTheSettingsLabels() {
        // the store page can't be had here: the app goes on to the intro pages, with no update to offer
        FirstImageUrl first = next(Robolectric.buildActivity(Splash.class).setup().get(), FirstImageUrl.class);
        // getBooleanExtra is given true as its default, so reading false proves Splash put the
        // extra in explicitly as false rather than leaving it out.
        assertFalse(first.getIntent().getBooleanExtra("newVersion", true));
        Login login = launch();
        assertEquals("E-mail address", ((EditText) login.findViewById(R.id.edtEmail)).getHint().toString());
        assertEquals("Remember me", text(login, R.id.txtRememberMe));
        assertEquals("Forgotten password?", text(login, R.id.txtForgotPassword));
    }

    @Test
    public void startUpShowsTheWelcomeTextWhenTheSettingsAskForIt() {
        // The flag goes into the settings row before Splash is built, because the start-up reads
        // the settings when it runs.
        settings().put("SHOW_WELCOME", "Y");
        WelcomeText welcome = next(Robolectric.buildActivity(Splash.class).setup().get(), WelcomeText.class);
        assertEquals("Welcome to Small Beer", text(welcome, R.id.txtWelcomeText));
        // getLastLoadData returns what was last passed to loadData; the check is a substring, so
        // any markup around the sentence does not matter.
        String page = shadowOf((WebView) welcome.findViewById(R.id.webView)).getLastLoadData().data;
        assertTrue(page, page.contains("Order from all your drinks suppliers in one place."));
        tap(welcome, R.id.btnContinue);
        assertNotNull(next(welcome, Login.class));
    }

    @Test
    public void startUpLogsInAgainWithRememberedCredentials() {
        // Splash goes straight on to the main menu here, with no login screen, because
        // startRemembering saved the credentials first.
        MainMenu menu = next(startRemembering("anna@example.com", "secret1"), MainMenu.class);
        assertNotNull(menu);
        // The session map gives the user id behind each session id, so "1" shows the remembered
        // sign-in ran as user 1.
        assertEquals("1", backend.data.sessions.get(app.getSessionId()));
    }

    /** Remembered credentials of a user whose company join is pending: the server's message, then the main menu as that user. */
    @Test
    public void startUpWithRememberedCredentialsShowsThePendingCompanyMessage() {
        Splash splash = startRemembering("eve@example.com", "secret5");
        // The server's message must be closed before the main menu is opened.
        assertTrue(dialogText().contains("Waiting for approval"));
        tapDialog(R.id.btnDialogPositive);
        assertNotNull(next(splash, MainMenu.class));
        // The session belongs to user 5, the remembered user, so routing on the pending status did
        // not sign anyone else in.
        assertEquals("5", backend.data.sessions.get(app.getSessionId()));
    }

    /** Remembered credentials, but the server can't be reached for the sign-in: the login screen. */
    @Test
    public void startUpWhoseRememberedSignInFailsOpensTheLoginScreen() {
        Splash splash = startRemembering("anna@example.com", "secret1");
        // The backend is stopped only once Splash's logoView is set, which the wait ties to the
        // settings being loaded, so the remembered sign-in fails rather than the settings request.
        waitFor("the settings", () -> splash.logoView != null);
        backend.stop();
        assertNotNull(next(splash, Login.class));
    }

    /** Starts the app from Splash with the user's credentials remembered from an earlier sign-in. */
    private Splash startRemembering(String email, String password) {
        // A SESSION_ID setting is put in place before Splash starts, as the guest test below does
        // too.
        settings().put("SESSION_ID", "S-APP");
        PreferenceStore prefs = new PreferenceStore(app);
        // These keys must match the ones the app reads; a mismatch would send Splash to the login
        // screen instead.
        prefs.putBoolean("rememberMe", true);
        prefs.putString("email", email);
        prefs.putString("password", password);
        // setup() runs create, start and resume, so Splash's start-up work begins here; callers
        // follow it with next().
        return Robolectric.buildActivity(Splash.class).setup().get();
    }

    // ---- log in ----

    @Test
    public void rightPasswordOpensTheMainMenu() {
        MainMenu menu = signIn("anna@example.com", "secret1");
        assertNotNull(menu);
        assertEquals("1", backend.data.sessions.get(app.getSessionId()));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        Login login = logIn("anna@example.com", "wrong");
        // One dialog text holds both the failure title and the server's reason, so the two
        // substrings are checked in that text.
        String text = dialogText();
        assertTrue(text, text.contains("Sign in failed"));
        assertTrue(text, text.contains("The e-mail address or password is not correct."));
    }

    @Test
    public void rememberMeKeepsTheCredentialsForTheNextLogin() {
        Login login = launch();
        // Remember me is tapped before the credentials are typed, so the preference is on when the
        // login succeeds.
        tap(login, R.id.relRememberMe);
        type(login, R.id.edtEmail, "anna@example.com");
        type(login, R.id.edtPassword, "secret1");
        tap(login, R.id.btnLogin);
        next(login, MainMenu.class);
        // A brand-new Login is built, so its fields can only be filled from what the first sign-in
        // saved.
        Login again = Robolectric.buildActivity(Login.class).setup().get();
        assertEquals("anna@example.com", text(again, R.id.edtEmail));
        assertEquals("secret1", text(again, R.id.edtPassword));
    }

    @Test
    public void languageIsChosenBeforeLoggingIn() {
        // With both flags set, the login screen shows the language spinner and refuses to log in
        // until a language is picked.
        settings().put("SHOW_LANGUAGE_FLAG", "Y");
        settings().put("STORE_LANGUAGE_FLAG", "Y");
        Login login = launch();
        Spinner languages = (Spinner) login.findViewById(R.id.spnLanguageSpinner);
        waitFor("the languages", () -> languages.getAdapter() != null);
        // Four entries are expected in the adapter once it is set.
        assertEquals(4, languages.getAdapter().getCount());
        type(login, R.id.edtEmail, "anna@example.com");
        type(login, R.id.edtPassword, "secret1");
        tap(login, R.id.btnLogin);
        assertTrue(dialogText().contains("Please select a language before logging in"));
        // The warning is closed so that the spinner selection and the second login tap are not
        // hidden behind it.
        messageDialog().dismiss();
        // The language change finishes later, so the test waits until the app's language id reads
        // FR before tapping login again.
        languages.setSelection(2);
        waitFor("the language", () -> "FR".equals(app.getLanguageId()));
        tap(login, R.id.btnLogin);
        assertNotNull(next(login, MainMenu.class));
    }

    @Test
    public void forgottenPasswordSendsATemporaryOne() {
        Login login = launch();
        type(login, R.id.edtEmail, "anna@example.com");
        tap(login, R.id.txtForgotPassword);
        assertTrue(dialogText().contains("Send a new password to this e-mail address?"));
        tapDialog(R.id.btnDialogPositive);
        assertTrue(dialogText().contains("A temporary password has been sent to anna@example.com."));
        // find returns the user row with that e-mail; the reset gives it a temporary password and
        // the reset login status.
        Map<String, String> anna = backend.data.find("users", "EMAIL", "anna@example.com");
        assertEquals("temp1", anna.get("TEMP_PASSWORD"));
        assertEquals("UserPasswordReset", anna.get("LOGIN_STATUS"));
    }

    @Test
    public void loginOffersTheUpdateWhenTheStoreHasANewVersion() {
        // The first launch is only run for its start-up state; its result is dropped and a second
        // Login is built with newVersion true.
        launch();
        Login login = Robolectric.buildActivity(Login.class, new Intent(app, Login.class).putExtra("newVersion", true)).setup().get();
        // getLatestAlertDialog gives the dialog most recently shown, here the update offer made
        // while the second Login was set up.
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(update.isShowing());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The store intent may start after the click returns, so it is peeked until present and
        // then taken with getNextStartedActivity.
        waitFor("the store", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals("market://details?id=com.mivenex.smallbeer", shadowOf(login).getNextStartedActivity().getDataString());
    }

    // ---- routing on the login status ----

    @Test
    public void noCompanyAsksAndCreateOpensCompanySetup() {
        // This user has no company: the positive button opens CompanySetup here, and the next test
        // takes the negative one to CompanySearch.
        Login login = logIn("carl@example.com", "secret3");
        assertTrue(dialogText().contains("Your account is not linked to a company."));
        tapDialog(R.id.btnDialogPositive);
        assertNotNull(next(login, CompanySetup.class));
    }

    @Test
    public void noCompanyAsksAndFindOpensCompanySearch() {
        Login login = logIn("carl@example.com", "secret3");
        assertTrue(dialogText().contains("No company yet"));
        tapDialog(R.id.btnDialogNegative);
        assertNotNull(next(login, CompanySearch.class));
    }

    @Test
    public void noSupplierOpensLinkToSupplier() {
        // A user with no supplier goes straight to LinkToSupplier, with no dialog in between.
        Login login = logIn("dora@example.com", "secret4");
        assertNotNull(next(login, LinkToSupplier.class));
    }

    @Test
    public void pendingCompanyTellsTheUserAndOpensTheMainMenu() {
        Login login = logIn("eve@example.com", "secret5");
        assertTrue(dialogText().contains("Your request to join the company is waiting for its administrator."));
        tapDialog(R.id.btnDialogPositive);
        assertNotNull(next(login, MainMenu.class));
    }

    @Test
    public void supplierListStatusOpensTheUsersSuppliers() {
        // The supplier list arrives as a serializable intent extra, so the order checked is the
        // order the routing put into it.
        Suppliers suppliers = next(logIn("gina@example.com", "secret7"), Suppliers.class);
        SupplierGroupList list = (SupplierGroupList) suppliers.getIntent().getSerializableExtra("SUPPLIERITEMLIST");
        assertEquals(2, list.getItems().size());
        assertEquals("Hopworks Brewery", list.getItems().get(0).getName());
        assertEquals("Clearcut Glassware", list.getItems().get(1).getName());
    }

    // ---- PIN ----

    @Test
    public void pinEntryChecksThePinThenOpensTheMainMenu() {
        PinAuthentication pin = next(logIn("ben@example.com", "secret2"), PinAuthentication.class);
        assertEquals("Enter the 4-digit PIN we have sent you", text(pin, R.id.txtHeader));
        // A wrong PIN comes first so the fail dialog and its retry are tested, and then the right
        // PIN is entered into the emptied boxes.
        enterPin(pin, "9999");
        // Both the type and isShowing are checked because the latest dialog can still be an
        // earlier one while the PIN check is running.
        waitFor("the fail dialog", () -> ShadowDialog.getLatestDialog() instanceof FailDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRetry).performClick();
        // The right PIN is typed only once the boxes are empty; if the retry cleared them later,
        // it would wipe the new digits.
        waitFor("the PIN boxes to clear", () -> text(pin, R.id.edtPinCharacter1).isEmpty());
        enterPin(pin, "1234");
        assertNotNull(next(pin, MainMenu.class));
    }

    @Test
    public void pinCanBeSentAgainAndSupportMailed() {
        PinAuthentication pin = next(logIn("ben@example.com", "secret2"), PinAuthentication.class);
        TextView body = (TextView) pin.findViewById(R.id.txtBody);
        ClickableSpan[] links = ((Spanned) body.getText()).getSpans(0, body.getText().length(), ClickableSpan.class);
        // links[0] is the resend link, as the message checked next shows.
        links[0].onClick(body);
        assertTrue(dialogText().contains("We have sent your PIN again to ben@example.com."));
        TextView footer = (TextView) pin.findViewById(R.id.txtFooter);
        ((Spanned) footer.getText()).getSpans(0, footer.getText().length(), ClickableSpan.class)[0].onClick(footer);
        // getNextStartedActivity takes the intent that the footer's link started.
        Intent mail = shadowOf(pin).getNextStartedActivity();
        // The mail intent is sent to a fixed mail app package, and its first recipient is the
        // support address.
        assertEquals("com.google.android.gm", mail.getComponent().getPackageName());
        assertEquals("support@vendor.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    // ---- forced password change ----

    @Test
    public void passwordResetMakesTheUserChooseANewPassword() {
        Login login = logIn("fred@example.com", "secret6");
        assertTrue(dialogText().contains("Please choose a new password."));
        tapDialog(R.id.btnDialogPositive);
        ChangePassword change = next(login, ChangePassword.class);
        type(change, R.id.edtEmail, "fred@example.com");
        type(change, R.id.edtPassword, "Newpass7");
        // The confirmation differs from the password only in the case of one letter, so the
        // comparison is case-sensitive.
        type(change, R.id.edtConfirmPassword, "newpass7");
        tap(change, R.id.btnChangePassword);
        assertEquals("Passwords do not match", String.valueOf(((EditText) change.findViewById(R.id.edtConfirmPassword)).getError()));
        // The stored PASSWORD still equals this fixed encoded value here and a different one after
        // the real change, so a mismatch reaches no server update.
        assertEquals("c2VjcmV0Ng==", backend.data.find("users", "EMAIL", "fred@example.com").get("PASSWORD"));
        type(change, R.id.edtConfirmPassword, "Newpass7");
        tap(change, R.id.btnChangePassword);
        assertTrue(dialogText().contains("Your password has been changed."));
        tapDialog(R.id.btnDialogPositive);
        // After the positive button is pressed, the change screen closes itself.
        assertTrue(change.isFinishing());
        Map<String, String> fred = backend.data.find("users", "EMAIL", "fred@example.com");
        assertEquals("TmV3cGFzczc=", fred.get("PASSWORD"));
        // Once changed, the login status moves from the reset status to OFFERS, so the next
        // sign-in is not routed back here.
        assertEquals("OFFERS", fred.get("LOGIN_STATUS"));
    }

    // ---- guest use ----

    @Test
    public void guestRegistersAtASupplierFromTheWelcomePage() {
        settings().put("SHOW_WELCOME", "Y");
        // With the location required, the spinner's row 0 is the prompt and row 1 is the first
        // real location.
        settings().put("LOCATION_MANDATORY", "Y");
        TempUserRegisterLogin register = guestScreen();
        Spinner locations = (Spinner) register.findViewById(R.id.spnUserLocation);
        waitFor("the locations", () -> locations.getAdapter() != null);
        assertEquals("Select your location", locationName(locations, 0));
        assertEquals("Hopworks Brewery", locationName(locations, 1));
        locations.setSelection(1);
        type(register, R.id.edtName, "Hugo Park");
        type(register, R.id.edtEmail, "hugo@example.com");
        type(register, R.id.edtPassword, "Hugo1234");
        type(register, R.id.edtConfirmPassword, "Hugo1234");
        tap(register, R.id.btnRegister);
        assertNotNull(next(register, MainMenu.class));
        Map<String, String> hugo = backend.data.find("users", "EMAIL", "hugo@example.com");
        // The single name field "Hugo Park" is stored as FIRST_NAME "Hugo", so the app splits the
        // typed name.
        assertEquals("Hugo", hugo.get("FIRST_NAME"));
        Map<String, String> link = backend.data.find("links", "CMP_ID", hugo.get("CMP_ID"));
        // The new company is linked to supplier 10, the location picked at row 1.
        assertEquals("10", link.get("SUPP_ID"));
        // The session now belongs to the new user's USR_ID.
        assertEquals(hugo.get("USR_ID"), backend.data.sessions.get(app.getSessionId()));

        // later he signs in with the password he typed
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.edtEmail, "hugo@example.com");
        type(login, R.id.edtPassword, "Hugo1234");
        tap(login, R.id.btnLogin);
        assertNotNull(next(login, MainMenu.class));
    }

    @Test
    public void guestLogsInFromTheMainMenu() {
        // With TEMP_USER set to Y, start-up signs in as a guest and opens the main menu with no
        // credentials.
        settings().put("SESSION_ID", "S-APP");
        settings().put("TEMP_USER", "Y");
        MainMenu menu = next(Robolectric.buildActivity(Splash.class).setup().get(), MainMenu.class);
        // The session's user id is looked up in users to show the guest account has TEMP_USER Y.
        Map<String, String> guestUser = backend.data.find("users", "USR_ID", backend.data.sessions.get(app.getSessionId()));
        assertEquals("Y", guestUser.get("TEMP_USER"));
        tap(menu, R.id.txtAccountRef);
        TempUserRegisterLogin guest = next(menu, TempUserRegisterLogin.class);
        // txt_login switches the guest screen from registering to its sign-in form.
        tap(guest, R.id.txt_login);
        type(guest, R.id.edtLoginEmail, "anna@example.com");
        type(guest, R.id.edtLoginPassword, "secret1");
        tap(guest, R.id.btnLogin);
        assertNotNull(next(guest, MainMenu.class));
        // After the guest signs in, the session moves to user 1.
        assertEquals("1", backend.data.sessions.get(app.getSessionId()));
    }

    // ---- sign-up ----

    @Test
    public void signUpCreatesTheCompanyAndAsksToConnectToTheSupplier() {
        Login login = launch();
        tap(login, R.id.txtSignup);
        SignUpStepOne one = next(login, SignUpStepOne.class);
        Spinner questions = (Spinner) one.findViewById(R.id.spnQuestions);
        // The wait needs all three questions present, so that selecting row 1 picks a loaded
        // question.
        waitFor("the questions", () -> questions.getAdapter() != null && questions.getAdapter().getCount() == 3);
        questions.setSelection(1);
        type(one, R.id.edtCompanyName, "Harbour Cafe Ltd");
        type(one, R.id.edtFirstnName, "Ivy");
        type(one, R.id.edtSecondName, "Stone");
        type(one, R.id.edtEmail, "ivy@example.com");
        type(one, R.id.edtPassword, "Ivy12345");
        type(one, R.id.edtConfirmPassword, "Ivy12345");
        type(one, R.id.edtAnswer, "Leeds");
        tap(one, R.id.btnNext);
        SignUpStepTwo two = next(one, SignUpStepTwo.class);
        type(two, R.id.edtTelephone, "01632 960111");
        type(two, R.id.edtMobile, "07700 900111");
        // The terms image is tapped before Finish, which the sign-up needs.
        tap(two, R.id.imgTermsAndConditions);
        tap(two, R.id.btnFinish);
        assertTrue(dialogText().contains("Your account and company Harbour Cafe Ltd have been created."));
        tapDialog(R.id.btnDialogPositive);
        Map<String, String> ivy = backend.data.find("users", "EMAIL", "ivy@example.com");
        // Row 1 of the questions spinner is stored as this QUESTION text.
        assertEquals("In which town were you born?", ivy.get("QUESTION"));
        assertEquals("Leeds", ivy.get("ANSWER"));
        assertEquals("Harbour Cafe Ltd", backend.data.find("companies", "CMP_ID", ivy.get("CMP_ID")).get("COMPANY_NAME"));

        // After the confirmation, step two opens the supplier's detail screen.
        SupplierDetailWhiteLable supplier = next(two, SupplierDetailWhiteLable.class);
        // The supplier's name is filled in later, so the account code is typed only once it shows.
        waitFor("the supplier", () -> "Hopworks Brewery".equals(text(supplier, R.id.txtCompanyName)));
        type(supplier, R.id.edtAccountCode, "ACC3");
        tap(supplier, R.id.btnRequestNewAccount);
        assertTrue(dialogText().contains("Your request to connect with Hopworks Brewery has been sent."));
        Map<String, String> link = backend.data.find("links", "CMP_ID", ivy.get("CMP_ID"));
        assertEquals("ACC3", link.get("ACCOUNT_REF"));
        // A new request starts as Pending with the typed code as ACCOUNT_REF.
        assertEquals("Pending", link.get("STATUS"));
        tapDialog(R.id.btnDialogPositive);
        assertNotNull(next(supplier, Login.class));
    }

    @Test
    public void signUpChecksTheEmailAndLinksTheTerms() {
        Login login = launch();
        tap(login, R.id.txtSignup);
        SignUpStepOne one = next(login, SignUpStepOne.class);
        EditText email = (EditText) one.findViewById(R.id.edtEmail);
        // Focus moves from the e-mail field to the answer field; it is that loss of focus that
        // starts the check for an existing account.
        email.requestFocus();
        email.setText("anna@example.com");
        one.findViewById(R.id.edtAnswer).requestFocus();
        assertTrue(dialogText().contains("An account with the e-mail address anna@example.com already exists."));
        tapDialog(R.id.btnDialogPositive);
        tap(one, R.id.txtTermsConditions);
        Intent terms = shadowOf(one).getNextStartedActivity();
        assertEquals(TermsAndConditions.class.getName(), terms.getComponent().getClassName());
        // The terms screen is told it was opened from sign-up through the "from" extra.
        assertEquals("signup", terms.getStringExtra("from"));
        tap(one, R.id.txtPrivacyPolicy);
        assertEquals(PrivacyPolicy.class.getName(), shadowOf(one).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- helpers ----

    private Map<String, String> settings() {
        // Returns the first settings row itself, so the tests change the values the app later
        // reads.
        return backend.data.table("settings").get(0);
    }

    /** The login screen after typing the e-mail and password and tapping log in. */
    private Login logIn(String email, String password) {
        // Returns the Login screen itself; callers wait on it with next() or read the dialog it
        // shows.
        Login login = launch();
        type(login, R.id.edtEmail, email);
        type(login, R.id.edtPassword, password);
        tap(login, R.id.btnLogin);
        return login;
    }

    /** From the start to the welcome page, then its sign-in link, as a guest. */
    private TempUserRegisterLogin guestScreen() {
        WelcomeText welcome = next(Robolectric.buildActivity(Splash.class).setup().get(), WelcomeText.class);
        WebView page = (WebView) welcome.findViewById(R.id.webView);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "app://login");
        return next(welcome, TempUserRegisterLogin.class);
    }

    private void tapDialog(int buttonId) {
        // Buttons are found by id in the custom message dialog, not through the AlertDialog button
        // constants.
        Dialog dialog = messageDialog();
        dialog.findViewById(buttonId).performClick();
    }

    private void enterPin(PinAuthentication pin, String digits) {
        int[] ids = {R.id.edtPinCharacter1, R.id.edtPinCharacter2, R.id.edtPinCharacter3, R.id.edtPinCharacter4};
        // Each digit goes into its own box, so digits needs at least four characters or substring
        // throws; the done action on the fourth box then submits.
        for (int i = 0; i < 4; i++) {
            type(pin, ids[i], digits.substring(i, i + 1));
        }
        ((EditText) pin.findViewById(ids[3])).onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    private static String locationName(Spinner spinner, int position) {
        // The cast needs the spinner's adapter to hold LocationItem objects.
        return ((unnamed.LocationItem) spinner.getAdapter().getItem(position)).getName();
    }

    private static String text(Activity activity, int id) {
        // The id must name a TextView (an EditText counts), or the cast throws.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
