/*
 * Shows a user's QR card screen, started by either start method with the user's id as the "id"
 * extra. onCreate first makes sure the save folder exists and binds the views. It then takes one
 * of two paths. For the signed-in user's own card, it draws the card locally, builds the QR path,
 * requests the code and adds tap and long-press handlers to the QR image. For any other id, it
 * sends a friend search by numeric id. Results arrive in callbacks that receive this activity, and
 * they can read its public fields.
 */
package com.gardevo.activity.activity_zcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gardevo.R;

import app.util.FileUtils;

import app.base.BaseActivity;
import app.businesscard.CardManager;
import app.businesscard.ServerUrls;
import app.friend.FriendResult;
import app.friend.FriendSearchRequest;
import app.spi.qrcode.QrCodeRequest;
import app.spi.qrcode.QrCodeResponse;
import app.im.ui.zcode.ApplyFriendClickListener;
import app.zcode.ZCodeLoadCallback;
import app.zcode.ZCodeLongClickListener;
import app.zcode.ZCodePhotoClickListener;
import app.zcode.ZCodeRefreshClickListener;
import app.zcode.ZCodeSaveCallback;
import app.zcode.ZCodeSaveClickListener;

import java.io.File;

public class ActivityZCode extends BaseActivity {
    public ImageView avatarView;
    public LinearLayout cutLayout;
    public TextView saveButton;
    public View infoBackground;
    public ImageView qrImage;
    public String userId;
    public String qrCodePath;
    public TextView applyFriendButton;
    /**
     * Needs an Activity context, and the id is read back in onCreate as the "id" extra.
     */
    public static void start(Activity con, String id){
        Intent intent=new Intent(con,ActivityZCode.class);
        intent.putExtra("id",id);
        con.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_z_code);
        //创建用于保存的文件夹
        File file = new File(FileUtils.getSavePath(this));
        if (!file.exists())
            file.mkdirs();

        cutLayout = (LinearLayout) findViewById(R.id.toCutLayout);
        qrImage = (ImageView) findViewById(R.id.userZCode);
        // Keeps the rendered QR view in a drawing cache, so its bitmap can be read through
        // getDrawingCache.
        qrImage.setDrawingCacheEnabled(true);
        applyFriendButton = (TextView) findViewById(R.id.applyFriend);
        saveButton = (TextView) findViewById(R.id.save_location);
        saveButton.setOnClickListener(new ZCodeSaveClickListener(this));
        setTitleText(getString(R.string.idcard_code));
        // This is a local variable, so the userId field of the same name is not assigned here.
        String userId = getIntent().getStringExtra("id");
        infoBackground = (View) findViewById(R.id.layout_my_info_bg);
        // The avatar is looked up inside the info background, so that view has to be found first.
        avatarView = (ImageView) infoBackground.findViewById(R.id.avatar);
        avatarView.setOnClickListener(new ZCodePhotoClickListener(this));
        // only the own card's QR image gets click listeners
        bindQrImage:
        {
            // The own card is drawn locally, and its QR path is the app host plus the card's
            // qrPath. Any other id, including a missing one, goes through a friend search, whose
            // result brings that user's own code.
            if (CardManager.getInstance().cardInfo.uid.equals(userId)) {
                CardManager.getInstance().bindCard(this,infoBackground,CardManager.getInstance().cardInfo, false);

                // qrCodePath is assigned only on this branch, not for other users.
                qrCodePath = ServerUrls.appHost + CardManager.getInstance().cardInfo.qrPath;
                QrCodeRequest qrCodeRequest = new QrCodeRequest();
                qrCodeRequest.send(new QrCodeResponse(),new ZCodeLoadCallback(this));
            } else {
                FriendSearchRequest request = new FriendSearchRequest();
                request.searchType = 1;
                try {
                    // The id must parse as an int. A non-numeric id such as "abc" leaves the block
                    // with no request sent and no QR listeners attached.
                    request.friendUserId = Integer.parseInt(userId);
                } catch (Exception e) {
                    break bindQrImage;
                }
                request.send(new FriendResult(), new ZCodeSaveCallback(this));
                // Leaving here means the QR image gets no tap or long-press handler.
                break bindQrImage;
            }
            // A tap asks for a new code of the current user.
            qrImage.setOnClickListener(new ZCodeRefreshClickListener(this));
            qrImage.setOnLongClickListener(new ZCodeLongClickListener(this));
        }
        // Sits outside the labeled block, so it runs on both paths.
        applyFriendButton.setOnClickListener(new ApplyFriendClickListener(this));
    }
    /**
     * Same as the Activity variant, but starts from a Fragment using the fragment's context.
     */
    public static void start(Fragment f,String id){
        Intent intent = new Intent(f.getContext(),ActivityZCode.class);
        intent.putExtra("id",id);
        f.startActivity(intent);

    }

}
