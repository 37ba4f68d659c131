/*
 * Implements a soft-keyboard input method that commits characters into the focused text field.
 * They come either from an on-screen key grid or from broadcasts sent by other apps. onCreate
 * builds the keyboard view and a candidates strip, registers the broadcast receiver and starts an
 * update service. The strip echoes what was typed, held in canStrbuff and shown in mTextView. Each
 * onStartInput/onStartInputView resets that echo and the keyboard state. Arrow keys move through
 * the grid via mSkbContainer, and responseSoftKeyEvent turns a chosen SoftKey into committed text
 * or a mode change. The static hasInputIsShow flag, set by broadcasts, decides whether the
 * keyboard may appear at all.
 */
package com.renmevex.inputmethod;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.inputmethodservice.InputMethodService;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import com.renmevex.data.GCDInputAgent;
import com.renmevex.inputmethod.util.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class RenmevexInputMethod extends InputMethodService {

    /**
     * Singleton configured in onCreate; its key height also sizes the echo text box.
     */
    Environment mEnvironment;

    private InputModeSwitcher mInputModeSwitcher;

    /**
     * Taken from the inflated input layout; receives all D-pad navigation and the end-of-selection
     * call.
     */
    SkbContainer mSkbContainer;

    View minputview;

    // 联想词显示的View

    View mcandidatesview;

    // 输入界面上的本地编码输入框

    TextView mTextView;

    // 待收集字符

    StringBuffer canStrbuff = new StringBuffer();

    /**
     * Broadcasts with this action carry a boolean extra "InputShow", read as true when absent.
     */
    public static final String INPUT_SHOW_ACTION = "com.zalrelio.InputShow";

    /**
     * Static, so it is shared by every instance and outlives one; when false, starting input hides
     * the keyboard and sends the focus broadcast instead.
     */
    public static boolean hasInputIsShow = true;

    /**
     * Broadcasts with this action carry either a string extra "EditView" to insert or an int extra
     * "keycode" holding one of the INPUT_* commands below.
     */
    public final String INPUT_ACTION = "com.zalrelio.EditText";

    public final String EDITTEXT_FOCUS_ACTION = "com.zalrelio.InputMethodshow";

    public final String EDITTEXT_LOSEFOCUS_ACTION = "com.zalrelio.InputMethodhide";

    // 发送上述广播的应用须持有此权限（签名级，见 AndroidManifest.xml）

    public static final String INPUT_PERMISSION = "com.renmevex.inputmethod.permission.INPUT";

    /**
     * Created per focus broadcast and used only to clear hasSend one second later.
     */
    Timer mTimer;

    /**
     * Command codes expected in the "keycode" extra; -1 is reserved to mean the extra is absent.
     */
    public final int INPUT_DELETE = 0;

    public final int INPUT_ENTER = 1;

    public final int INPUT_SPACE = 2;

    /**
     * Set while a focus broadcast has gone out in the last second, so repeated input starts send
     * at most one.
     */
    private boolean hasSend = false;

    // 广播接收器，获得文本输入框的键盘命令并进行处理

    BroadcastReceiver myBroadcast = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (action.equals(INPUT_ACTION)) {

                String st = intent.getStringExtra("EditView");

                // Defaults to -1 when the extra is missing, which routes the intent to the text
                // branch.
                int key = intent.getIntExtra("keycode", -1);

                if (key != -1) {

                    InputConnection ic = getCurrentInputConnection();

                    if (key == INPUT_DELETE) {
                        // 执行删除指令

                        if (ic != null)
                            ic.deleteSurroundingText(1, 0);

                    } else if (key == INPUT_ENTER) {

                        // Enter inserts a newline and then closes the keyboard, ending the entry.
                        sendKeyChar('\n');

                        requestHideSelf(0);

                    } else if (key == INPUT_SPACE) {

                        // 传递空格

                        char ch = 32;

                        String space = String.valueOf(ch);

                        if (ic != null)
                            ic.commitText(space, 1);
                    }
                } else {
                    // Text is read only when no keycode was given; an intent with both extras runs
                    // the command and ignores the text.
                    if (st != null) {
                        // 输出收到的文本
                        sendString(st);
                    }
                }
            } else if (action.equals(INPUT_SHOW_ACTION)) {

                // Missing extra counts as true, so a bare show broadcast re-enables the keyboard.
                hasInputIsShow = intent.getBooleanExtra("InputShow", true);

                if (hasInputIsShow) {

                    // The candidates strip is turned on only if the keyboard is already up;
                    // otherwise it waits for the next input start.
                    if (isInputViewShown())
                        setCandidatesViewShown(true);

                } else {

                    requestHideSelf(0);
                }
            } else if (action.equals("com.device.connect.info")) {
                boolean flag = intent.getBooleanExtra("flag", true);
                // The flag is inverted: flag true, or no flag at all, hides the keyboard, and flag
                // false allows it.
                boolean show = flag ? false : true;

                Utils.LOGV("  show " + show);
                hasInputIsShow = show;
                if (hasInputIsShow) {

                    if (isInputViewShown())
                        setCandidatesViewShown(true);

                } else {

                    requestHideSelf(0);
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        mEnvironment = Environment.getInstance();
        // Must run before initInputView, which reads the key height from this environment.
        mEnvironment.onConfigurationChanged(getResources()
                .getConfiguration(), this);

        mInputModeSwitcher = new InputModeSwitcher(this);
        Configuration mConfiguration = getResources().getConfiguration();
        // The configuration object from resources is edited in place, so its orientation reads as
        // undefined when passed to the framework below.
        mConfiguration.orientation = Configuration.ORIENTATION_UNDEFINED;

        onConfigurationChanged(mConfiguration);

        // Needs mInputModeSwitcher to exist already, because the container is given it here.
        initInputView();
        initBroadcast();
        // Analytics agent is started with onResume here and paired with onPause in onDestroy.
        GCDInputAgent.init(this, 1, "");

        GCDInputAgent.onResume(this);
        startService(new Intent(this, com.renmevex.inputmethod.service.RenmevexInputMethodUpdateService.class));
    }

    /* 对输入界面进行初始化 */

    public void initInputView() {

        LayoutInflater mLayoutInflater = getLayoutInflater();

        mcandidatesview = mLayoutInflater.inflate(R.layout.skb_candidatesview,
                null);

        // This view shows the echo of canStrbuff for the current field.
        mTextView = (TextView) mcandidatesview.findViewById(R.id.edvalue);

        mTextView.setTextColor(Color.WHITE);

        mTextView.setTextSize(30.0f);

        mTextView.setHeight(mEnvironment.getKeyHeight());

        // 230 of 255, leaving the background slightly see-through.
        mTextView.getBackground().setAlpha(230);

        // Inflated once and handed back by onCreateInputView, so the same views serve every input
        // session.
        minputview = mLayoutInflater.inflate(R.layout.skb_inputview, null);

        mSkbContainer = (SkbContainer) minputview
                .findViewById(R.id.skb_container);

        mSkbContainer.setInputModeSwitcher(mInputModeSwitcher);
        mSkbContainer.setService(this);
    }

    @Override
    public void onStartInputView(EditorInfo attribute, boolean restarting) {

        // Repeats the reset done in onStartInput because the framework can show the view again
        // without a fresh input start.
        if (hasInputIsShow) {

            // 清空本地编码输入框

            mTextView.setText("");

            // 本地编码

            canStrbuff = new StringBuffer();

            mInputModeSwitcher.requestInputWithSkb();

            mSkbContainer.updateInputMode();

            mSkbContainer.resetSoftKey();

            if (isInputViewShown()) {

                setCandidatesViewShown(true);
            }

        } else {

            requestHideSelf(0);

            onEditTextFocus(this);
        }

    }

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {

        Intent in = new Intent();
        in.setAction("com.device.connect.flag");
        // Sent on every input start, before the field type is checked.
        sendBroadcast(in);
        // 判定输入框类型
        if ((attribute.inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT) {

            // 排除特定的输入类型
            if (attribute.inputType == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_FILTER)
                    || attribute.inputType == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT)
                    || attribute.inputType == InputType.TYPE_NULL) {
                // These comparisons need an exact value, so a filter field with any extra flag bit
                // set still gets the keyboard.
                requestHideSelf(0);
                return;
            }

            // 当输入界面没有选择不显示

            if (hasInputIsShow) {

                // 清空前面的文本输入框

                mTextView.setText("");

                // 本地编码

                canStrbuff = new StringBuffer();

                mInputModeSwitcher.requestInputWithSkb();

                // 更新输入法内部显示使用的输入模式

                mSkbContainer.updateInputMode();

                mSkbContainer.resetSoftKey();

                // 当输入界面显示时，显示联想词界面

                if (isInputViewShown()) {

                    setCandidatesViewShown(true);
                }

            } else {

                requestHideSelf(0);

                onEditTextFocus(this);
            }

            // The framework's own start is called only on the text path; hidden fields return
            // without it.
            super.onStartInput(attribute, restarting);

        } else {

            requestHideSelf(0);

            return;
        }

    }

    @Override
    public void onExtractedTextClicked() {

        super.onExtractedTextClicked();
    }

    @Override
    public void onExtractedSelectionChanged(int start, int end) {

        super.onExtractedSelectionChanged(start, end);
    }

    @Override
    public void onViewClicked(boolean focusChanged) {

        super.onViewClicked(focusChanged);
    }

    @Override
    public void showWindow(boolean showInput) {

        super.showWindow(showInput);
    }

    @Override
    public boolean onShowInputRequested(int flags, boolean configChange) {

        return super.onShowInputRequested(flags, configChange);
    }

    @Override
    public void onFinishInput() {

        super.onFinishInput();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public View onCreateInputView() {

        return minputview;
    }

    @Override
    public View onCreateCandidatesView() {

        return mcandidatesview;
    }

    @Override
    public void onStartCandidatesView(EditorInfo info, boolean restarting) {

        super.onStartCandidatesView(info, restarting);
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver registered in initBroadcast, before the service is torn down.
        GCDInputAgent.onPause(this);
        unregisterReceiver(myBroadcast);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result = false;

        // While the keyboard is visible, every key press is consumed and returns true, including
        // keys with no case here, so none reach the app.
        if (hasInputIsShow && isInputViewShown()) {

            result = true;

            switch (keyCode) {

                case KeyEvent.KEYCODE_DPAD_RIGHT:

                    mSkbContainer.rightSoftKey();

                    break;

                case KeyEvent.KEYCODE_DPAD_LEFT:

                    mSkbContainer.leftSoftKey();

                    break;

                case KeyEvent.KEYCODE_DPAD_UP:

                    mSkbContainer.upSoftKey();

                    break;

                case KeyEvent.KEYCODE_DPAD_DOWN:

                    mSkbContainer.downSoftKey();

                    break;

            }

        } else {

            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        boolean result = false;

        // Releases are consumed the same way; selection happens on release of enter or D-pad
        // centre, not on press.
        if (hasInputIsShow && isInputViewShown()) {

            result = true;

            switch (keyCode) {

                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    mSkbContainer.endSoftKey();

                    break;

                case KeyEvent.KEYCODE_BACK:

                    // Back only hides the keyboard and leaves canStrbuff untouched until the next
                    // input start.
                    requestHideSelf(0);

                    break;

            }

        } else {

            result = super.onKeyUp(keyCode, event);
        }

        return result;
    }

    public void responseSoftKeyEvent(SoftKey softKey) {
        int keycode = softKey.getKeyCode();
        // Negative codes are commands, not text: -2 returns to the English keyboard, and any other
        // negative value is passed to the mode switcher.
        if (keycode < 0) {
            // -2: 切换到英文键盘
            if (keycode == -2) {
                // Skipped when English is already active, so pressing it twice does not reset the
                // key grid.
                if (!mInputModeSwitcher.isEnglishWithSkb()) {
                    mInputModeSwitcher.requestInputWithSkb();
                    mSkbContainer.updateInputMode();
                    mSkbContainer.resetSoftKey();
                }
            } else {
                mInputModeSwitcher.switchModeForUserKey(keycode);
                mSkbContainer.updateInputMode();
            }
        } else {
            if (isValidLabel(keycode)) {
                // The same label goes to the editor and onto the echo buffer, keeping the two in
                // step.
                getCurrentInputConnection().commitText(softKey.getKeyLabel(),
                        1);
                canStrbuff.append(softKey.getKeyLabel());
                mTextView.setText(canStrbuff);
            } else if (keycode == KeyEvent.KEYCODE_ENTER) {
                sendKeyChar('\n');
                // Enter ends the entry, so the echo is cleared before the keyboard hides.
                canStrbuff = new StringBuffer();
                mTextView.setText("");
                requestHideSelf(0);
            } else if (keycode == KeyEvent.KEYCODE_SPACE) {
                String st = String.valueOf((char) 32);
                getCurrentInputConnection().commitText(st, 1);
                canStrbuff.append((char) 32);
                mTextView.setText(canStrbuff);
            } else if (keycode == KeyEvent.KEYCODE_DEL) {
                // One character before the cursor is always removed from the editor, but the echo
                // is trimmed only when it has text. Deleting text that predates this session
                // leaves the echo empty.
                getCurrentInputConnection().deleteSurroundingText(1, 0);
                if (canStrbuff.length() > 0) {
                    canStrbuff.deleteCharAt(canStrbuff.length() - 1);
                    mTextView.setText(canStrbuff);
                }
            }
        }

    }

    /**
     * 验证按钮有效合法性：0、数字键或字母键时直接输出按键标签
     */
    private boolean isValidLabel(int keycode) {
        // KEYCODE_0..KEYCODE_9 are 7..16 and KEYCODE_A..KEYCODE_Z are 29..54, so for example code
        // 29 passes and code 62 (space) does not. Code 0 is also let through.
        return keycode == 0
                || (keycode >= KeyEvent.KEYCODE_0 && keycode <= KeyEvent.KEYCODE_9)
                || (keycode >= KeyEvent.KEYCODE_A && keycode <= KeyEvent.KEYCODE_Z);
    }

    private void initBroadcast() {

        IntentFilter filter = new IntentFilter();

        filter.addAction(INPUT_ACTION);

        filter.addAction(INPUT_SHOW_ACTION);
        filter.addAction("com.device.connect.info");
        // Only senders holding INPUT_PERMISSION can reach myBroadcast.
        registerReceiver(myBroadcast, filter, INPUT_PERMISSION, null);
        Intent in = new Intent();
        in.setAction("com.device.connect.flag");
        // Sent only after the receiver is registered, so a connect.info broadcast arriving in
        // response is not missed.
        sendBroadcast(in);

    }

    // 输出文本

    private void sendString(String st) {

        // With no editor bound, this is null and the text is dropped.
        InputConnection ic = getCurrentInputConnection();

        if (ic != null) {

            ic.commitText(st, 1);
        }
    }

    @Override
    public void setExtractViewShown(boolean shown) {

        super.setExtractViewShown(shown);
    }

    // 当输入框获取焦点时发送广播

    private void onEditTextFocus(Context mContext) {

        if (!hasSend) {

            hasSend = true;

            Intent intent = new Intent();

            intent.setAction(EDITTEXT_FOCUS_ACTION);

            mContext.sendBroadcast(intent);

            mTimer = new Timer();

            // The period is 1000 ms, but the first run cancels the timer, so the task runs once,
            // one second after the broadcast.
            mTimer.scheduleAtFixedRate(new TimerTask() {

                @Override
                public void run() {

                    hasSend = false;

                    mTimer.cancel();
                }
            }, 1000, 1000);
        }
    }
}
