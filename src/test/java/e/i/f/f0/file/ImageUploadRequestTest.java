/*
 * Signs in as alice, writes a PNG to a temp file and sends it with an ImageUploadRequest, reading
 * the reply through FileInfoParser. It checks the reply code, the returned path prefix and the
 * reported size. It then fetches that path from ServerUrls.appHost and compares the bytes served
 * with the file's.
 */
package e.i.f.f0.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import api.base.Replies;
import app.businesscard.ServerUrls;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/** A picture for a chat is uploaded, and the path it gets serves the same bytes. */
@RunWith(RobolectricTestRunner.class)
public class ImageUploadRequestTest {

    @Test
    public void uploadedPictureIsServedFromItsPath() throws Exception {
        Replies.signIn("alice", "alice123");
        File file = File.createTempFile("photo", ".png");
        // The blank 40 by 30 image fixes the width and height asserted below.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);

        ImageUploadRequest request = new ImageUploadRequest();
        request.file = file;
        request.uploadType = 1;
        FileInfoParser info = Replies.send(request, new FileInfoParser());

        assertEquals(0, info.code);
        // The returned path is relative, so it is joined to ServerUrls.appHost to fetch the file.
        assertTrue(info.path, info.path.startsWith("/uploadfiles/im/imuser/pic/"));
        assertEquals(40, info.width);
        assertEquals(30, info.height);
        try (InputStream in = new URL(ServerUrls.appHost + info.path).openStream()) {
            // Byte-for-byte equality means the path serves the uploaded file itself, not a
            // re-encoded copy.
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
    }
}
