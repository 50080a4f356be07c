/*
 * Chat input bar fragment that switches between a text field and a hold-to-record voice button,
 * and hands finished text or voice messages to ToolSendChat. Views are looked up in onCreateView,
 * and listeners are attached later in onActivityCreated, once those views exist. A press on the
 * record button starts recording through PJVM, moves track an upward cancel drag, and release
 * stops recording and decides whether to send. The touch handler and the volume callback share the
 * timing, path and cancel fields declared near the end. Emoji panel picks and deletes arrive as
 * EventChatItem over EventBus, and volume readings go back out as EventTakeVoice levels.
 */
package com.gardevo.new_version.activity_chat_new.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taldalia.sdk.util.LogUtil;
import com.elvovex.sdk.PJVM;
import com.gardevo.R;
import com.gardevo.eventbus.EventChatItem;
import com.gardevo.eventbus.EventMoveLast;
import com.gardevo.new_version.activity_chat_new.chat_utils.EventTakeVoice;
import com.gardevo.new_version.activity_chat_new.chat_utils.ToolChatListener;
import com.gardevo.new_version.activity_chat_new.chat_utils.ToolSendChat;
import com.gardevo.utils.ToolFile;

import io.github.rockerhieu.emojicon.EmojiconEditText;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

//聊天输入框
public class FragmentChatEdt extends FragmentChat implements View.OnClickListener {
    private ImageView input_plus;//[+]
    private ImageView expression;//表情
    private ImageView btn_send_voice;//语音
    /**
     * Hold-to-record button; the voice toggle and changeEdit show either it or editEmojicon and
     * hide the other.
     */
    private TextView voiceRecordButton;//按钮
    private EmojiconEditText editEmojicon;//输入框
    private TextView sendBtn;//发送消息
    /**
     * Receipt checkbox; it is visible only for chat type 1, and its state is mirrored into
     * ToolChatListener's need-callback flag.
     */
    private CheckBox checkBox;//需要回执

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params from the container are not applied to the
        // root view.
        View parentView = inflater.inflate(R.layout.fragment_chat_edit, null);
        input_plus = parentView.findViewById(R.id.input_plus);//[+]
        expression = parentView.findViewById(R.id.expression);//表情
        btn_send_voice = parentView.findViewById(R.id.btn_send_voice);//语音
        voiceRecordButton = parentView.findViewById(R.id.getVoiceBtn);//按钮
        editEmojicon = parentView.findViewById(R.id.editEmojicon);//输入框
        sendBtn = parentView.findViewById(R.id.send);//发送消息
        checkBox = parentView.findViewById(R.id.checkBox);
        // Registration lasts until onDestroy; emojiItemClickListener is the only @Subscribe method
        // in this class.
        EventBus.getDefault().register(this);
        return parentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must run after onCreateView, because both methods dereference the view fields assigned
        // there.
        initData();
        initEvent();
    }

    private void initData() {
        //聊天类型为1时显示需要回执功能
        if (ToolChatListener.getInstance().getChatType() == 1) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
    }

    private void initEvent() {
        input_plus.setOnClickListener(this);//[+]
        expression.setOnClickListener(this);//表情
        btn_send_voice.setOnClickListener(this);//语音

        //长按录音
        voiceRecordButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    try {
                        //手指按下
                        startY = event.getY();

                        // Resets the duration and stamps the press time, which release compares
                        // against the one-second minimum.
                        duration = 0;
                        downData = System.currentTimeMillis();
                        voiceRecordButton.setText("松开 结束");
                        voiceRecordButton.setBackgroundResource(R.drawable.shape_6dp_32blue);

                        //告知对方正在录音
                        ToolChatListener.getInstance().recVoice(1, 0);

                        //开启录音
                        String file = ToolFile.getVoiceRoot(getContext());
                        LogUtil.i("znh_file", "file=" + file);
                        File f = new File(file);
                        // Creates the voice directory on first use, so Record has somewhere to
                        // write.
                        if (!f.exists()) {
                            f.mkdirs();
                        }
                        // Cleared before Record, so that if Record throws, the empty path keeps
                        // release from sending an earlier recording.
                        recordedVoicePath = "";
                        String recordFile = PJVM.Record(file, jvmCb);
                        // The path sent on release is the voice directory joined with the name
                        // Record returns, or empty when recording did not start.
                        recordedVoicePath = TextUtils.isEmpty(recordFile) ? "" : file + recordFile;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    //手指在屏幕上滑动
                    if (startY - event.getY() > 200) {
                        isShowCancel = true;
                        ToolChatListener.getInstance().recVoice(3, 0);//通知对方取消了发送语音的动作
                    } else {
                        isShowCancel = false;
                        ToolChatListener.getInstance().recVoice(2, 0);//通知对方正在录音
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    //手指离开屏幕
                    //通知对方结束了录音
                    ToolChatListener.getInstance().recVoice(0, 0);

                    voiceRecordButton.setText("按住 说话");
                    voiceRecordButton.setBackgroundResource(R.drawable.shape_6dp_white);

                    //录音结束
                    duration =  PJVM.RecordStop();

                    //是否取消发送
                    if (startY - event.getY() > 200) {
                        // The final position is checked again, so releasing more than 200 px above
                        // the press point discards the clip even if the last move was under the
                        // threshold. Recording has already been stopped either way.
                        LogUtil.i("znh_send", "cancel");
                    } else {
                        // Sent only if the press lasted over 1000 ms, the last move did not flag
                        // cancel, the gesture ended with UP rather than CANCEL, and Record
                        // produced a file name; for example, a 0.8 s tap is recorded and stopped
                        // but never sent.
                        LogUtil.i("znh_send", "send");
                        //录音时常大于1秒，小于不允许发送
                        if (System.currentTimeMillis() - downData > 1000 && !isShowCancel
                                && event.getAction() == MotionEvent.ACTION_UP && !TextUtils.isEmpty(recordedVoicePath)) {
                            ToolSendChat.getInstance().sendVoice(recordedVoicePath, duration);
                        }
                    }
                }
                // Returning true for every event keeps this view receiving the MOVE and UP/CANCEL
                // events of the gesture after DOWN.
                return true;
            }
        });

        //输入框
        editEmojicon.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //判断是否是@
                if (s.toString().endsWith("@")) {
                    ToolChatListener.getInstance().getChatType();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any nonempty text, even spaces, swaps the plus button for sendBtn. sendBtn
                // trims, so whitespace-only input shows the button but sends nothing.
                if (s.length() > 0) {
                    input_plus.setVisibility(View.GONE);
                    sendBtn.setVisibility(View.VISIBLE);
                } else {
                    input_plus.setVisibility(View.VISIBLE);
                    sendBtn.setVisibility(View.GONE);
                }
            }
        });

        //输入框焦点监听
        editEmojicon.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        //点击输入框
        editEmojicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        //软键盘键盘点击
        editEmojicon.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A null event comes from an IME action rather than a key press. Both it and Enter
                // are consumed, and the toast fires only on key-down, so a key's down and up do
                // not show it twice.
                if (event == null || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        Toast.makeText(getContext(), "回车键按钮", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        //发送消息
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg = editEmojicon.getText().toString().trim();
                if (!TextUtils.isEmpty(msg)) {
                    //发送文本消息
                    ToolSendChat.getInstance().sendText(msg);
                    // Clearing the field triggers afterTextChanged, which hides sendBtn and shows
                    // input_plus again.
                    editEmojicon.setText("");
                }
            }
        });

        //回执按钮点击
        ToolChatListener.getInstance().setHasNeedCallBack(false);

        // The flag is reset to false just before this listener is set, so a fresh input bar starts
        // with it off; after that, each toggle writes its state straight through.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ToolChatListener.getInstance().setHasNeedCallBack(isChecked);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The voice button toggles between modes. Expression and input_plus first scroll the list
        // to the end and leave voice mode, then set the panel type (2 for emoji, 1 for more)
        // before changeChatPlus.
        switch (v.getId()) {
            case R.id.btn_send_voice://语音
                //改变消息输入框
                if (voiceRecordButton.getVisibility() == View.VISIBLE) {
                    voiceRecordButton.setVisibility(View.GONE);
                    editEmojicon.setVisibility(View.VISIBLE);
                    btn_send_voice.setImageResource(R.mipmap.icon_audio_open);

                    // Restores sendBtn to match the text kept from before voice mode, the same
                    // rule the text watcher applies.
                    if (editEmojicon.getText().toString().length() > 0) {
                        sendBtn.setVisibility(View.VISIBLE);
                    }else {
                        sendBtn.setVisibility(View.GONE);
                    }
                }else {
                    //点击语音，显示语音录音按钮，隐藏EditText，
                    btn_send_voice.setImageResource(R.mipmap.input_keyboard);
                    // Entering voice mode hides the field and sendBtn, and asks ToolChatListener
                    // to close the keyboard.
                    voiceRecordButton.setVisibility(View.VISIBLE);
                    editEmojicon.setVisibility(View.GONE);
                    sendBtn.setVisibility(View.GONE);

                    //收回键盘
                    ToolChatListener.getInstance().hitSoftBoxMore();

                }
                break;
            case R.id.expression://表情
                EventBus.getDefault().post(new EventMoveLast());//滚动到最后一项

                changeEdit();//点击之前，改变界面上界面

                //点击表情，加载表情面板
                ToolChatListener.getInstance().setBottonType(2);
                ToolChatListener.getInstance().changeChatPlus();
                break;
            case R.id.input_plus://更多
                EventBus.getDefault().post(new EventMoveLast());

                changeEdit();

                //点击+，加载更多面板
                ToolChatListener.getInstance().setBottonType(1);
                ToolChatListener.getInstance().changeChatPlus();
                break;
        }
    }


    /**
     * Gesture state shared by the touch listener and jvmCb: press time, press Y, recorded
     * duration, file path, and whether the current drag is in cancel position.
     */
    private long downData = 0;//手指按下时间
    private float startY;
    private int duration = 0;
    private String recordedVoicePath = "";
    private boolean isShowCancel = false;//是否显示取消
    /**
     * Initialized when the fragment is constructed, so it is non-null when passed to Record; only
     * volume notifications do anything.
     */
    private PJVM.PJVMCallback jvmCb = new PJVM.PJVMCallback() {
        @Override
        public void OnPlayBreakNotify() {
        }

        @Override
        public void OnRecordBreakNotify() {
        }

        @Override
        public void OnVolumeNotify(int size) {
            LogUtil.i("znh_volume", "size " + size);
            // Maps volume to levels 0 to 6 for EventTakeVoice: below 10 is 0, and 10, 20, 40, 60,
            // 80 and 90 start levels 1 to 6. For example, 45 gives 3 and 95 gives 6.
            if (!isShowCancel) {
                if (size < 10) {
                    EventBus.getDefault().post(new EventTakeVoice(0));
                } else if (size >= 10 && size < 20) {
                    EventBus.getDefault().post(new EventTakeVoice(1));
                } else if (size >= 20 && size < 40) {
                    EventBus.getDefault().post(new EventTakeVoice(2));
                } else if (size >= 40 && size < 60) {
                    EventBus.getDefault().post(new EventTakeVoice(3));
                } else if (size >= 60 && size < 80) {
                    EventBus.getDefault().post(new EventTakeVoice(4));
                } else if (size >= 80 && size < 90) {
                    EventBus.getDefault().post(new EventTakeVoice(5));
                } else {
                    EventBus.getDefault().post(new EventTakeVoice(6));
                }
            }
        }
    };

    /**
     * Leaves voice mode if it is active and restores the field and send button according to the
     * current text; does nothing when already in text mode.
     */
    public void changeEdit() {
        //如果是声音状态，隐藏声音，显示EditText
        if (voiceRecordButton.getVisibility() == View.VISIBLE) {
            btn_send_voice.setImageResource(R.mipmap.icon_audio_open);
            voiceRecordButton.setVisibility(View.GONE);
            editEmojicon.setVisibility(View.VISIBLE);

            //设置发送消息
            if (editEmojicon.getText().toString().length() > 0) {
                sendBtn.setVisibility(View.VISIBLE);
            }else {
                sendBtn.setVisibility(View.GONE);
            }
        }
    }


    @Subscribe
    public void emojiItemClickListener(EventChatItem eventChatItem) {
        // Type 1 inserts the picked text at the cursor and returns focus to the field; type 0 acts
        // as a backspace.
        if (eventChatItem.type == 1) {
            int index = editEmojicon.getSelectionStart();
            Editable editable = editEmojicon.getText();
            editable.insert(index, eventChatItem.result);
            editEmojicon.requestFocus();
        }else if(eventChatItem.type == 0){
            // Trimmed, so text of only spaces counts as empty and the delete falls through to the
            // panel branch instead.
            if(editEmojicon.getText().toString().trim().length()>0){
                // A synthetic DEL down/up pair goes through the view's own key handling, so it
                // deletes before the cursor like a real backspace.
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                KeyEvent event1 = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);

                editEmojicon.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                editEmojicon.onKeyUp(KeyEvent.KEYCODE_DEL, event1);

            } else {
                //如果语音显示了，就隐藏
                if(voiceRecordButton.getVisibility()==View.VISIBLE){
                    btn_send_voice.setImageResource(R.mipmap.icon_audio_open);
                    voiceRecordButton.setVisibility(View.GONE);
                }
                // With nothing to delete, the delete key hides the voice button if it is shown and
                // calls changeChatPlus.
                ToolChatListener.getInstance().changeChatPlus();
            }
        }

    }
}
