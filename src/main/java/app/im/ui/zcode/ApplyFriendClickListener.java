/*
 * Draws cutLayout into a bitmap, writes it as a JPEG to one fixed file in the cache directory
 * (each tap overwrites it), and shares that file through a FileProvider content URI with authority
 * packageName + ".provider". If writing fails, nothing is shared.
 */
package app.im.ui.zcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.gardevo.activity.activity_zcode.ActivityZCode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shares a picture of the QR card through the system share sheet.
 */
public class ApplyFriendClickListener implements View.OnClickListener {
    private final ActivityZCode zCodeActivity;

    public ApplyFriendClickListener(ActivityZCode zCodeActivity) {
        this.zCodeActivity = zCodeActivity;
    }

    @Override
    public void onClick(View v) {
        File file = new File(zCodeActivity.getCacheDir(), "_temp_code.jpg");
        try {
            View card = zCodeActivity.cutLayout;
            // createBitmap rejects a zero width or height, so a view that has not been laid out
            // yet gives a 1×1 image instead of an exception.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(card.getWidth(), 1), Math.max(card.getHeight(), 1), Bitmap.Config.ARGB_8888);
            card.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            Uri uri = FileProvider.getUriForFile(zCodeActivity, zCodeActivity.getPackageName() + ".provider", file);
            share.putExtra(Intent.EXTRA_STREAM, uri);
            // Without this grant, the receiving app could not open the content URI.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.setType("image/*");
            zCodeActivity.startActivity(Intent.createChooser(share, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
