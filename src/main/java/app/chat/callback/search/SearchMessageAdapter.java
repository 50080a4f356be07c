/*
 * Binds local chat-search results to rows. Each row shows the sender and time, then one body
 * chosen by message type: text with emoji, an image preview scaled into a size box, or a file icon
 * with its name. Pixel limits are computed once from dp in the constructor and reused for every
 * image row. Taps on an image open PhotoViewActivity, and taps on a file go to ActivityFileOpen
 * with the whole message.
 */
package app.chat.callback.search;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.gardevo.R;
import com.gardevo.activity.ActivityFileOpen;
import com.gardevo.activity.activity_show_photo.PhotoViewActivity;

import app.businesscard.CardManager;
import app.businesscard.ServerUrls;
import app.db.model.UserInfo2;
import app.util.DensityUtil;
import app.util.EmojiUtils;
import app.util.UserCache;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.bumptech.glide.Glide;

public class SearchMessageAdapter extends RecyclerView.Adapter {
    /**
     * This is the caller's list, read directly by count and bind. The caller must notify the
     * adapter after changing it.
     */
    public List<PIMMsgInfo> messages;

    public Context context;
    /**
     * These three limits stay 0 only until the constructor sets them from dp values.
     */
    public float maxItemWidth = 0;
    public float maxItemHeight = 0;
    public float minItemSize = 0;


