package api.base;

import static org.junit.Assert.assertNotNull;

import com.gardevo.AppDriver;

import app.businesscard.CardManager;
import stub.BizServer;
import stub.World;

/**
 * For the request tests: sends a request the way the app does (its own send) to the business
 * server stand-in and runs the main looper until the reply has reached the callback.
 */
public final class Replies {

    private Replies() {
    }

    public static <T extends BaseResponse> T send(BaseRequest request, T response) {
        BizServer.start();
        final BaseResponse[] got = new BaseResponse[1];
        request.send(response, r -> got[0] = r);
        new AppDriver().waitFor(() -> got[0] != null, 10000);
        assertNotNull("no reply from " + request.getPath(), got[0]);
        return response;
    }

    /**
     * Signs the user in on the stand-in and keeps the token where LoginResponse puts it, for the
     * tests of the later calls (the login call itself is tested in LoginRequestTest).
     */
    public static void signIn(String account, String password) {
        BizServer.start();
        CardManager.getInstance().token = World.get().login(account, password);
    }
}
