/*
 * Turns the plus panel's entries into outgoing chat messages. onCreateView builds a horizontal tab
 * strip and passes its item list to the pager. onItemSelected maps an entry's code to a picker
 * screen, which it starts with one of the request codes. onActivityResult reads each picker's
 * result back, mostly from the shared EmojiManager, ImageSelectionManager and SelectionManager
 * singletons rather than from the returned Intent. Pictures and videos go through sendPicked, and
 * picked documents are first copied into the cache by copyToCache so that a local path can be
 * sent.
 */
package app.chat.input;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gardevo.R;
import com.gardevo.activity.activity_camera.ActivityCamera;
import com.gardevo.activity.activity_map.ActivitySendLocation;
import com.gardevo.activity.activity_web.ActivityWebTitle;
import com.gardevo.activity.add_chose.ActivityTaldeTec;

import app.chat.localimage.LocalImageInfo;
import app.chat.plus.PlusPagerAdapter;
import app.chat.plus.PlusTabAdapter;
import app.chat.send.EmojiItem;
import app.chat.send.MessageSender;
import app.picker.EmojiManager;
import app.picker.ImageSelectionManager;
import app.taldetec.SelectionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Plus panel of the chat: a tab strip (tools, album) over the pages of PlusPagerAdapter. Each
 * tool entry starts a picker, and its result is sent to the open chat through MessageSender.
 */
public class ChatPlusFragment extends PanelFragment implements ItemCallback {
    /**
     * Each code selects its own branch in onActivityResult, so the values must stay distinct from
     * one another; REQUEST_LOCATION is also handed to ActivitySendLocation.start.
     */
    public static final int REQUEST_LOCATION = 122;
    public static final int REQUEST_CARD = 123;
    public static final int REQUEST_PICTURE = 124;
    public static final int REQUEST_CAMERA = 125;
    public static final int REQUEST_FILE = 324;