    public SearchMessageAdapter( Context context, List<PIMMsgInfo> messages ) {
        this.messages = messages;
        this.context = context;
        // A 30 dp minimum side and a 108 by 192 dp maximum box. On a density-1 screen these are
        // 30, 108 and 192 px.
        minItemSize = DensityUtil.dpToPx( context, 30 );
        maxItemWidth = DensityUtil.dpToPx( context, 108 );
        maxItemHeight = DensityUtil.dpToPx( context, 192 );
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int i ) {
        SearchMessageViewHolder viewHolder = (SearchMessageViewHolder) holder;
        PIMMsgInfo msgInfo = messages.get( i );

        // Rows are recycled, so the image and file-name views are hidden first. Each branch below
        // then shows only what its message type needs.
        viewHolder.imageView.setVisibility( View.GONE );
        viewHolder.fileNameView.setVisibility( View.GONE );

        // Messages whose senderId matches the signed-in user get the my_t label and the
        // search_my_txt colour instead of a cached name.
        String myId = CardManager.getInstance().userCardInfo.userId;
        if ( ( msgInfo.msg.senderId + "" ).equals( myId ) ){
            viewHolder.timeView.setText( context.getString( R.string.my_t ) + "  " +
                    DateFormat.getDateTimeInstance().format( new Date( msgInfo.msg.timestamp/1000 ) ) );
            viewHolder.timeView.setTextColor( context.getResources().getColor(
                    R.color.search_my_txt ) );
        } else {
            // friend.userName is read right away, so loadUserInfo must return an object. An empty
            // or null name leaves only the two spaces before the time.
            UserInfo2 friend = UserCache.getInstance().loadUserInfo( msgInfo.msg.senderId + "" );
            String name = "";
            if ( !TextUtils.isEmpty( friend.userName ) ){
                name = friend.userName;
            }
            viewHolder.timeView.setText( name + "  " +
                    DateFormat.getDateTimeInstance().format( new Date( msgInfo.msg.timestamp/1000 ) ) );
            viewHolder.timeView.setTextColor( context.getResources().getColor(
                    R.color.text_black ) );
        }

        // 1 - text; 2 - img; others - file;
        if ( msgInfo.msg.getMsgType() == 1 ){
            viewHolder.contentView.setVisibility( View.VISIBLE );
            viewHolder.imageView.setVisibility( View.GONE );
            // EmojiUtils.replaceEmoji turns the stored text into a CharSequence with emoji before
            // it is shown.
            viewHolder.contentView.setText( EmojiUtils.replaceEmoji( context, msgInfo.msg.content ) );
        }else if ( msgInfo.msg.getMsgType() == 2 ){

            viewHolder.imageView.setVisibility( View.VISIBLE );
            viewHolder.contentView.setVisibility( View.GONE );

            // These params are changed in place and applied to the view below.
            ViewGroup.LayoutParams params = viewHolder.imageView.getLayoutParams();

            int width = msgInfo.msg.width;
            int height = msgInfo.msg.height;
            Point point = new Point();
            // A zero width or height means no stored size, and the preview takes the whole
            // maximum box.
            if ( width == 0 || height == 0 ){
                width =  ( int ) maxItemWidth;
                height = ( int ) maxItemHeight;
                point.x = width;
                point.y = height;
            } else {
                // 按最大宽高等比缩小，缩小后的边不小于最小尺寸
                if ( width > maxItemWidth ){
                    // Width is scaled first. For example, on a density-1 screen a 216 by 100 image
                    // gives 216 / 108 = 2, so height becomes 50 and width 108. A height below 30
                    // would be raised to 30.
                    height = ( int ) ( height / ( width / maxItemWidth ) );
                    if ( height < minItemSize ){
                        height = ( int ) minItemSize;
                    }
                    width = ( int ) maxItemWidth;
                }
                if ( height > maxItemHeight ){
                    // Then height is scaled. For example, 100 by 400 gives 400 / 192 ≈ 2.08, so
                    // width becomes 48 and height 192. A width below 30 is set to 30 while height
                    // stays 192, so the aspect ratio is not kept.
                    width = ( int ) ( width / ( height / maxItemHeight ) );
                    if ( width < minItemSize ){
                        width = ( int ) minItemSize;
                        height = ( int ) maxItemHeight;
                    }else {
                        height = ( int ) maxItemHeight;
                    }
                }

                point.x = width;
                point.y = height;

            }

            if ( point.x == -1 ){
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.height = point.y;
                viewHolder.imageView.setMaxWidth( ( int ) maxItemWidth );
                viewHolder.imageView.setMinimumWidth( ( int ) minItemSize );
            } else {
                // The computed size is written into the params and set back on the view, so each
                // recycled image row gets its own size.
                params.width = point.x;
                params.height = point.y;
                viewHolder.imageView.setLayoutParams( params );
            }

            // The content holds a path that is appended to ServerUrls.appHost to build the image
            // URL.
            Glide.with( context )
                    .load( ServerUrls.appHost + msgInfo.msg.content ) //String URI
                    .placeholder( R.mipmap.img_loading_pro ) //等待时显示
                    .error( R.mipmap.img_loading_err ) //如果Url无效 或者加载出错显示
                    .into(viewHolder.imageView); //View

            viewHolder.imageView.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View view ) {
                    long current = System.currentTimeMillis();
                    // Content starting with "<R>" is not opened. A pictureBig toast is shown
                    // instead.
                    if ( !msgInfo.msg.content.startsWith( "<R>" ) ){
                        PhotoViewActivity.start( context, ServerUrls.appHost + msgInfo.msg.content );
                    } else {
                        Toast.makeText( context, context.getString( R.string.pictureBig ), Toast.LENGTH_SHORT ).show();
                    }
                }
            } );

        }else {
            viewHolder.imageView.setVisibility( View.VISIBLE );
            viewHolder.contentView.setVisibility( View.GONE );

            // The raw content is the fallback path. When the content is JSON, remote_path replaces
            // it, and optString gives "" when the key is absent.
            String url = msgInfo.msg.content;
            try {
                JSONObject json = new JSONObject( msgInfo.msg.content );
                url = json.optString( "remote_path" );
            } catch ( JSONException e ) {
                e.printStackTrace();
            }
            String [] ss = url.split( "/" );
            viewHolder.fileNameView.setVisibility( View.VISIBLE );
            // On a parse failure the name view shows the unknown-file label.
            try {
                // The content is parsed again for file_name. A missing or empty name falls back to
                // the nullFile string.
                JSONObject json = new JSONObject( msgInfo.msg.content );
                String fileName = json.optString( "file_name" );
                if ( TextUtils.isEmpty( fileName ) ){
                    fileName = context.getString( R.string.nullFile );
                }
                viewHolder.fileNameView.setText( fileName );
            } catch ( JSONException e ) {
                e.printStackTrace();
                viewHolder.fileNameView.setText( context.getString( R.string.nullFile ) );
            }
            // The icon is picked by the lowercase extension of the remote path. Unmatched
            // extensions get the unknown icon.
            Glide.with( context ).clear( viewHolder.imageView );
            // For example, a path ending in "Report.DOCX" is lowercased to ".docx" and gets the
            // word icon.
            if ( url.toLowerCase().endsWith( ".txt" ) ){
                viewHolder.imageView.setImageResource( R.mipmap.img_chat_txt );
            }else if ( url.toLowerCase().endsWith( ".doc" ) || url.toLowerCase().endsWith( ".docx" ) ){
                viewHolder.imageView.setImageResource( R.mipmap.img_chat_word );
            }else if ( url.toLowerCase().endsWith( ".xls" ) || url.toLowerCase().endsWith( ".xlsx" ) || url.toLowerCase().endsWith( ".xlsm" ) ){
                viewHolder.imageView.setImageResource( R.mipmap.img_chat_excel );
            }else if ( url.toLowerCase().endsWith( ".ppt" ) || url.toLowerCase().endsWith( ".pptx" ) ){
                viewHolder.imageView.setImageResource( R.mipmap.img_chat_ppt );
            }else if ( url.toLowerCase().endsWith( ".rar" ) || url.toLowerCase().endsWith( ".zip" ) ){
                viewHolder.imageView.setImageResource( R.mipmap.img_chat_rar );
            }else {
                viewHolder.imageView.setImageResource( R.mipmap.img_chat_unknow );
            }

            viewHolder.imageView.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View view ) {
                    // The whole message is passed, so the file screen receives all the message
                    // fields.
                    ActivityFileOpen.openFromMessage( context, msgInfo.msg );
                }
            } );
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup viewGroup, int i ) {
        // With a null root, the layout_* attributes on the row's root element are not applied, and
        // RecyclerView gives the row default layout params.
        View view = LayoutInflater.from( viewGroup.getContext() ).inflate( R.layout.item_search_chat_history, null );
        return new SearchMessageViewHolder( view );
    }

    public class SearchMessageViewHolder extends RecyclerView.ViewHolder {
        public TextView timeView;
        public TextView contentView;
        public TextView fileNameView;
        public ImageView imageView;

        public SearchMessageViewHolder( View itemView ) {
            super(itemView);
            // The view ids are used exactly as they appear in the item layout.
            imageView = ( ImageView ) itemView.findViewById( R.id.imageIiew );
            timeView = ( TextView ) itemView.findViewById( R.id.itemTime );
            contentView = ( TextView ) itemView.findViewById( R.id.txtContent );
            fileNameView = ( TextView ) itemView.findViewById( R.id.fileName );
        }
    }
}
