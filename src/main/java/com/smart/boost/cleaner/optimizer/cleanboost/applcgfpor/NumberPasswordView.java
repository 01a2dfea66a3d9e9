/*
 * Four-digit PIN pad view that both sets and checks the app-lock code. Digit buttons fill four
 * display slots through addDigit, and a watcher on the last slot acts once it holds a digit: in
 * setup mode, read from the keyPasswordSetup preference, the code must be entered twice and a
 * match is stored under keyPassword and reported to completedListener; otherwise retryCount is
 * bumped and the code goes to finishListener. Either way the slots are cleared one second later.
 * Separately, four EditTexts chain focus through a shared watcher and compare the fourth-box
 * result with the stored code, opening EcAppLockActivity and finishing the host on a match. The
 * host context must be an Activity.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.applcgfpor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.CommonUtils;

public class NumberPasswordView extends FrameLayout implements View.OnClickListener {

    /**
     * Compared as retryCount > maxRetryCount after each EditText attempt, so with the default 5
     * the host activity is finished once retryCount reaches 6.
     */
    private int maxRetryCount = 5;
    private View rootView;
    private TextView nameText, errorText;
    private TextView[] passwordTexts;
    private ImageView[] beforeImages;
    private ImageView[] afterImages;
    private PasswordCallback callback;
    /**
     * Shared count of full four-digit entries: the button path adds one per entry outside setup
     * mode and the EditText path one per entry; nothing in this class resets it.
     */
    private int retryCount = 0;
    /**
     * Ranges from -1, with no slot filled, to 3, with all four filled; it always points at the
     * last filled slot.
     */
    private int currentIndex = -1; // 记录当前输入框
    private FinishInputListener finishListener;
    private TextWatcher inputWatcher;
    private CompletedListener completedListener;
    private EditText firstInput, secondInput, thirdInput, fourthInput;
    private String inputPassword;
    /**
     * Cast to Activity in order to finish it, so the view must be built with an Activity context.
     */
    private Context context;
    /**
     * True between the first and second setup entries; set back to false after the second entry
     * whether or not the two matched.
     */
    private boolean confirming;
    private String firstPassword;

    public NumberPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        setButtonsEnabled(true);
    }

    public void initViews() {
        // Inflating with this view as parent returns this view, so rootView.findViewById and the
        // plain findViewById calls below search the same tree.
        rootView = inflate(context, R.layout.view_number_password, this);
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        rootView.findViewById(R.id.bt_del).setOnClickListener(this);
        passwordTexts = new TextView[4];
        beforeImages = new ImageView[4];
        afterImages = new ImageView[4];
        passwordTexts[0] = (TextView) rootView.findViewById(R.id.tv_pass1);
        passwordTexts[1] = (TextView) rootView.findViewById(R.id.tv_pass2);
        passwordTexts[2] = (TextView) rootView.findViewById(R.id.tv_pass3);
        passwordTexts[3] = (TextView) rootView.findViewById(R.id.tv_pass4);
        beforeImages[0] = (ImageView) rootView.findViewById(R.id.img_pass_before1);
        beforeImages[1] = (ImageView) rootView.findViewById(R.id.img_pass_before2);
        beforeImages[2] = (ImageView) rootView.findViewById(R.id.img_pass_before3);
        beforeImages[3] = (ImageView) rootView.findViewById(R.id.img_pass_before4);
        afterImages[0] = (ImageView) rootView.findViewById(R.id.img_pass1);
        afterImages[1] = (ImageView) rootView.findViewById(R.id.img_pass2);
        afterImages[2] = (ImageView) rootView.findViewById(R.id.img_pass3);
        afterImages[3] = (ImageView) rootView.findViewById(R.id.img_pass4);

        firstInput = (EditText) findViewById(R.id.et_input1);
        secondInput = (EditText) findViewById(R.id.et_input2);
        thirdInput = (EditText) findViewById(R.id.et_input3);
        fourthInput = (EditText) findViewById(R.id.et_input4);
        initInputWatcher();
        firstInput.addTextChangedListener(inputWatcher);
        secondInput.addTextChangedListener(inputWatcher);
        thirdInput.addTextChangedListener(inputWatcher);
        fourthInput.addTextChangedListener(inputWatcher);

        rootView.findViewById(R.id.bt_0).setOnClickListener(this);
        rootView.findViewById(R.id.bt_1).setOnClickListener(this);
        rootView.findViewById(R.id.bt_2).setOnClickListener(this);
        rootView.findViewById(R.id.bt_3).setOnClickListener(this);
        rootView.findViewById(R.id.bt_4).setOnClickListener(this);
        rootView.findViewById(R.id.bt_5).setOnClickListener(this);
        rootView.findViewById(R.id.bt_6).setOnClickListener(this);
        rootView.findViewById(R.id.bt_7).setOnClickListener(this);
        rootView.findViewById(R.id.bt_8).setOnClickListener(this);
        rootView.findViewById(R.id.bt_9).setOnClickListener(this);
        errorText = (TextView) findViewById(R.id.tv_password_set_error);
        // Fires on every change to the last slot, including the clearing done later; the length
        // check below limits handling to the moment a fourth digit lands.
        passwordTexts[3].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                boolean passwordSetup = CommonUtils.getBooleanPref(context, AppLockKeys.keyPasswordSetup, false);

                if (editable.toString().length() == 1) {
                    if (passwordSetup){
                        String pass = "";
                        for (int i = 0; i < 4; i++) {
                            pass = pass + passwordTexts[i].getText().toString().trim();
                        }
                        // First setup entry: the code is held and the user is asked for it again
                        // instead of it being saved.
                        if (!confirming){
                            firstPassword = pass;
                            confirming = true;
                            nameText.setText(R.string.digital_hint_again);
                        } else {
                            // Second setup entry: for example first 1234 then 1234 saves "1234",
                            // while first 1234 then 1243 shows the error and restarts from a fresh
                            // first entry.
                            if (pass.equals(firstPassword)){
                                ToastHelper.show(R.string.password_setting_success);
                                CommonUtils.setStringPref(context, AppLockKeys.keyPassword, pass);
                                if (completedListener != null){
                                    completedListener.onCompleted(true);
                                }

                            } else {
                                ToastHelper.show(R.string.digital_hint_error);
                                nameText.setText(R.string.digital_hint);
                            }
                            // Reset on both outcomes, so the next four digits are treated as a
                            // fresh first entry.
                            confirming = false;
                        }
                    } else {

                        retryCount++;
                        String pass = "";
                        for (int i = 0; i < 4; i++) {
                            pass = pass + passwordTexts[i].getText().toString().trim();
                        }
                        // Called without a null check, so setOnFinishInput must be called before a
                        // full entry outside setup mode; the listener gets the code and the
                        // running attempt count.
                        finishListener.onInputFinished(pass, retryCount);
                    }
                    // Created on the thread running the watcher, the UI thread for button input;
                    // the 1000 ms delay keeps the filled slots visible for a second before they
                    // are cleared.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < 4; i++) {
                                // Clearing the last slot re-enters the watcher above with length
                                // zero, which it ignores.
                                passwordTexts[i].setText("");
                                passwordTexts[i].setVisibility(INVISIBLE);
                                beforeImages[i].setVisibility(VISIBLE);
                                afterImages[i].setVisibility(INVISIBLE);
                            }
                            // Back to empty so addDigit accepts digits into slot 0 again; until
                            // this runs, further digit presses are ignored because all four slots
                            // are full.
                            currentIndex = -1;
                        }
                    }, 1000);
                }
            }
        });
    }

    /**
     * 初始化EditText的监听
     */
    private void initInputWatcher() {
        inputWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Reacts only when a box holds exactly one character; the setText("") calls below
                // land here with length zero and do nothing.
                if (editable.toString().length() == 1) {
                    // Moves focus one box forward after each digit, so typing four digits walks
                    // from the first box to the fourth.
                    if (firstInput.isFocused()) {
                        firstInput.clearFocus();
                        secondInput.requestFocus();
                    } else if (secondInput.isFocused()) {
                        secondInput.clearFocus();
                        thirdInput.requestFocus();
                    } else if (thirdInput.isFocused()) {
                        thirdInput.clearFocus();
                        fourthInput.requestFocus();
                    } else if (fourthInput.isFocused()) {
                        retryCount++;
                        String password = CommonUtils.getStringPref(context, AppLockKeys.keyPassword, "");
                        // For example boxes 5, 0, 7, 1 give "5071", which is compared as a string
                        // with the stored code.
                        inputPassword = firstInput.getText().toString()
                                + secondInput.getText().toString()
                                + thirdInput.getText().toString()
                                + fourthInput.getText().toString();
                        if (password.equals(inputPassword)) {
                            Intent intent = new Intent(context, EcAppLockActivity.class);
                            // If EcAppLockActivity is already in the task, the activities above it
                            // are cleared.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                            ((Activity) context).finish();
                        } else {
                                // A wrong code empties all four boxes for the next attempt.
                                firstInput.setText("");
                                secondInput.setText("");
                                thirdInput.setText("");
                                fourthInput.setText("");
                        }
                        // Focus returns to the first box after every attempt, matched or not.
                        fourthInput.clearFocus();
                        firstInput.requestFocus();

                        // Checked after the comparison, so the attempt that crosses the limit is
                        // still compared first.
                        if (retryCount > maxRetryCount) {
                            ((Activity)context).finish();
                        }
                    }
                }
            }
        };
    }

    /**
     * 设置最大重试次数
     *
     * @param maxRetryCount 最大重试次数
     */
    public void setMaxRetryCount(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_0:
                addDigit(0);
                break;
            case R.id.bt_1:
                addDigit(1);
                break;
            case R.id.bt_2:
                addDigit(2);
                break;
            case R.id.bt_3:
                addDigit(3);
                break;
            case R.id.bt_4:
                addDigit(4);
                break;
            case R.id.bt_5:
                addDigit(5);
                break;
            case R.id.bt_6:
                addDigit(6);
                break;
            case R.id.bt_7:
                addDigit(7);
                break;
            case R.id.bt_8:
                addDigit(8);
                break;
            case R.id.bt_9:
                addDigit(9);
                break;
            case R.id.bt_del:
                // 删除操作
                if (currentIndex - 1 >= -1) {
                    passwordTexts[currentIndex].setText("");
                    beforeImages[currentIndex].setVisibility(VISIBLE);
                    afterImages[currentIndex].setVisibility(INVISIBLE);
                    currentIndex--;
                }
                break;
        }
    }

    /**
     * 添加数字到密码框
     *
     * @param digit 数字0-9
     */

    private void addDigit(int digit) {
        // Accepts a digit only while the index is -1 to 2; from empty, four presses fill slots 0
        // to 3 and a fifth is ignored.
        if (currentIndex >= -1 && currentIndex < 3) {
            currentIndex++;
            // Filling slot 3 is what triggers the last-slot watcher set up in initViews.
            passwordTexts[currentIndex].setText("" + digit);
            beforeImages[currentIndex].setVisibility(INVISIBLE);
            afterImages[currentIndex].setVisibility(VISIBLE);
        }
    }

    /**
     * 设置输入完成的监听接口
     *
     * @param listener 输入完成时的回调
     */

    public void setOnFinishInput(FinishInputListener listener) {
        finishListener = listener;
    }

    public void setCompletedListener(CompletedListener completedListener) {
        this.completedListener = completedListener;
    }

    /**
     * 设置数字按钮是否可用
     */
    private void setButtonsEnabled(boolean isEnabled) {
        if (rootView != null) {
            rootView.findViewById(R.id.bt_0).setEnabled(isEnabled);
            rootView.findViewById(R.id.bt_1).setEnabled(isEnabled);
            rootView.findViewById(R.id.bt_2).setEnabled(isEnabled);
            rootView.findViewById(R.id.bt_3).setEnabled(isEnabled);
            rootView.findViewById(R.id.bt_4).setEnabled(isEnabled);
            rootView.findViewById(R.id.bt_5).setEnabled(isEnabled);
            rootView.findViewById(R.id.bt_6).setEnabled(isEnabled);
            rootView.findViewById(R.id.bt_7).setEnabled(isEnabled);
            rootView.findViewById(R.id.bt_8).setEnabled(isEnabled);
            rootView.findViewById(R.id.bt_9).setEnabled(isEnabled);
        }
    }

    /**
     * 设置密码输入完成的监听接口
     */
    public interface FinishInputListener {
        void onInputFinished(String psd, int retryCount);
    }

    /**
     * 设置回调
     * @param callback PasswordCallback
     */
    public void setPasswordCallback(PasswordCallback callback) {
        this.callback = callback;
    }

    public interface CompletedListener {
        void onCompleted(boolean isSetNewPassword);
    }

    /**
     * 密码回调接口
     */
    public interface PasswordCallback {

    }
}
