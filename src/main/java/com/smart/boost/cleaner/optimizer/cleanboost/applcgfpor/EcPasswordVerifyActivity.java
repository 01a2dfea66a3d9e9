/*
 * Password prompt for an in-app destination. The stored password opens EcBookmarkListActivity with
 * the incoming package name, and the pad's count passing four closes the screen. Creation clears
 * the keyPasswordSetup flag, which EcSetPasswordActivity sets to true. Four EditTexts share one
 * TextWatcher that moves focus between them and counts entries. Back, or a tap on the header row,
 * can open MainActivity with CLEAR_TOP first when the incoming package matches either of two fixed
 * values.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.applcgfpor;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.smart.boost.cleaner.optimizer.cleanboost.R;
import com.smart.boost.cleaner.optimizer.cleanboost.common.BaseActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.browser.bookmark.EcBookmarkListActivity;
import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.CommonUtils;
import com.smart.boost.cleaner.optimizer.cleanboost.main.MainActivity;

/**
 * 密码保护Activity页面
 */
public class EcPasswordVerifyActivity extends BaseActivity implements View.OnClickListener {

    private NumberPasswordView passwordView;
    private EditText digitInput1;
    private EditText digitInput2;
    private EditText digitInput3;
    private EditText digitInput4;
    private TextWatcher textWatcher;
    /**
     * Rises by one for each single character typed while the fourth box has focus. More than 5
     * closes the screen.
     */
    private int wrongAttempts = 0;
    private ImageButton backButton;
    private String targetPackage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_pwd);

        Intent intent = getIntent();
        targetPackage = intent
                .getStringExtra(StringDecoder.decode(""));
        // Records that this is not setup mode. EcSetPasswordActivity sets the same pref to true.
        CommonUtils.setBooleanPref(this, AppLockKeys.keyPasswordSetup, false);
        bindViews();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void bindViews() {
        backButton = (ImageButton) findViewById(R.id.ib_setting);
        passwordView = (NumberPasswordView) findViewById(R.id.cv_password);
        digitInput1 = (EditText) findViewById(R.id.et_input1);
        digitInput2 = (EditText) findViewById(R.id.et_input2);
        digitInput3 = (EditText) findViewById(R.id.et_input3);
        digitInput4 = (EditText) findViewById(R.id.et_input4);
        // Creates and assigns textWatcher, which must happen before it is added to the four
        // fields.
        createTextWatcher();
        digitInput1.addTextChangedListener(textWatcher);
        digitInput2.addTextChangedListener(textWatcher);
        digitInput3.addTextChangedListener(textWatcher);
        digitInput4.addTextChangedListener(textWatcher);
        // The ib_setting button is hidden, and the ll_lockhead row acts as Back instead.
        backButton.setVisibility(View.GONE);
        findViewById(R.id.ll_lockhead).setOnClickListener(this);

        passwordView.setOnFinishInput(new NumberPasswordView.FinishInputListener() {
            @Override
            public void onInputFinished(String psd, int passwordCount) {
                // On a match, the bookmark list opens with the same package name, and this prompt
                // finishes so Back does not return to it.
                if (psd.equals(CommonUtils.getStringPref(EcPasswordVerifyActivity.this, AppLockKeys.keyPassword, ""))) {
                    ToastHelper.show(R.string.password_setting_success);
                    Intent intent = new Intent(EcPasswordVerifyActivity.this, EcBookmarkListActivity.class);
                    intent.putExtra(StringDecoder.decode(""),
                            targetPackage);
                    startActivity(intent);
                    finish();
                } else {
                    // A count above 4 closes the prompt without opening the bookmark list.
                    if (passwordCount > 4) {
                        ToastHelper.show(R.string.password_mistake_five);
                        finish();
                    } else {
                        ToastHelper.show(R.string.password_setting_mistake);
                    }
                }
            }
        });
    }

    private void createTextWatcher() {
        textWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only reacts when the edited box holds exactly one character. Focus moves from
                // box 1 to 2, 2 to 3 and 3 to 4. A character in box 4 counts one attempt, and when
                // no box has focus all four are cleared.
                if (s.toString().length() == 1) {
                    if (digitInput1.isFocused()) {
                        digitInput1.clearFocus();
                        digitInput2.requestFocus();
                    } else if (digitInput2.isFocused()) {
                        digitInput2.clearFocus();
                        digitInput3.requestFocus();
                    } else if (digitInput3.isFocused()) {
                        digitInput3.clearFocus();
                        digitInput4.requestFocus();
                    } else if (digitInput4.isFocused()) {
                        wrongAttempts++;
                    } else {
                        digitInput1.setText("");
                        digitInput2.setText("");
                        digitInput3.setText("");
                        digitInput4.setText("");
                    }
                    // Runs after every branch, so focus always ends on the first box.
                    digitInput4.clearFocus();
                    digitInput1.requestFocus();

                    // Example: a sixth character typed into box 4 makes wrongAttempts 6, which is
                    // above 5, so the activity finishes.
                    if (wrongAttempts > 5) {
                        finish();
                    }
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_lockhead:
                onBackPressed();
                break;
            default:
                break;

        }
    }

    @Override
    public void onBackPressed() {
        if (StringDecoder.decode("")
                .equals(targetPackage)
                || StringDecoder.decode("")
                .equals(targetPackage)) {
            Intent intent = new Intent(EcPasswordVerifyActivity.this,
                    MainActivity.class);
            intent.addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""));
            EcPasswordVerifyActivity.this.startActivity(intent);
        }
        super.onBackPressed();
    }
}
