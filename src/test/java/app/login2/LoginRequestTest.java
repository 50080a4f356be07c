/*
 * Sends LoginRequest through Replies and checks both outcomes. Correct credentials give code 0 and
 * a token that the world maps back to the account, and CardManager then holds that token. A wrong
 * password gives a nonzero code, a message and no token.
 */
package app.login2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import api.base.Replies;
import app.businesscard.CardManager;
import stub.World;

/** Log in with account and password against the business server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginRequestTest {

    @Test
    public void seededUserGetsTokenThatNamesThem() {
        LoginRequest request = new LoginRequest();
        request.userCode = "alice";
        request.password = "alice123";
        LoginResponse response = Replies.send(request, new LoginResponse());

        assertEquals(0, response.code);
        assertFalse(response.token.isEmpty());
        assertEquals("alice", World.get().userByToken(response.token).account);
        // Success also shows in the CardManager singleton, not only in the reply.
        assertEquals(response.token, CardManager.getInstance().token);
    }

    @Test
    public void wrongPasswordIsRefusedWithAMessage() {
        LoginRequest request = new LoginRequest();
        request.userCode = "alice";
        request.password = "not-her-password";
        LoginResponse response = Replies.send(request, new LoginResponse());

        assertNotEquals(0, response.code);
        assertFalse(response.message.isEmpty());
        // A refused login leaves the token null rather than empty.
        assertNull(response.token);
    }
}
