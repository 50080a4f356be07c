/*
 * Runs the chat input bar. It switches between a text field with emoji entry and a hold-to-record
 * voice button, and it runs a multi-select action bar that forwards, collects or deletes the
 * selected messages. onCreateView looks up every view into public fields and onActivityCreated
 * wires listeners to them, so that order must hold. Other parts of the app reach the fragment over
 * EventBus: emoji clicks, quote requests and action-bar visibility arrive as subscribed events,
 * and it posts CounterModel and volume Slot events. The separate listener classes in this package
 * read and write its public fields (touch position, cancel flag, file path, popup, dialog) as
 * shared state.
 */
package app.chat.input;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.taldalia.sdk.util.LogUtil;
import com.elvovex.sdk.PJVM;
import com.gardevo.R;
import com.gardevo.activity.activity_chat_new.ActivityChatNew;
import com.gardevo.application.PJIMApplication;

import e.i.f.f0.collect.CollectRequest;
import e.i.f.f0.collect.EmptyResponseParser;

import app.businesscard.CardManager;
import app.chat.send.EmojiState;
import app.chat.send.MessageSender;
import app.chat.send.Slot;
import app.collect.adapter.CollectTypeAdapter;
import app.model.CounterModel;
import app.model.PairModel;
import app.model.StyledTextHolder;
import app.model.VisibilityHolder;
import app.share.message.ShareMessageCache;
import app.ui.dialog.ThreeButtonDialog;
import app.util.DensityUtil;
import app.util.EmojiUtils;
import app.util.MessageTokenParser;
import app.util.TokenTextReplacer;

import io.github.rockerhieu.emojicon.EmojiconEditText;

import java.util.List;
import java.util.regex.Matcher;

import org.json.JSONArray;
import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.google.gson.Gson;

/**
 * Acts as its own OnClickListener, so one onClick switches on the view id for send, collect, plus,
 * expression, voice toggle, share and delete; onActivityCreated registers it on each of those
 * views.
 */
public class ChatEditFragment extends ChatFragmentBase implements View.OnClickListener {

    /**
     * Reset to 0 on each press and set on release from PJVM.RecordStop; sent with recordFilePath
     * as the clip's duration.
     */
    public int recordDuration = 0;
    /**
     * Full path of the current recording, or null when starting the recording failed;
     * VoiceTouchListener sends only while it is non-null.
     */
    public String recordFilePath = "";
    /**
     * Wall-clock milliseconds at the press; the release must come more than 1000 ms later for the
     * clip to be sent.
     */
    public long touchStartTime = 0;
    /**
     * Built on the first share click and reused afterwards; the popup's button listeners dismiss
     * it through this field.
     */
    public PopupWindow sharePopup;
    /**
     * Y of the press; a finger more than 200 px above it counts as a cancel.
     */
    public float touchStartY;
    /**
     * Set while moving; when true, volumeCallback posts no Slot events and the release sends
     * nothing.
     */
    public boolean cancelRecord = false;
    /**
     * Assigned in onAttach by casting the context, so attaching to any other activity type throws
     * ClassCastException.
     */
    public ActivityChatNew activity;
    /**
     * Non-null while a quote is pending; quoteClass sets it, and the send action and the clean
     * button clear it.
     */
    public PairModel quoteInfo;
    /**
     * Kept as a field because the popup is built once but this button's visibility is re-checked
     * on every show.
     */
    public Button allMsgButton;
    /**
     * Built once on the first delete click; DeleteConfirmListener dismisses it after any button.
     */
    public ThreeButtonDialog deleteDialog;

