package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gardevo.activity.set_pack.ActivitySet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.businesscard.CardManager;
import e.i.f.f0.token.TokenCheckParser;

/** The forced logout's MarkerModel goes over EventBus and closes the open settings screen. */
@RunWith(RobolectricTestRunner.class)
public class LogoutHandlerTest {

    @Test
    public void minusOneReplyClosesOpenSettingsThroughEventBus() {
        // No stored token, so the foreground token check does not run for this screen.
        CardManager.getInstance().token = null;
        ActivityController<ActivitySet> controller = Robolectric.buildActivity(ActivitySet.class).setup();
        ActivitySet settings = controller.get();
        assertFalse(settings.isFinishing());

        TokenCheckParser reply = new TokenCheckParser();
        reply.parseResponse("{\"code\":-1,\"message\":\"token invalid\",\"data\":{}}");
        new LogoutHandler(null).onResult(reply);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(settings.isFinishing());
        controller.destroy();
    }
}
