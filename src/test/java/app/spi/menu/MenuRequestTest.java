/*
 * Checks MenuRequest in two cases. A signed-in user gets five menus in a fixed order, and the
 * firstPage entry points at a path under ServerUrls.appHost. An unknown token gets code -1 and an
 * empty menu list.
 */
package app.spi.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import api.base.Replies;
import app.businesscard.CardManager;
import app.businesscard.ServerUrls;

/** The menu list that drives the main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class MenuRequestTest {

    @Test
    public void menusComeInServerOrderWithTheWebTabOnTheServer() {
        Replies.signIn("alice", "alice123");
        MenuResponse response = Replies.send(new MenuRequest(), new MenuResponse());

        assertEquals(0, response.code);
        // Joining the codes with a trailing space lets a single assertion check both which menus
        // came and their order.
        StringBuilder codes = new StringBuilder();
        for (MenuItem item : response.menus) {
            codes.append(item.menuCode).append(' ');
            if (item.menuCode.equals("firstPage")) assertTrue(item.url, item.url.startsWith(ServerUrls.appHost + "/h/"));
        }
        assertEquals("message addressBook firstPage workSation mine ", codes.toString());
    }

    /** An unknown token answers -1, the code on which the app logs the user out. */
    @Test
    public void callWithUnknownTokenAnswersMinusOne() {
        // Setting the token directly skips login, so this case needs no signIn.
        CardManager.getInstance().token = "no-such-token";
        MenuResponse response = Replies.send(new MenuRequest(), new MenuResponse());

        assertEquals(-1, response.code);
        assertEquals(0, response.menus.size());
    }
}
