package com.mivenex.swiftcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.mivenex.smallbeer.R;

import org.junit.Test;

public class SignInTest extends JobTest {

    @Test
    public void rightPasswordOpensTheMainMenu() {
        MainMenu menu = signIn("anna@example.com", "secret1");
        assertNotNull(menu);
        assertEquals("1", backend.data.sessions.get(app.getSessionId()));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        Login login = launch();
        type(login, R.id.edtEmail, "anna@example.com");
        type(login, R.id.edtPassword, "wrong");
        tap(login, R.id.btnLogin);
        String text = dialogText();
        assertTrue(text, text.contains("Sign in failed"));
    }
}
