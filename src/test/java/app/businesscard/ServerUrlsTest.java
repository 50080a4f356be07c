/*
 * Checks ServerUrls.buildThumbUrl against the configured appHost: a plain path, a JSON object and
 * a JSON array each give the host, the small path and the 80_80 size query, while null, "" and an
 * empty array give "".
 */
package app.businesscard;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Thumbnail URLs of avatars and pictures (every avatar the app shows). */
@RunWith(RobolectricTestRunner.class)
public class ServerUrlsTest {

    @Test
    public void buildThumbUrlAcceptsPathObjectAndArray() {
        String host = ServerUrls.appHost;
        assertEquals(host + "/up/a.jpg?_ps_=80_80", ServerUrls.buildThumbUrl("/up/a.jpg"));
        // From an object, smallFilePath is used rather than path.
        assertEquals(host + "/up/b.jpg?_ps_=80_80",
                ServerUrls.buildThumbUrl("{\"smallFilePath\":\"/up/b.jpg\",\"path\":\"/up/big.jpg\"}"));
        // From an array, only the first element's small path is used.
        assertEquals(host + "/up/c.jpg?_ps_=80_80",
                ServerUrls.buildThumbUrl("[{\"smallFilePath\":\"/up/c.jpg\"},{\"smallFilePath\":\"/x.jpg\"}]"));
    }

    @Test
    public void buildThumbUrlOfNothingIsEmpty() {
        assertEquals("", ServerUrls.buildThumbUrl(null));
        assertEquals("", ServerUrls.buildThumbUrl(""));
        assertEquals("", ServerUrls.buildThumbUrl("[]"));
    }
}