    /**
     * tabAdapter.selectedPosition marks the highlighted tab, and showTab keeps it in step with the
     * pager.
     */
    public RecyclerView tabView;
    public PlusTabAdapter tabAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_plus_panel, container, false);
        tabView = view.findViewById(R.id.plusTabs);
        tabView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        tabAdapter = new PlusTabAdapter(getContext(), this);
        tabView.setAdapter(tabAdapter);
        // The pages are built from the same list as the tabs (tabAdapter.items), so tab i and page
        // i stand for the same entry. bindPager calls showTab(0) at once, which reads tabAdapter,
        // so the adapter has to be assigned before this call.
        bindPager((ViewPager) view.findViewById(R.id.plusPager), new PlusPagerAdapter(getContext(), tabAdapter.items, this));
        return view;
    }

    @Override
    public void showTab(int position) {
        // A full redraw is needed so that the old tab loses its mark and the new one gains it.
        tabAdapter.selectedPosition = position;
        tabAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemSelected(EmojiItem item) {
        // The album picker is configured through fields of the shared EmojiManager, all set before
        // start(this): up to 9 items, multi-select, videos shown, and REQUEST_PICTURE as the code
        // to come back with.
        if ("photo".equals(item.code)) {
            EmojiManager manager = EmojiManager.getInstance();
            manager.multiSelect = true;
            manager.maxCount = 9;
            manager.mode = 1;
            manager.showVideo = true;
            manager.requestCode = REQUEST_PICTURE;
            manager.start(this);
        } else if ("camer".equals(item.code) || "camerphoto".equals(item.code)) {
            // The previous capture is cleared so that onActivityResult cannot resend an old
            // previewImage when the camera leaves none.
            ImageSelectionManager.getInstance().previewImage = null;
            startActivityForResult(new Intent(getContext(), ActivityCamera.class), REQUEST_CAMERA);
        } else if ("file".equals(item.code)) {
            // This is the system document picker for any type. CATEGORY_OPENABLE limits it to
            // documents whose content stream can be opened, and copyToCache relies on that stream.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, REQUEST_FILE);
        } else if ("location".equals(item.code)) {
            ActivitySendLocation.start(this, REQUEST_LOCATION, true);
        } else if ("idcard".equals(item.code)) {
            // The shared SelectionManager is prepared before the contact screen opens. pending is
            // what the REQUEST_CARD branch sends later, so clearing it keeps an earlier choice
            // from going out again.
            SelectionManager.getInstance().mode = 111;
            SelectionManager.getInstance().pending = null;
            startActivityForResult(new Intent(getContext(), ActivityTaldeTec.class), REQUEST_CARD);
        } else if (!TextUtils.isEmpty(item.code) && !"more".equals(item.code)) {
            // album entries carry the module's web address
            ActivityWebTitle.toWeb(getContext(), item.code);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker sends nothing. A result code that matches none of the branches below
        // also falls through without sending.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_PICTURE) {
            // The chosen items are read from the singleton, not from data. true is passed because
            // album durations are in milliseconds.
            ArrayList<LocalImageInfo> list = EmojiManager.getInstance().getSelectedImages();
            for (int i = 0; i < list.size(); i++) {
                sendPicked(list.get(i), true);
            }
        } else if (requestCode == REQUEST_CAMERA) {
            LocalImageInfo info = ImageSelectionManager.getInstance().previewImage;
            // A capture is sent only if it has a path. false is passed because the camera reports
            // its duration in seconds.
            if (info != null && !TextUtils.isEmpty(info.path)) {
                sendPicked(info, false);
            }
        } else if (requestCode == REQUEST_FILE && data != null && data.getData() != null) {
            // A null path means the document could not be copied, and nothing is sent.
            String path = copyToCache(data.getData());
            if (path == null) {
                return;
            }
            // The kind of message is chosen by extension, ignoring case. A name ending in .JPG
            // matches .jpg and goes as an image, one ending in .mp4 goes as a video, and one
            // ending in .pdf goes as a plain file.
            String lower = path.toLowerCase();
            if (lower.endsWith(".png") || lower.endsWith(".jpeg") || lower.endsWith(".jpg")) {
                MessageSender.getInstance().sendImage(path);
            } else if (lower.endsWith(".3gp") || lower.endsWith(".mp4") || lower.endsWith(".rmvb") || lower.endsWith(".avi")) {
                // A document video has no duration or snapshot yet. Its video mime type makes
                // sendPicked treat it as a video and read its length from the file in
                // milliseconds, which is why true is passed.
                LocalImageInfo info = new LocalImageInfo();
                info.path = path;
                info.mimeType = "video/*";
                sendPicked(info, true);
            } else {
                MessageSender.getInstance().sendFile(path);
            }
        } else if (requestCode == REQUEST_LOCATION) {
            // The location screen leaves its pick in SelectionManager.team; if that is null,
            // nothing is sent.
            if (SelectionManager.getInstance().team != null) {
                MessageSender.getInstance().sendLocation(SelectionManager.getInstance().team);
            }
        } else if (requestCode == REQUEST_CARD) {
            if (SelectionManager.getInstance().pending != null) {
                MessageSender.getInstance().sendUserCard(SelectionManager.getInstance().pending);
            }
        }
    }

    /**
     * Videos (a duration or a video type) go with a snapshot of their first frame; the rest as
     * pictures. The album gives durations in milliseconds, the camera in seconds.
     */
    public void sendPicked(LocalImageInfo info, boolean millis) {
        // A positive duration alone marks the item as a video, even when it has no mime type.
        boolean video = info.duration > 0 || (info.mimeType != null && info.mimeType.startsWith("video"));
        if (!video) {
            MessageSender.getInstance().sendImage(info.path);
            return;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(info.path);
            // The length is read from the file's metadata only when it is still unknown and
            // milliseconds are expected. A duration already known from the camera, in seconds, is
            // kept as it is.
            if (info.duration <= 0 && millis) {
                String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // The metadata duration is in milliseconds. If the value is missing, the duration
                // becomes 0. If the value is not numeric, the catch below logs the error and the
                // video is still sent.
                info.duration = d == null ? 0 : Long.parseLong(d);
            }
            // displayName holds the thumbnail path here. A new frame is grabbed only when there is
            // no path or the file at that path is gone.
            if (TextUtils.isEmpty(info.displayName) || !new File(info.displayName).exists()) {
                Bitmap frame = retriever.getFrameAtTime();
                if (frame != null) {
                    // The snapshot goes into the cache directory, named by the current time in
                    // milliseconds, as a JPEG at quality 80.
                    File snapshot = new File(getContext().getCacheDir(), System.currentTimeMillis() + ".jpg");
                    OutputStream out = new FileOutputStream(snapshot);
                    frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    out.close();
                    info.displayName = snapshot.getAbsolutePath();
                }
            }
        } catch (Exception e) {
            // A failure here is only logged: an unreadable file, bad metadata or a write error.
            // The video is still sent, possibly without a thumbnail or duration.
            e.printStackTrace();
        } finally {
            try {
                // release has its own try block, so a failure to release cannot skip the send
                // below.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // the message keeps seconds
        if (millis) {
            // Integer division truncates, so 65400 ms becomes 65. A camera duration is left
            // untouched.
            info.duration = info.duration / 1000;
        }
        MessageSender.getInstance().sendVideo(info);
    }

    /**
     * The document picker hands back a content address: its bytes are copied under the cache
     * directory with the document's own name.
     */
    public String copyToCache(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            // A file address is already a local path, so it is returned without copying.
            return uri.getPath();
        }
        String name = null;
        Cursor cursor = null;
        try {
            // The provider is asked for the document's display name. If the query fails, name
            // simply stays null.
            cursor = getContext().getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // When the provider gives no name, the last segment of the address is tried next.
        if (TextUtils.isEmpty(name)) {
            name = uri.getLastPathSegment();
        }
        // An empty name, a name with a slash, or . or .. is replaced by the current time in
        // milliseconds. This keeps the target a single entry directly under the send directory.
        if (TextUtils.isEmpty(name) || name.contains("/") || ".".equals(name) || "..".equals(name)) {
            name = String.valueOf(System.currentTimeMillis());
        }
        File dir = new File(getContext().getCacheDir(), "send");
        // The result of mkdirs is not checked. An existing directory is fine, and a directory that
        // could not be made shows up as an exception when the output file is opened.
        dir.mkdirs();
        // A document with the same name replaces the earlier copy.
        File target = new File(dir, name);
        try {
            // try-with-resources closes both streams even when the copy fails. A null stream from
            // the resolver means there is nothing to copy.
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                if (in == null) {
                    return null;
                }
                try (OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    // The bytes are copied in 8 KB chunks until read reports the end of the
                    // stream.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        } catch (Exception e) {
            // Any read or write error returns null, which onActivityResult treats as nothing to
            // send.
            e.printStackTrace();
            return null;
        }
        return target.getAbsolutePath();
    }
}