    /**
     * Acts only in voice mode. It swaps back to the text field and shows send only if the field
     * holds text. Length is counted untrimmed, so a field of spaces still shows send.
     */
    public void showTextInput(){
        if (voiceRecordButton.getVisibility() == View.VISIBLE) {
            voiceRecordButton.setVisibility(View.GONE);
            editText.setVisibility(View.VISIBLE);
            voiceToggleButton.setImageResource(R.mipmap.icon_audio_open);
            if(editText.getText().toString().length()>0){
                sendButton.setVisibility(View.VISIBLE);
            }else{
                sendButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Value 1 inserts the text at the cursor. Value 0 acts as backspace while the trimmed text is
     * non-empty; once nothing is left, it leaves voice mode and calls notifyFinished.
     */
    @Subscribe
    public void emojiItemClickListener(final StyledTextHolder styledText) {
        if (styledText.value == 1) {
            int pos = editText.getSelectionStart();
            Editable ed = editText.getText();
            ed.insert(pos, styledText.text);
            editText.requestFocus();
        } else if (styledText.value == 0) {
            if (editText.getText().toString().trim().length() > 0) {
                // A down/up KEYCODE_DEL pair is fed straight to the view so deletion behaves
                // exactly like a hardware backspace at the cursor.
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
                editText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                editText.onKeyUp(KeyEvent.KEYCODE_DEL, upEvent);
            }else {
                if(voiceRecordButton.getVisibility()==View.VISIBLE){
                    voiceToggleButton.setImageResource(R.mipmap.icon_audio_open);
                    voiceRecordButton.setVisibility(View.GONE);
                }
                EmojiState.getInstance().notifyFinished();
            }
        }
    }

    /**
     * Returns true only if the popup existed and was showing, so a caller can tell whether
     * anything was closed.
     */
    public boolean dismissSharePopup(){
        if(sharePopup!=null&&sharePopup.isShowing()){
            sharePopup.dismiss();
            return true;
        }
        return false;
    }

    public RelativeLayout shareToOtherLayout;

    public RelativeLayout collectLayout;

    public RelativeLayout deleteLayout;

    public View moreShareEditLayout;

    public View quoteLayout;
    public TextView quoteText;
    public ImageView cleanQuoteButton;

    public EmojiconEditText editText;

    public TextView sendButton;
    public ImageView plusButton;
    public ImageView expressionButton;
    public ImageView voiceToggleButton;

    public TextView voiceRecordButton;

    public CheckBox checkBox;

    /**
     * Runs after onCreateView, so every field used here is already bound. It also resets
     * EmojiState.loading to false.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        checkBox.setVisibility(View.VISIBLE);
        shareToOtherLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        plusButton.setOnClickListener(this);
        expressionButton.setOnClickListener(this);
        voiceToggleButton.setOnClickListener(this);
        voiceRecordButton.setOnTouchListener(new VoiceTouchListener(this));
        editText.addTextChangedListener(new MentionTextWatcher(this));
        editText.setOnFocusChangeListener(new NoOpFocusListener(this));
        editText.setOnClickListener(new NoOpClickListener(this));
        editText.setOnEditorActionListener(new SendOnEnterListener(this));
        sendButton.setOnClickListener(this);
        EmojiState.getInstance().loading=false;
        checkBox.setOnCheckedChangeListener(new ToggleCheckedListener(this));
    }


    /**
     * Handles only OK results for request code 505. The "at" extra is appended to the trimmed text
     * plus a trailing space, and the cursor moves to the end. For example, "hi " with extra "Ann"
     * becomes "hiAnn " with the cursor at 6.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode== Activity.RESULT_OK){
            if(requestCode== 505){
                String at=data.getStringExtra("at");
                String part=editText.getText().toString().trim() + at + " ";
                EmojiUtils.replaceEmoji(getContext(),"");
                editText.setText(part);
                editText.setSelection(part.length());
            }
        }
    }
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity=(ActivityChatNew)context;
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.send:{
                // When the chat is unavailable, a status toast is shown and the typed text is
                // kept.
                if(activity.isChatUnavailable()){
                    activity.showStatusToast();
                    return;
                }
                // Trimmed, so input made only of whitespace sends nothing and leaves the field as
                // it is.
                CharSequence part = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(part)) {

                    // A pending quote is sent first, as the quote bar shows it, and is cleared, so
                    // the next message starts without a quote.
                    if(quoteInfo!=null){
                        MessageSender.getInstance().sendText(quoteText.getText().toString());
                        quoteInfo=null;
                    }

                    // With an alias pattern present, aliases in the text are turned back into
                    // their mapped tokens before sending. The outer loop runs once per match in
                    // the original text. Each pass rescans the builder from the start and replaces
                    // the first match that has a non-empty mapping, so n matches allow at most n
                    // replacements, and unmapped matches stay as typed.
                    TokenTextReplacer replacer = TokenTextReplacer.getInstance();
                    if (replacer.aliasPattern != null) {
                        try {
                            SpannableStringBuilder displayTextBuilder = new SpannableStringBuilder(part);
                            Matcher matcher = replacer.aliasPattern.matcher(part);
                            // for every token in the input, replace the first mapped token still left in the builder
                            while (matcher.find()) {
                                Matcher builderMatcher = replacer.aliasPattern.matcher(displayTextBuilder);
                                while (builderMatcher.find()) {
                                    String token = builderMatcher.group();
                                    String replacement = replacer.aliasToToken.get(token);
                                    if (!TextUtils.isEmpty(replacement)) {
                                        SpannableString replacementText = new SpannableString(replacement);
                                        displayTextBuilder.replace(builderMatcher.start(), builderMatcher.end(), replacementText);
                                        break;
                                    }
                                }
                            }
                            // Reached only if every replacement succeeded; if anything throws, the
                            // empty catch leaves part as the original trimmed text, and that text
                            // is sent.
                            part = displayTextBuilder;
                        } catch (Exception e) {
                        }
                    }
                    // After the send, the field is emptied and the quote bar hidden, ready for the
                    // next message.
                    MessageSender.getInstance().sendText(part.toString());
                    editText.setText("");
                    quoteLayout.setVisibility(View.GONE);
                }
                break;
            }
            case R.id.layoutCollect:
            {
                // The progress dialog is closed in CollectResultCallback, or below when nothing is
                // selected.
                activity.showProgressDialog("");
                // The selection comes from ShareMessageCache in sorted order; both the JSON array
                // and the preview text follow that order.
                List<PIMMsgInfo> sorted = ShareMessageCache.getInstance().getSortedMessages();
                JSONObject body = new JSONObject();
                try {
                    JSONObject info = new JSONObject();
                    JSONArray content = new JSONArray();
                    String text = "";
                    // For each message the raw message is added as JSON, and a "sender:preview"
                    // line is built, using the card nickname for the user's own messages. Lines
                    // are joined with newlines, the first without one, e.g. "Ann:hello\nMe:ok".
                    for (int i = 0; i < sorted.size(); i++) {
                        Gson gson = new Gson();
                        content.put(gson.toJson(sorted.get(i).msg));
                        String senderName = sorted.get(i).msg.senderName;
                        if(sorted.get(i).msg.senderId== CardManager.getInstance().getUid()){
                            senderName=CardManager.getInstance().getCardInfo().nickname;
                        }
                        if (i == 0) {
                            text = senderName + ":" +
                                    (d.u.AppUtils.messagePreview(sorted.get(i).msg.msgType, sorted.get(i).msg.content));
                        } else {
                            text += "\n" + senderName + ":" +
                                    (d.u.AppUtils.messagePreview(sorted.get(i).msg.msgType, sorted.get(i).msg.content));
                        }
                    }
                    // Both token replacers run over the joined text, TokenTextReplacer first, then
                    // MessageTokenParser.
                    text = TokenTextReplacer.getInstance().replaceTokens(text).toString();
                    text = MessageTokenParser.getInstance().replaceTokens(text).toString();
                    // The info title uses the group string resource when EmojiState.mode is 2;
                    // otherwise it uses the formatted resource with EmojiState.text and the
                    // nickname.
                    if(EmojiState.getInstance().mode==2){
                        info.put("title", PJIMApplication.getAppString(R.string.groupmsg));
                    }else{
                        info.put("title",PJIMApplication.getFormattedAppString(R.string.groupmsguser,EmojiState.getInstance().text, CardManager.getInstance().getCardInfo().nickname));
                    }
                    info.put("content", text);
                    body.put("content", content);
                    body.put("info", info);
                } catch (Exception e) {
                    // A JSON failure is only logged; the request below still goes out with
                    // whatever the body held when it failed.
                    e.printStackTrace();
                }
                // The request is sent only when at least one message is selected; with none, the
                // dialog opened above is closed right away.
                if(sorted.size()>0){
                    CollectRequest collectRequest=new CollectRequest();
                    collectRequest.content=body.toString();
                    if(EmojiState.getInstance().mode==2){
                        // In mode 2 the request title is a fixed literal rather than the resource
                        // used for info's title; the other branch uses the same formatted resource
                        // for both.
                        collectRequest.title="群聊记录";
                    }else{
                        collectRequest.title= PJIMApplication.getFormattedAppString(R.string.groupmsguser,EmojiState.getInstance().text, CardManager.getInstance().getCardInfo().nickname);
                    }
                    // collectType is sent as the decimal string form of CHAT_RECORD.
                    collectRequest.collectType= CollectTypeAdapter.CHAT_RECORD + "";
                    collectRequest.remark=EmojiState.getInstance().keyword;
                    collectRequest.send(new EmptyResponseParser(),new CollectResultCallback(this));
                }else{
                    activity.closeProgressDialog();
                }
                break;
            }
            // Plus and expression differ only in the pageSize they store (1 here, 2 below); both
            // first post CounterModel and leave voice mode, then call notifyFinished.
            case R.id.input_plus:
            {
                EventBus.getDefault().post(new CounterModel());
                showTextInput();
                EmojiState.getInstance().pageSize =1;
                EmojiState.getInstance().notifyFinished();
                break;
            }
            case R.id.expression:
            {
                EventBus.getDefault().post(new CounterModel());
                showTextInput();
                EmojiState.getInstance().pageSize = 2;
                EmojiState.getInstance().notifyFinished();
                break;
            }
            case R.id.btn_send_voice:
                // Unlike send, this path toasts activity.getStatusMessage() instead of calling
                // showStatusToast.
                if (activity.isChatUnavailable()) {
                    activity.showToast(activity.getStatusMessage());
                    return;
                }
                // Voice mode is active, so these steps mirror showTextInput and return to text
                // entry.
                if (voiceRecordButton.getVisibility() == View.VISIBLE) {
                    voiceRecordButton.setVisibility(View.GONE);
                    editText.setVisibility(View.VISIBLE);
                    voiceToggleButton.setImageResource(R.mipmap.icon_audio_open);
                    if(editText.getText().toString().length()>0){
                        sendButton.setVisibility(View.VISIBLE);
                    }else{
                        sendButton.setVisibility(View.GONE);
                    }
                } else {
                    // Entering voice mode hides both the field and send, and notifies EmojiState's
                    // listener through onDisconnected if one is set.
                    voiceToggleButton.setImageResource(R.mipmap.input_keyboard);
                    voiceRecordButton.setVisibility(View.VISIBLE);
                    editText.setVisibility(View.GONE);
                    sendButton.setVisibility(View.GONE);
                    if(EmojiState.getInstance().listener!=null){
                        EmojiState.getInstance().listener.onDisconnected();
                    }
                }
                break;
            case R.id.moreSelectToOther:{
                // The popup view is inflated and its listeners attached only on the first click;
                // later clicks reuse it.
                if (sharePopup == null) {
                    View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_pop_share_to_user, null);

                    Button singleMsgButton = (Button)contentView.findViewById(R.id.singleMsgTo);
                    Button cancelButton = (Button) contentView.findViewById(R.id.cancelPop);
                    allMsgButton = (Button) contentView.findViewById(R.id.allMsgTo);

                    sharePopup = new PopupWindow(getContext());
                    sharePopup.setContentView(contentView);
                    // A background drawable together with setOutsideTouchable(true) lets touches
                    // outside the popup dismiss it.
                    sharePopup.setBackgroundDrawable(new BitmapDrawable());
                    sharePopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    sharePopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

                    contentView.setOnClickListener(new DismissClickListener(this));

                    singleMsgButton.setOnClickListener(new ShareClickListener(this));
                    allMsgButton.setOnClickListener(new GroupShareClickListener(this));
                    cancelButton.setOnClickListener(new PopupCancelListener(this));
                    sharePopup.setOutsideTouchable(true);
                }
                // The send-all button is shown only when more than one message is selected,
                // re-checked on every show because the selection can change.
                if(ShareMessageCache.getInstance().getSortedMessages().size()>1){
                    allMsgButton.setVisibility(View.VISIBLE);
                }else{
                    allMsgButton.setVisibility(View.GONE);
                }
                // Anchored to the action bar at the bottom; width and height are MATCH_PARENT, so
                // it covers the window.
                sharePopup.showAtLocation(moreShareEditLayout, Gravity.BOTTOM, 0, 0);
                break;
            }
            case R.id.moreSelectToDelete:
            {
                if(deleteDialog==null){
                    TextView warningText = new TextView(getContext());
                    warningText.setText(PJIMApplication.getAppString(R.string.deleteMsg));
                    // Padding is 16dp left and right and 30dp top and bottom, converted to pixels
                    // for the current screen density.
                    warningText.setPadding(DensityUtil.dp2px(getContext(),16.0F),DensityUtil.dp2px(getContext(),30.0F),
                            DensityUtil.dp2px(getContext(),16.0F),DensityUtil.dp2px(getContext(),30.0F));
                    deleteDialog=new ThreeButtonDialog(getContext(),
                            warningText,PJIMApplication.getAppString(R.string.sure),PJIMApplication.getAppString(R.string.cancel),new DeleteConfirmListener(this));
                }
                // Shown on every click, whether just built or reused.
                deleteDialog.show();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params come from whatever container
        // later holds it.
        View view = inflater.inflate(R.layout.fragment_chat_edit,null);
        moreShareEditLayout=view.findViewById(R.id.moreShareEdtLayout);
        plusButton=(ImageView)view.findViewById(R.id.input_plus);
        expressionButton=(ImageView)view.findViewById(R.id.expression);
        voiceToggleButton=(ImageView)view.findViewById(R.id.btn_send_voice);

        voiceRecordButton=(TextView)view.findViewById(R.id.getVoiceBtn);
        editText=(EmojiconEditText)view.findViewById(R.id.editEmojicon);
        sendButton=(TextView)view.findViewById(R.id.send);
        checkBox=(CheckBox)view.findViewById(R.id.checkBox);

        cleanQuoteButton=(ImageView)view.findViewById(R.id.cleanQuote);
        quoteLayout=view.findViewById(R.id.quoteLayout);
        quoteText=(TextView)view.findViewById(R.id.quoteChat);

        collectLayout=(RelativeLayout)view.findViewById(R.id.layoutCollect);

        shareToOtherLayout=(RelativeLayout)view.findViewById(R.id.moreSelectToOther);

        deleteLayout=(RelativeLayout)view.findViewById(R.id.moreSelectToDelete);

        // The empty listener makes the action bar clickable, so taps on it are consumed there and
        // do not reach views underneath.
        moreShareEditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Paired with the unregister(this) call in onDestroy.
        EventBus.getDefault().register(this);

        // Clearing the quote drops both the bar and quoteInfo, so the next send goes without a
        // quote.
        cleanQuoteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quoteLayout.setVisibility(View.GONE);
                quoteInfo=null;
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The bar shows first and second joined by a full-width colon; on send, that same displayed
     * text goes out as its own message before the typed text.
     */
    @Subscribe
    public void quoteClass(PairModel pairModel){
        quoteInfo=pairModel;
        quoteLayout.setVisibility(View.VISIBLE);
        quoteText.setText(pairModel.first+"："+pairModel.second);
    }

    /**
     * Receives VisibilityHolder events; the collect, delete and share paths post false to hide the
     * action bar once they finish.
     */
    @Subscribe
    public void showEdtShare(VisibilityHolder visibilityHolder){
        if(visibilityHolder.visible){
            moreShareEditLayout.setVisibility(View.VISIBLE);
        }else{
            moreShareEditLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Maps each volume report to one of seven Slot levels: below 10 is 0, 10–19 is 1, 20–39 is 2,
     * 40–59 is 3, 60–79 is 4, 80–89 is 5, and 90 or above is 6. For example, 45 posts Slot(3).
     * Nothing is posted while cancelRecord is set, and the two break notifications do nothing.
     */
    public PJVM.PJVMCallback volumeCallback=new PJVM.PJVMCallback() {
        @Override
        public void OnVolumeNotify(int size) {
            LogUtil.i("znh_volume","size "+size);
            if(!cancelRecord){
                if (size < 10) {
                    EventBus.getDefault().post(new Slot(0));
                } else if (size >= 10 && size < 20) {
                    EventBus.getDefault().post(new Slot(1));
                } else if (size >= 20 && size < 40) {
                    EventBus.getDefault().post(new Slot(2));
                } else if (size >= 40 && size < 60) {
                    EventBus.getDefault().post(new Slot(3));
                } else if (size >= 60 && size < 80) {
                    EventBus.getDefault().post(new Slot(4));
                } else if (size >= 80 && size < 90) {
                    EventBus.getDefault().post(new Slot(5));
                } else {
                    EventBus.getDefault().post(new Slot(6));
                }
            }
        }

        @Override
        public void OnPlayBreakNotify() {

        }

        @Override
        public void OnRecordBreakNotify() {

        }
    };
}
