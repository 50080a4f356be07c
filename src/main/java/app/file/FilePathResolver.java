/*
 * Turns a content or file Uri into a filesystem path string. getPathFromUri returns the Uri's own
 * path for the file scheme. On newer API levels it dispatches by document authority (external
 * storage, downloads or media) or by the plain content scheme; on older levels it queries the Uri
 * directly. The queries go through queryDataColumn, and any case it cannot resolve gives null.
 */
package app.file;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class FilePathResolver {

    public Context context;
    public static FilePathResolver instance;
    public FilePathResolver(Context context){
        this.context = context;
    }

    public String getPathFromUri(Uri uri){
        if("file".equalsIgnoreCase(uri.getScheme())){
            return uri.getPath();
        }
        String path = null;
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT){
            if(DocumentsContract.isDocumentUri(context, uri)){
                if("com.android.externalstorage.documents".equals(uri.getAuthority())){
                    // Document ids here have the form volume:relative-path. For example,
                    // primary:DCIM/a.jpg becomes the external storage root plus /DCIM/a.jpg, and a
                    // non-primary volume leaves path null.
                    String[] split = DocumentsContract.getDocumentId(uri).split(":");
                    if("primary".equalsIgnoreCase(split[0])){
                        path = Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                }else if("com.android.providers.downloads.documents".equals(uri.getAuthority())){
                    String id = DocumentsContract.getDocumentId(uri);
                    // An id with the raw: prefix already holds an absolute path. Any other id must
                    // be numeric, because Long.valueOf throws NumberFormatException otherwise.
                    if(id.startsWith("raw:")){
                        path = id.replaceFirst("raw:", "");
                    }else{
                        path = queryDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id)), null, null);
                    }
                }else if("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    // Media ids look like image:42. The prefix picks the MediaStore collection,
                    // and the number is bound to the _id selection. Any other prefix leaves
                    // uriType null.
                    String[] split = DocumentsContract.getDocumentId(uri).split(":");
                    Uri uriType = null;
                    String type = split[0];
                    if (type.equals("image")) {
                        uriType = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if (type.equals("video")) {
                        uriType = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if (type.equals("audio")) {
                        uriType = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    path = queryDataColumn(context, uriType, "_id=?", new String[]{split[1]});
                }
            }else if("content".equalsIgnoreCase(uri.getScheme())){
                path = queryDataColumn(context, uri, null, null);
            }else if("file".equalsIgnoreCase(uri.getScheme())){
                uri.getPath();
            }
        }else{
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
            // moveToFirst returns false for an empty result, which leaves path null; the cursor is
            // closed in both cases.
            if(cursor !=null && cursor.moveToFirst()){
                int column_index
                        = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                path = cursor.getString(column_index);
            }
            if(cursor != null){
                cursor.close();
            }

        }
        return path;
    }

    /**
     * Queries only the _data column with the given selection and returns its value from the first
     * row. It returns null when the cursor is null or empty. The finally block closes the cursor
     * even when the column lookup throws.
     */
    public final String queryDataColumn(Context context, Uri uri, String sql, String[] args){
        Cursor cursor = null;
        String column = MediaStore.Images.Media.DATA;
        String[] proj = {column};
        try{
            cursor = context.getContentResolver().query(uri, proj, sql, args, null);
            if(cursor !=null && cursor.moveToFirst()){
                int columnIndex = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(columnIndex);
            }
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return null;
    }
}
